/*
 * Holds one ZQSystemNoticeContentView that fills the whole frame, and hands each event passed to
 * handleEvent on to it unchanged. Building the child in the constructor means the activity can
 * forward event 13 as soon as it has set this view as its content.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQSystemNoticeRootView extends FrameLayout {
	public static ZQSystemNoticeRootView newZQSystemNoticeRootView(Context c) {
		return new ZQSystemNoticeRootView(c);
	}
	
	Context mContext;
	ZQSystemNoticeContentView mContentView;
	private ZQSystemNoticeRootView(Context c) {
		super(c);
		mContext = c;
		
		buildLayoutTree(c);
	}

	private void buildLayoutTree(Context c) {
		//add content view
		mContentView = ZQSystemNoticeContentView.newZQSystemNoticeContentView(c);
		this.addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}

	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		//forward to mContentView
		mContentView.handleEvent(nEvent,data);
	}

}
