/*
 * Shows a prefix text and the time, ticking through a self-reposting runnable that runs only while
 * the view is attached.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Date;

/**
 * 阅读页底部的时钟：显示附加文字和当前时间（时:分），每分钟刷新
 */
public class CustomDigitalClock extends TextView {
	private String mExtraText = "";
	private final Runnable mTicker = new Runnable() {
		@Override
		public void run() {
			setText(mExtraText + DateFormat.format("kk:mm", new Date()));
			long now = System.currentTimeMillis();
			// Delays to the next whole minute: at now % 60000 = 45000 the next tick comes 15000 ms
			// later.
			postDelayed(this, 60000 - now % 60000);
		}
	};

	public CustomDigitalClock(Context context) {
		super(context);
	}

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 显示在时间前面的文字，如“第2辑 ” */
	public void setExtraText(String extraText) {
		mExtraText = extraText == null ? "" : extraText;
		// Removing the pending tick first keeps a single chain of reposts.
		removeCallbacks(mTicker);
		mTicker.run();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		mTicker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(mTicker);
	}
}
