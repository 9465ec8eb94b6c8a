/*
 * Extends ListView with a refresh header and a load-more footer, both plain text rows added in
 * init(). A downward drag that starts with the list at its top and is longer than a fifth of the
 * list's height starts a refresh. A tap on the footer, or a scroll that reaches the last row,
 * starts a load. mRefreshing and mLoading each block a second request until stopRefresh() or
 * stopLoadMore() clears them, so the listener has to call these after each onRefresh or
 * onLoadMore.
 */
package com.norsavik.android.sfreader.curstom.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a header row for pull-to-refresh (always present, so item positions count it) and
 * a footer that loads more rows when tapped or reached.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private TextView mHeader;
	private TextView mFooter;
	private boolean mPullRefresh = true;
	private boolean mPullLoad = false;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * Raw Y of the last ACTION_DOWN, or -1 when no press is tracked, so an UP with no DOWN seen by
	 * this view starts no refresh.
	 */
	private float mDownY = -1;
	private String mRefreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setVisibility(GONE);
		// Added before any adapter and not selectable, so the header takes position 0 even while
		// it is GONE.
		addHeaderView(mHeader, null, false);
		mFooter = new TextView(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setVisibility(GONE);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter, null, false);
		// Registered on super so the list gets its own scroll callbacks; calling
		// setOnScrollListener on this view later replaces this listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoad = enable;
		mFooter.setVisibility(enable ? VISIBLE : GONE);
	}

	public void hideLoadMore() {
		mFooter.setVisibility(GONE);
	}

	/** The footer's text while no load runs (e.g. that there is no more data). */
	public void setReadyHint(String hint) {
		mFooter.setText(hint);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	private void startLoadMore() {
		if (mPullLoad && !mLoading && mListener != null) {
			mLoading = true;
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (mPullRefresh && !mRefreshing && mListener != null && getFirstVisiblePosition() == 0
					&& mDownY >= 0 && ev.getRawY() - mDownY > getHeight() / 5f) {
				mRefreshing = true;
				mHeader.setText(mRefreshTime);
				mHeader.setVisibility(VISIBLE);
				mListener.onRefresh();
			}
			mDownY = -1;
		}
		// The event still goes on to ListView, so scrolling and item clicks work as usual.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row reaches the end: first 5 with 6 visible out of 11 gives
		// 11 >= 11. The count includes the header and footer, so a list holding only those two
		// does not load. Repeated calls are held back by mLoading.
		if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
				&& mFooter.getVisibility() == VISIBLE) {
			startLoadMore();
		}
	}
}
