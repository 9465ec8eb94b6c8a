/*
 * Hosts the system notice screen. onCreate builds the root view, makes it the content, then pushes
 * event 13 carrying the launching Intent, so the content view can read its extras. Push events go
 * to the root view, and pop event 17 from the back button finishes the activity.
 */
package com.norsavik.android.sfreader.info;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQSystemNoticeActivity extends BaseBusinessActivity {
	
	ZQSystemNoticeRootView mRootView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mRootView = ZQSystemNoticeRootView.newZQSystemNoticeRootView(this);
		setContentView(mRootView);
		// 13: initialise the system notice view
		ZQBinder.dispatchPushEvent(this, 
				13,
				new ZQBinder.BinderData().setObject(getIntent()), 
				0);
	}
	
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent,data);
	}
	
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		// 17: pop back from the system notice page
		if (17 == nEvent) {
			finish();
		}
	}
	
	

}
