/*
 * Wraps ZQAboutContentView in a full-size frame and passes each event given to handleEvent
 * straight to it, so the activity talks only to this root view while the content view does the
 * work.
 */
package com.norsavik.android.sfreader.account.about;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQAboutRootView extends FrameLayout {
	Context mContext;
	ZQAboutContentView mContentView;

	public static ZQAboutRootView newZQAboutRootView(Context c) {
		return new ZQAboutRootView(c);
	}
	
	private ZQAboutRootView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}
	
	private void buildLayoutTree(Context c) {
		mContentView = ZQAboutContentView.newZQAboutContentView(c);
		addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
	
}
