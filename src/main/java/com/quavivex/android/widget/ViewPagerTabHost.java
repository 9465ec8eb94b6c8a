/*
 * Puts a ViewPager into the tab content in setup(), so choosing a tab turns the pager and
 * selecting a page chooses the tab. setAdapter builds one tab per adapter item. The adapter's
 * notifyDataSetChanged calls setupTabs again. The pager's scroll position and offset are stored
 * and used by dispatchDraw to slide the slider drawable under the tabs. setup must have run, as
 * onFinishInflate ensures, before setAdapter or any pager method is called.
 */
package com.quavivex.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * A TabHost whose pages sit in a ViewPager inside the tab content: choosing a tab turns the
 * pager and swiping the pager chooses the tab. A slider drawable marks the current tab.
 */
public class ViewPagerTabHost extends TabHost {

	private ViewPager mViewPager;
	private BaseViewPagerTabHostAdapter mAdapter;
	/**
	 * The caller's listener; the TabHost itself keeps the internal listener from setup, which
	 * forwards to this one.
	 */
	private OnTabChangeListener mOnTabChangeListener;
	private Drawable mSlider;
	/**
	 * Page at the scroll's left edge; mScrollOffset is the fraction, 0 to 1, toward the next page.
	 */
	private int mScrollPosition;
	private float mScrollOffset;

	public ViewPagerTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setup();
	}

	@Override
	public void setup() {
		super.setup();
		// setup can run more than once, so the guard keeps a single pager and a single set of
		// listeners.
		if (mViewPager != null) {
			return;
		}
		mViewPager = new ViewPager(getContext());
		mViewPager.setId(View.generateViewId());
		getTabContentView().addView(mViewPager, new ViewGroup.LayoutParams(-1, -1));
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				mScrollPosition = position;
				mScrollOffset = offset;
				dispatchTabScroll(position);
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				// Selecting a page chooses the matching tab, which then runs the internal tab
				// listener below.
				setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Calls super because this class's own setOnTabChangedListener only stores the caller's
		// listener.
		super.setOnTabChangedListener(new OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// Stops a loop: when the change came from the pager, the pager already shows this
				// item.
				if (mViewPager.getCurrentItem() != getCurrentTab()) {
					mViewPager.setCurrentItem(getCurrentTab());
				}
				if (mOnTabChangeListener != null) {
					mOnTabChangeListener.onTabChanged(tabId);
				}
			}
		});
	}

	@Override
	public void setOnTabChangedListener(OnTabChangeListener listener) {
		mOnTabChangeListener = listener;
	}

	/**
	 * Tabs are built before the pager gets the adapter, so both see the same count.
	 */
	public void setAdapter(BaseViewPagerTabHostAdapter adapter) {
		mAdapter = adapter;
		adapter.setTabHost(this);
		setupTabs();
		mViewPager.setAdapter(adapter);
	}

	void setupTabs() {
		// Muted while tabs are rebuilt, since adding the first tab can change the current tab.
		OnTabChangeListener listener = mOnTabChangeListener;
		mOnTabChangeListener = null;
		clearAllTabs();
		// clearAllTabs empties the tab content view, pager included, so the pager is put back.
		if (mViewPager.getParent() == null) {
			getTabContentView().addView(mViewPager, new ViewGroup.LayoutParams(-1, -1));
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			addTab(newTabSpec(mAdapter.getTab(i)).setIndicator(mAdapter.getIndicator(i))
					.setContent(new TabContentFactory() {
						@Override
						public View createTabContent(String tag) {
							return new View(getContext());
						}
					}));
		}
		mOnTabChangeListener = listener;
	}

	public void setOffscreenPageLimit(int limit) {
		mViewPager.setOffscreenPageLimit(limit);
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public TabWidget getSlideTabWidget() {
		return getTabWidget();
	}

	/** The drawable drawn under the current tab, following the pager as it slides. */
	public void slideTabWidgetinitialize(Drawable slider) {
		mSlider = slider;
		invalidate();
	}

	/** Called as the pager scrolls at a position; subclasses follow it. */
	protected void dispatchTabScroll(int position) {
	}

	/** Drops the pages, telling the adapter's listener of each. */
	public void releaseRes() {
		mViewPager.setAdapter(null);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		TabWidget tabs = getTabWidget();
		View tab = tabs == null ? null : tabs.getChildTabViewAt(mScrollPosition);
		if (mSlider == null || tab == null) {
			return;
		}
		int[] hostPos = new int[2];
		int[] tabsPos = new int[2];
		getLocationInWindow(hostPos);
		tabs.getLocationInWindow(tabsPos);
		// Tab widget x relative to the host, plus the tab's left, plus the scrolled share of its
		// width. Example: tabs at 0, tab left 200, width 200, offset 0.5 gives 300.
		int left = tabsPos[0] - hostPos[0] + tab.getLeft() + (int) (tab.getWidth() * mScrollOffset);
		int bottom = tabsPos[1] - hostPos[1] + tabs.getHeight();
		// At least one pixel high, since a drawable without a size reports -1.
		int height = Math.max(mSlider.getIntrinsicHeight(), 1);
		mSlider.setBounds(left, bottom - height, left + tab.getWidth(), bottom);
		mSlider.draw(canvas);
	}
}
