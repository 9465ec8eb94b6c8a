/*
 * Builds the bookstore screen: a ListView whose header holds a looping, auto-advancing banner
 * ViewPager with dot indicators, and whose rows mix enterprise news, journals and book columns.
 * enter() starts the network queries, and each listener fills one of the shared lists and posts a
 * numbered message to the activity's updateUIHandler; notifyView handles those numbers by
 * refreshing the list adapter or rebuilding the banner. createView must run before any reply is
 * handled, because it creates the lists, the views and the adapter that the listeners and
 * notifyView use. Enterprise news is queried only when an enterprise id is configured, and a news
 * reply (success or error) triggers the journal query.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.JournalInfo;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryBooksListAction;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseJournalAction;
import com.brarovan.httpsdk.http.face.norsavik.QryFirstColumnInfosAction;
import com.brarovan.httpsdk.http.face.norsavik.QrySpecialInfoListAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BannerInfo;
import logic.util.AppConfig;
import logic.util.BooksHelp;
import logic.util.InformationHelp;
import logic.util.Utils;

public class ReadBookstorePage extends AbstractUIPage<BaseBusinessActivity> {

	private ListView lvList;
	private View vProgress;
	private BooksHelp booksHelp;// 公共处理类 - 书城列表
	private ViewPager vpPager;
	private ViewGroup vgPoints;
	private HashMap<Integer, View> views;
	private AdapterPager adapterPager;
	/**
	 * Shared page object: getInstance creates it on the first call, and pageDestory clears it
	 * together with the detail page's instance.
	 */
	private static ReadBookstorePage instance;
	private InformationHelp informationHelp;// 公共处理类 - 企业新闻
	private Adapter adapter;

	private List<BannerInfo> bannerInfos;// banner信息
	private List<QryBooksListAction.Column> columns;// 书城的请求信息
	private List<NewEnterpriseInfo> enterpriseInfos;// 企业新闻列表
	private List<JournalInfo> journalInfos;// 期刊信息
	private List<Object> data;

	/**
	 * True unless the configured enterprise id is "0"; enter() sends the news query only when this
	 * is set.
	 */
	private boolean is_acceptData;

	/**
	 * Later calls ignore the activity argument and return the page built on the first call.
	 */
	public static ReadBookstorePage getInstance(BaseBusinessActivity bActivity) {
		if (instance == null) {
			instance = new ReadBookstorePage(bActivity);
		}
		return instance;
	}

	public static void pageDestory() {
		instance = null;
		ReadBookstoreDetailPage.pageDestroy();
	}

	public ReadBookstorePage(BaseBusinessActivity bActivity) {
		super(bActivity);
		informationHelp = new InformationHelp(bActivity);
		booksHelp = new BooksHelp(bActivity);
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public <T extends Activity> View createView(T activity, int flag) {
		// The view is built once per page object, so a repeat call keeps the existing lists and
		// their contents instead of resetting them.
		if (curMyView != null) {
			return curMyView;
		}
		views = new HashMap<Integer, View>();
		enterpriseInfos = new ArrayList<NewEnterpriseInfo>();
		journalInfos = new ArrayList<JournalInfo>();
		columns = new ArrayList<QryBooksListAction.Column>();
		bannerInfos = new ArrayList<BannerInfo>();
		data = new ArrayList<Object>();

		// 判断是否有接收企业新闻的权限
		is_acceptData = AppConfig.getEnterpriseId().equals("0") ? false : true;// 无关联企业id时不显示企业新闻

		findViews();
		setListeners();
		// The Adapter constructor calls refreshData, which reads data and the other lists, so they
		// must be created above first.
		adapter = new Adapter();
		lvList.setAdapter(adapter);
		return curMyView;
	}

	/**
	 * Static screen rectangle of the banner pager, filled once on the first global layout and not
	 * updated afterwards; Touch_Is_ViewPager reads it.
	 */
	private static Rect ViewPagerRect;

	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(
				R.layout.read_bookstore, null);
		vProgress = curMyView.findViewById(R.id.read_bookstore_progress);
		lvList = (ListView) curMyView.findViewById(R.id.read_bookstore_list);
		View headerView = bActivity.getLayoutInflater().inflate(
				R.layout.read_bookstore_list_header, null);
		vpPager = (ViewPager) headerView
				.findViewById(R.id.read_bookstore_list_header_pager);

		ViewTreeObserver vto = vpPager.getViewTreeObserver();
		ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (ViewPagerRect == null) {
					ViewPagerRect = new Rect();
					vpPager.getGlobalVisibleRect(ViewPagerRect);
				}
			}
		};
		vto.addOnGlobalLayoutListener(listener);// 监听布局变化监听器

		vgPoints = (ViewGroup) headerView
				.findViewById(R.id.read_bookstore_list_header_points);
		// The header is added here, before createView calls lvList.setAdapter, the order older
		// ListView versions require.
		lvList.addHeaderView(headerView);
	}

	private void setListeners() {
		vpPager.setOnPageChangeListener(new PagerChangeListener());
	}

	@Override
	public void notifyView(int type, Bundle obj) {
		switch (type) {
		// The overridden notifyDataSetChanged rebuilds data from the lists before redrawing.
		case 156:// 书城列表数据
			adapter.notifyDataSetChanged();
			vProgress.setVisibility(View.GONE);
			break;

		case 157:// 书城列表数据失败
			vProgress.setVisibility(View.GONE);
			break;

		// After showing the news, the journal query starts; its result comes back as message 171.
		case 173:// 企业新闻
			adapter.notifyDataSetChanged();

			new QryEnterpriseJournalAction(bActivity,
					ActionConstant.phone_number, "1", "10",
					From_tag_enum.MAGAZINE,
					new QryEnterpriseJournalActionListener()).start();
			break;

		case 174:// 企业新闻失败
			new QryEnterpriseJournalAction(bActivity,
					ActionConstant.phone_number, "1", "10",
					From_tag_enum.MAGAZINE,
					new QryEnterpriseJournalActionListener()).start();
			break;

		case 171:// 期刊
			adapter.notifyDataSetChanged();
			break;

		// The cached page views are cleared and a fresh adapter is set, so pages from an earlier
		// banner list are not reused.
		case 161:// banner
			if (bannerInfos == null || bannerInfos.isEmpty()) {
				break;
			}
			views.clear();
			adapterPager = new AdapterPager();
			vpPager.setAdapter(adapterPager);
			initBannerView();
			break;

		default:
			break;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		QryBooksListAction action = new QryBooksListAction(bActivity,
				ActionConstant.phone_number, From_tag_enum.BOOKCITY,
				new QryBooksListActionListener());// 请求书城
		action.start();
		if (is_acceptData) {
			new QryFirstColumnInfosAction(bActivity,
					ActionConstant.phone_number, From_tag_enum.INFORMATION,
					new QryEnterirseNewsActionListener()).start();

		}
		QrySpecialInfoListAction banneraction = new QrySpecialInfoListAction(
				bActivity, ActionConstant.phone_number, null,
				From_tag_enum.BANNER, new QryBannerActionListener());
		banneraction.start();
		return 0;
	}

	@Override
	public int leave(IUIPage<?> prePage) {
		return 0;
	}

	@Override
	public void dispose() {
		if (bannerInfos != null) {
			bannerInfos.clear();
		}
		if (data != null) {
			data.clear();
		}
		// Removes any pending auto-scroll so it cannot run after the page is disposed.
		vpPager.removeCallbacks(action);
		super.dispose();
	}

	/**
	 * Pager item i maps to dot i-1 because item 0 is the padded copy of the last banner; with 3
	 * real banners there are 5 items and 3 dots, and item 2 highlights dot 1.
	 */
	private void setViewPoint() {
		for (int i = 0; i < vgPoints.getChildCount(); i++) {
			ImageView ivImage = (ImageView) vgPoints.getChildAt(i).findViewById(
					R.id.read_bookstore_list_header_grid_item_image);
			if (i == vpPager.getCurrentItem() - 1) {
				ivImage.setBackgroundColor(0xff33b5e6);
			} else {
				ivImage.setBackgroundColor(0xffdedede);
			}
		}
	}

	/**
	 * With padding there are size-2 real banners, so size-2 dots are added; the pager starts at
	 * item 1, the first real banner.
	 */
	private void initBannerView() {
		if (bannerInfos.size() == 0) {
			return;
		}
		vgPoints.removeAllViews();
		for (int i = 0; i < bannerInfos.size() - 2; i++) {
			View view = bActivity.getLayoutInflater().inflate(
					R.layout.read_bookstore_list_header_grid_item, null);
			vgPoints.addView(view);
		}
		vpPager.setCurrentItem(1);
		setViewPoint();
		adapterPager.notifyDataSetChanged();
		startScroll();
	}

	/**
	 * Type 3 opens the detail page for the first listed book, tagging fromPage with the pager
	 * position plus one (item 1 gives "_2;"); type 4 opens a special page using bannerContent as
	 * its URL; other types do nothing.
	 */
	void clickBanner(BannerInfo bannerInfo, int position) {
		switch (bannerInfo.type) {
		case 3:// 单本书
			if (bannerInfo.booklist != null && bannerInfo.booklist.size() > 0) {
				ReadBookstoreDetailPage detailPage = ReadBookstoreDetailPage
						.getInstance(bActivity);
				detailPage.setBookInfo(bannerInfo.booklist.get(0));
				detailPage.fromPage = From_tag_enum.BANNER.getValue() + "_"
						+ (position + 1) + ";";
				bActivity.changePage(detailPage, 0);
			} else {
				Utils.showToast(bActivity, "该书已下架");
			}
			break;
		case 4:// 专题
			SpecialBooksPage specialBooksPage = new SpecialBooksPage(bActivity);
			specialBooksPage.setUrl(bannerInfo.bannerContent);
			specialBooksPage.setTitleName(bannerInfo.Name);
			bActivity.changePage(specialBooksPage, 0);
			break;
		}
	}

	/**
	 * Advances the banner one page, wrapping to 0 past the last item; the resulting onPageSelected
	 * calls startScroll, which schedules the next run.
	 */
	Runnable action = new Runnable() {
		@Override
		public void run() {
			int i = vpPager.getCurrentItem();
			i++;
			if (i >= adapterPager.getCount()) {
				i = 0;
			}
			vpPager.setCurrentItem(i);
		}
	};

	/**
	 * Uses strict comparisons, so a touch exactly on an edge counts as outside; returns false
	 * until the first layout has stored the rectangle.
	 */
	public static boolean Touch_Is_ViewPager(MotionEvent event) {
		if (ViewPagerRect != null) {
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			if ((ViewPagerRect.left < x) && (ViewPagerRect.right > x)
					&& (ViewPagerRect.top < y) && (ViewPagerRect.bottom > y)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * POSITION_NONE makes the pager recreate every page on notifyDataSetChanged, and the views map
	 * lets instantiateItem reuse already inflated pages by position.
	 */
	private class AdapterPager extends PagerAdapter {

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return bannerInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = views.get(position);
			if (view == null) {
				view = bActivity
						.getLayoutInflater()
						.inflate(
								R.layout.read_bookstore_list_header_pager_item,
								null);
				ImageView ivImage = (ImageView) view
						.findViewById(R.id.read_bookstore_list_header_pager_item_image);

				final BannerInfo bannerInfo = bannerInfos.get(position);
				// The text after the last "/" of the image URL is passed with the full URL to
				// Utils.loadImg.
				String img = bannerInfo.imgUrl.substring(bannerInfo.imgUrl
						.lastIndexOf("/") + 1);
				Utils.loadImg(bActivity, img, bannerInfo.imgUrl, ivImage);

				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickBanner(bannerInfo, position);
					}
				});
				views.put(position, view);
			}
			// A cached view may still be attached from an earlier instantiation, so it is detached
			// before being added again.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}

	private class QryBannerActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			// Three banners A, B, C become C, A, B, C, A so swiping past either end lands on a
			// copy; a single banner or an empty list is used as is.
			List<BannerInfo> temp = (List<BannerInfo>) obj;
			bannerInfos.clear();
			if (temp.size() > 1) {
				// 首尾各补一页，实现循环滚动
				bannerInfos.add(temp.get(temp.size() - 1));
				bannerInfos.addAll(temp);
				bannerInfos.add(temp.get(0));
			} else {
				bannerInfos = temp;
			}
			bActivity.updateUIHandler
					.sendEmptyMessage(161);

		}

		@Override
		public void ERROR(int failType, String msg) {
			bActivity.updateUIHandler
					.sendEmptyMessage(162);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler
					.sendEmptyMessage(162);
		}
	}

	private class PagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * On reaching a padded end the pager jumps without animation to the matching real page:
		 * with 5 items, position 0 goes to 3 and position 4 goes to 1. Every selection, including
		 * manual swipes, restarts the 3 second timer.
		 */
		@Override
		public void onPageSelected(int position) {
			int index = position;
			if (position == 0) {
				index = bannerInfos.size() - 2;
			} else if (position == bannerInfos.size() - 1) {
				index = 1;
			}
			if (position != index)
				vpPager.setCurrentItem(index, false);
			setViewPoint();
			startScroll();
		}

	}

	/**
	 * Removing the callback first keeps at most one auto-scroll pending; nothing is scheduled for
	 * a single banner.
	 */
	private void startScroll() {
		if (bannerInfos.size() > 1) {
			vpPager.removeCallbacks(action);
			vpPager.postDelayed(action, 3000);
		}
	}

	/**
	 * 书城的请求信息回调
	 */
	private class QryBooksListActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			// A null result posts nothing, so the progress view stays visible.
			if (obj != null) {
				columns.clear();
				columns.addAll((List<QryBooksListAction.Column>) obj);
				bActivity.updateUIHandler
						.sendEmptyMessage(156);
			}
		}

		@Override
		public void ERROR(int failType, String msg) {
			bActivity.updateUIHandler
					.sendEmptyMessage(157);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler
					.sendEmptyMessage(157);
		}
	}

	/**
	 * 企业新闻回调函数
	 */
	private class QryEnterirseNewsActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			// A null result posts nothing and leaves the previous news rows in place.
			if (obj != null) {
				List<NewEnterpriseInfo> infos = (List<NewEnterpriseInfo>) obj;
				enterpriseInfos.clear();
				enterpriseInfos.addAll(infos);
				bActivity.updateUIHandler
						.sendEmptyMessage(173);
			}
		}

		@Override
		public void ERROR(int failType, String msg) {
			bActivity.updateUIHandler
					.sendEmptyMessage(174);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler
					.sendEmptyMessage(174);
		}
	}

	/**
	 * 企业期刊回调函数
	 */
	private class QryEnterpriseJournalActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			// Only a JournalInfo is accepted; the list is cleared and then holds at most one
			// journal, and only if it has books.
			if (obj == null || !(obj instanceof JournalInfo)) {
				return;
			}
			JournalInfo info = (JournalInfo) obj;
			journalInfos.clear();
			if (info != null && info.bookinfos != null
					&& !info.bookinfos.isEmpty()) {// 有期刊
				journalInfos.add(info);
			}
			// Posted even when the list ended up empty, so the list view drops any earlier journal
			// row.
			bActivity.updateUIHandler
					.sendEmptyMessage(171);
		}

		/**
		 * Errors post nothing, so earlier journal data stays shown.
		 */
		@Override
		public void ERROR(int failType, String msg) {
		}

		@Override
		public void HTTPERROR(int statusCode) {
		}
	}

	private class Adapter extends BaseAdapter {

		public Adapter() {
			refreshData();
		}

		@Override
		public void notifyDataSetChanged() {
			refreshData();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BooksHelp.BooksViewHolder holder1 = null;
			InformationHelp.InformationViewHolder holder2 = null;

			Object obj = getItem(position);
			// convertView is not reused: every call inflates a new row. Rows of any type other
			// than news, journals included, get the book-row layout, and only Column rows are
			// filled by booksHelp.
			if (obj != null) {
				if (obj instanceof NewEnterpriseInfo) {
					convertView = LayoutInflater.from(bActivity).inflate(
							R.layout.enterprise_news_column, null);
					holder2 = informationHelp.getViewHolder(convertView);
					convertView.setTag(holder2);
				} else {
					convertView = bActivity
							.getLayoutInflater().inflate(
									R.layout.read_bookstore_list_music_item,
									null);
					holder1 = booksHelp.getViewHolder(convertView);
					convertView.setTag(holder1);
				}

				if (obj instanceof NewEnterpriseInfo) {
					informationHelp.setViewHolder(holder2,
							(NewEnterpriseInfo) obj);
				} else if (obj instanceof QryBooksListAction.Column) {
					booksHelp
							.setViewHolder(holder1, (QryBooksListAction.Column) obj);
				}
			}

			return convertView;
		}
	}

	/**
	 * Order is news, then journals, then book columns: 2 news, 1 journal and 4 columns give 7
	 * rows, with columns at adapter positions 3 to 6 (the ListView header sits before them).
	 */
	private void refreshData() {
		data.clear();
		if (enterpriseInfos != null && !enterpriseInfos.isEmpty()) {
			data.addAll(enterpriseInfos);
		}
		if (journalInfos != null && !journalInfos.isEmpty()) {
			data.addAll(journalInfos);
		}
		if (columns != null && !columns.isEmpty()) {
			data.addAll(columns);
		}
	}

}
