/*
 * Shows the city recommendation screen: a list of book columns whose header holds an auto-rotating
 * banner pager with page dots. At construction it inflates the layout, starts three background
 * queries (banners, book columns, activities) and a handler poll. Successful results are posted
 * back through mH, so view and list changes happen on the handler's thread. Banner data is padded
 * with one copy at each end so the pager can loop: the change listener jumps from a copy to the
 * matching real page, and mPagerScrollAction with startScroll advances a page every five seconds
 * while attached. Taps on banners, books and "more" links dispatch ZQBinder pop events after a
 * network check.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.dialog.ActivityDialog;
import com.norsavik.android.sfreader.dialog.IDialogCommonClickListener;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brarovan.httpsdk.bean.ActivityInfo;
import com.brarovan.httpsdk.bean.ActivityList;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQCityColumnInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryActivityListAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookShelfViewAction;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseZoneBannerAction;

import java.util.ArrayList;
import java.util.HashMap;

import logic.hzdracom.reader.bean.ZQBannerInfo;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ZQCityRecommendView extends FrameLayout
{
	/**
	 * Book columns shown by the outer list, one row per entry; BSActionListener refills it in
	 * place, so the adapters reading it need only a notify.
	 */
	ArrayList<ZQCityColumnInfo> mCityColumnInfo;

	ZQCityRecommendListAdapter mListAdapter;
	ZQCityRecommendSubListAdapter mSubListAdapter;
	
	View mListHeaderView;
	ListView mListView;

	ZQCityRecommendBannerAdapter mBannerAdapter;
	ViewPager mViewPager;
	/**
	 * Banner page views cached by pager position, so a page that is destroyed and re-instantiated
	 * reuses its inflated view and click listener.
	 */
	HashMap<Integer, View> mPagerViews;
	ViewGroup mViewPagerPoints;
	/**
	 * Banner list after padding: for real banners [A, B, C] it holds [C, A, B, C, A], so positions
	 * 1 to size-2 are real pages and the two ends are copies.
	 */
	ArrayList<ZQBannerInfo> mCityBannerData;
	
	Context mContext;
	
	private ZQCityRecommendView(Context c)
	{
		super(c);
		
		mPagerViews = new HashMap<Integer, View>();
		mCityBannerData = new ArrayList<ZQBannerInfo>();
		mCityColumnInfo = new ArrayList<ZQCityColumnInfo>();
		
		mContext = c;
		
		buildLayoutTree(c);
	}
	
	public static ZQCityRecommendView newZQCityRecommendView(Context c)
	{
		return new ZQCityRecommendView(c);
	}
	
	protected void buildLayoutTree(Context c)
	{
		View v = View.inflate(c, R.layout.zq_city_recommend_list, null);
		addView(v, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		mListView = (ListView) v.findViewById(R.id.zqCityRecommendList);
		mListHeaderView = View.inflate(c, R.layout.zq_city_recommend_list_header, null);
		// The header is added before setAdapter, which older Android versions require for
		// addHeaderView.
		mListView.addHeaderView(mListHeaderView);
		
		v.findViewById(R.id.zqListViewGoTop).setOnClickListener(new OnClickListener() {  
			@Override
			public void onClick(View v)
			{
				mListView.smoothScrollToPosition(0);
			}
		});	
		
		mListAdapter = new ZQCityRecommendListAdapter();
		mBannerAdapter = new ZQCityRecommendBannerAdapter(); 
		
		mListView.setAdapter(mListAdapter);
		mViewPager = (ViewPager)mListHeaderView.findViewById(R.id.zqCityRecommentListHeaderViewPager);
		mViewPager.setAdapter(mBannerAdapter);
		mViewPager.setOnPageChangeListener(new ZQCityRecommendPagerChangeListener());
		
		mViewPagerPoints = (ViewGroup)mListHeaderView.findViewById(R.id.zqCityRecommentListHeaderViewPagerPoints);
		
		// Queries start from the constructor, so each new instance fetches its data once; results
		// arrive asynchronously.
		dispatchQueryIfNeeded();
		
		// Starts a 5-second poll that keeps rescheduling itself while the view is attached. It uses
		// what 1, as mH.post sends its runnables as what 0.
		mH.sendEmptyMessageDelayed(1, 5000);
	}
	
	/**
	 * 消息处理
	 */
	protected Handler mH = new Handler()
	{
		public void handleMessage(Message m)
		{
			switch (m.what)
			{
				case 1:
					// The header occupies list position 0, so the go-top button appears once the
					// first visible row is at position 2 or beyond, that is, once the header and
					// first column row are scrolled away.
					if (2 <= mListView.getFirstVisiblePosition())
					{
						findViewById(R.id.zqListViewGoTop).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.zqListViewGoTop).setVisibility(View.GONE);
					}
					sendEmptyMessageDelayed(1, 5000);
					break;
			}
		}
	};
	
	/**
	 * Accepts events from the binder but ignores them all.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Removing pending what-1 messages first keeps a single poll chain: the constructor
		// already queued one, and without this each re-attach would add another.
		mH.removeMessages(1);
		mH.sendEmptyMessageDelayed(1, 5000);
		startScroll();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		// Both timers are stopped on detach so neither the poll nor the banner scroll touches the
		// view while it is off screen; onAttachedToWindow restarts them.
		mH.removeMessages(1);
		mH.removeCallbacks(mPagerScrollAction);
		super.onDetachedFromWindow();
	}
	
	protected void dispatchQueryIfNeeded()
	{
		Context c = mContext;
		// Banner query; its listener pads the result for looping and builds the header pager.
		ZQThreadDispatcher.dispatch(new QryEnterpriseZoneBannerAction(c,
				ActionConstant.phone_number,"0" , 
				From_tag_enum.BANNER ,
				new QryBannerActionListener()));

		// Book-column query; its listener fills mCityColumnInfo for the outer list.
		ZQThreadDispatcher.dispatch(new QryBookShelfViewAction(c,
				ActionConstant.phone_number, 3, 3,From_tag_enum.BOOKREADSHELF,
				new BSActionListener()));
		
		// Activity query: only the first activity in the returned list is considered, and it is
		// shown at most once per user because its id is stored in the shared preferences.
		ZQThreadDispatcher.dispatch(new QryActivityListAction(c,ActionConstant.phone_number, 1, 5, From_tag_enum.BOOKREADSHELF, new ActionListenerStub(){
			@Override
			public void OK(final Object o) {
				if(o!=null){
					// Posted so the image load and dialog start on mH's thread rather than the one
					// running the callback.
					mH.post(new Runnable(){
						@Override
						public void run() {
							ActivityList aList = (ActivityList) o;
							if(aList != null && aList.list != null && !aList.list.isEmpty()) {
								final ActivityInfo info = aList.list.get(0);
								final SESharedPerferencesUtil prefs = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id);
								// A stored id means the dialog was already shown, or its image
								// load started, for this user.
								if(!prefs.checkActivityId(info.activityId)){
									ImageLoader.getInstance().loadImage(info.activityImg, new SimpleImageLoadingListener(){
										@Override
										public void onLoadingComplete(String imageUri,
												View view, Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view,
													loadedImage);
											// The dialog appears only once the image has loaded;
											// on a failed load nothing is shown, yet the id is
											// still recorded below.
											new ActivityDialog(c,loadedImage,new IDialogCommonClickListener(){
												@Override
												public void ok() {
													// Confirming opens the activity page in WebActivity
													// with its title, URL and the reading-shelf source
													// tag; cancel does nothing.
													Intent intent = new Intent(c, WebActivity.class);
													intent.putExtra("title", info.activityTitle);
													intent.putExtra("url", info.activityUrl);
													intent.putExtra("from_tag", From_tag_enum.BOOKREADSHELF.getValue());
													c.startActivity(intent);
												}

												@Override
												public void cancel() {
												}
												
											}).show();
										}
									});
									// Recorded as soon as the load is requested, before it
									// completes, so a later result for the same activity skips it
									// even while the image is still loading.
									prefs.addActivityId(info.activityId);
								}
							}
						}
					});
				}
			}
		}));
	}
	
	protected void startScroll()
	{
		// With zero or one real banner there is nothing to rotate, so no auto-scroll is scheduled;
		// nor while the view is detached.
		if (mCityBannerData.size() > 1 && getWindowToken() != null)
		{
			// Clearing any pending run first means each call restarts the five-second wait instead
			// of queuing extra advances; onPageSelected calls this after every page change, manual
			// swipes included.
			mH.removeCallbacks(mPagerScrollAction);
			mH.postDelayed(mPagerScrollAction, 5000);
		}
	}
	
	private void initBannerView()
	{
		// For an empty list nothing is built; QryBannerActionListener removes the header in that
		// case instead.
		if (mCityBannerData.size() != 0)
		{
			Context c = mContext;
			
			mViewPagerPoints.removeAllViews();
			 
			// One dot per real banner: with the padded list [C, A, B, C, A] of size 5 the loop
			// makes 3 dots. With a single unpadded banner the bound is -1, so no dots are added.
			for (int i=0;i<mCityBannerData.size()-2;i++)
			{
				View view = View.inflate(c, R.layout.read_bookstore_list_header_grid_item, null);

				mViewPagerPoints.addView(view);
			}
			 
			setViewPoint(); 
			 
			 mBannerAdapter.notifyDataSetChanged();
			 // Position 1 is the first real banner, just past the leading copy.
			 mViewPager.setCurrentItem(1,true);
			 
			 startScroll();
		}
	}
	
	protected void setViewPoint()
	{
		// Dot i lights when the pager is at position i+1, because position 0 holds the leading
		// copy; position 3 of [C, A, B, C, A] lights the third dot.
		for(int i=0;i<mViewPagerPoints.getChildCount();i++){
			 
			ImageView ivImage = (ImageView) mViewPagerPoints.getChildAt(i).findViewById(R.id.read_bookstore_list_header_grid_item_image);
			
			if(i==mViewPager.getCurrentItem()-1){
				ivImage.setImageResource(R.drawable.banner_current_point);
			}else{
				ivImage.setImageResource(R.drawable.banner_point);
			}
		}
	}

	Runnable mPagerScrollAction = new Runnable()
	{
		@Override
		public void run()
		{
			// Advances one page and wraps to 0 past the last position; landing on an end copy is
			// turned into the real page by onPageSelected. In a 5-page pager, from 3 it moves to
			// 4, the trailing copy of A, and the listener then jumps to 1.
			int nNext = mViewPager.getCurrentItem()+1;
			nNext = (nNext >= mBannerAdapter.getCount()) ? 0 : nNext;
			mViewPager.setCurrentItem(nNext, true);
		}
	};
	
	/**
	 * position selects the column in mCityColumnInfo and _position the book inside that column's
	 * bookInfos; the book is sent as pop event 44 tagged with the book-city source.
	 */
	protected void handleZQBookClick(int position, int _position)
	{
		Context c = mContext;
		
		if(!NetWorkUtil.isNetAvailable(c)){
			Utils.showToast(mContext, "网络未连接，请检查网络设置！");
			return;
		}
		
		ArrayList<ZQBookInfo> list = mCityColumnInfo.get(position).bookInfos;
		ZQBookInfo info = list.get(_position);
		
		ZQBinder.dispatchPopEvent(c, 44, new ZQBinder.BinderData()
				.setObject(info).setString(From_tag_enum.BOOKCITY.getValue()), 0);
	}
	
	protected void handleClickBanner(ZQBannerInfo bannerInfo, int index)
	{
		Context c = mContext;
		if(!NetWorkUtil.isNetAvailable(c)){
			Utils.showToast(c, "网络未连接，请检查网络设置！");
			return;
		}
		// The source tag is the banner tag without its ';', then "_", the pager position and a
		// closing ';'. The position counts the padded list, so the first real banner yields index
		// 1.
		String from = From_tag_enum.BANNER.getValue().replace(";", "");
		from+="_"+index+";";
		// Type 3 opens the first book in the banner's book list through event 44; type 4 sends
		// event 46 with the banner name and content; other types do nothing.
		if (3 == bannerInfo.type)
		{
			if (bannerInfo.booklist != null && bannerInfo.booklist.size()>0) {
				ZQBookInfo bookInfo = bannerInfo.booklist.get(0);
				
				ZQBinder.dispatchPopEvent(c, 44, new ZQBinder.BinderData()
						.setString(from).setObject(bookInfo), 0);	
			}else {
				// A missing or empty book list shows a toast instead of opening a book.
				Utils.showToast(c, "该书已下架");
			}
		}
		else if (4 == bannerInfo.type)
		{
			ZQBinder.dispatchPopEvent(c, 46, new ZQBinder.BinderData()
					.setString(from).setObject(bannerInfo.Name).setObject2(bannerInfo.bannerContent), 0);
		}	
	}
	
	
	protected class ZQCityRecommendPagerChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
		
		@Override
		public void onPageSelected(int position)
		{
			// Maps the two end copies onto real pages: with size 5, position 0 (copy of C) becomes
			// 3 and position 4 (copy of A) becomes 1; other positions stay.
			int pageIndex = position;
			if (0 == position)
			{
				pageIndex = mCityBannerData.size()-2;
			}
			else if (position == (mCityBannerData.size()-1))
			{
				pageIndex = 1;
			}
			
			if (position != pageIndex) {
				// Jumps without animation so the switch from a copy to its identical real page is
				// not seen.
				mViewPager.setCurrentItem(pageIndex, false);
			}
			
			setViewPoint();
			// Restarts the auto-scroll timer after every selection.
			startScroll();
		}
	}
	
	protected class ZQCityRecommendBannerAdapter extends PagerAdapter
	{
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
			// so the notify in initBannerView takes effect on existing pages.
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() { return mCityBannerData.size(); }
		
		@Override
		public boolean isViewFromObject(final View view, final Object arg1)
		{
			return (view == arg1);
		}
		
		@Override
		public Object instantiateItem(final ViewGroup container, final int position)
		{
			// Reuses the cached view for this position when present; otherwise inflates it, shows
			// the default banner background until the async image replaces it, and binds its click
			// to this position's banner.
			View view = mPagerViews.get(position);
			
			if (null == view)
			{
				view = View.inflate(mContext, R.layout.zq_city_recommend_list_pager_item, null);
				
				ImageView ivImage = (ImageView)view.findViewById(R.id.zqCityRecommendListPagerItemImage);
				
				final ZQBannerInfo bannerInfo = mCityBannerData.get(position);
				
				ivImage.setImageBitmap(ZQUtils.getDefaultBannerBg());
				
				ZQUtils.displayImageAsync(bannerInfo.imgUrl, ivImage, false);
				
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						 handleClickBanner(bannerInfo, position);
					}
				});
				
				mPagerViews.put(position, view);
			}
			 
			// A cached view may still be attached to a container; it is detached first, since
			// addView on a view that already has a parent throws.
			if (null != view.getParent())
			{
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}
		
		@Override
		public void destroyItem(final ViewGroup container, final int position,final Object object)
		{
			// Removes the cached view for this position from the container; it stays in
			// mPagerViews for reuse.
			container.removeView(mPagerViews.get(position));
		}
	}
	
	
	protected class BSActionListener implements ActionListener
	{
		/**
		 * Posting moves the list update onto mH's thread; a null result keeps the previous
		 * columns.
		 */
		public void OK(final Object o)
		{
			mH.post(new Runnable()
			{
				public void run()
				{
					if (o != null)
					{
						// The contents are replaced rather than the reference, since both adapters
						// read mCityColumnInfo directly.
						ArrayList<ZQCityColumnInfo> l = (ArrayList<ZQCityColumnInfo>) o;
						mCityColumnInfo.clear();
						mCityColumnInfo.addAll(l);
						mListAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		
		public void ERROR(final int resultCode, final String message)
		{
			mH.sendEmptyMessage(4153);
		}
		
		public void HTTPERROR(final int statusCode)
		{
			mH.sendEmptyMessage(4153);
		}
	}
	
	protected class QryBannerActionListener extends ActionListenerStub
	{
		@Override
		public void OK(final Object o)
		{
			// The cast runs on the callback's thread; the list is only read inside the posted
			// runnable.
			final ArrayList<ZQBannerInfo> r = (ArrayList<ZQBannerInfo>) o;
			mH.post(new Runnable()
			{
				public void run()
				{
					mCityBannerData.clear();
					
					// With two or more banners the last is prepended and the first appended to
					// allow looping: [A, B, C] becomes [C, A, B, C, A].
					if (null != r && 1 < r.size())
					{
						mCityBannerData.add(r.get(r.size()-1));
						mCityBannerData.addAll(r);
						mCityBannerData.add(r.get(0));
					}
					else if (null != r)
					{
						// A single banner is used as returned, with no copies, so the pager has
						// one page and startScroll schedules nothing.
						mCityBannerData = r;
					}
					
					// A null or empty result leaves the list empty, and the banner header is taken
					// out of the list.
					if (null == mCityBannerData || mCityBannerData.isEmpty())
					{
						mListView.removeHeaderView(mListHeaderView);
					}
					else
					{
						initBannerView();
					}
				}
			});
		}
	}
	
	protected class ZQCityRecommendListAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return mCityColumnInfo.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return mCityColumnInfo.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final Context c = mContext;
			
			ZQListViewHolder holder;
			// Row views are recycled; the holder stored as the tag avoids repeated findViewById
			// lookups.
			if (null == convertView)
			{
				holder = new ZQListViewHolder();
				convertView = View.inflate(c, R.layout.zq_city_recommend_list_item, null);
				holder.tvColumnName = (TextView) convertView.findViewById(R.id.zqCityRecommendColumnName);
				holder.tvColumnMore = (TextView) convertView.findViewById(R.id.zqCityRecommendColumnMore);
				holder.lvList = (ListView) convertView.findViewById(R.id.zqCityRecommendColumnList);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ZQListViewHolder) convertView.getTag();
			}
			
			final ZQCityColumnInfo column = mCityColumnInfo.get(position);
			holder.tvColumnName.setText(column.columnName);
			// Each bind creates a fresh inner adapter for this column, so a recycled row never
			// shows another column's books.
			holder.lvList.setAdapter(new ZQCityRecommendSubListAdapter(position));
			// Runs after the new adapter is set, so it works from this column's rows.
			ZQUtils.setListViewHeightBasedOnChildren(holder.lvList);
			holder.lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int _position, long id)
				{
					// The outer row position and the inner book position together identify the
					// book in handleZQBookClick.
					handleZQBookClick(position, _position);
				}
			});
			
			// The "more" link shows only for columns with three or more books.
			if(column.bookInfos.size() >= 3) {
				holder.tvColumnMore.setVisibility(View.VISIBLE);
			} else {
				holder.tvColumnMore.setVisibility(View.GONE);
			}
			
			holder.tvColumnMore.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!NetWorkUtil.isNetAvailable(mContext)){
						Utils.showToast(mContext, "网络未连接，请检查网络设置！");
						return;
					}
					// Opens the column's full listing through pop event 33 with its id, first sort
					// id and name.
					ZQBinder.dispatchPopEvent(c, 33, new ZQBinder.BinderData()
										.setInt(column.columnId)
										.setLong(column.firstSortId)
										.setString(column.columnName), 0);							
				}
			});
			return convertView;
		}
	}
	
	protected class ZQCityRecommendSubListAdapter extends BaseAdapter
	{
		ArrayList<ZQBookInfo> mBookList;
		
		/**
		 * Binds to the bookInfos list of the column at position; that list is shared with
		 * mCityColumnInfo.
		 */
		ZQCityRecommendSubListAdapter(int position)
		{
			mBookList = new ArrayList<ZQBookInfo>();
			mBookList = mCityColumnInfo.get(position).bookInfos;
		}
		
		@Override
		public int getCount()
		{
			return mBookList.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return mBookList.get(position);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ZQListViewSubHolder holder;
			if (null == convertView)
			{
				holder = new ZQListViewSubHolder();
				convertView = View.inflate(mContext, R.layout.zq_city_recommend_list_item_list_item, null);
				holder.ivType = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemType);
				holder.ivCover = (ImageView) convertView.findViewById(R.id.zqCityRecommendListItemCover);
				holder.tvTtitle = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemTitle);
				holder.tvAuthor = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemAuthor);
				holder.tvShortInfo = (TextView) convertView.findViewById(R.id.zqCityRecommendListItemShortInfo);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ZQListViewSubHolder) convertView.getTag();
			}
			
			ZQBookInfo info = mBookList.get(position);
			// The default cover is set first so a recycled row shows it, not the previous book's
			// cover, until the async load finishes.
			holder.ivCover.setImageBitmap(ZQUtils.getDefaultBookCover());
			ZQUtils.displayImageAsync(info.logoUrl, holder.ivCover, false);
			
			// ""+ turns bookType2 into text whatever its type; the type icon shows only when that
			// text equals "2".
			if ("2".compareToIgnoreCase(""+info.bookType2) == 0)
			{
				holder.ivType.setVisibility(View.VISIBLE);
				holder.ivType.setBackgroundResource(R.drawable.readshelf_music_type);
			}
			else
			{
				holder.ivType.setVisibility(View.GONE);
			}
			
			holder.tvTtitle.setText(info.name);
			holder.tvAuthor.setText((info.author));
			holder.tvShortInfo.setText(ZQUtils.getBookDescriptor(info));
			
			return convertView;
		}
	}

	/**
	 * Holds the child views of one column row, looked up once when the row is inflated.
	 */
	private final static class ZQListViewHolder
	{
		ListView lvList;
		TextView tvColumnName;
		TextView tvColumnMore;
	}
	
	/**
	 * Holds the child views of one book row in a column's inner list, looked up once when the row
	 * is inflated.
	 */
	private final static class ZQListViewSubHolder
	{
		ImageView ivCover;
		ImageView ivType;
		TextView tvTtitle;
		TextView tvAuthor;
		TextView tvShortInfo;
	}
}
