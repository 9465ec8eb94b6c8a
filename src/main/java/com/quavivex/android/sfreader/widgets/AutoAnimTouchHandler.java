/*
 * Turns a touch sequence into one of two callbacks: a vertical drag changes the animation speed,
 * and a tap shows the settings view. Every event of a gesture must be passed in order, because the
 * up event compares against the point stored at down.
 */
package com.quavivex.android.sfreader.widgets;

import android.graphics.PointF;
import android.view.MotionEvent;

public class AutoAnimTouchHandler
{
	private boolean mHasConsume;

	private PointF mTouchDownPoint = new PointF();

	private AutoAnimTouchCallback mTouchCallback;

	private boolean isMove = false;

	public AutoAnimTouchHandler(AutoAnimTouchCallback pTouchCallback)
	{
		mTouchCallback = pTouchCallback;
	}

	public boolean handleTouch(MotionEvent pEvent)
	{
		switch (pEvent.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mHasConsume = true;
				isMove = false;
				mTouchDownPoint.set(pEvent.getX(), pEvent.getY());
			break;
			case MotionEvent.ACTION_MOVE:
				// A move counts as a drag only once the finger is more than 50 pixels from the
				// down point. Smaller jitter still ends as a tap.
				if (PointF.length(pEvent.getX() - mTouchDownPoint.x, pEvent.getY() - mTouchDownPoint.y) > 50)
				{
					isMove = true;
				}
			break;
			case MotionEvent.ACTION_UP:
				if (isMove)
				{
					// The direction comes from the up point alone. With a down at y=400, an up at
					// y=300 slows the animation (speedUp false), an up at y=500 speeds it up, and
					// an up at exactly y=400 triggers no callback.
					if (pEvent.getY() < mTouchDownPoint.y)
					{
						if (mTouchCallback != null)
						{
							mTouchCallback.changeAnimSpeed(false);
						}
					} else if (pEvent.getY() > mTouchDownPoint.y)
					{
						if (mTouchCallback != null)
						{
							mTouchCallback.changeAnimSpeed(true);
						}
					}
					isMove = false;
				} else
				{
					if (mTouchCallback != null)
					{
						mTouchCallback.showAutoAnimSettingView();
					}
				}
			break;
		}

		// This is false until the first down event and true afterwards.
		return mHasConsume;
	}

	public interface AutoAnimTouchCallback
	{
		public void changeAnimSpeed(boolean speedUp);

		public void showAutoAnimSettingView();

	}
}
