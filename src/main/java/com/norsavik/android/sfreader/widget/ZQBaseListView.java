/*
 * Extends ListView with pull-to-refresh and load-more. A header above the first row is hidden by a
 * negative top padding equal to its measured height. onTouchEvent moves it through the pull,
 * release, loading and done states by changing that padding, and updateHeaderViewByState redraws
 * arrow, text and spinner for each state. Releasing past the threshold animates the header into
 * place through repeated messages to mH, then calls onRefresh. Stopping the scroll at the bottom
 * shows the footer spinner and calls onLoadMore; the caller ends either operation by sending a
 * what code to the Handler returned by getHandler.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

import org.geometerplus.android.util.ScreenUtil;

/**A ListView with a pull-to-refresh header and a load-more footer.
 */
public class ZQBaseListView extends ListView implements AbsListView.OnScrollListener {

	public static final int STATE_PULL = 0;
	public static final int STATE_RELEASE = 1;
	public static final int STATE_LOADING = 2;
	public static final int STATE_DONE = 3;

	public interface ZQBaseListViewCallback {

		void onRefresh();

		void onLoadMore();
	}

	/**
	 * These copy the latest onScroll call and are read by onScrollStateChanged and onTouchEvent;
	 * mFirstVisibleItem starts at -1, so no pull is handled until onScroll has reported.
	 */
	int mTotalItemCount = 0;
	int mVisibleItemCount = 0;
	int mFirstVisibleItem = -1;
	int mHeaderHeight;
	int mHeaderState;
	/**
	 * Y of the last ACTION_DOWN while at the top; the bounce later reuses it as the padding the
	 * header animates from.
	 */
	int mStartY;
	/**
	 * Top padding (20dp in pixels) that a pull must exceed to arm a refresh, and that the header
	 * holds while loading.
	 */
	int mLoadingStateOffset;

	// for header
	View mHeaderView;
	TextView mUpdateText;
	ProgressBar mProgressBar;
	TextView mIndicatorText;
	ImageView mIndicatorImage;

	// for footer
	View mFooterView;
	View mFooterProgress;
	TextView mFooterText;

	RotateAnimation mNormalAnimation;
	RotateAnimation mReverseAnimation;
	ZQBaseListViewCallback mListViewCallback;
	OverScroller mScroller;

	/**
	 * Recorded on every ACTION_DOWN, whatever the header state.
	 */
	long mLastActionDownTime;

	public long getLastActionDownTime() {
		return mLastActionDownTime;
	}

	protected void startAnimation(final RotateAnimation rotate) {
		mIndicatorImage.clearAnimation();
		mIndicatorImage.startAnimation(rotate);
	}

	public ZQBaseListView(final Context c) {
		super(c);
		init(c);
	}

