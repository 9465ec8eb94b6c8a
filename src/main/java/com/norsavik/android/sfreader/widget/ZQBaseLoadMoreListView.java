/*
 * A ListView with only a load-more footer. Stopping the scroll at the bottom shows the footer
 * spinner and calls onLoadMore. The caller then reports the outcome by sending a what code to the
 * Handler returned by getHandler. setLoadMoreState can switch the feature off, which also hides
 * the footer.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

/**A ListView with a load-more footer.
 */
public class ZQBaseLoadMoreListView extends ListView
        implements AbsListView.OnScrollListener {

	public interface ZQBaseLoadMoreListViewCallback {
		void onLoadMore();
	}

	int mTotalItemCount = 0;
	int mVisibleItemCount = 0;
	int mFirstVisibleItem = -1;
	View mFooterView;
	View mFooterProgress;
	TextView mFooterText;
	ZQBaseLoadMoreListViewCallback mListViewCallback;
	OverScroller mScroller;
	/**
	 * Set by setLoadMoreState; while true, reaching the bottom requests nothing.
	 */
	boolean mLoadMoreDisabled = false;

	public ZQBaseLoadMoreListView(final Context c, final AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	private void init(final Context c) {
		mListViewCallback = null;

		super.setOnScrollListener(this);
		mScroller = new OverScroller(c);

		super.setFooterDividersEnabled(false);

		mFooterView = View.inflate(c, R.layout.listview_refresh_footer, null);

		mFooterProgress = mFooterView.findViewById(R.id.footerProgress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.footerText);

		super.setItemsCanFocus(false);
		super.addFooterView(mFooterView);
	}

	@Override
	public Handler getHandler() {
		return mH;
	}

	public void setLoadMoreState(final boolean enabled) {
		mLoadMoreDisabled = !enabled;
		if (enabled) {
			mFooterView.setVisibility(View.VISIBLE);
		} else {
			mFooterView.setVisibility(View.GONE);
		}
	}

	public void setListViewCallback(final ZQBaseLoadMoreListViewCallback cb) {
		mListViewCallback = cb;
	}

	/**
	 * What codes: 5 shows the loading footer, 6 hides it after a successful load, 7 shows the
	 * no-more-results text. Every other code is treated as a failure.
	 */
	Handler mH = new Handler() {
		@Override
		public void handleMessage(final Message m) {
			final int what = m.what;

			if (5 == what) {
				// loading more
				mFooterView.setVisibility(View.VISIBLE);
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterText.setText(R.string.listview_more_loading);

			} else if (6 == what) {
				// load more finished
				mFooterProgress.setVisibility(View.GONE);
				mFooterView.setVisibility(View.GONE);

			} else if (7 == what) {
				// no more results
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setText(R.string.listview_more_no_result);

			} else {
				mFooterProgress.setVisibility(View.GONE);
				mFooterText.setText(R.string.listview_more_loadfail);
			}
		}
	};

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		// when list view stops at the bottom and no load is running,
		// show the loading footer and request more items
		if ((!mLoadMoreDisabled)
		        && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		        && (mFooterView != null)
		        && getAdapter().getCount() > 3
		        && ((mFirstVisibleItem + mVisibleItemCount >= mTotalItemCount))
		        && (View.GONE == mFooterProgress.getVisibility())) {

			// The progress view must be hidden to pass the check, so only one request runs at a
			// time until the caller sends any code other than 5, which hides it again.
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
		// The latest position is stored for onScrollStateChanged, which detects the bottom when
		// first visible plus visible count reaches the total; for example 10 + 6 >= 16 counts as
		// the bottom.
		mTotalItemCount = totalItemCount;
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}
}
