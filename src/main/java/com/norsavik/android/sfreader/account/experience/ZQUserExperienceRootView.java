/*
 * Wraps a single ZQUserExperienceContentView that fills the whole frame and forwards every
 * handleEvent call to it unchanged, so the activity only talks to this root view.
 */
package com.norsavik.android.sfreader.account.experience;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserExperienceRootView extends FrameLayout
{
	Context 						mContext;
	ZQUserExperienceContentView 	mContentView;

	public static ZQUserExperienceRootView newZQUserExperienceRootView(Context c)
	{
		return new ZQUserExperienceRootView(c);
	}
	
	private ZQUserExperienceRootView(Context c)
	{
		super(c);
		mContext 	= c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(Context c)
	{
		mContentView = ZQUserExperienceContentView.newZQUserExperienceContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT));
	}
	
	public void handleEvent(int nEvent, ZQBinder.BinderData data)
	{
		// mContentView is set in the constructor, so it exists before any event arrives.
		mContentView.handleEvent(nEvent, data);
	}
}
