/*
 * Hosts the push-settings screen. onCreate installs the root view and then dispatches push event
 * 13 through ZQBinder. Push events reaching handlePushEvent go straight to the root view. Among
 * pop events, 17 closes the screen and 11 opens the login screen.
 */
package com.norsavik.android.sfreader.account.pushset;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

/**
 * 推送设置页面
 * 
 */
public class ZQPushSetActivity extends BaseBusinessActivity{

	ZQPushSetRootView mRootView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before setContentView, because Android requires window
		// features to be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mRootView = ZQPushSetRootView.newZQPushSetRootView(this);
		setContentView(mRootView);
		
		ZQBinder.dispatchPushEvent(this, 13, null, 0);
	}

	@Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}
	
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		
		if(17 == nEvent)
		{
			finish();
		}
		else if(11 == nEvent)
		{
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
	}
}
