package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Sends every touch event to the listener from setOnTouchListener before children see it.
 * Interception and forwarding can each be switched.
 */
public class MyLineLayout extends LinearLayout {
	
	private boolean interceptTouchEvent = false;
	
	private boolean handTouchEvent = true;
	
	private OnTouchListener onTouchListener;

    public MyLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    //先交给监听器处理，再按正常流程分发
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener is not registered with super, so it sees each event only here.
		if(handTouchEvent) {
			// handTouchEvent defaults to true, so a listener must be set before touches arrive.
			onTouchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return interceptTouchEvent;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always true, so this layout claims every gesture that reaches it.
		return true;
	}
	
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		super.setOnTouchListener(null);
		// Kept only here so dispatchTouchEvent can call the listener directly.
		this.onTouchListener = l;
	}
	
	public void setInterceptTouchEvent(boolean interceptTouchEvent) {
		this.interceptTouchEvent = interceptTouchEvent;
	}
	
	public void setMainLayoutHandTouchEvent(boolean handTouchEvent) { 
		this.handTouchEvent = handTouchEvent;
	}
}
