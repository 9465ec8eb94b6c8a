/*
 * A full-screen frame holding one search content view and forwarding events and back-press
 * handling to it; instances come only from the static factory because the constructor is private.
 */
package com.norsavik.android.sfreader.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQSearchRootView extends FrameLayout
{
	Context mContext;
	//the content view
	ZQSearchContentView mContentView;
	
	public static ZQSearchRootView newZQSearchRootView(Context ctx)
	{
		return new ZQSearchRootView(ctx);
	}
	
	private ZQSearchRootView(Context ctx)
	{
		super(ctx);
		mContext = ctx;
		buildLayoutTree(ctx);
	}
	
	private void buildLayoutTree(Context ctx)
	{
		mContentView = ZQSearchContentView.newZQSearchContentView(ctx);
		// -1 for width and height is MATCH_PARENT, so the content fills the frame.
		addView(mContentView, new FrameLayout.LayoutParams(-1,-1));
	}
	
	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		mContentView.handleEvent(nEvent, data);
	}
	
	public boolean tryToConsumeBackPressed()
	{
		return mContentView.tryToConsumeBackPressed();
	}
}
