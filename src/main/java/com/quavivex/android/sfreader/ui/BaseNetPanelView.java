package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.util.ApnUtil;

/** A panel that loads from the network, with its own loading and retry views over its content. */
public class BaseNetPanelView extends BasePanelView {

	private INetAsyncTask mNetTask;
	private View mLoadingView;
	private View mRetryView;

	public BaseNetPanelView(Context context) {
		super(context);
	}

	public void setNetTack(INetAsyncTask task) {
		mNetTask = task;
	}

	/**
	 * Starts the task when it still needs its data and is not running: with the loading view when
	 * the network is up, else the retry view shows, whose click tries again.
	 */
	public void tryStartNetTack(INetAsyncTask task) {
		mNetTask = task;
		if (task.isNeedReStart() && task.isStop()) {
			if (ApnUtil.isNetAvailable(getContext())) {
				showLoadingView();
				task.start();
			} else {
				showRetryView();
			}
		}
	}

	public void showLoadingView() {
		hideLoadAndRetryView();
		if (mLoadingView == null) {
			mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_data_lay, this, false);
			mLoadingView.setClickable(true);
		}
		addView(mLoadingView, new LayoutParams(-1, -1));
	}

	public void showRetryView() {
		hideLoadAndRetryView();
		if (mRetryView == null) {
			mRetryView = LayoutInflater.from(getContext()).inflate(R.layout.base_retry_lay, this, false);
			mRetryView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNetTask != null) {
						tryStartNetTack(mNetTask);
					}
				}
			});
		}
		addView(mRetryView, new LayoutParams(-1, -1));
	}

	public void hideLoadAndRetryView() {
		if (mLoadingView != null) {
			removeView(mLoadingView);
		}
		if (mRetryView != null) {
			removeView(mRetryView);
		}
	}
}