	public ZQBaseListView(final Context c, final AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	private void init(final Context c) {
		mListViewCallback = null;

		super.setOnScrollListener(this);

		// init header view
		mHeaderState = STATE_DONE;

		mScroller = new OverScroller(c);

		super.setDivider(null);
		super.setFooterDividersEnabled(false);

		mLoadingStateOffset = ScreenUtil.dip2px(20);

		mHeaderView = View.inflate(c, R.layout.listview_refresh_header, null);
		mFooterView = View.inflate(c, R.layout.listview_refresh_footer, null);

		mFooterProgress = mFooterView.findViewById(R.id.footerProgress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footerText);

		final View header = mHeaderView;
		// The header is measured before it is attached so its height is known at once and can be
		// used to hide it.
		measureView(header);
		super.setItemsCanFocus(false);

		super.setFastScrollEnabled(true);
		super.addHeaderView(mHeaderView, null, false);
		super.addFooterView(mFooterView);
		mHeaderHeight = header.getMeasuredHeight();
		header.setPadding(0, -mHeaderHeight, 0, 0);
		header.invalidate();

		mUpdateText = (TextView) header.findViewById(R.id.header_updateText);
		mProgressBar = (ProgressBar) header.findViewById(R.id.header_progressBar);
		mIndicatorText = (TextView) header.findViewById(R.id.header_indicatorText);
		mIndicatorImage = (ImageView) header.findViewById(R.id.header_indicatorImage);

		// init animation
		mReverseAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF,
		        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Both rotations keep their end angle, so the arrow stays flipped in the release state and
		// turns back when the pull drops below the threshold.
		mReverseAnimation.setInterpolator(new LinearInterpolator());
		mReverseAnimation.setDuration(200);
		mReverseAnimation.setFillAfter(true);

		mNormalAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
		        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mNormalAnimation.setInterpolator(new LinearInterpolator());
		mNormalAnimation.setDuration(200);
		mNormalAnimation.setFillAfter(true);
	}

	@Override
	public Handler getHandler() {
		return mH;
	}

	public void setListViewCallback(final ZQBaseListViewCallback cb) {
		mListViewCallback = cb;
	}

	/**
	 * Uses an unconstrained height unless the layout height is a fixed positive size, so
	 * WRAP_CONTENT resolves to the content's natural height; the width spec is built from a zero
	 * parent size.
	 */
	private void measureView(final View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			        ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		final int height = p.height;
		int childHeightSpec;
		if (height > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * What codes: 3 steps the header bounce, 4 ends a refresh, 6 ends a load-more, 7 shows the
	 * no-more-results text and 8 the failure text. Codes 6, 7 and 8 hide the footer spinner, which
	 * lets onScrollStateChanged request the next page.
	 */
	Handler mH = new Handler() {
		@Override
		public void handleMessage(final Message m) {
			final int what = m.what;

			if (4 == what) {
				// refresh finished
				mHeaderState = STATE_DONE;
				updateHeaderViewByState(false);
				mFooterView.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.GONE);

			} else if (6 == what) {
				// load more finished
				mFooterProgress.setVisibility(View.GONE);
				mFooterView.setVisibility(View.GONE);

			} else if (7 == what) {
				// no more results
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setText(R.string.listview_more_no_result);

			} else if (8 == what) {
				// load more failed
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setText(R.string.listview_more_loadfail);

			} else if (3 == what) {
				// header bounce animation step
				if (mScroller.computeScrollOffset()) {
					mHeaderView.setPadding(0, mScroller.getCurrY(), 0, 0);
					sendEmptyMessage(3);

				} else if (mListViewCallback != null) {
					mListViewCallback.onRefresh();
				}
			}
		}
	};

	/**
	 * The footer spinner's visibility acts as the busy flag: while it is visible, no second
	 * onLoadMore is issued.
	 */
	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// when list view stops at the bottom and no load is running,
		// show the loading footer and request more items
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		        && (mFooterView != null)
		        && getAdapter().getCount() > 3
		        && ((mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount))
		        && (View.GONE == mFooterProgress.getVisibility())) {

			mFooterView.setVisibility(View.VISIBLE);
			mFooterProgress.setVisibility(View.VISIBLE);
			mFooterText.setText(R.string.listview_more_loading);
			if (mListViewCallback != null) {
				mListViewCallback.onLoadMore();
			}
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
	        final int visibleItemCount, final int totalItemCount) {
		mTotalItemCount = totalItemCount;
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		final int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mLastActionDownTime = System.currentTimeMillis();
		}

		// Touches are handled here only while the first row is at the top and no refresh is
		// running; otherwise they go straight to ListView.
		if (((STATE_LOADING != mHeaderState) && (0 == mFirstVisibleItem))) {
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				mStartY = (int) ev.getY();
				break;

			case MotionEvent.ACTION_UP:
				// Lifting the finger before the threshold hides the header again; lifting it in
				// the release state starts loading with a bounce.
				if ((STATE_PULL == mHeaderState) || (STATE_DONE == mHeaderState)) {
					mHeaderState = STATE_DONE;
				} else {
					mHeaderState = STATE_LOADING;
				}
				updateHeaderViewByState(true);
				break;

			case MotionEvent.ACTION_MOVE:
				final int nTempY = (int) ev.getY();
				// Finger travel is damped by 1.5. With a 120px header and a 60px threshold,
				// dragging 300px gives 200 - 120 = 80px of padding, past the threshold, so the
				// state turns to release.
				final int nInterval = (int) ((nTempY - mStartY) / 1.5f);
				// From the hidden state only a downward drag at the top opens the header; any
				// other move breaks out and scrolls the list normally.
				if ((STATE_DONE == mHeaderState)) {
					if (nTempY > mStartY && mFirstVisibleItem <= 0) {
						mHeaderState = STATE_PULL;
					} else {
						break;
					}
				}

				final int nHeaderPadding = nInterval - mHeaderHeight;
				if (mHeaderState == STATE_PULL) {
					mHeaderView.setPadding(0, nHeaderPadding, 0, 0);
					if (nHeaderPadding > mLoadingStateOffset) {
						mHeaderState = STATE_RELEASE;
						startAnimation(mNormalAnimation);
					}
					updateHeaderViewByState(false);

				} else if (STATE_RELEASE == mHeaderState) {
					mHeaderView.setPadding(0, nHeaderPadding, 0, 0);
					if (nHeaderPadding < mLoadingStateOffset) {
						mHeaderState = STATE_PULL;
						startAnimation(mReverseAnimation);
					}
					updateHeaderViewByState(false);
				}
				// pull moves are consumed here and not passed to the list
				return true;

			default:
				break;
			}
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * With bounce set, loading animates the padding from its current value to mLoadingStateOffset
	 * over 600 ms; without it the padding jumps there. The done state restores the hiding padding.
	 */
	private void updateHeaderViewByState(final boolean bounce) {
		switch (mHeaderState) {
		case STATE_PULL:
			mProgressBar.setVisibility(View.GONE);
			mIndicatorText.setVisibility(View.VISIBLE);
			mIndicatorImage.setVisibility(View.VISIBLE);
			mIndicatorText.setText(R.string.listview_pull_refresh);
			break;

		case STATE_RELEASE:
			mIndicatorImage.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
			mIndicatorText.setVisibility(View.VISIBLE);
			mIndicatorText.setText(R.string.listview_release_refresh);
			break;

		case STATE_LOADING:
			if (bounce) {
				mStartY = mHeaderView.getPaddingTop();
				mScroller.startScroll(0, mStartY,
				        0, mLoadingStateOffset - mStartY, 600);
				mH.sendEmptyMessage(3);

			} else {
				mHeaderView.setPadding(0, mLoadingStateOffset, 0, 0);
			}
			mIndicatorImage.clearAnimation();
			mProgressBar.setVisibility(View.VISIBLE);
			mIndicatorImage.setVisibility(View.GONE);
			mIndicatorText.setText(R.string.listview_loading);
			break;

		case STATE_DONE:
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			mProgressBar.setVisibility(View.GONE);
			mIndicatorText.setText(R.string.listview_pull_refresh);
			break;

		default:
			break;
		}
	}
}
