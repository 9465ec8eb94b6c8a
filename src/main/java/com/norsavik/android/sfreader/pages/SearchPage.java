/*
 * Runs a book search screen that first loads a list of category columns and shows each column's
 * subcategories as a grid, and also runs a paged fuzzy keyword search whose results fill a
 * load-more list. Network listeners fill the shared lists columns and bookinfo, then send integer
 * message codes through the activity's updateUIHandler. notifyView handles those codes and
 * switches which of the loading, category, result and no-result areas is visible. One static
 * instance is reused through getInstance. leave drops it unless an item click set isKeepResult, in
 * which case enter refreshes the adapters that were kept.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.Child;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksForFuzzyAction2;
import com.brarovan.httpsdk.http.face.norsavik.QrySecondColumnsListAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.bean.SearchBookResultColumninfos;
import logic.external.base.BaseBusinessActivity;
import logic.util.NetWorkUtil;
import logic.util.Utils;

public class SearchPage extends AbstractUIPage<BaseBusinessActivity> implements AdapterView.OnItemClickListener {

	/**
	 * Number of books asked for in each fuzzy query, both for the first page and for each
	 * load-more page.
	 */
	private static final int DEFAULT_RESULT_SIZE = 10;
	
	/**
	 * Shared page returned by getInstance. leave clears it when no result is being kept, so the
	 * next getInstance builds a new page with new views.
	 */
	private static SearchPage instance;
	private ImageView iv_back;
	private LinearLayout ll_columns;
	// 编辑框搜索
	private EditText etEdit;
	private ImageView ivQueryClear;
	private ImageView btnSearch;
	private LinearLayout ll_loading;
	private TextView tv_loading;
	// 自动搜索结果列表
	private LoadMoreListView lvResultList;
	private LinearLayout ll_search_no_result;
	private ScrollView sv;
	

	/**
	 * bookAdapter renders bookinfo. adapters holds one ColumnAdapter per entry of columns, in the
	 * same order, and onItemClick relies on that order to map a grid back to its column.
	 */
	private BookAdapter bookAdapter = new BookAdapter();
	private List<ColumnAdapter> adapters = new ArrayList<ColumnAdapter>();
	private List<Child> columns = new ArrayList<Child>();
	// 根据关键字模糊查询书籍列表
	private List<BookInfo> bookinfo = new ArrayList<BookInfo>();
	/**
	 * currentPage is the 1-based page of the latest fuzzy request. totalPage comes from the
	 * first-page result and is the limit that load-more checks against.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	
	/**
	 * Stays true until a search returns results while the categories are still missing. After
	 * that, a failed category retry shows no toast.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Set once the category grids have been built. A later category success then adds no second
	 * set of grids, and searches stop retrying the category request.
	 */
	private boolean loadSuccess = false;
	
	// 是否需要保存结果
	private boolean isKeepResult = false;
	/**
	 * Records what was clicked before leaving: true for a book in the result list, false for a
	 * category grid cell. enter uses it to decide which adapters to refresh.
	 */
	private boolean isListView = false;
	
	// 搜索字符串
	private String queryCondition = null;

	private InputMethodManager mInputMethodManager;
	
	/**
	 * Creates the page on the first call, or after leave has cleared it; otherwise rebinds the
	 * existing page to the given activity.
	 */
	public static SearchPage getInstance(BaseBusinessActivity t) {
		if (instance == null) {
			instance = new SearchPage(t);
		} else {
			instance.setActivity(t);
		}
		return instance;
	}

	public SearchPage(BaseBusinessActivity t) {
		super(t);
	}

	@Override
	public <T extends Activity> View createView(T t, int initializers) {
		// Views are built only once per page object, and later calls return the cached view. With
		// a network, the loading view shows and the category request starts; without one, all four
		// areas stay hidden and a toast is shown. The result list gets its adapter in both cases.
		if (curMyView == null) {
			mInputMethodManager = (InputMethodManager) bActivity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			findViews();
			setListeners();
			if (NetWorkUtil.isNetAvailable(t)) {
				ll_loading.setVisibility(View.VISIBLE);
				sv.setVisibility(View.GONE);
				lvResultList.setVisibility(View.GONE);
				ll_search_no_result.setVisibility(View.GONE);
				QrySecondColumnsListAction action = new QrySecondColumnsListAction(bActivity, ActionConstant.phone_number, new QrySecondColumnsListener());
				action.start();
			} else {
				ll_loading.setVisibility(View.GONE);
				sv.setVisibility(View.GONE);
				lvResultList.setVisibility(View.GONE);
				ll_search_no_result.setVisibility(View.GONE);
				Utils.showToast(t,"网络未连接，请检查网络设置！");
			}
			lvResultList.setAdapter(bookAdapter);
		}
		return curMyView;
	}
	
	@Override
	public int enter(IUIPage<?> prePage) {
			
		// On return from a detail or result page, only the adapters for the kind of item clicked
		// are refreshed. The flag is then reset, so a later leave drops the instance.
		if (isKeepResult) {
			if (isListView) {
				bookAdapter.notifyDataSetChanged();
			} else {
				for (ColumnAdapter adapter : adapters) {
					adapter.notifyDataSetChanged();
				}
			}
			isKeepResult = false;
		} 
		
		return 0;
	}
	
	@Override
	public boolean handleBack() {
		return super.handleBack();
	}
	
	@Override
	public int leave(IUIPage<?> nextPage) {
		// The keyboard is hidden on every leave. If no item click set isKeepResult, the static
		// instance is cleared, so the page and its views are rebuilt next time.
		Utils.hideInputMethodManager(mInputMethodManager, etEdit);
		if (!isKeepResult) {
			instance = null;
		}
		return 0;
	}
	
	@Override
	public void notifyView(int cmd, Bundle bundle) {
		// Codes come from the listeners below: 219 and 220 are category success and failure; 167,
		// 168 and 169 are search with results, empty search and failed search; 157 is a failed
		// load-more.
		switch (cmd) {
		// 二级分类列表获取成功
		case 219:
			// Guard so the grids are built only once. Each column gets an inflated header and a
			// GridView whose clicks go to this page's onItemClick.
			if (loadSuccess) {
				break;
			}
			loadSuccess = true;
			ll_loading.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			// Each column's adapter is added at the same index i, which keeps adapters aligned
			// with columns.
			for(int i = 0;i < columns.size(); i++){
				View view = View.inflate(bActivity, R.layout.search_item, null);
				TextView tv = (TextView)view.findViewById(R.id.tv_search_type);
				tv.setText(columns.get(i).name);
				GridView gv = (GridView)view.findViewById(R.id.gv_search);
				gv.setOnItemClickListener(this);
				ColumnAdapter adapter = new ColumnAdapter(columns.get(i).childList);
				gv.setAdapter(adapter);
				adapters.add(adapter);
				ll_columns.addView(view);
			}
			break;
		// 二级分类列表获取失败
		case 220:
			ll_loading.setVisibility(View.GONE);
			// firstLoad is cleared only in the success-with-results case, so only a retry started
			// from there fails without a toast.
			if (firstLoad) {
				Utils.showToast(bActivity,"分类加载失败，您可以直接搜索") ;
			} 
			break;
		// 模糊搜索获取书籍列表成功
		case 167:
			// If the categories never loaded, a search with results retries the category request.
			// Clearing firstLoad keeps that retry from toasting if it fails.
			if (!loadSuccess) {
				firstLoad = false;
				QrySecondColumnsListAction action = new QrySecondColumnsListAction(bActivity, ActionConstant.phone_number, new QrySecondColumnsListener());
				action.start();
			}
			ll_loading.setVisibility(View.GONE);
			sv.setVisibility(View.GONE);
			ll_search_no_result.setVisibility(View.GONE);
			lvResultList.setVisibility(View.VISIBLE);
			bookAdapter.notifyDataSetChanged();
			break;
		// 按关键字搜索获取书籍信息为空
		case 168:
			// Same retry as the case with results, but firstLoad is left as is, so a failure of
			// this retry still shows a toast.
			if (!loadSuccess) {
				QrySecondColumnsListAction action = new QrySecondColumnsListAction(bActivity, ActionConstant.phone_number, new QrySecondColumnsListener());
				action.start();
			}
			// The no-result view replaces the current layout.
			ll_loading.setVisibility(View.GONE);
			sv.setVisibility(View.GONE);
			ll_search_no_result.setVisibility(View.VISIBLE);
			lvResultList.setVisibility(View.GONE);
			
			break;
		// 模糊搜索获取书籍列表失败
		case 169:
			Utils.showToast(bActivity,"搜索失败，请检查网络连接") ;
			// On a first-page failure, the loading view is closed and the user may search again.
			ll_loading.setVisibility(View.GONE);
			sv.setVisibility(View.VISIBLE);
			break;
		case 157 :
			Utils.showToast(bActivity,"加载失败，请检查网络连接");
			// On a load-more failure, the footer is closed and the page number is restored so
			// the next load-more asks for the same page again.
			currentPage = currentPage - 1;
			lvResultList.onLoadMoreComplete();
			break;
		default:
			break;
		}
	}
	
	private void findViews() {
		// The inflated root is stored in curMyView, which createView checks before building the
		// views again.
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.searchbook, null);
		iv_back = (ImageView)curMyView.findViewById(R.id.iv_search_back);
		etEdit = (EditText) curMyView.findViewById(R.id.search_edit);
		ivQueryClear = (ImageView) curMyView.findViewById(R.id.search_edit_clear);
		btnSearch = (ImageView) curMyView.findViewById(R.id.search_btn_search);
		sv = (ScrollView)curMyView.findViewById(R.id.sv_search);
		ll_loading = (LinearLayout)curMyView.findViewById(R.id.ll_search_loading);
		tv_loading = (TextView)curMyView.findViewById(R.id.tv_search_loading);
		ll_columns = (LinearLayout)curMyView.findViewById(R.id.ll_columns);
		lvResultList = (LoadMoreListView) curMyView.findViewById(R.id.lv_search_result_list);
		ll_search_no_result = (LinearLayout)curMyView.findViewById(R.id.ll_search_no_result);
	}

	private void setListeners() {
		ClickListener l = new ClickListener();
		iv_back.setOnClickListener(l);
		btnSearch.setOnClickListener(l);
		ivQueryClear.setOnClickListener(l);
		etEdit.setOnKeyListener(new View.OnKeyListener() {
			
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down of Enter starts the search. Returning false lets the EditText
				// handle the key as well.
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					clickSearch();
				}
				return false;
			}
		});
		etEdit.addTextChangedListener(textWatcher);
		lvResultList.setOnItemClickListener(listitemClickListener);
		lvResultList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			public void onLoadMore() {
				// Load-more requests only when more pages exist and the network is up; otherwise
				// the footer is closed at once. Example: with totalPage 3 and currentPage 3, no
				// request is made.
				if((totalPage > currentPage) && NetWorkUtil.isNetAvailable(context)){
					currentPage = currentPage+1;
					if(queryCondition!=null)
					{
						QryBooksForFuzzyAction2 booksForFuzzyAction = new QryBooksForFuzzyAction2(bActivity, queryCondition,
								currentPage, DEFAULT_RESULT_SIZE, new FuzzyResultListener2());
						booksForFuzzyAction.BuriedPoint_searchKeyWord(queryCondition);
						booksForFuzzyAction.start();
					}
				}else {
					lvResultList.onLoadMoreComplete();
				}
			}
		});
	}

	/**
	 * One listener serves the back, search and clear buttons and picks the action by view id.
	 */
	private class ClickListener implements View.OnClickListener {
		
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_btn_search:
				clickSearch();
				break;
			case R.id.search_edit_clear:
				// Clearing the text fires textWatcher, which empties the results and shows the
				// categories again.
				etEdit.setText("");
				break;
			case R.id.iv_search_back:
				bActivity.onBackPressed();
				break;
			default:
				break;
			}
		}
	}

	private void clickSearch() {
		/**
		 * *根据关键字模糊查询书籍列表
		 */
		queryCondition = etEdit.getText().toString().trim();
		if (Utils.isEmpty(queryCondition)) {
			Utils.showToast(bActivity,"搜索内容不能为空哦");
		} else {
			//　隐藏键盘
			Utils.hideInputMethodManager(mInputMethodManager, etEdit);
			if (NetWorkUtil.isNetAvailable(context)) {
				// A new search restarts at page 1 and shows only the loading view with the
				// searching text. Results arrive through FuzzyResultListener.
				currentPage = 1;
				tv_loading.setText("搜索中，请稍候");
				lvResultList.setVisibility(View.GONE);
				ll_loading.setVisibility(View.VISIBLE);
				sv.setVisibility(View.GONE);
				ll_search_no_result.setVisibility(View.GONE);
				QryBooksForFuzzyAction2 booksForFuzzyAction = new QryBooksForFuzzyAction2(bActivity, queryCondition, currentPage, 
						DEFAULT_RESULT_SIZE, new FuzzyResultListener());
				booksForFuzzyAction.BuriedPoint_searchKeyWord(queryCondition);
				booksForFuzzyAction.start();
			}
			else {
				Utils.showToast(context,"网络未连接，请检查网络设置！");
			}
		}
	}

	// 按关键字模糊查询监听器
	private class FuzzyResultListener implements ActionListener {

		
		/**
		 * For the first page, totalPage is taken from the response. A non-empty list replaces
		 * bookinfo rather than adding to it; an empty or null list sends the no-result code. A
		 * null result sends no message at all, so the loading view stays up.
		 */
		public void OK(Object obj) {
			SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;
			if (resultInfo != null) {
				totalPage = resultInfo.getTotalPage();
				if (resultInfo.getBookList() != null && !resultInfo.getBookList().isEmpty()) {
					bookinfo.clear();
					bookinfo.addAll(resultInfo.getBookList());
					bActivity.updateUIHandler.sendEmptyMessage(167);
				} else {
					bActivity.updateUIHandler.sendEmptyMessage(168);
				}
			}
		}

		
		/**
		 * Server errors and HTTP errors both send the same search-failure code.
		 */
		public void ERROR(int resultCode, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(169);
		}

		
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(169);
		}
	}
	/**
	 * Listener for load-more pages. Unlike FuzzyResultListener, it appends to bookinfo and leaves
	 * totalPage unchanged.
	 */
	private class FuzzyResultListener2 implements ActionListener {

		public void OK(Object obj) {
			SearchBookResultColumninfos resultInfo = (SearchBookResultColumninfos) obj;
			if(resultInfo != null)
			{
				if(resultInfo.getBookList() != null && !resultInfo.getBookList().isEmpty()){
					bookinfo.addAll(resultInfo.getBookList());
					bActivity.updateUIHandler.sendEmptyMessage(167);
				}
			}
			// The footer is closed on the UI handler after every OK, even when the page is empty,
			// so load-more can fire again.
			bActivity.getUIHandler().post(new Runnable(){
				
				public void run() {
					lvResultList.onLoadMoreComplete();
				}
            });
		}

		/**
		 * Both kinds of error send the load-more failure code, and that case steps currentPage
		 * back by one.
		 */
		public void ERROR(int resultCode, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(157);
		}

		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(157);
		}
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		// Runs on every edit and copies the untrimmed text into queryCondition. Empty text clears
		// the results and shows the category scroll view again; otherwise only the clear icon is
		// shown.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			queryCondition = etEdit.getText().toString() ;
			if(Utils.isEmpty(queryCondition)){
				bookinfo.clear();
				bookAdapter.notifyDataSetChanged();
				ivQueryClear.setVisibility(View.GONE);
				ll_loading.setVisibility(View.GONE);
				lvResultList.setVisibility(View.GONE);
				ll_search_no_result.setVisibility(View.GONE);
				sv.setVisibility(View.VISIBLE);
			}
			else{
				ivQueryClear.setVisibility(View.VISIBLE);
			}
			
		}
		
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}
		
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
	private AdapterView.OnItemClickListener listitemClickListener = new AdapterView.OnItemClickListener() {
		
		// Type "2" books open the music detail page, and all others open the book detail page. The
		// target view is first detached from any old parent, and the source tag marks the page as
		// opened from a keyword search. isKeepResult keeps this page alive for the return.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			if(NetWorkUtil.isNetAvailable(context)){
				isKeepResult = true;
				isListView = true;
				BookInfo b = bookinfo.get(position);
				if("2".equals(b.type)){
				    ReadBookstoreMusicDetailPage page = ReadBookstoreMusicDetailPage.getInstance(bActivity);
				    removeView(page.getView());
				    page.setBookInfo(b);
				    page.fromPage = From_tag_enum.SEARCHKEYWORD.getValue();
				    bActivity.changePage(page,0);
				}else{
				    // 从书籍列表点击某一本书，进入书籍详情页面
				    ReadBookstoreDetailPage readBookstoreDetailPage = ReadBookstoreDetailPage
					.getInstance(bActivity);
				    removeView(readBookstoreDetailPage.getView());
				    readBookstoreDetailPage.setBookInfo(b);
				    readBookstoreDetailPage.fromPage = From_tag_enum.SEARCHKEYWORD.getValue();
				    bActivity.changePage(readBookstoreDetailPage,0);
				}

			}else{
				Utils.showToast(context,"网络未连接，请检查网络设置！");
			}
			
		}
	};

	/**
	 * Holds the views of a result row, stored in the row's tag so that recycled rows skip
	 * findViewById.
	 */
	class ListViewHolder{
		SmartImageView ivCover;
		TextView tvBookName;
		TextView tvAuthor;
		TextView tvIntro;
		ImageView ivMusic_flag;
	}
	
	class ColumnViewHolder{
		TextView tv_type;
		TextView tv_number;
	}
	
	private class BookAdapter extends BaseAdapter{
		
		/**
		 * Reads bookinfo directly, so changes to the list appear only after notifyDataSetChanged.
		 */
		public int getCount() {
			return bookinfo.size();
		}

		
		public Object getItem(int position) {
			return bookinfo.get(position);
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHolder holder = null;
			if(convertView == null){
				holder = new ListViewHolder();
				LayoutInflater inflater = bActivity.getLayoutInflater();
				convertView = inflater.inflate(R.layout.search_result_server_item, null);
				holder.ivCover = (SmartImageView)convertView.findViewById(R.id.search_result_item_cover);
				holder.tvBookName = (TextView)convertView.findViewById(R.id.search_result_item_name);
				holder.tvAuthor = (TextView)convertView.findViewById(R.id.search_result_item_author);
				holder.tvIntro = (TextView)convertView.findViewById(R.id.search_result_item_introduce);
				holder.ivMusic_flag = (ImageView)convertView.findViewById(R.id.search_bookinfo_music_flag);
				convertView.setTag(holder);
			}else{
				holder = (ListViewHolder)convertView.getTag();
			}
			BookInfo b = bookinfo.get(position);
			// Type "2" rows show the music flag and set the name through Utils.SetText_indent.
			// Other rows fall back to the recommend text when the name is empty.
			if("2".equals(b.type)){
				holder.ivMusic_flag.setVisibility(View.VISIBLE);
				Utils.SetText_indent(holder.tvBookName,
						b.name);
			}else{
				holder.ivMusic_flag.setVisibility(View.GONE);
				if(Utils.isEmpty(b.name)){
					holder.tvBookName.setText(b.recommend);
				}else{
					holder.tvBookName.setText(b.name);
				}
			}
			holder.ivCover.setImageUrl(b.logoUrl);
			// The author is put into the book_author format string resource.
			holder.tvAuthor.setText(bActivity.getResources().getString(R.string.book_author, b.author));
			holder.tvIntro.setText(b.shortIntro);
			return convertView;
		}
	}
	private class QrySecondColumnsListener implements ActionListener{

		
		/**
		 * Replaces columns with the response. A null list leaves columns empty and sends no
		 * message, so the loading view stays up.
		 */
		public void OK(Object obj) {
			columns.clear();// 保存栏目信息
			@SuppressWarnings("unchecked")
			List<Child> list = (List<Child>)obj;
			if (list != null) {
				columns.addAll(list);
				bActivity.updateUIHandler.sendEmptyMessage(219);
			}
		}

		
		public void ERROR(int resultCode, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(220);
		}

		
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(220);
		}
	}
	
	// 子栏目信息adapter
	private class ColumnAdapter extends BaseAdapter {
		private List<Child> list;
		/**
		 * Keeps a column's childList by reference. The list may be null, and then getCount returns
		 * 0.
		 */
		public ColumnAdapter(List<Child> list) {
			this.list = list;
		}
		
		/**
		 * Rounds the count up to a multiple of three so the last grid row is filled with blank
		 * cells. Example: 7 children gives 7%3=1, so 7+2=9, and cells 7 and 8 are blank.
		 */
		public int getCount() {
			int count = 0;
			if (list != null && !list.isEmpty()) {
				count = list.size();
				if (count%3!= 0) {
					count = count + (3-count%3);
				}
			} 
			return count;
		}

		
		public Object getItem(int position) {
			// Clicks are resolved through columns in onItemClick, not through getItem.
			return null;
		}

		
		public long getItemId(int position) {
			return position;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
			ColumnViewHolder holder = null;
			if (convertView == null) {
				holder = new ColumnViewHolder();
				convertView = View.inflate(bActivity, R.layout.gv_search_item, null);
				// The background is picked by position only when a cell is first inflated: the
				// last cell gets none, the two before it a right line, every third cell a bottom
				// line, and the rest both lines. Example with 9 cells: 8 gets none, 6 and 7 a
				// right line, 2 and 5 a bottom line, and the rest both.
				if (position == getCount()-1) {
					convertView.setBackgroundResource(R.drawable.gridview_none_line);
				} else if(position == getCount()-2 || position == getCount()-3) {
					convertView.setBackgroundResource(R.drawable.gridview_right_line);
				}
				else if((position+1)%3 == 0){
					convertView.setBackgroundResource(R.drawable.gridview_bottom_line);
				}
				else {
					convertView.setBackgroundResource(R.drawable.gridview_both_line);
				}
				holder.tv_type = (TextView) convertView.findViewById(R.id.tv_search_item_type);
				holder.tv_number = (TextView) convertView.findViewById(R.id.tv_search_item_number);
				convertView.setTag(holder);
			} else {
				holder = (ColumnViewHolder)convertView.getTag();
			}
			// Padding cells past list.size() get empty text.
			if (position < list.size()) {
				holder.tv_type.setText(list.get(position).name);
				int number = list.get(position).bookNum;
				// Counts of 10000 or more are shown in units of ten thousand, cut down by integer
				// division: 25300 becomes 2. Smaller counts are shown as they are.
				if (number >= 10000) {
					number = number/10000;
					holder.tv_number.setText(number+"万本");
				} else {
					holder.tv_number.setText(number+"本");
				}
			} else {
				holder.tv_type.setText("");
				holder.tv_number.setText("");
			}
			return convertView;
		}
		
	}

	
	/**
	 * Finds the clicked grid by comparing adapter identity with each entry of adapters, whose
	 * index matches columns. Padding cells at or past the childList size are ignored. Real cells
	 * open SearchResultPage with the child's name and id.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0;i < adapters.size(); i++) {
			if (parent.getAdapter() == adapters.get(i)) {
				if (position < columns.get(i).childList.size()) {
					if (NetWorkUtil.isNetAvailable(context)) {
						isKeepResult = true;
						isListView = false;
						SearchResultPage searchResultPage = SearchResultPage.getInstance(bActivity);
						searchResultPage.setType(columns.get(i).childList.get(position).name);
						searchResultPage.setSecondColumnId(columns.get(i).childList.get(position).id);
						bActivity.changePage(searchResultPage, 0);
					} else {
						Utils.showToast(context,"网络未连接，请检查网络设置！");
					}
				}
				break;
			}
		}
	}
	
	// 将视图从其父布局中移除
	private void removeView(View view) {
		// Detaches the view from its current parent so changePage can attach it again. A null
		// view, or one with no parent, is left alone.
		if (view != null && view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}
}
