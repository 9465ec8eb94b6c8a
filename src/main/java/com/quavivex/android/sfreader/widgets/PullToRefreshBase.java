/*
 * A vertical LinearLayout holding a header tip, the refreshable content and a footer tip, with
 * both tips at zero height until pulled. Touches are watched in onInterceptTouchEvent; once a drag
 * passes the touch slop at a ready edge, the events are taken and onTouchEvent resizes the
 * matching tip. While a refresh runs all touch handling is off, so a subclass must call
 * onRefreshComplete when loading ends or the tip stays open.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉/上拉刷新容器：内容在顶部时向下拉出顶部提示，在底部时向上拉出底部提示，
 * 拉过一定距离松手后显示加载提示并回调 onRefresh(DIRECTION_TOP / DIRECTION_BOTTOM)，
 * 加载完成后调用 onRefreshComplete 收起
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public static final int DIRECTION_TOP = 1;
	public static final int DIRECTION_BOTTOM = 2;

	private T mRefreshableView;
	private TextView mHeader, mFooter;
	private boolean mTopEnabled = true, mBottomEnabled = true;
	private boolean mRefreshing;
	/**
	 * 0 when no pull is under way, otherwise DIRECTION_TOP or DIRECTION_BOTTOM.
	 */
	private int mPulling;
	private float mDownY;
	private int mTouchSlop;
	/** 顶部 拉动/松手/加载，底部 拉动/松手/加载 */
	private String[] mTips = new String[6];

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeader = newTip(context);
		mFooter = newTip(context);
		// createRefreshableView runs during construction, before subclass fields are set, so it
		// must not rely on them.
		mRefreshableView = createRefreshableView(context);
		// super.addView skips the override below, which would otherwise put these three views
		// inside the content.
		super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	private TextView newTip(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	/** 布局中写在本视图内的子视图放进可刷新的视图中 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	protected abstract T createRefreshableView(Context context);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected abstract void onRefresh(int direction);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setLoadingLayoutTip(String pullDownTip, String pullDownSubTip, String pullUpTip, String pullUpSubTip,
			String releaseDownTip, String loadingDownTip, String releaseUpTip, String loadingUpTip) {
		// Stored as top pull, release, loading then bottom pull, release, loading, matching base 0
		// or 3 plus 0, 1 or 2 in onTouchEvent.
		mTips = new String[] { pullDownTip, releaseDownTip, loadingDownTip, pullUpTip, releaseUpTip, loadingUpTip };
	}

	public void setPullToRefreshEnabled(boolean enabled) {
		mTopEnabled = enabled;
		mBottomEnabled = enabled;
	}

	/** 顶部（方向 1）是否可拉 */
	public void setPullUpRefreshEnabled(boolean enabled) {
		mTopEnabled = enabled;
	}

	/** 底部（方向 2）是否可拉 */
	public void setPullDownRefreshEnabled(boolean enabled) {
		mBottomEnabled = enabled;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		mPulling = 0;
		setTipHeight(mHeader, 0);
		setTipHeight(mFooter, 0);
	}

	private void setTipHeight(TextView tip, int height) {
		ViewGroup.LayoutParams lp = tip.getLayoutParams();
		// Dragging back past the start gives a negative distance, clamped to 0.
		lp.height = Math.max(0, height);
		tip.setLayoutParams(lp);
	}

	private int threshold() {
		// 60 dp in pixels; at density 2 that is 120.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (dy > mTouchSlop && mTopEnabled && isReadyForPullDown()) {
				mPulling = DIRECTION_TOP;
			} else if (dy < -mTouchSlop && mBottomEnabled && isReadyForPullUp()) {
				mPulling = DIRECTION_BOTTOM;
			}
			// Returning true takes the rest of the gesture from the child view.
			return mPulling != 0;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPulling == 0 || mRefreshing) {
			return false;
		}
		// The tip grows at half the finger's travel: a 240 px drag at density 2 yields 120, just
		// reaching the threshold.
		int distance = (int) ((mPulling == DIRECTION_TOP ? ev.getY() - mDownY : mDownY - ev.getY()) / 2);
		boolean top = mPulling == DIRECTION_TOP;
		TextView tip = top ? mHeader : mFooter;
		int base = top ? 0 : 3;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setTipHeight(tip, distance);
			tip.setText(mTips[base + (distance >= threshold() ? 1 : 0)]);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancel never starts a refresh, even past the threshold.
			if (distance >= threshold() && ev.getAction() == MotionEvent.ACTION_UP) {
				mRefreshing = true;
				// The tip is held at threshold height while loading.
				setTipHeight(tip, threshold());
				tip.setText(mTips[base + 2]);
				onRefresh(mPulling);
			} else {
				onRefreshComplete();
			}
			return true;
		default:
			return true;
		}
	}
}
