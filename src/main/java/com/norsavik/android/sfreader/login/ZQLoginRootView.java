/*
 * Wraps the login content view in a full-size frame and forwards every event from the activity
 * straight to it. The content view is built in the constructor, so handleEvent has a target as
 * soon as the root view exists.
 */
package com.norsavik.android.sfreader.login;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQLoginRootView extends FrameLayout {
	ZQLoginContentView mContentView;

	public static ZQLoginRootView newZQLoginRootView(Context c) {
		return new ZQLoginRootView(c);
	}
	

	Context mContext;
	private ZQLoginRootView(Context c) {
		super(c);
		mContext = c;		
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c) {
		mContentView = ZQLoginContentView.newZQLoginContentView(c);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent( nEvent, data );
	}

}
