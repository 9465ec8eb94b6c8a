/*
 * Fills its whole area with a single ZQClubMagazineMoreContentView. It forwards every event,
 * unchanged, to that content view.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQClubMagazineMoreRootView extends FrameLayout {
	
	ZQClubMagazineMoreContentView mContentView;
	Context mContext;
	
	public static ZQClubMagazineMoreRootView newZQClubMagazineMoreRootView(Context context) {
		return new ZQClubMagazineMoreRootView(context);
	}
	
	private ZQClubMagazineMoreRootView(Context context) {
		super(context);
		mContext = context;
		buildLayoutTree(context);
	}
	
	private void buildLayoutTree(Context context) {
		mContentView = ZQClubMagazineMoreContentView.newZQClubMagazineMoreContentView(context);
		addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * The activity's push events arrive here and are passed on without filtering.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}

}
