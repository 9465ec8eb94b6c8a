/*
 * Keeps the selected tab of a horizontally scrolling tab strip in view by animating the
 * HorizontalScrollView that wraps the slide tab widget toward the tab's centre. setup finds that
 * scroll view and the custom action image. dispatchTabScroll, and the first draw after a size
 * change, call adjustTabWidget, which starts a Scroller. computeScroll then copies each scroller
 * position into the scroll view. Touch dispatch tells the view pager not to intercept gestures
 * that begin in a band just below the tab strip.
 */
package com.quavivex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Scroller;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.widgets.ChannelSlidableTabHost;

public class ViewPagerTabHostHoriScrollTab extends ViewPagerTabHost {
	/**
	 * 可显示的最大标签数
	 */
	private static final int MAX_TAB_COUNT_LIMIT = 5;
	/**
	 * 是否自动适配
	 */
	private boolean isNeedInit;
	/**
	 * 滚动效果相关
	 */
	private Scroller mTabWidgetScroller;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageView channelCustomAction;
	/**
	 * Holds -1 until the first touch that finds the tab strip, then the pixel value of 125dp.
	 */
	private int mEffectiveHeight = -1;
	/**
	 * Only the y of the last ACTION_DOWN is refreshed, so every later event in the gesture is
	 * judged by where the gesture began.
	 */
	private PointF mTouchPoint = new PointF();
	private ChannelSlidableTabHost.TabHostListener mListener;
	public ViewPagerTabHostHoriScrollTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTabWidgetScroller = new Scroller(context);
	}

	@Override
	public void setup() {
		super.setup();
		if (getSlideTabWidget() != null) {
			if (getSlideTabWidget().getParent() instanceof HorizontalScrollView) {
				// Stays null when the tab widget's parent is not a HorizontalScrollView, and
				// adjustTabWidget then skips its scrolling branch.
				mHorizontalScrollView = (HorizontalScrollView) getSlideTabWidget().getParent();
			}
		}
		channelCustomAction = (ImageView) this.findViewById(R.id.channel_custom_action);
	}

	@Override
	public void computeScroll() {
		if (mTabWidgetScroller.computeScrollOffset()) {
			mHorizontalScrollView.scrollTo(mTabWidgetScroller.getCurrX(), mTabWidgetScroller.getCurrY());
			mHorizontalScrollView.postInvalidate();
		}
	}

	@Override
	protected void dispatchTabScroll(int position) {
		super.dispatchTabScroll(position);
		adjustTabWidget(position);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recentring is deferred to the next dispatchDraw so that it uses the new layout's tab
		// positions.
		isNeedInit = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (isNeedInit) {
			adjustTabWidget(getCurrentTab());
			isNeedInit = false;
		}
		super.dispatchDraw(canvas);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View v = findViewById(android.R.id.tabs);
		if(v==null){
			if (mListener == null) {
				return super.dispatchTouchEvent(ev);
			}
			return super.dispatchTouchEvent(ev);
		}
		int height = v.getHeight();
		// The conversion is computed once and cached in the field.
		if (mEffectiveHeight == -1) {
			mEffectiveHeight = DimensionsUtil.DIPToPX(125);
		}

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mTouchPoint == null) {
				mTouchPoint = new PointF(ev.getX(), ev.getY());
			} else {
				mTouchPoint.y = ev.getY();
			}
		}
		// If the tab strip is 48px tall and 125dp is 250px, a gesture starting at y 100 keeps the
		// pager from intercepting, while one starting at y 30 or y 300 lets the pager intercept.
		if (mTouchPoint != null && mTouchPoint.y < mEffectiveHeight && mTouchPoint.y > height) {
			getViewPager().requestDisallowInterceptTouchEvent(true);
		} else {
			getViewPager().requestDisallowInterceptTouchEvent(false);
		}
		return super.dispatchTouchEvent(ev);
	}

	public void setTabHostListener(ChannelSlidableTabHost.TabHostListener listener) {
		mListener = listener;
	}

	public void setTabItemWidth(int screenWidth) {
		if (getSlideTabWidget() != null) {
			int childCount = getSlideTabWidget().getChildCount();
			int minTabWidth = 0;
			// Up to five tabs split the screen evenly, so four tabs on a 1080px screen get 270px
			// each.
			if (childCount <= MAX_TAB_COUNT_LIMIT) {
				minTabWidth = screenWidth / childCount;
			} else {
				// With more than five tabs, each tab is sized so that about count minus one tabs
				// fill the screen and the rest scroll in: seven tabs on 1080px get 180px minus
				// 6dp.
				minTabWidth = screenWidth / (childCount - 1) - DimensionsUtil.DIPToPX(6);
			}
			for (int i = 0; i < childCount; i++) {
				getSlideTabWidget().getChildTabViewAt(i).setMinimumWidth(minTabWidth);
			}
		}
	}

	/**
	 * 调整滚页的位置
	 */
	private void adjustTabWidget(int position) {
		// When the action image exists, the scroll view gets right padding of that image's width,
		// and the same width is added to the scrollable content width.
		int actionWidth = 0;
		if (getSlideTabWidget() != null) {
			if(channelCustomAction!=null){				
				actionWidth = channelCustomAction.getWidth();
				mHorizontalScrollView.setPadding(0, 0, actionWidth, 0);
			}
			if (mHorizontalScrollView != null) {
				View inditatorView = getSlideTabWidget().getChildTabViewAt(position);
				if (inditatorView != null) {
					int maxScrollX = getSlideTabWidget().getWidth() + actionWidth;
					//滚动条已经滑动的x值
					int curScrollx = mHorizontalScrollView.getScrollX();
					//indicator View的中间位置x坐标。
					int indicatorx = (inditatorView.getLeft() - curScrollx) + inditatorView.getWidth() / 2;
					// Nothing scrolls when the tabs plus the action width fit within this host's
					// width.
					if (maxScrollX > this.getWidth()) {
						//可滚动的最大距离
						int scrollableWidth = maxScrollX - this.getWidth();
						// 继续向左或者向右滚动TabWidget控件（待选项已被遮挡，需要显示出来）
						if (indicatorx < this.getWidth()/2) {
							// The delta moves the tab's centre to the middle of the host. It is
							// clamped so the scroll never goes below 0: with a host 1000px wide, a
							// current scroll of 100 and a tab centre at 200, the delta is -300,
							// which is cut to -100 and ends at scroll 0.
							int scrollX = indicatorx - this.getWidth() / 2;
							if (curScrollx + scrollX < 0) {
								scrollX = -curScrollx;
							}
							mTabWidgetScroller.startScroll(mHorizontalScrollView.getScrollX(), 0, scrollX, 0);
							mHorizontalScrollView.invalidate();
						} else {
							// The delta is capped at scrollableWidth: with 1600px of content on a
							// 1000px host the cap is 600, and a tab centre at 900 gives a delta of
							// 400.
							int scrollX = indicatorx - this.getWidth() / 2;
							if (scrollX > scrollableWidth) {
								scrollX = scrollableWidth;
							}
							mTabWidgetScroller.startScroll(mHorizontalScrollView.getScrollX(), 0, scrollX, 0);
							mHorizontalScrollView.invalidate();
						}
					}
				}
			}
		}
	}

}
