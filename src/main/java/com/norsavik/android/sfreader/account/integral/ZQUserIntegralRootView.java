/*
 * Wraps a single ZQUserIntegralContentView at full size and relays each handleEvent call to it,
 * giving the activity one view to talk to.
 */
package com.norsavik.android.sfreader.account.integral;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserIntegralRootView extends FrameLayout
{
	Context 					mContext;
	ZQUserIntegralContentView 	mContentView;

	public static ZQUserIntegralRootView newZQUserIntegralRootView(Context c)
	{
		return new ZQUserIntegralRootView(c);
	}
	
	private ZQUserIntegralRootView(Context c)
	{
		super(c);
		
		mContext 	= c;
		
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(Context c)
	{
		// The child is created in the constructor, so it exists by the time handleEvent forwards
		// to it.
		mContentView = ZQUserIntegralContentView.newZQUserIntegralContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		mContentView.handleEvent(nEvent, data);
	}
}
