/*
 * Lets the reader type a pattern, runs a full-text search through the shared FBReaderApp text
 * view, and lists each match with the pattern highlighted. The search button and the keyboard's
 * search action both call startSearch, which hands the work to UIUtil.wait. A hit posts message 1
 * to handler, which rebuilds the adapter from the text model's result list; a miss clears the list
 * on the UI thread. searchStr holds the last pattern so the adapter can highlight it, and tapping
 * a row moves the book view to that match and closes the activity.
 */
package com.norsavik.android.sfreader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.widget.TextSearchPopup;
import com.norsavik.android.sfreader10000492.R;

import java.util.ArrayList;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.SearchResultInfo;
import logic.util.Utils;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.UIUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;

/**
 * 搜索
 *
 */
public class SearchActivity extends BaseBusinessActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private EditText evSearchPattern;
	private Button btnSearchStart;
	private TextView tvSearchResult;
	private ListView lvSearchResult;
	private SearchResultAdapter searchResultAdapter;
	/**
	 * Taken from the FBReaderApp singleton in onCreate, or a new instance backed by a
	 * BookCollectionShadow when none exists yet.
	 */
	public  FBReaderApp myFBReaderApp;
	/**
	 * Last submitted pattern; getView highlights it in every row, so it has to match the search
	 * that filled the adapter.
	 */
	private String searchStr= "";
	 
	@Override
	public Handler getUIHandler() {

		// Returns no handler; this activity's own updates go through the handler field instead.
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result);
		initView();
		addListener();
		myFBReaderApp = (FBReaderApp)FBReaderApp.Instance();
		if (myFBReaderApp == null) {
			myFBReaderApp = new FBReaderApp(new BookCollectionShadow());
		}

	}

	private void initView() {
		evSearchPattern=(EditText) findViewById(R.id.search_pattern_et);
		btnSearchStart=(Button) findViewById(R.id.search_start_btn);
		tvSearchResult=(TextView) findViewById(R.id.search_result_tv);
		lvSearchResult=(ListView) findViewById(R.id.search_result_lv);
		
	}

	private void addListener() {
		btnSearchStart.setOnClickListener(this);
		// The keyboard's search key starts the same search as the button; other editor actions are
		// ignored.
		evSearchPattern.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
			    case EditorInfo.IME_ACTION_SEARCH:
			    	startSearch(evSearchPattern.getText().toString());
			        break;
			    default:
					break;
				}
				return false; // 继续传递事件
			}
		});
		lvSearchResult.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_start_btn:
			startSearch(evSearchPattern.getText().toString());
			break;
			default: break;
		}
		
	}
	/**
	 * 开始搜索
	 * @param text 搜索的字符串
	 */
	private void startSearch(final String text){
		// Input rejected by Utils.isNotEmpty returns before any state changes, so searchStr and
		// the current results stay as they were.
		if (!Utils.isNotEmpty(text)) {
			return;
		}
		searchStr = text;
		Runnable runnable = new Runnable() {
			
			@Override
			public void run() {
				// The popup is fetched by id on each run so the not-found branch can clear its
				// StartPosition.
				final TextSearchPopup popup = (TextSearchPopup)SearchActivity.this.myFBReaderApp.getPopupById("TextSearchPopup");
				popup.initPosition();
				// Stores the pattern in the reader's text search option before searching.
				myFBReaderApp.TextSearchPatternOption.setValue(text);
				// A non-zero count means the model now holds result infos; the handler, not this
				// runnable, reads them and updates the views.
				if (SearchActivity.this.myFBReaderApp.getTextView().search(text, true, false, false, false) != 0) {
					handler.sendEmptyMessage(1);
				} else {
					// Zero matches: the error message, popup reset and emptied list all go through
					// runOnUiThread because they touch views.
					SearchActivity.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							UIUtil.showErrorMessage(SearchActivity.this, "textNotFound");
							popup.StartPosition = null;
							if (searchResultAdapter != null) {
								searchResultAdapter.searchResultInfos.clear();
								lvSearchResult.setAdapter(searchResultAdapter);
								searchResultAdapter.notifyDataSetChanged();
								
							}
							tvSearchResult.setText("已经找到" + 0 + "个结果");
							tvSearchResult.setVisibility(TextView.VISIBLE);
							
						}
					});
				}
				
			}
		};
		// UIUtil.wait runs the search under the "search" key with this activity as context.
		UIUtil.wait("search", runnable, this);
	}
	/**
	 * Created without a Looper argument while the activity is constructed, so messages are handled
	 * on the main thread. Message 1 builds a fresh adapter around the model's result list, hides
	 * the soft keyboard and shows the count, e.g. "已经找到3个结果" for three results.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				  searchResultAdapter = new SearchResultAdapter();
				  searchResultAdapter.searchResultInfos = ((ZLTextPlainModel)myFBReaderApp.getTextView().getModel()).getSearchResultInfos();
				  lvSearchResult.setAdapter(searchResultAdapter);
				  tvSearchResult.setVisibility(TextView.VISIBLE);
					InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					Utils.hideInputMethodManager(mInputMethodManager, evSearchPattern);
				  tvSearchResult.setText("已经找到" + searchResultAdapter.searchResultInfos.size() + "个结果");
			}
		};
	};
	/**
	 * Backs the result list; the handler replaces the whole adapter and its list after each search
	 * rather than appending to it.
	 */
	class SearchResultAdapter extends BaseAdapter {
		ArrayList<SearchResultInfo> searchResultInfos;
		SearchResultAdapter() {
			searchResultInfos = new ArrayList<SearchResultInfo>();
		}
		@Override
		public int getCount() {
		
			return searchResultInfos.size();
		}
		@Override
		public Object getItem(int position) {
			return searchResultInfos.get(position);
		}
		@Override
		public long getItemId(int id) {
		
			// Every row reports id 0; onItemClick works from the position instead.
			return 0;
		}
		@Override
		public View getView(int position, View view, ViewGroup group) {
			// Reuses the passed row view when given one, inflating search_result_item only when
			// there is none.
			if (view == null) {
				view = LayoutInflater.from(SearchActivity.this).inflate(R.layout.search_result_item, null);
			}
			TextView tvContent = (TextView) view.findViewById(R.id.search_result_item_content);
			TextView tvProcess = (TextView) view.findViewById(R.id.search_result_item_process);
			SearchResultInfo info = searchResultInfos.get(position);
			String text = info.getText();
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// Finds the first occurrence of the pattern in the row text: text "the quick fox" with
			// pattern "quick" gives index 4 and a span from 4 to 9. When the pattern is absent,
			// the span starts at offset 5.
			int index = text.indexOf(searchStr);
			if (index < 0) {
				index = 5; 
			}
	        style.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.common_press_font_bg)), index,
	        		index + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        tvContent.setText(style);
			return view;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes the same list the adapter draws rows from.
		SearchResultInfo info = searchResultAdapter.searchResultInfos.get(position);
		// Moves the main book view to the match and repaints it before closing, so the reader
		// lands on the result.
		myFBReaderApp.BookTextView.gotoPosition(info.getFixedPosition());
		myFBReaderApp.getViewWidget().repaint();
		finish();
	}

}
