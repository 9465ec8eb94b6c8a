/*
 * Wraps ZQFindPasswordContentView as the single full-size child of the activity's root frame and
 * forwards every handleEvent call to it unchanged. The activity talks to this class, while the
 * content view does the work.
 */
package com.norsavik.android.sfreader.findpassword;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

/**
 * 找回密码
 */
public class ZQFindPasswordRootView extends FrameLayout
{
	Context mContext;
	ZQFindPasswordContentView mContentView;

	public static ZQFindPasswordRootView newZQFindPasswordRootView(Context lpContext)
	{
		return new ZQFindPasswordRootView(lpContext);
	}

	private ZQFindPasswordRootView(Context lpContext)
	{
		super(lpContext);
		mContext = lpContext;
		buildLayoutTree(lpContext);
	}

	private void buildLayoutTree(Context lpContext)
	{
		mContentView = ZQFindPasswordContentView.newZQFindPasswordContentView(lpContext);
		addView(mContentView, new LayoutParams(-1, -1));
	}

	/**
	 * mContentView is always built in the constructor, so it is set before any event can arrive.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData lpData)
	{
		mContentView.handleEvent(nEvent, lpData);
	}	
}
