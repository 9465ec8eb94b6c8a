/*
 * Wraps one ZQSplashContentView that fills the whole frame and passes events to it unchanged, so
 * the activity only deals with this root view.
 */
package com.norsavik.android.sfreader.splash;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQSplashRootView extends FrameLayout {

	ZQSplashContentView mContentView;
	Context mContext;
	
	public static ZQSplashRootView newZQSplashRootView(Context context) {
		return new ZQSplashRootView(context);
	}
	
	private ZQSplashRootView(Context context) {
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}
	
	private void buildLayoutTree(Context context) {
		mContentView = ZQSplashContentView.newZQSplashContentView(context);
		addView(mContentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Forwards every event; the content view acts only on event 13.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
