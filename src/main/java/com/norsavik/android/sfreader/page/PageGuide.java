/*
 * Shows a two-image onboarding pager with dot indicators, kept as one shared instance through
 * getInstance and pageDestroy. createView inflates the layout only once and later returns the
 * cached view. It sets the swipe threshold from the screen width, then builds one image view and
 * one dot per image. Selecting a page moves the highlighted dot and shows the enter button only on
 * the last page. Tapping that button, or flinging right-to-left on the last page, clears the
 * first-run flag, stores the current version, switches to the login page and empties the image
 * list.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.tina.core.task.infc.ITaskResult;

import com.norsavik.android.sfreader.widget.BasePagerAdapter;
import com.norsavik.android.sfreader10000492.R;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class PageGuide extends AbstractUIPage<BaseBusinessActivity> implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * Shared instance; getInstance swaps in the caller's activity on every call, so later work
	 * uses the newest activity.
	 */
	private static PageGuide pageGuide;

	private ViewPager viewPager;
	private Button tbn_enter;
	private ArrayList<View> imageViews = new ArrayList<View>();
	private ImageView[] indicators = null;
	/************************************************/
	private int[] images;// 引导界面的图片id
	private PagerAdapter pagerAdapter;
	private LinearLayout ll_switchpoints;

	/************************************************/
	private int currentItem = 0;// 当前图片的索引号

	private GestureDetector gestureDetector;
	/* 用户滑动的最小距离 */
	private int flaggingWidth;

	public static void pageDestroy() {
		if (pageGuide != null) {
			pageGuide.dispose();
		}
		pageGuide = null;
	}

	/**
	 * Builds the page only on the first call; later calls keep the same page and its cached view
	 * but rebind bActivity.
	 */
	public static PageGuide getInstance(BaseBusinessActivity activity) {
		if (pageGuide == null) {
			pageGuide = new PageGuide(activity);
		}

		pageGuide.bActivity = activity;
		return pageGuide;
	}

	private PageGuide(BaseBusinessActivity mActivity) {
		super(mActivity);
	}

	public <E extends Activity> View createView(E activity, int filter) {
		if (curMyView != null) {
			return curMyView;
		}

		curMyView = LayoutInflater.from(activity).inflate(R.layout.guide_page, null);
		gestureDetector = new GestureDetector(new GuideViewTouch());
		// 获取屏幕的宽度，用户判断用户手指滑动的位置距离
		DisplayMetrics dm = new DisplayMetrics();
		bActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A 1080-pixel-wide screen gives 360, the least horizontal fling distance that leaves the
		// guide.
		flaggingWidth = dm.widthPixels / 3;
		images = new int[] { R.drawable.guide_page1, R.drawable.guide_page2 };
		setupView();
		addListener();
		return curMyView;
	}

	/** 初始化视图控件 */
	private void setupView() {
		viewPager = (ViewPager) curMyView.findViewById(R.id.guide_vp);
		tbn_enter = (Button) curMyView.findViewById(R.id.tbn_enter);
		ll_switchpoints = (LinearLayout) curMyView.findViewById(R.id.ll_switchpoints);
		// One dot per image, so indicators.length and images.length both equal the page count used
		// in onPageSelected and onFling.
		indicators = new ImageView[images.length];
		for (int i = 0; i < images.length; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setBackgroundResource(images[i]);
			imageViews.add(imageView);

			indicators[i] = new ImageView(context);
			indicators[i].setBackgroundResource(R.drawable.guide_dot_unselected);
			// The first dot starts highlighted to match setCurrentItem(0) below.
			if (i == 0) {
				indicators[i].setBackgroundResource(R.drawable.guide_dot_selected);
			}
			ll_switchpoints.addView(indicators[i]);
		}

		pagerAdapter = new BasePagerAdapter(imageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTouchListener(new TouchEvent());
		viewPager.setCurrentItem(0);
	}

	/** 启动监听器 */
	private void addListener() {
		viewPager.setOnPageChangeListener(this);
		tbn_enter.setOnClickListener(this);
	}

	private class TouchEvent implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// A gesture the detector consumes is turned into a cancel, but returning false still
			// lets the ViewPager run its own touch handling.
			if (gestureDetector.onTouchEvent(event)) {
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
			return false;
		}
	}

	/** 释放内存 */
	private void freeMemory() {
		imageViews.clear();
		System.gc();
		System.gc();
	}

	public void setStatus(int status) {

	}

	public int enter(IUIPage<?> prePage) {
		// Each entry into the page rewinds it to the first image.
		viewPager.setCurrentItem(0);
		return 0;
	}

	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void onPageSelected(int position) {
		// 切换到最后一页时显示进入按钮
		if (position == (indicators.length - 1)) {
			tbn_enter.setVisibility(View.VISIBLE);
		} else {
			tbn_enter.setVisibility(View.INVISIBLE);
		}
		// Each pass re-marks the selected dot and unmarks dot i when it differs, so after the loop
		// only position is highlighted.
		for (int i = 0; i < indicators.length; i++) {
			indicators[position].setBackgroundResource(R.drawable.guide_dot_selected);
			if (position != i) {
				indicators[i].setBackgroundResource(R.drawable.guide_dot_unselected);
			}
		}
		// onFling reads this to know whether the last page is showing.
		currentItem = position;
	}

	public void onPageScrollStateChanged(int arg0) {

	}

	// 自己监听触摸事件
	private class GuideViewTouch extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Acts only on the last page, for a mostly horizontal fling whose start x minus end x
			// reaches flaggingWidth. For example, with a threshold of 360, a fling from 900 to 400
			// gives 500 and enters login. Returning true makes TouchEvent cancel the event.
			if (currentItem == images.length - 1) {
				if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
					if (e1.getX() - e2.getX() <= -flaggingWidth) {
						// 由左向右滑动，不处理
					} else if (e1.getX() - e2.getX() >= flaggingWidth) {
						// 由右向左滑动，进入登录页
						SESharedPerferencesUtil.getInstance(bActivity, 0L).setIsFirstIn(false);
						SESharedPerferencesUtil.getInstance(bActivity, 0L).setOldVersion(AppConfig.getCurApkVersion());
						bActivity.changePage(QYLoginPage.getInstance(bActivity), -1);
						freeMemory();
						return true;
					}
				}
			}
			return false;
		}
	}

	@Override
	public View updateView(int cmd, ITaskResult param) {
		return null;
	}

	/**
	 * @功能描述 事件处理接口
	 * @参数说明 [cmd] [bundle]
	 * @返回值 void
	 */
	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public void onClick(View _v) {
		int viewId = _v.getId();
		switch (viewId) {
		// Same steps as the right-to-left fling on the last page.
		case R.id.tbn_enter:
			SESharedPerferencesUtil.getInstance(bActivity, 0L).setIsFirstIn(false);
			SESharedPerferencesUtil.getInstance(bActivity, 0L).setOldVersion(AppConfig.getCurApkVersion());
			bActivity.changePage(QYLoginPage.getInstance(bActivity), -1);
			freeMemory();
			break;
		}
	}

}
