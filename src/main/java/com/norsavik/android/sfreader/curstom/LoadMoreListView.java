package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

/**
 * A list that asks its listener for more rows when it is scrolled to the end; the footer shows
 * while they load.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener mListener;
	private TextView mFooter;
	private boolean mLoading;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mFooter = new TextView(context);
		mFooter.setText(R.string.base_loading);
		mFooter.setGravity(Gravity.CENTER);
		mFooter.setPadding(0, 20, 0, 20);
		mFooter.setVisibility(GONE);
		addFooterView(mFooter, null, false);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		mListener = listener;
	}

	/** The rows asked for have arrived (or failed): scrolling to the end asks again. */
	public void onLoadMoreComplete() {
		mLoading = false;
		mFooter.setVisibility(GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mListener != null && !mLoading && visibleItemCount > 0 && totalItemCount > getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mLoading = true;
			mFooter.setVisibility(VISIBLE);
			mListener.onLoadMore();
		}
	}
}
