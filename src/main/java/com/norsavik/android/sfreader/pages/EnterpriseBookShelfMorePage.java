/*
 * Shows a paged list of books for one shelf column and fetches 30 more each time the user scrolls
 * to the end. Callers get the page from getInstance and set the column name, column id and first
 * sort id. createView then inflates the layout once and binds the adapter to the shared moreInfos
 * list. Each scroll-end request runs on the dispatcher and its listener appends results, then
 * sends message 4125. notifyView answers that message by ending the load-more state, hiding the
 * progress bar and refreshing the adapter.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.LoadMoreListView;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQCityRecommendMoreInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBookShelfWithColumnOrTypeAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

public class EnterpriseBookShelfMorePage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Held statically so repeated navigation reuses the same view and loaded list, until
	 * getInstance sees another activity.
	 */
	private static EnterpriseBookShelfMorePage instance;
	private String columnName;
	private int columnId ;
	private int firstSortId;
	private ImageView ivTitleBack;
	private TextView tvTitleName;
	private ProgressBar vProgress;
	private LoadMoreListView lvList;
	private Adapter adapter;
	private ZQCityRecommendMoreInfo bookInfo = null;
	/**
	 * Size of the most recent batch, not a running total. onLoadMore uses it to decide whether
	 * another page may exist.
	 */
	private int countTotal;
	/**
	 * Page numbers start at 1. Incremented before each request and decremented when that request
	 * fails.
	 */
	private int currentPage = 1;
	/**
	 * Shared between the response listeners, which fill it, and the adapter, which reads it.
	 * Mutating it off the UI thread without notifying the adapter can break the list.
	 */
	private List<ZQBookInfo> moreInfos = new ArrayList<ZQBookInfo>();
	
	public EnterpriseBookShelfMorePage(BaseBusinessActivity ba) {
		super(ba);
	}
	
	
	/**
	 * The page is kept while the activity stays the same; a call with a different activity creates
	 * a new page bound to it.
	 */
	public static EnterpriseBookShelfMorePage getInstance(BaseBusinessActivity ba)
	{
		if(instance == null || instance.bActivity != ba)
		{
			instance = new EnterpriseBookShelfMorePage(ba);
		}
		return instance;
	}
	
	@Override
	public <T extends Activity> View createView(T activity, int animId) {
		// Returning the cached view keeps the list, adapter and listeners from being rebuilt on a
		// second call.
		if (curMyView != null) {
			return curMyView;
		}
		// findViews assigns the views that setListeners and the adapter binding use, so it must
		// run first.
		findViews();
		setListeners();
		adapter = new Adapter();
		lvList.setAdapter(adapter);
		
		return curMyView;
	}
	
	@Override
	public void notifyView(int message, Bundle bundle) {
		switch(message){
		// Sent after both success and failure, so the list always leaves its loading state and can
		// trigger again.
		case 4125:
			lvList.onLoadMoreComplete();
			vProgress.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	@Override
	public int enter(IUIPage<?> prePage) {
		return 0;
	}
	
	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}
	
	private void findViews() {
		this.curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_more, null);
		
		ivTitleBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		tvTitleName = (TextView) curMyView.findViewById(R.id.common_title_tv);
		tvTitleName.setText(columnName);
		vProgress = (ProgressBar) curMyView.findViewById(R.id.read_bookstore_more_progress);
		lvList = (LoadMoreListView) curMyView.findViewById(R.id.read_bookstore_more_list);
		lvList.setOnItemClickListener(this);
	}
	
	private void setListeners() {
		tvTitleName.setOnClickListener(this);
		ivTitleBack.setOnClickListener(this);
		
		lvList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
			
				// Only a full previous batch suggests more data. A batch of 30 requests page 2; a
				// batch of 12 stops paging.
				if(countTotal>29){
				
				currentPage++;
				// Asks for page currentPage with a page size of 30. The reply arrives on
				// MActionListener2.
				ZQThreadDispatcher.dispatch(new QryBookShelfWithColumnOrTypeAction( context,
                                                ActionConstant.phone_number,columnId,firstSortId,
                                                		currentPage,30, From_tag_enum.BOOKREADSHELF,
                                    new MActionListener2()));
				}else{
					// Without this the list would stay in its loading state with nothing pending.
					lvList.onLoadMoreComplete();
				}
			}
		});
	}
	
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZQBookInfo info = (ZQBookInfo) adapter.getItem(position);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
		// The back arrow and the title text both act as back.
		case R.id.common_title_tv:
			bActivity.onBackPressed();
			break;
		}
	}
	
	public void setColumnName(String columnName) {
		this.columnName = columnName;
		// Before createView the view is null. findViews applies the stored name when it inflates
		// the layout.
		if (tvTitleName != null) {
			tvTitleName.setText(columnName);
		}
	}
	
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	
	public void setFirstSortId(int firstSortId) {
		this.firstSortId = firstSortId;
	}
	
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return moreInfos == null ? 0 : moreInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return moreInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but their child views are looked up again each time.
			if (convertView == null) {
				convertView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_more_list_item, null);
			}
			SmartImageView ivCover = (SmartImageView) convertView.findViewById(R.id.read_bookstore_more_list_item_cover);
			TextView tvName = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_name);
			TextView tvAuthor = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_author);
			TextView tvIntroduce = (TextView) convertView.findViewById(R.id.read_bookstore_more_list_item_introduce);
			ImageView musicFlag =  (ImageView) convertView.findViewById(R.id.bookstore_more_Music_Flag);
			
			ZQBookInfo info = (ZQBookInfo) getItem(position);
			// For type "2" the music flag shows and the name line prefers the recommend text,
			// shown with indenting, over the name.
			if("2".equals(info.type)){
				musicFlag.setVisibility(View.VISIBLE);
				if(!Utils.isEmpty(info.recommend)){
					Utils.SetText_indent(tvName, info.recommend);
				}else{
					Utils.SetText_indent(tvName, info.name);
				}
			}else{
				musicFlag.setVisibility(View.GONE);
				tvName.setText(info.name);
			}
			// An empty author falls back to a fixed literal, formatted through the same
			// book_author string.
			if(Utils.isEmpty(info.author)){
				tvAuthor.setText(bActivity.getResources().getString(R.string.book_author,"本企业"));
			}else{
				tvAuthor.setText(bActivity.getResources().getString(R.string.book_author, info.author));
			}
			tvIntroduce.setText(info.shortIntro);
			ivCover.setImageUrl(info.logoUrl);

			return convertView;
		}
	}
	
	private class MActionListener implements ActionListener {

		@Override
		public void OK(Object object) {
			// Replaces the list instead of appending, so it acts as a fresh first load.
			bookInfo = (ZQCityRecommendMoreInfo) object;
			moreInfos.clear();
			countTotal = bookInfo.bookinfos.size();
			moreInfos.addAll(bookInfo.bookinfos);

			bActivity.updateUIHandler.sendEmptyMessage(4125);
		}

		@Override
		public void ERROR(int resultCode, String resultStr) {
		}

		@Override
		public void HTTPERROR(int statusCode) {

		}
	}
	
	private class MActionListener2 implements ActionListener {

		@Override
		public void OK(final Object object) {
			// Posting moves the list change onto the UI thread, where the adapter reads moreInfos.
			bActivity.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					bookInfo = (ZQCityRecommendMoreInfo) object;
					countTotal = bookInfo.bookinfos.size();
					moreInfos.addAll(bookInfo.bookinfos);
					bActivity.updateUIHandler.sendEmptyMessage(4125);
				}
			});
			
		}

		@Override
		public void ERROR(int resultCode, String resultStr) {
			// Undoes the increment from onLoadMore, so the next scroll asks for the same page
			// again.
			currentPage--;
			bActivity.updateUIHandler.sendEmptyMessage(4125);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			currentPage--;
			bActivity.updateUIHandler.sendEmptyMessage(4125);
		}
	}
	
}
