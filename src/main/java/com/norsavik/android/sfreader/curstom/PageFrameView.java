/*
 * A FrameLayout that, when built from XML attributes, enables its own drawing and disables its
 * drawing and animation caches.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PageFrameView extends FrameLayout{

	public PageFrameView(Context context) {
		super(context);
	}
	
	public PageFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setDrawingCacheEnabled(false);
		setAnimationCacheEnabled(false);
	}

}
