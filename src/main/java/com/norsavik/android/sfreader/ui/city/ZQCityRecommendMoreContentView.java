/*
 * Shows a paged list of the books in one column. Push event 13 delivers an Intent, and
 * handleInitData reads the column id, sort id and name from it, sets the title and requests page 1
 * with 30 books per page. MActionListener replaces the list with the first page, while onLoadMore
 * requests the following pages through MActionListener2, which appends them. Results are applied
 * in runnables posted to mH, and the list view's own handler then receives 6 after a load, 8 after
 * a failure and 7 when no request is made. Separately, mH polls every 5 seconds to show or hide
 * the go-top button.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ZQBaseLoadMoreListView;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQCityRecommendMoreInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryBookShelfWithColumnOrTypeAction;

import java.util.ArrayList;

/**
 * 书城-分类频道-显示图书列表内容
 *
 */
public class ZQCityRecommendMoreContentView extends FrameLayout {
	
	Context mContext;
	ZQCityRecommendMoreListAdapter mListAdapter;
	ZQBaseLoadMoreListView mListView;
	/**
	 * Read once from the Intent and reused for every page request.
	 */
	private int mColumnId;
	private int mFirstSortId;
	private String mColumnName;
	/**
	 * One-based page index; onLoadMore raises it before requesting, and MActionListener2 lowers it
	 * again on failure so that a retry asks for the same page.
	 */
	private int currentPage = 1;
	/**
	 * Holds the size of the most recent page only; a full page of 30 is taken as a sign that more
	 * may follow.
	 */
	private int countTotal ;//一次请求的频道内图的总数量
	
	ArrayList<ZQBookInfo> mBookList = new ArrayList<ZQBookInfo>();
	
	protected Handler mH = new Handler(){
		@Override
		public void handleMessage(Message m) {
			// what 1 re-posts itself every 5 seconds while the view is attached to a window (what 0 is
			// mH.post's runnables). It shows
			// the go-top button once the first visible row is at index 5 or beyond.
			switch(m.what){
				case 1:
					if(5 <= mListView.getFirstVisiblePosition()){
						findViewById(R.id.zqListViewGoTop).setVisibility(View.VISIBLE);
					}else{
						findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
					}
					sendEmptyMessageDelayed(1, 5000);
					break;
			}
		}
	};

	private ZQCityRecommendMoreContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	public static ZQCityRecommendMoreContentView newZQCityRecommendMoreContentView(Context c) {
		return new ZQCityRecommendMoreContentView(c);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Removing the pending message first keeps a single poll loop, since buildLayoutTree
		// already queued one and a view can be attached more than once.
		mH.removeMessages(1);
		mH.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the poll so it does not keep touching the list while the view is off the window.
		mH.removeMessages(1);
		super.onDetachedFromWindow();
	}
	
