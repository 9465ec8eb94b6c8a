/*
 * A ViewPager whose swipe paging can be turned off through setSliding, and which stops its parents
 * from intercepting its touches.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class QYViewPager extends ViewPager {
    private boolean isSliding = true;

    public QYViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Runs on every event, so an enclosing scrolling parent cannot take over a gesture that
        // reaches this pager.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(motionevent);
    }

    public void setSliding(boolean isSliding) {
        this.isSliding = isSliding;
    }

    public boolean onInterceptTouchEvent(MotionEvent event)
    {
    	if(isSliding)
    		return super.onInterceptTouchEvent(event);
    	// With sliding off, the pager neither intercepts nor handles touches, so they go to its
    	// children.
    	return false;
    }

    /**
     * 重写onTouchEvent，让绑定事件生效，再用boolean来控制是否启用滑动
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSliding ? super.onTouchEvent(ev) : false;
    }
}
