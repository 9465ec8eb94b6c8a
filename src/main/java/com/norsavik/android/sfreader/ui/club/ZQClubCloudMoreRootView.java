/*
 * Wraps a ZQClubCloudMoreContentView that fills it, and passes every event straight to that
 * content view unchanged.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder.BinderData;

public class ZQClubCloudMoreRootView extends FrameLayout
{
	Context mContext;
	ZQClubCloudMoreContentView mContentView;

	public static ZQClubCloudMoreRootView newZQClubCloudMoreRootView(Context context)
	{
		return new ZQClubCloudMoreRootView(context);
	}

	private ZQClubCloudMoreRootView(Context context)
	{
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}

	private void buildLayoutTree(Context context)
	{
		mContentView = ZQClubCloudMoreContentView.newZQClubCloudMoreContentView(context);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * All events go to the content view, which acts only on 13 and 12310.
	 */
	public void handleEvent(int nEvent, BinderData data)
	{
		mContentView.handleEvent(nEvent, data);
	}
}
