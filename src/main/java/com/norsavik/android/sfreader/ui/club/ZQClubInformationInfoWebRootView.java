/*
 * Top-level frame for the web news screen: it creates one ZQClubInformationInfoWebContentView
 * sized to fill it and relays every event to that view unchanged.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQClubInformationInfoWebRootView extends FrameLayout {
	
	public static ZQClubInformationInfoWebRootView newZQClubInformationInfoWebRootView(Context context) {
		return new ZQClubInformationInfoWebRootView(context);
	}
	
	private ZQClubInformationInfoWebRootView(Context context) {
		super(context);
		mContext= context;
		buildLayoutTree(context);
	}
	
	ZQClubInformationInfoWebContentView mContentView;
	Context mContext;
	
	private void buildLayoutTree(Context context){
		mContentView= ZQClubInformationInfoWebContentView.newZQClubInformationInfoWebContentView(context);
		this.addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Called by the web activity for each push event; event 13 is the one that starts the page
	 * load.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
