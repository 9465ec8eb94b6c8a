/*
 * Builds the college tab, a ListView whose header is a looping banner pager and whose rows are
 * pre-inflated views. The rows are the cloud and journal views, one view per news column, and an
 * optional guidance row. createView inflates everything once and starts the news query; its result
 * appends rows on the UI thread. enter starts a banner query, and its listener pads the list with
 * wraparound copies, swaps it in on the UI thread and sends message 161. notifyView then builds
 * the pager or drops the header. Helpers receive mH so they can remove their own row later.
 */
package com.norsavik.android.sfreader.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.activity.ReadBookstoreDetailActivity;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.brarovan.httpsdk.bean.BookInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseZoneBannerAction;
import com.brarovan.httpsdk.http.face.norsavik.QryFirstColumnInfosAction;
import com.brarovan.httpsdk.http.face.norsavik.UpdContentTimeAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.BannerInfo;
import logic.util.CloudHelp;
import logic.util.GuidanceHelp;
import logic.util.ImageUtil;
import logic.util.InformationHelp;
import logic.util.JournalHelp;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UpdateIconUtil;

public class CollegeNewPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener {
	private static CollegeNewPage instance;
	/**
	 * Static and replaced on every getInstance call; onClick uses it.
	 */
	private static MainTabPage mainTabPage;// 用于取消新内容小红点

	private ImageView ivSet;
	private ListView lvList;

	private View headerView;
	private Adapter adapter;
	private ViewPager vpPager;
	private ViewGroup vgPoints;
	/**
	 * Caches banner page views by padded pager position; cleared whenever a new banner list
	 * arrives, because positions then map to other banners.
	 */
	private HashMap<Integer, View> views;

	private List<BannerInfo> bannerInfos;

	private View mCloudConvertView;

	/** 用来储存 固定在前的页面 */
	private ArrayList<View> mTheViewsList = new ArrayList<View>();
	/**
	 * Row count reported to the list adapter; getView serves every position at or past
	 * mTheViewsList.size() with the guidance view.
	 */
	private int mCollegeItemCount;
	private View mJournalConvertView;// 期刊
	/**
	 * 导读阅读View
	 */
	private View mGuideReadConvertView;
	private CloudHelp cloudHelp;
	private JournalHelp journalHelp;
	private GuidanceHelp mGuidanceHelp;

	/**
	 * Removes the row view passed in msg.obj, lowers the row count to match and refreshes the
	 * list. The cloud, journal and news helpers each receive this handler.
	 */
	protected Handler mH = new Handler() {
		public void handleMessage(Message msg) {

			View view = (View) msg.obj;
			mTheViewsList.remove(view);
			mCollegeItemCount--;
			adapter.notifyDataSetChanged();

		};
	};

	public CollegeNewPage(BaseBusinessActivity abActivity) {
		super(abActivity);
		cloudHelp = new CloudHelp(abActivity);
		journalHelp = new JournalHelp(abActivity);
		mGuidanceHelp = new GuidanceHelp(abActivity);
		mCollegeItemCount = 4;
	}

	/**
	 * Keeps one page but rebinds its activity on later calls.
	 */
	public static CollegeNewPage getInstance(BaseBusinessActivity abActivity, MainTabPage _mainTabPage) {
		if (instance == null) {
			instance = new CollegeNewPage(abActivity);
		} else {
			instance.setActivity(abActivity);
		}
		mainTabPage = _mainTabPage;
		return instance;
	}

	public static void pageDestory() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public <T extends Activity> View createView(T activity, int filter) {
		// Returning the cached view keeps rows and the news request from being added twice.
		if (curMyView != null) {
			return curMyView;

		}
		mCloudConvertView = LayoutInflater.from(bActivity).inflate(R.layout.college_cloud_list_item, null);
		mJournalConvertView = LayoutInflater.from(bActivity).inflate(R.layout.read_bookstore_list_music_item, null);
		mGuideReadConvertView = LayoutInflater.from(bActivity).inflate(R.layout.guidance_help_layout, null);
		mTheViewsList.add(mCloudConvertView);
		mTheViewsList.add(mJournalConvertView);

		views = new HashMap<Integer, View>();

		bannerInfos = new ArrayList<BannerInfo>();

		// findViews assigns curMyView and the header, so it must run before the listeners and the
		// adapter are set.
		findViews();
		setListeners();

		adapter = new Adapter();
		lvList.setAdapter(adapter);

		cloudHelp.updateViewHolder(mCloudConvertView, mH);
		journalHelp.updateViewHolder(mJournalConvertView, mH);

		// The reply arrives asynchronously in QryEnterpirseNewsActionListener.
		QryFirstColumnInfosAction action = new QryFirstColumnInfosAction(bActivity, ActionConstant.phone_number,
				From_tag_enum.INFORMATION, new QryEnterpirseNewsActionListener());
		action.start();

		return curMyView;
	}

	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		// The banner listener sends 161 after it has swapped in the new list.
		case 161:// banner数据已获取

			if (bannerInfos == null || bannerInfos.isEmpty()) {// 没有banner
				lvList.removeHeaderView(headerView);
			} else {
				adapterPager = new AdapterPager();
				vpPager.setAdapter(adapterPager);
				initBannerView();
			}

