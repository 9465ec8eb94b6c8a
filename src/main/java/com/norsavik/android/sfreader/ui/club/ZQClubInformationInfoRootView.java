/*
 * Top-level frame for the native news detail screen: it builds one
 * ZQClubInformationInfoContentView that fills the whole frame and passes every event straight to
 * it, so all data handling lives in the content view.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQClubInformationInfoRootView extends FrameLayout {
	
	public static ZQClubInformationInfoRootView newZQClubInformationInfoRootView(Context context) {
		return new ZQClubInformationInfoRootView(context);
	}
	
	private ZQClubInformationInfoRootView(Context context) {
		super(context);
		mContext= context;
		buildLayoutTree(context);
	}
	
	ZQClubInformationInfoContentView mContentView;
	Context mContext;
	
	private void buildLayoutTree(Context context){
		mContentView= ZQClubInformationInfoContentView.newZQClubInformationInfoContentView(context);
		this.addView(mContentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Nothing is filtered here; the content view decides which event numbers matter.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
