/*
 * Wraps one ZQCityRecommendMoreContentView that fills the whole frame and forwards every event to
 * it; instances come only from the static factory, because the constructor is private.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQCityRecommendMoreRootView extends FrameLayout
{
	ZQCityRecommendMoreContentView mContentView;
	Context mContext;
	
	public static ZQCityRecommendMoreRootView newZQCityRecommendMoreRootView(Context c)
	{
		return new ZQCityRecommendMoreRootView(c);
	}
	private ZQCityRecommendMoreRootView(Context c)
	{
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(Context c)
	{
		mContentView = ZQCityRecommendMoreContentView.newZQCityRecommendMoreContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	/**
	 * Passes the event on unchanged; mContentView is set in the constructor, so it is present
	 * here.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		mContentView.handleEvent(nEvent, data);
	}
}
