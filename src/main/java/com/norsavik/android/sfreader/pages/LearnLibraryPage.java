/*
 * Builds the library screen: a looping banner carousel in the list header, a list of book columns
 * with each column's books in rows of three, and a one-time activity dialog. Each request runs
 * through ZQThreadDispatcher; its listener updates the shared lists on the UI handler, then sends
 * a message code that notifyView turns into a view refresh. The banner list is padded with a copy
 * at each end so paging wraps, and onPageSelected, setViewPoint and the auto-scroll runnable all
 * rely on that padding. ViewPagerRect and currentPosition are static, so they outlive a single
 * page instance.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadBookstoreDetailActivity;
import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.dialog.ActivityDialog;
import com.norsavik.android.sfreader.dialog.IDialogCommonClickListener;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.asyncimageview.SmartImageView;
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
import com.brarovan.httpsdk.http.face.norsavik.QryActivityListAction;
import com.brarovan.httpsdk.http.face.norsavik.QryBookShelfViewAction;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseZoneBannerAction;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.ZQBannerInfo;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UpdateIconUtil;

/**
 * 学习图书馆页面：横幅轮播、分栏书籍列表和活动弹窗
 *
 */
public class LearnLibraryPage extends AbstractUIPage<BaseBusinessActivity> implements AbsListView.OnScrollListener {
	
	/**
	 * One page instance is shared while the activity stays the same; a call with a different
	 * activity, or after pageDestory, creates a new one.
	 */
	private static LearnLibraryPage instance;
	
	/**
	 * Returns the cached page while the activity is the same object; any other activity replaces
	 * the static instance, so only one page exists at a time.
	 */
	public static LearnLibraryPage getInstance(BaseBusinessActivity activity) {
		if (instance == null || instance.bActivity != activity) {
			instance = new LearnLibraryPage(activity);
		}
		return instance;
	}
	
	private View vProgress;
	private ListView lvList;
	private ImageView ivSet, ivSearch;
	private Adapter adapter;
	ClickListener clickListener;
	private View vHeaderView;
	private HashMap<Integer, View> views;
	private ViewPager vpPager;
	private AdapterPager adapterPager;
	/**
	 * Captured on each global layout and outer list scroll, in screen coordinates. Touch_Is_ViewPager
	 * compares it with raw touch coordinates.
	 */
	private static Rect ViewPagerRect;
	private List<ZQCityColumnInfo> employeeBooks;
	private List<ZQBannerInfo> bannerInfos;
	public static int currentPosition = 0;
	
	private ViewGroup vgPoints;
	private SESharedPerferencesUtil perferencesUtil;
	private ActivityInfo activityInfo;

	public LearnLibraryPage(
			BaseBusinessActivity activity) {
		super(activity);
	}

	/**
	 * Inflation, adapters and the first column request happen once; later calls return the cached
	 * curMyView unchanged.
	 */
	@Override
	public <T extends Activity> View createView(T activity, int flag) {
		if (curMyView != null) {
			return curMyView;
		}
		views = new HashMap<Integer, View>();
		employeeBooks = new ArrayList<ZQCityColumnInfo>();
		bannerInfos = new ArrayList<ZQBannerInfo>();
		perferencesUtil = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id);
		
		adapter = new Adapter();
		adapterPager = new AdapterPager();

		// findViews must run first, because setListeners and setAdapter use the views it assigns,
		// and it adds the list header before the adapter is set here.
		findViews();
		setListeners();
		initConst();
		
		lvList.setAdapter(adapter);
		
