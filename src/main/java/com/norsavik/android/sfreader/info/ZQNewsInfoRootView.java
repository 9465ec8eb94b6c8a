/*
 * Wraps a single ZQNewsInfoContentView that fills the whole frame, and passes every event given to
 * handleEvent straight to it with no handling of its own. The content view is created in the
 * constructor, so it exists before any event can be forwarded.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQNewsInfoRootView extends FrameLayout {
	public static ZQNewsInfoRootView newZQNewsInfoRootView(Context c) {
		return new ZQNewsInfoRootView(c);
	}
	
	Context mContext;
	ZQNewsInfoContentView mContentView;
	private ZQNewsInfoRootView(Context c) {
		super(c);
		mContext = c;
		
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c) {
		//add content view
		mContentView = ZQNewsInfoContentView.newZQNewsInfoContentView(c);
		this.addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		//forward to mContentView
		mContentView.handleEvent(nEvent,data);
	}

}