	private void buildLayoutTree(final Context c) {
	
	    View v = View.inflate(c, R.layout.zq_city_recommend_more, null);
	    addView(v, new LayoutParams(-1, -1));

	    v.findViewById(R.id.common_title_back).setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	ZQBinder.dispatchPopEvent(c, 17, null, 0);
	        }
	    });
	    
		v.findViewById(R.id.zqListViewGoTop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.smoothScrollToPosition(0);
			}
		});

		mListAdapter = new ZQCityRecommendMoreListAdapter();

	    mListView = (ZQBaseLoadMoreListView)v.findViewById(R.id.zqCityRecommendMoreList);

	    mListView.setAdapter(mListAdapter);
	    
	    mListView.setListViewCallback(new ZQBaseLoadMoreListView.ZQBaseLoadMoreListViewCallback() {

			@Override
			public void onLoadMore() {
				// Example: a first page of 30 leads to a request for page 2; if page 2 returns 12,
				// the next call sends 7 after 500 ms instead of making a request.
				if(countTotal > 29){

			        currentPage++;
			        QryBookShelfWithColumnOrTypeAction action = new QryBookShelfWithColumnOrTypeAction(c,
			        		ActionConstant.phone_number, mColumnId, mFirstSortId, 
			        		currentPage, 30, From_tag_enum.FROMBOOKCITYMORE ,new MActionListener2());
					action.BuriedPoint(-1,-1,mColumnId);
					action.BuriedPoint_Banner(From_tag_enum.FROMBOOKCITYMORE.getValue());
			        ZQThreadDispatcher.dispatch(action);
			    }else{
			        mListView.getHandler().sendEmptyMessageDelayed(7, 500);
			    }
			}
	    });


	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            
	            // The click position is used directly as the index into mBookList, and the book
	            // goes out as pop event 44.
	            final ZQBookInfo info = mBookList.get(position);
	            ZQBinder.dispatchPopEvent(c, 44, new ZQBinder.BinderData().setObject(info), 0);
	        }
	    });
	    

	    //每隔5秒效验一次是否显示回到列表头部按钮
	    mH.sendEmptyMessageDelayed(1, 5000);
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		// Only event 13 is handled, and any other event is ignored.
		if (13 == nEvent) {
			handleInitData(data);
		}
	}

	protected void handleInitData(ZQBinder.BinderData data) {
		// The event object must be an Intent; missing id extras default to 0, and a missing name
		// leaves the title with null text.
		Intent intent = (Intent) data.getObject();

		mColumnId = intent.getIntExtra("zq_column_id", 0);
		mFirstSortId = intent.getIntExtra("zq_sort_id", 0);

		mColumnName = intent.getStringExtra("zq_column_name");
		((TextView) findViewById(R.id.common_title_tv)).setText(mColumnName);

		// currentPage is still 1 here, so this requests the first page.
		QryBookShelfWithColumnOrTypeAction action = new QryBookShelfWithColumnOrTypeAction(mContext,
	               ActionConstant.phone_number, mColumnId, mFirstSortId,
	                currentPage, 30, From_tag_enum.FROMBOOKCITYMORE ,new MActionListener());

		action.BuriedPoint(-1,-1,mColumnId);
		action.BuriedPoint_Banner(From_tag_enum.FROMBOOKCITYMORE.getValue());
	    ZQThreadDispatcher.dispatch(action);

	}

	protected class MActionListener extends ActionListenerStub {
		public void OK(Object obj) {
			final ZQCityRecommendMoreInfo bookInfo = (ZQCityRecommendMoreInfo) obj;

			// The list and countTotal are changed only inside the posted runnable, on mH's thread.
			mH.post(new Runnable() {
				@Override
				public void run() {
					// Clearing before adding makes a first-page result replace whatever the list
					// held before.
					mBookList.clear();
					countTotal = bookInfo.bookinfos.size();
					mBookList.addAll(bookInfo.bookinfos);
					
					mListAdapter.notifyDataSetChanged();
					
					mListView.getHandler().sendEmptyMessage(6);
				}
			});
		}

		/**
		 * A failed first load leaves currentPage unchanged and only sends 8 to the list view's
		 * handler.
		 */
		public void ERROR(int resultCode, String message) {
			mListView.getHandler().sendEmptyMessage(8);
		}

		public void HTTPERROR(int statusCode) {
			mListView.getHandler().sendEmptyMessage(8);
		}
	};

	protected class MActionListener2 extends ActionListenerStub {


		public void OK(Object obj) {
			final ZQCityRecommendMoreInfo r = (ZQCityRecommendMoreInfo) obj;
			mH.post(new Runnable() {
				@Override
				public void run() {
										
					// countTotal is overwritten with this page's size, so a page shorter than 30
					// ends further loading.
					countTotal = r.bookinfos.size();
					mBookList.addAll(r.bookinfos);
					mListAdapter.notifyDataSetChanged();
					mListView.getHandler().sendEmptyMessage(6);
					}
			});
		}

		public void ERROR(int statusCode, String resultDesc) {

			// Undoes the increment made in onLoadMore before dispatch.
			currentPage--;
			mListView.getHandler().sendEmptyMessage(8);
		}

		public void HTTPERROR(int statusCode) {
			currentPage--;
			mListView.getHandler().sendEmptyMessage(8);
		
		}
	}

	
	protected class ZQCityRecommendMoreListAdapter extends BaseAdapter {
	    @Override
	    public int getCount() {
	        return mBookList.size();
	    }
	
	    @Override
	    public Object getItem(int nPosition) {
	        return mBookList.get(nPosition);
	    }
	
	    @Override
	    public long getItemId(int nPosition) {
	        return nPosition;
	    }
	
	    @Override
	    public View getView(final int nPosition, View convertView, ViewGroup viewGroup) {
	        ZQListViewHolder holder;
	
	        if (null == convertView) {
	            holder = new ZQListViewHolder();
	            
	            convertView = View.inflate(mContext, R.layout.zq_city_recommend_list_item_list_item, null);
	            
	            holder.ivType = (ImageView)convertView.findViewById(R.id.zqCityRecommendListItemType);
	            holder.ivCover = (ImageView)convertView.findViewById(R.id.zqCityRecommendListItemCover);
	            holder.tvTtitle = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemTitle);
	            holder.tvAuthor = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemAuthor);
	            holder.tvShortInfo = (TextView)convertView.findViewById(R.id.zqCityRecommendListItemShortInfo);
	            
	            convertView.setTag(holder);
	        }else {
	            holder = (ZQListViewHolder)convertView.getTag();
	        }
	
	        final ZQBookInfo info = mBookList.get(nPosition);
	
			// The default cover is set first so that a recycled row does not show the previous
			// book's cover while the async load runs.
			holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
			ZQUtils.displayImageAsync(info.logoUrl, holder.ivCover, false);
			// Both fields are turned into strings before the comparison, so the badge appears when
			// either one reads "2", and the badge is hidden in every other case.
			if ("2".compareToIgnoreCase("" + info.bookType2) == 0
					|| "2".compareToIgnoreCase("" + info.type) == 0) {
	
				holder.ivType.setVisibility(View.VISIBLE);
				holder.ivType.setBackgroundResource(R.drawable.readshelf_music_type);
			} else {
				holder.ivType.setVisibility(View.GONE);
			}
	
	        holder.tvTtitle.setText(info.name);
	        holder.tvAuthor.setText(info.author);
	        holder.tvShortInfo.setText(ZQUtils.getBookDescriptor(info));
	
	        return convertView;
	    }
	}


	private static final class ZQListViewHolder {
	    ImageView ivType;
		ImageView ivCover;
	    TextView tvTtitle;
	    TextView tvAuthor;
	    TextView tvShortInfo;
	}
}
