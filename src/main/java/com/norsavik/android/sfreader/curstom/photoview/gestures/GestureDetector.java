/*
 * Contract for a touch handler that feeds gestures to one OnGestureListener.
 */
package com.norsavik.android.sfreader.curstom.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {
	
	public boolean onTouchEvent(MotionEvent ev);
	
	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);

}
