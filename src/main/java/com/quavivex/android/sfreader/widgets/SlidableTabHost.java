/*
 * A TabHost that detects horizontal swipes over its content area and reports their direction to an
 * OnSlideListener. ACTION_DOWN records the start point, and ACTION_UP or ACTION_CANCEL measures
 * how far the touch travelled. Every event still goes on to the normal TabHost dispatch.
 */
package com.quavivex.android.sfreader.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TabHost;

public class SlidableTabHost extends TabHost {
	
	/**TabHost滑动事件监听器*/
	public interface OnSlideListener{
		
		public void onSlide(boolean isLeftToRight);
		
		public boolean onDispatchTouchEvent(MotionEvent event);
		
	}
	
	/**TabHost的有效滑动的屏幕宽度*/
	private int mEffectiveWidth = -1;
	
	/**TabHost的有效滑动的屏幕高度*/
	private int mEffectiveHeight = -1;
	
	private PointF mTouchPoint = new PointF();
	
	private OnSlideListener mListener;
	
	public SlidableTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**TabHost的构造方法*/
	public SlidableTabHost(Context context){
		super(context);
	}
	
	/**设置滑动事件监听器*/
	public void setOnSlideListener(OnSlideListener listener){
		mListener = listener;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The thresholds are refreshed on each measure pass and stay -1 until the first one.
		mEffectiveWidth = getMeasuredWidth()/3;
		mEffectiveHeight = getMeasuredHeight();
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			mTouchPoint.x = ev.getX();
			mTouchPoint.y = ev.getY();
			if(mListener!=null){
				mListener.onDispatchTouchEvent(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int tabHeight = getTabWidget().getHeight();
			// The start point must lie below the tab bar's height and within the measured height,
			// so touches on the tab strip never count as swipes.
			if(mListener!=null 
					//不是顶部菜单条
					&& mTouchPoint.y<mEffectiveHeight
					&& mTouchPoint.y>tabHeight){
				/**滑动的距离*/
				int moveX = (int) (ev.getX() - mTouchPoint.x);
				int moveY = (int) Math.abs(mTouchPoint.y - ev.getY());
				boolean beConsume = mListener.onDispatchTouchEvent(ev);
				// For example, a width of 900 gives a threshold of 300. A move with dx -350 and dy
				// 100 passes both tests (350 > 300 and 350 > 200), so onSlide(false) is called
				// unless the listener reported the event consumed.
				if(Math.abs(moveX)>mEffectiveWidth
						&& Math.abs(moveX)>moveY*2
						&&!beConsume){
					mListener.onSlide(moveX>0?true:false);
				}
				
			}
			break;
		}
		// Detection never consumes the event; the result always comes from TabHost.
		return super.dispatchTouchEvent(ev);
		
	}

	
	
}
