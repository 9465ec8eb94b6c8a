/*
 * Rating bar that keeps a lower bound. Its own change listener snaps any rating below mMinProgress
 * back up to it, and only ratings at or above that bound reach the OnRatingBarChangingListener.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * 评分条：评分不低于最小值；评分变化时通知监听
 */
public class ReaderRatingBar extends RatingBar {

	public interface OnRatingBarChangingListener {
		void OnRatingBarChanging(ReaderRatingBar ratingBar, float rating);
	}

	private float mSingleValue = 1.0f;
	/**
	 * Defaults to 0, so there is no lower bound until setmMinProgress is called.
	 */
	private float mMinProgress;
	private OnRatingBarChangingListener mListener;

	public ReaderRatingBar(Context context) {
		super(context);
		init();
	}

	public ReaderRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Returns without notifying, so this call never hands the outside listener a
				// rating below the minimum.
				if (rating < mMinProgress) {
					setRating(mMinProgress);
					return;
				}
				if (mListener != null) {
					mListener.OnRatingBarChanging(ReaderRatingBar.this, rating);
				}
			}
		});
	}

	/** 每颗星的分值 */
	public void setmSingleValue(float singleValue) {
		mSingleValue = singleValue;
	}

	public void setmMinProgress(float minProgress) {
		mMinProgress = minProgress;
	}

	public void setOnRatingBarChangingListener(OnRatingBarChangingListener listener) {
		mListener = listener;
	}
}
