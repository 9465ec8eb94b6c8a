/*
 * Wraps a plain ScrollView in the pull-to-refresh base. It tells the base when the content sits at
 * its top or bottom edge, and it forwards each refresh direction to an optional IPostRefreshUI
 * callback. Both constructors install the tip strings from resources right after the base
 * constructor runs.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.norsavik.android.sfreader10000492.R;

/**
 * 可下拉/上拉刷新的 ScrollView：方向 1 为顶部，2 为底部
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public interface IPostRefreshUI {
		void postRefreshUI(int orientation);
	}

	private IPostRefreshUI mPostRefreshUI;

	public PullToRefreshScrollView(Context context) {
		super(context);
		setTips(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTips(context);
	}

	private void setTips(Context context) {
		setLoadingLayoutTip(context.getString(R.string.pull_down_to_update), context.getString(R.string.pull_up_to_update));
	}

	/** 顶部（上一本）和底部（下一本）的拉动提示 */
	public void setLoadingLayoutTip(String lastContentName, String nextContentName) {
		Context context = getContext();
		// The second text for each end is null. Both ends share the same release and loading tip
		// resources.
		setLoadingLayoutTip(lastContentName, null, nextContentName, null,
				context.getString(R.string.release_touch_to_update), context.getString(R.string.loading_refresh_data_wait),
				context.getString(R.string.release_touch_to_update), context.getString(R.string.loading_refresh_data_wait));
	}

	public void setPostRefreshUI(IPostRefreshUI postRefreshUI) {
		mPostRefreshUI = postRefreshUI;
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setFadingEdgeLength(0);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// Pull-down is allowed only when scrolled exactly to the top; any positive scroll offset
		// blocks it.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		// An empty ScrollView counts as being at the bottom, so getChildAt(0) is reached only when
		// a child exists. Example: scrollY 400 plus height 600 is at least a child height of 1000,
		// so the view is ready.
		return sv.getChildCount() == 0 || sv.getScrollY() + sv.getHeight() >= sv.getChildAt(0).getHeight();
	}

	@Override
	protected void onRefresh(int direction) {
		// With no callback set, the refresh direction is dropped without any UI update.
		if (mPostRefreshUI != null) {
			mPostRefreshUI.postRefreshUI(direction);
		}
	}
}
