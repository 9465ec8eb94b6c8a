/*
 * A FrameLayout that logs each touch event at three points: dispatch, interception and handling.
 * It never intercepts, so children always receive events. Its own onTouchEvent runs for every
 * dispatched event and always returns false.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import logic.util.logutil.LogUtil;

public class MainChangeFrameLayout extends FrameLayout {

    public MainChangeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		LogUtil.d("luhuhai", "MainChangeFrameLayout dispatchTouchEvent="+ev.getAction());
		// This is called directly for every event that reaches dispatch, in addition to any call
		// super.dispatchTouchEvent makes.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		LogUtil.d("luhuhai", "MainChangeFrameLayout onInterceptTouchEvent="+ev.getAction());
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.d("luhuhai", "MainChangeFrameLayout onTouchEvent="+event.getAction());
		super.onTouchEvent(event);
		// It returns false whatever the superclass returned, so this view never reports an event
		// as consumed.
		return false;
	}
}
