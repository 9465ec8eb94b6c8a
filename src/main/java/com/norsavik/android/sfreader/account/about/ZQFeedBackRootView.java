/*
 * Wraps ZQFeedBackContentView in a full-size frame and forwards each handleEvent call to it
 * unchanged, so the feedback activity has a single view to talk to while the content view loads
 * the page.
 */
package com.norsavik.android.sfreader.account.about;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQFeedBackRootView extends FrameLayout {
	Context mContext;
	ZQFeedBackContentView mContentView;

	public static ZQFeedBackRootView newZQFeedBackRootView(Context c) {
		return new ZQFeedBackRootView(c);
	}
	
	private ZQFeedBackRootView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(Context c) {
		mContentView = ZQFeedBackContentView.newZQFeedBackContentView(c);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
