/*
 * Activity hosting the web-page version of a club news item: it installs the web root view, then
 * pushes event 13 with the launching intent so the content view loads its page. Push events go to
 * the root view, while pop event 17 finishes the screen and pop event 11 opens login.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQClubInformationInfoWebActivity extends BaseBusinessActivity {
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mRootView= ZQClubInformationInfoWebRootView.newZQClubInformationInfoWebRootView(this);
		setContentView(mRootView);
		
		ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
	}
	
	ZQClubInformationInfoWebRootView mRootView;
	
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if (17== nEvent){
			finish();
		} 
		else if(11== nEvent){
			
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
			
		}
	}
}
