/*
 * Swaps a spinner and a text line in place of content. changeLoadingStatus sets the visible parts
 * and mStatus, and the text's click reads mStatus to pick the empty or fail listener, so status
 * and listeners can be set in any order.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

/**
 * Stands in for a list while its data loads: a spinner (status 0), a no-data text (1) or a
 * load-failed text (-1); each text has its own click listener.
 */
public class LoadingView extends LinearLayout {

	private ProgressBar mProgress;
	private TextView mText;
	private OnClickListener mEmptyListener;
	private OnClickListener mFailListener;
	/**
	 * Stays 0 until changeLoadingStatus runs, so a fresh view shows the spinner with no text, and
	 * taps on the text do nothing.
	 */
	private int mStatus;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				// Status 0, or any value other than 1 or -1, gives no listener, so taps then do
				// nothing.
				OnClickListener l = mStatus == 1 ? mEmptyListener : mStatus == -1 ? mFailListener : null;
				if (l != null) {
					// Listeners receive the whole LoadingView, not the text view.
					l.onClick(LoadingView.this);
				}
			}
		});
	}

	/** Shows the spinner with the loading text. */
	public void setDefaultConfig() {
		changeLoadingStatus(0);
	}

	public void setEmptyClickListener(OnClickListener listener) {
		mEmptyListener = listener;
	}

	public void setFailClickListener(OnClickListener listener) {
		mFailListener = listener;
	}

	public void changeLoadingStatus(int status) {
		mStatus = status;
		mProgress.setVisibility(status == 0 ? VISIBLE : GONE);
		// Any status other than 0 or 1 shows the retry text; for example 2 shows it but ignores
		// taps.
		mText.setText(status == 0 ? R.string.base_loading : status == 1 ? R.string.loading_view_empty : R.string.base_retry);
	}
}
