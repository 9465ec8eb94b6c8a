/*
 * A thin FrameLayout that creates one full-size ZQPushSetContentView and forwards every
 * handleEvent call to it unchanged.
 */
package com.norsavik.android.sfreader.account.pushset;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQPushSetRootView extends FrameLayout{

	Context mContext;
	ZQPushSetContentView mContentView;
	
	public static ZQPushSetRootView newZQPushSetRootView(final Context c) {
		return new ZQPushSetRootView(c);
	}
	
	private ZQPushSetRootView(final Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(final Context c)
	{
		// The content view is created in the constructor, so handleEvent can forward without a
		// null check once construction has returned.
		mContentView = ZQPushSetContentView.newZQPushSetContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
	
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
