/*
 * Classifies touches in the reading scroll mode. A tap shows the auto settings view, while a drag
 * of more than 50 pixels from the down point is consumed without any callback.
 */
package com.quavivex.android.sfreader.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 书籍阅读中的滚动模式处理类
 */
public class AutoTypeLRTouchHandler
{
	/**
	 * 相应是否结束。
	 */
	private boolean mHasConsume;

	boolean isDown = false;

	private PointF mTouchDownPoint = new PointF();

	private AutoTypeLRTouchCallback mAutoTypeLRTouchCallback;

	private boolean isMove = false;

	public AutoTypeLRTouchHandler(AutoTypeLRTouchCallback autoTypeTouchLRCallback)
	{
		mAutoTypeLRTouchCallback = autoTypeTouchLRCallback;
	}

	public boolean handleTouch(MotionEvent event)
	{
		int action = event.getAction();
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				mHasConsume = true;
				isDown = true;
				isMove = false;
				mTouchDownPoint.set(event.getX(), event.getY());
			break;

			case MotionEvent.ACTION_MOVE:
				// Moves are ignored until a down event has been seen, so an event stream that
				// starts mid-gesture cannot become a drag.
				if (isDown
						&& PointF.length(event.getX() - mTouchDownPoint.x, event.getY() - mTouchDownPoint.y) > 50)
				{
					isMove = true;
				}
			break;

			case MotionEvent.ACTION_UP:
				if (isMove)
				{
					isMove = false;
					// A finished drag returns true directly and clears isMove for the next
					// gesture.
					return true;
				} else
				{
					if (isDown && mAutoTypeLRTouchCallback != null)
					{
						mAutoTypeLRTouchCallback.showAutoAnimSettingView();
					}
				}
			break;
			// Cancel leaves the state as it is; the next down event resets it.
			case MotionEvent.ACTION_CANCEL:
				break;
		}
		return mHasConsume;
	}

	public interface AutoTypeLRTouchCallback
	{
		public void showAutoAnimSettingView();
	}
}