		return curMyView;
		
	}
	
	/**
	 * Requests the column list; BSActionListener fills employeeBooks and sends 4152 on success or
	 * 4153 on failure.
	 */
	private void initConst() {
		ZQThreadDispatcher.dispatch(new QryBookShelfViewAction(bActivity, 
				ActionConstant.phone_number, 3,  6, From_tag_enum.BOOKREADSHELF, new BSActionListener()));
	}
	
	/**
	 * Adds one dot per real banner: the list holds two padding copies, so 3 banners stored as 5
	 * items give 3 dots. Item 1 is the first real banner, so the pager starts there before the
	 * dots are highlighted.
	 */
	private void initBannerView() {
		if (bannerInfos.size() == 0) {
			return;
		}
		vgPoints.removeAllViews();
		for (int i = 0; i < bannerInfos.size() - 2; i++) {
			View view = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_list_header_grid_item, null);
			vgPoints.addView(view);
		}
		vpPager.setCurrentItem(1);
		setViewPoint();
		adapterPager.notifyDataSetChanged();
		this.startScroll();
	}
	
	/**
	 * The codes match the messages the listeners send: 4152 after columns load, 4153 when that
	 * load fails, 4157 after banners load. No case exists for 4158, the banner failure code.
	 */
	@Override
	public void notifyView(int viewId, Bundle param) {
		switch (viewId) {
		case 4152:
			adapter.notifyDataSetChanged();
			vProgress.setVisibility(View.GONE);
			break;
		case 4153:
			vProgress.setVisibility(View.GONE);
			break;
		case 4157:
			if (bannerInfos != null && !bannerInfos.isEmpty()) {
				// The adapter is set only once banners exist; the pager gets no adapter while the
				// list is empty.
				vpPager.setAdapter(adapterPager);
				initBannerView();
			}
			break;
		default:
			break;
		}
	}
	
	public View getPageView() {
		return curMyView;
	}

	/**
	 * Runs each time the page is shown: restores the saved scroll row, refreshes banners and the
	 * activity dialog, and reloads columns only if none are held yet.
	 */
	@Override
	public int enter(IUIPage<?> curUIPage) {
		UpdateIconUtil.setVisibility(curMyView);
		if (lvList != null) {
			lvList.setSelection(currentPosition);
		}
		ZQThreadDispatcher.dispatch(new QryEnterpriseZoneBannerAction(
				bActivity, ActionConstant.phone_number, "0", From_tag_enum.BANNER, new QryBannerActionListener()));
		if (employeeBooks == null || employeeBooks.size() == 0) {
			initConst();
		}
		ZQThreadDispatcher.dispatch(new QryActivityListAction(bActivity, ActionConstant.phone_number, 1, 5, From_tag_enum.BOOKREADSHELF, new ActivityListener()));
		return 0;
	}
	
	@Override
	public int leave(IUIPage<?> curUIPage) {
		return 0;
	}
	
	/**
	 * Drops the shared instance so the next getInstance builds a new page, and resets the saved
	 * scroll row so that page starts at the top.
	 */
	public static void pageDestory() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
		currentPosition = 0;
	}
	
	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore, null);

		this.vProgress = curMyView.findViewById(R.id.read_bookstore_progress);
		this.lvList = (ListView) curMyView.findViewById(R.id.read_bookstore_list);
		this.ivSet = (ImageView) curMyView.findViewById(R.id.common_right_set);
		this.ivSearch = (ImageView) curMyView.findViewById(R.id.common_right_search);
		this.ivSearch.setVisibility(View.VISIBLE);
		this.vHeaderView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_list_header, null);
		this.vpPager = (ViewPager) vHeaderView.findViewById(R.id.read_bookstore_list_header_pager);
		// Layout passes can move the pager on screen without a list scroll, so the stored rect is
		// also refreshed on every global layout.
		ViewTreeObserver vto = vpPager.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener viewTreeObserver = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				updatePagerRect();
			}
		};
		vto.addOnGlobalLayoutListener(viewTreeObserver);

		this.vgPoints = (ViewGroup) vHeaderView.findViewById(R.id.read_bookstore_list_header_points);
		this.lvList.addHeaderView(this.vHeaderView);
	}
	
	private void setListeners() {
		this.clickListener = new ClickListener();

		this.ivSet.setOnClickListener(this.clickListener);
		this.ivSearch.setOnClickListener(this.clickListener);

		this.vpPager.setOnPageChangeListener(new PagerChangeListener());

		this.lvList.setOnScrollListener(this);
	}

	/**
	 * A ListView nested in a list row would show only about one row, so this sets its height to
	 * the sum of its rows plus dividers. Measuring with 0 passes an unspecified spec, so each row
	 * reports its natural height. Example: 3 rows of 150 px with a 2 px divider give 450 + 2 × 2 =
	 * 454 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		android.widget.ListAdapter listAdapter = listView.getAdapter();

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Checks the network first; among banner types only type 3 is handled, showing a toast when
	 * its book list is empty.
	 */
	void clickBanner(ZQBannerInfo bannerInfo, int position) {
		if (!NetWorkUtil.isNetAvailable(bActivity)) {
			Utils.showToast(bActivity, "网络未连接，请检查网络设置！");
			return;
		}
		switch (bannerInfo.type) {
			case 3:
				if (bannerInfo.booklist == null || bannerInfo.booklist.size() == 0) {
					Utils.showToast(bActivity, "该书已下架");
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Matches raw screen coordinates against the rect from updatePagerRect. The strict comparisons
	 * exclude the edges, and a null or empty rect always yields false.
	 */
	public static boolean Touch_Is_ViewPager(MotionEvent ev) {
		if (ViewPagerRect != null) {
			int x = (int) ev.getRawX();
			int y = (int) ev.getRawY();
			if (ViewPagerRect.left < x && ViewPagerRect.right > x && ViewPagerRect.top < y && ViewPagerRect.bottom > y) {
				return true;
			}
		}
		return false;
	}
	
	private class PagerChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				break;
			case ViewPager.SCROLL_STATE_IDLE:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Example with banners A, B, C stored as C, A, B, C, A: landing on item 0 jumps to item 3
		 * (real C), and landing on item 4 jumps to item 1 (real A). The jump is not animated, so
		 * the copy swaps for the real page without visible motion.
		 */
		@Override
		public void onPageSelected(int position) {
			// 首尾两项为补位页，滑到时跳回对应的真实页
			int length = bannerInfos.size();
			int next = position;
			if (position == 0) {
				next = length - 2;
			} else if (position == length - 1) {
				next = 1;
			}
			if (position != next) {
				vpPager.setCurrentItem(next, false);
			}

			setViewPoint();
			// Restarting here resets the 5 second delay after every page change, including a
			// manual swipe.
			startScroll();
		}

	}

	/**
	 * Dot i matches pager item i + 1 because item 0 is padding; item 2 lights dot 1.
	 */
	private void setViewPoint() {
		int length = this.vgPoints.getChildCount();
		for (int i = 0; i < length; i++) {
			ImageView ivImage = (ImageView) this.vgPoints.getChildAt(i).findViewById(
					R.id.read_bookstore_list_header_grid_item_image);
			if (i == (vpPager.getCurrentItem() - 1)) {
				ivImage.setImageResource(R.drawable.banner_current_point);
			} else {
				ivImage.setImageResource(R.drawable.banner_point);
			}
		}
	}

	private void startScroll() {
		// A single banner is not padded and is never auto-scrolled.
		if (bannerInfos.size() > 1) {
			// Removing the pending post first keeps at most one advance queued.
			vpPager.removeCallbacks(action);
			vpPager.postDelayed(action, 5 * 1000);
		}

	}

	Runnable action = new Runnable() {
		@Override
		public void run() {
			// Advances one page and wraps to 0 past the last item. With padding, reaching the last
			// item already makes onPageSelected jump to item 1, which also posts the next advance.
			int nextPosition = vpPager.getCurrentItem();
			nextPosition = nextPosition + 1;
			if (nextPosition >= adapterPager.getCount())
				nextPosition = 0;
			vpPager.setCurrentItem(nextPosition);
		}
	};
	
	/**
	 * Clears the banners and cancels the pending auto-scroll before the base cleanup.
	 */
	@Override
	public void dispose() {
		if (bannerInfos != null) {
			bannerInfos.clear();
		}
		if (vpPager != null) {
			vpPager.removeCallbacks(action);
		}
		super.dispose();
	}
	
	
	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}
	
	private class AdapterPager extends PagerAdapter {
		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			// Pages are looked up in the views map by position.
			view.removeView(views.get(position));
		}

		@Override
		public int getCount() {
			// The count includes the two padding items when more than one banner loaded.
			return bannerInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			return null;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, which the
			// new banner list needs.
			return POSITION_NONE;
		}
	}
	
	class AdapterHolder {
		TextView tvColumn;
		ListView lvList;
		View vMore;
	}
	
	/**
	 * One row per column, holding its title, a nested book list and a "more" control.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return employeeBooks.size();
		}

		@Override
		public Object getItem(int position) {
			return employeeBooks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		AdapterHolder viewHolder;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ZQCityColumnInfo column = (ZQCityColumnInfo) getItem(position);
			
			if (convertView == null) {
				viewHolder = new AdapterHolder();
				
				convertView = bActivity.getLayoutInflater().inflate(R.layout.library_list_item, null);
				viewHolder.tvColumn = (TextView) convertView.findViewById(R.id.read_bookstore_list_item_column);
				viewHolder.lvList = (ListView) convertView.findViewById(R.id.read_bookstore_list_item_list);
				viewHolder.vMore = convertView.findViewById(R.id.read_bookstore_list_item_more);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (AdapterHolder) convertView.getTag();
			}
			
			viewHolder.tvColumn.setText(column.columnName);
			// A new nested adapter is built on each bind because a recycled row may now show a
			// different column; its height must then be measured again.
			viewHolder.lvList.setAdapter(new ListAdapter(position));
			setListViewHeightBasedOnChildren(viewHolder.lvList);
			// The "more" control shows only when the column has more than 5 books.
			if (column.bookInfos.size() > 5) {
				viewHolder.vMore.setVisibility(View.VISIBLE);
			} else {
				viewHolder.vMore.setVisibility(View.GONE);
			}
			viewHolder.vMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!NetWorkUtil.isNetAvailable(bActivity)) {
						Utils.showToast(bActivity, "网络未连接，请检查网络设置！");
						return;
					}
				}
			});
			return convertView;
		}
	}
	
	class ViewHolder {
		private SmartImageView ivBook1, ivBook2, ivBook3;
		private TextView tvBook1, tvAuthor2, tvBook3, tvAuthor1, tvAuthor3, tvBook2;
	}
	
	
	private class ListAdapter extends BaseAdapter {

		ViewHolder holder;
		
		BookClickListener bookClickListner = new BookClickListener();
		/**
		 * Number of three-book rows; at least DefalutRow.
		 */
		int row = 1;
		int DefalutRow = 1;
		private List<ZQBookInfo> bookInfos = new ArrayList<ZQBookInfo>();
		
		/**
		 * Rows are the book count divided by three, rounded up: 7 books give (7 - 1) / 3 + 1 = 3
		 * rows and 6 books give 2. With no books, Java division gives -1 / 3 = 0, so the row count
		 * is still 1.
		 */
		void initRow(int index) {
			bookInfos = employeeBooks.get(index).bookInfos;
			// 每行显示三本书
			row = (bookInfos.size() - 1) / 3 + 1;
			row = Math.max(row, DefalutRow);
		}

		public ListAdapter(final int index) {
			initRow(index);
		}

		@Override
		public int getCount() {
			return row;
		}

		@Override
		public Object getItem(int position) {
			return bookInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = bActivity.getLayoutInflater().inflate(R.layout.library_list_item_list_item, null);
				holder.tvBook1 = (TextView) convertView.findViewById(R.id.text_1);
				holder.tvBook2 = (TextView) convertView.findViewById(R.id.text_2);
				holder.tvBook3 = (TextView) convertView.findViewById(R.id.text_3);
				holder.tvAuthor1 = (TextView) convertView.findViewById(R.id.text_author_1);
				holder.tvAuthor2 = (TextView) convertView.findViewById(R.id.text_author_2);
				holder.tvAuthor3 = (TextView) convertView.findViewById(R.id.text_author_3);
				holder.ivBook1 = (SmartImageView) convertView.findViewById(R.id.image_1);
				holder.ivBook2 = (SmartImageView) convertView.findViewById(R.id.image_2);
				holder.ivBook3 = (SmartImageView) convertView.findViewById(R.id.image_3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Row position p shows books 3p, 3p + 1 and 3p + 2; with 7 books, row 2 shows only
			// book 6.
			int j = 3 * position;

			if (j < bookInfos.size()) {
				ZQBookInfo bookInfo = bookInfos.get(j);
				holder.tvBook1.setText(bookInfo.name);
				holder.ivBook1.setImageUrl(bookInfo.logoUrl);
				holder.ivBook1.setTag(bookInfo);
				holder.ivBook1.setOnClickListener(bookClickListner);
				holder.tvAuthor1.setText(Util.isNotEmpty(bookInfo.author) ? bookInfo.author : "");
				j++;
			}
			if (j < bookInfos.size()) {
				ZQBookInfo bookInfo = bookInfos.get(j);
				holder.tvBook2.setText(bookInfo.name);
				holder.ivBook2.setImageUrl(bookInfo.logoUrl);
				holder.ivBook2.setTag(bookInfo);
				holder.ivBook2.setVisibility(View.VISIBLE);
				holder.ivBook2.setOnClickListener(bookClickListner);
				holder.tvAuthor2.setText(Util.isNotEmpty(bookInfo.author) ? bookInfo.author : "");
				j++;
			} else {
				// Recycled rows may still hold earlier books, so empty second and third slots are
				// hidden and their text cleared.
				holder.ivBook2.setVisibility(View.GONE);
				holder.tvBook2.setText("");
				holder.tvAuthor2.setText("");
			}
			if (j < bookInfos.size()) {
				ZQBookInfo bookInfo = bookInfos.get(j);
				holder.tvBook3.setText(bookInfo.name);
				holder.ivBook3.setImageUrl(bookInfo.logoUrl);
				holder.ivBook3.setTag(bookInfo);
				holder.ivBook3.setVisibility(View.VISIBLE);
				holder.ivBook3.setOnClickListener(bookClickListner);
				holder.tvAuthor3.setText(Util.isNotEmpty(bookInfo.author) ? bookInfo.author : "");
				j++;
			} else {
				holder.ivBook3.setVisibility(View.GONE);
				holder.tvBook3.setText("");
				holder.tvAuthor3.setText("");
			}
			return convertView;
		}
		
		class BookClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				if (!NetWorkUtil.isNetAvailable(bActivity)) {
					Utils.showToast(bActivity, "网络未连接，请检查网络设置！");
				} else {
					Intent intent = new Intent();
					ZQBookInfo bookInfo = (ZQBookInfo) v.getTag();
					intent.putExtra("bookName", bookInfo.name);
					
					intent.setClass(bActivity, ReadBookstoreDetailActivity.class);
					intent.putExtra("bookContentId", bookInfo.bookId);

					// The "" + prefix turns bookType2 into a string whatever its type, so only the
					// text "2" marks a music book.
					if ("2".equalsIgnoreCase("" + bookInfo.bookType2)) {
						intent.putExtra("musicBook", true);
					} else {
						intent.putExtra("musicBook", false);
					}

					intent.putExtra("isBookStore", false);
					intent.putExtra("fromPage", From_tag_enum.BOOKCITY.getValue());
					bActivity.startActivity(intent);
				}
			}
			
		}
	}
	
	private class BSActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			if (obj == null) {
				return;
			}
			final List<ZQCityColumnInfo> mInfos = (List<ZQCityColumnInfo>) obj;
			// The shared list is changed only on the UI thread, where the adapter reads it.
			bActivity.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					if (employeeBooks.size() > 0) {
						// removeAll with itself as argument empties the list, so the new columns
						// replace the old ones.
						employeeBooks.removeAll(employeeBooks);
					}
					for (ZQCityColumnInfo info : mInfos) {
						info.toString();
					}
					employeeBooks.addAll(mInfos);
					bActivity.updateUIHandler.sendEmptyMessage(4152);
				}
			});
		}

		/**
		 * Both failure paths send 4153, which only hides the progress view.
		 */
		public void ERROR(int errorId, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(4153);
		}

		public void HTTPERROR(int httpcode) {
			bActivity.updateUIHandler.sendEmptyMessage(4153);
		}
		
	}
	
	private class QryBannerActionListener implements ActionListener {
		@Override
		public void OK(Object obj) {
			final List<ZQBannerInfo> temp = (List<ZQBannerInfo>) obj;
			bActivity.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					// The list is padded only with two or more banners: A, B, C become C, A, B, C,
					// A.
					bannerInfos.clear();
					if (temp.size() > 1) {
						// 首尾各补一项，用于循环轮播
						bannerInfos.add(temp.get(temp.size() - 1));
						bannerInfos.addAll(temp);
						bannerInfos.add(temp.get(0));
					} else {
						// With a single banner or none, the field is replaced by the result list
						// itself.
						bannerInfos = temp;
					}
					bActivity.updateUIHandler.sendEmptyMessage(4157);
				}
			});
		}

		public void ERROR(int errorId, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(4158);
		}

		public void HTTPERROR(int httpcode) {
			bActivity.updateUIHandler.sendEmptyMessage(4158);
		}
	}
	
	private class ActivityListener implements ActionListener {
		@Override
		public void OK(Object obj) {
			if (obj != null) {
				ActivityList activityList = (ActivityList) obj;
				if (activityList != null && activityList.list != null && !activityList.list.isEmpty()) {
					activityInfo = activityList.list.get(0);
					bActivity.getUIHandler().post(new Runnable() {
						@Override
						public void run() {
							showActivity();
						}
					});
				}
			}
		}

		/**
		 * Failures are ignored: no dialog is shown.
		 */
		@Override
		public void ERROR(int errorId, String message) {
			
		}

		@Override
		public void HTTPERROR(int httpcode) {
			
		}
	}
	
	private class ActivityClick implements IDialogCommonClickListener {

		@Override
		public void ok() {
			gotoUrlPage(activityInfo.activityTitle, activityInfo.activityUrl);
		}

		@Override
		public void cancel() {
			
		}
		
	}
	
	/**
	 * The id is recorded right after the image load starts, so each activity is offered at most
	 * once. The dialog is built only when the image finishes loading.
	 */
	private void showActivity() {
		if (!perferencesUtil.checkActivityId(activityInfo.activityId)) {
			ImageLoader.getInstance().loadImage(activityInfo.activityImg, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					ActivityDialog dialog = new ActivityDialog(bActivity, loadedImage,
							new ActivityClick());
					dialog.show();
				}
				
			});
			
			perferencesUtil.addActivityId(activityInfo.activityId);
		}
	}
	
	void gotoUrlPage(String title, String url) {
		Intent intent = new Intent(bActivity, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("from_tag", From_tag_enum.BOOKREADSHELF.getValue());
		bActivity.startActivity(intent);
	}

	/**
	 * State 0 is idle; the first visible row saved here is restored by enter.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == 0) {
			currentPosition = lvList.getFirstVisiblePosition();
		}
	}

	/**
	 * The header moves on screen as the outer list scrolls, so the stored pager rect is refreshed
	 * on every scroll callback.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updatePagerRect();
	}

	/**
	 * getGlobalVisibleRect returns false when the pager is fully off screen; the rect is then
	 * emptied so Touch_Is_ViewPager returns false.
	 */
	private void updatePagerRect() {
		Rect rect = new Rect();
		if (!vpPager.getGlobalVisibleRect(rect)) {
			rect.setEmpty();
		}
		ViewPagerRect = rect;
	}

}