			break;

		default:
			break;
		}
	}

	public void updateItemAdapter() {
		String columnList = SESharedPerferencesUtil.getInstance(bActivity, 0L).getGuidanceColumnList();
		// The guidance row is counted only when a stored column list exists; for example, 5 row
		// views give 5 rows, or 6 with guidance.
		if (columnList.isEmpty()) {// 为空
			mCollegeItemCount = mTheViewsList.size();
		} else {
			mCollegeItemCount = mTheViewsList.size() + 1;
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		UpdateIconUtil.setVisibility(curMyView);
		// When MainTabPage.show is set, sends an update request whose reply the stub listener
		// ignores.
		if (MainTabPage.show) {
			UpdContentTimeAction action = new UpdContentTimeAction(bActivity, ActionConstant.phone_number,
					new ActionListenerStub());
			action.start();
		}
		adapter.notifyDataSetChanged();
		// Banners are fetched again on every entry.
		new QryEnterpriseZoneBannerAction(bActivity, ActionConstant.phone_number, "1", From_tag_enum.BANNER,
				new QryBannerActionListener()).start();
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {

		return 0;
	}

	private void findViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore, null);
		ivSet = (ImageView) curMyView.findViewById(R.id.common_right_set);
		lvList = (ListView) curMyView.findViewById(R.id.read_bookstore_list);
		TextView tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		tvTitle.setText(bActivity.getResources().getString(R.string.maintab_college));

		headerView = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_list_header, null);
		vpPager = (ViewPager) headerView.findViewById(R.id.read_bookstore_list_header_pager);
		vgPoints = (ViewGroup) headerView.findViewById(R.id.read_bookstore_list_header_points);
		// The header is attached here, before createView gives lvList its adapter.
		lvList.addHeaderView(headerView);
	}

	private void setListeners() {
		vpPager.setOnPageChangeListener(new PagerChangeListener());
		ivSet.setOnClickListener(this);
	}

	void clickBanner(BannerInfo banner, int index) {
		// Type 3 opens the detail screen for the first book; type 4 opens a special-topic page;
		// other types do nothing.
		switch (banner.type) {
		case 3:// 图书
			if (banner.booklist != null && banner.booklist.size() > 0) {
				BookInfo bi = banner.booklist.get(0);
				Intent intent = new Intent();
				intent.putExtra("bookName", bi.name);
				intent.setClass(bActivity, ReadBookstoreDetailActivity.class);
				intent.putExtra("bookContentId", bi.bookId);
				// Appending "" turns bookType2 into a string whatever its type; the value "2"
				// marks a music book.
				if ("2".equalsIgnoreCase(bi.bookType2 + "")) {// 音乐
					intent.putExtra("musicBook", true);
				} else {
					intent.putExtra("musicBook", false);
				}
				// Built from the banner tag with its semicolons removed, then an underscore, the
				// padded pager index and a trailing semicolon.
				intent.putExtra("fromPage", new StringBuilder().append(From_tag_enum.BANNER.getValue()
						.replace(";", "")).append("_").append(index).append(";").toString());
				bActivity.startActivity(intent);
			} else {
				Utils.showToast(bActivity, "该书已下架");
			}
			break;
		case 4:// 专题
			SpecialBooksPage page = new SpecialBooksPage(bActivity);
			page.setUrl(banner.bannerContent);
			page.setTitleName(banner.Name);
			bActivity.changePage(page, 0);
			break;

		}

	}

	private void setViewPoint() {
		for (int i = 0; i < vgPoints.getChildCount(); i++) {
			final View view = vgPoints.getChildAt(i);
			ImageView ivImage = (ImageView) view.findViewById(R.id.read_bookstore_list_header_grid_item_image);
			// Dot i matches pager item i + 1, because item 0 is a wraparound copy; current item 1
			// highlights dot 0.
			if (i == vpPager.getCurrentItem() - 1) {// 当前小点
				ivImage.setImageResource(R.drawable.banner_current_point);
			} else {
				ivImage.setImageResource(R.drawable.banner_point);
			}
		}
	}

	private void initBannerView() {
		if (bannerInfos.size() == 0) {
			return;
		}

		vgPoints.removeAllViews();
		// One dot per real banner: 3 banners are padded to 5 items and give 3 dots. A single
		// unpadded banner gives no dots.
		for (int i = 0; i < bannerInfos.size() - 2; i++) {
			View view = bActivity.getLayoutInflater().inflate(R.layout.read_bookstore_list_header_grid_item, null);
			vgPoints.addView(view);
		}
		// Item 1 is the first real banner.
		vpPager.setCurrentItem(1);
		setViewPoint();
		adapterPager.notifyDataSetChanged();
		startScroll();
	}

	private AdapterPager adapterPager;

	private class AdapterPager extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);// 删除页卡
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so the new banners
			// appear.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return bannerInfos.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Reuses the cached view for this position when one exists.
			View view = views.get(position);
			if (view == null) {
				view = bActivity.getLayoutInflater().inflate(
						R.layout.read_bookstore_list_header_pager_item, null);
				ImageView ivImage = (ImageView) view.findViewById(R.id.read_bookstore_list_header_pager_item_image);
				final BannerInfo bannerInfo = bannerInfos.get(position);

				ImageUtil.loadWebUrl(bannerInfo.imgUrl, ivImage, new DisplayImageOptions.Builder()
						.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).cacheInMemory(true).build());
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						clickBanner(bannerInfo, position);
					}
				});
				views.put(position, view);
			}
			// A view can have only one parent, so a cached view still attached elsewhere is
			// detached before it is added.
			if (view.getParent() != null) {
				container.removeView(view);
			}
			container.addView(view);// 添加页卡
			return view;
		}
	}

	private class QryBannerActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			List<BannerInfo> temp = (List<BannerInfo>) obj;
			final List<BannerInfo> list;
			// Wraps the list for looping: [A,B,C] becomes [C,A,B,C,A]. A single banner stays
			// unpadded and does not loop.
			if (temp.size() > 1) {
				list = new ArrayList<BannerInfo>();
				list.add(temp.get(temp.size() - 1));
				list.addAll(temp);
				list.add(temp.get(0));
			} else {
				list = temp;
			}
			// The fields are swapped on the UI thread because the pager adapter and notifyView
			// read them there.
			bActivity.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					bannerInfos = list;
					views.clear();
					if (adapterPager != null) {
						adapterPager.notifyDataSetChanged();
					}
					bActivity.updateUIHandler.sendEmptyMessage(161);
				}
			});

		}

		@Override
		public void ERROR(int resultCode, String message) {
			// Failures send 162 instead of the 161 that builds the banners.
			bActivity.updateUIHandler.sendEmptyMessage(162);

		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(162);

		}

	}

	private class PagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			// With [C,A,B,C,A], landing on 0 jumps to 3 (the real C), and landing on 4 jumps to 1
			// (the real A). The jump is not animated, and the auto-scroll timer restarts.
			int pageIndex = position;
			if (position == 0) {// 首项 跳到 最后一个真实项
				pageIndex = bannerInfos.size() - 2;
			} else if (position == bannerInfos.size() - 1) {// 末项 跳到 第一个真实项
				pageIndex = 1;
			}
			if (position != pageIndex) {
				vpPager.setCurrentItem(pageIndex, false);
			}
			setViewPoint();

			startScroll();

		}

	}

	/**
	 * Runs only with more than one banner; removing the pending callback first keeps a single
	 * 3-second timer.
	 */
	private void startScroll() {
		if (bannerInfos.size() > 1) {
			vpPager.removeCallbacks(action);
			vpPager.postDelayed(action, 3000);// 延时3s后 处理对象--切换事件
		}
	}

	Runnable action = new Runnable() {

		@Override
		public void run() {
			int item = vpPager.getCurrentItem();
			item++;
			// Past the end it wraps to 0; onPageSelected then redirects a landing on a wraparound
			// copy to its real item.
			if (item >= adapterPager.getCount()) {
				item = 0;
			}
			vpPager.setCurrentItem(item);

		}
	};

	@Override
	public void dispose() {
		if (bannerInfos != null) {
			bannerInfos.clear();
		}
		// Stops the auto-scroll runnable so it cannot fire after the page is disposed.
		if (vpPager != null) {
			vpPager.removeCallbacks(action);
		}
		super.dispose();
	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCollegeItemCount;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cView = null;
			// The fixed and news rows come first; any later position gets the shared guidance
			// view, refreshed by mGuidanceHelp each time.
			if (position < mTheViewsList.size()) {
				cView = mTheViewsList.get(position);
			} else {
				cView = mGuideReadConvertView;
				mGuidanceHelp.updateViewHolder(cView);
			}
			return cView;
		}

	}

	protected class QryEnterpirseNewsActionListener extends ActionListenerStub {

		@Override
		public void OK(final Object obj) {
			if (obj != null) {
				// Adds one row per news item, each with its own InformationHelp and mH so it can
				// remove itself, and raises the row count to match.
				final ArrayList<NewEnterpriseInfo> enterpriseInfos = (ArrayList<NewEnterpriseInfo>) obj;
				bActivity.getUIHandler().post(new Runnable() {

					@Override
					public void run() {
						final int size = enterpriseInfos.size();
						for (int i = 0; i < size; i++) {
							View v = View.inflate(bActivity, R.layout.enterprise_news_column, null);
							mTheViewsList.add(v);
							mCollegeItemCount++;
							InformationHelp informationHelp = new InformationHelp(bActivity);
							informationHelp.updateViewHolder(v, enterpriseInfos.get(i), mH);
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		}

	}

	public void handleActivityResult(int requestCode) {
		// Request code 1 makes the guidance helper drop its subscribe ids.
		if (1 == requestCode) {// 当前为学习指南返回时
			mGuidanceHelp.invalidateSubscribeIds();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_right_set:
			mainTabPage.cancleQryHaveNewContent();
			bActivity.changePage(AccountPage.getInstance(bActivity), 0);
			break;
		}
	}

}
