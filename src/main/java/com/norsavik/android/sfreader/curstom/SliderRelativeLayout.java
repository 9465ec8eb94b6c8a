package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The lock screen's slide-to-open area: a slide to the right over a third of its width sends
 * message 100 (LockScreenActivity.Finish_Activity) to the main handler.
 */
public class SliderRelativeLayout extends RelativeLayout {

	private Handler mMainHandler;
	private float mDownX;

	public SliderRelativeLayout(Context context) {
		super(context);
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainHandler(Handler handler) {
		mMainHandler = handler;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getX() - mDownX > getWidth() / 3f && mMainHandler != null) {
				mMainHandler.sendEmptyMessage(100);
			}
		}
		return true;
	}
}
