/*
 * Wraps ZQPageGuideContentView as the one full-size child of the guide activity's root frame and
 * passes every handleEvent call straight through, so the activity's push events reach the content
 * view.
 */
package com.norsavik.android.sfreader.guide;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

/**
 * 欢迎界面
 */
public class ZQPageGuideRootView extends FrameLayout
{
	Context						mContext;
	ZQPageGuideContentView	    mContentView;
	
	public static ZQPageGuideRootView newZQPageGuideRootView(Context lpContext)
	{
		return new ZQPageGuideRootView(lpContext);
	}

	private ZQPageGuideRootView(Context lpContext)
	{
		super(lpContext);
		mContext = lpContext;
		buildLayoutTree(lpContext);
	}

	private void buildLayoutTree(Context lpContext)
	{
		mContentView = ZQPageGuideContentView.newZQPageGuideContentView(lpContext);
		addView(mContentView,new LayoutParams(-1, -1));
		
	}

	/**
	 * Event 13 is the only id the content view acts on; any other id falls through its switch.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData lpData)
	{
		mContentView.handleEvent(nEvent, lpData);
	}	
}
