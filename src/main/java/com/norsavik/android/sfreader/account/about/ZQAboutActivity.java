/*
 * Hosts the about screen: onCreate builds ZQAboutRootView, then dispatches push event 13, which
 * the content view treats as its cue to refresh the update badge. Push events go down to the root
 * view. Pop events raised by the view's buttons come back here and finish the screen or start the
 * feedback or login activity.
 */
package com.norsavik.android.sfreader.account.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQAboutActivity extends BaseBusinessActivity {
	ZQAboutRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws when the feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQAboutRootView.newZQAboutRootView(this);
		setContentView(mRootView);
		
		ZQBinder.dispatchPushEvent(this, 13, null, 0L);
	}

	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if(17 == nEvent){
			this.finish();
		} else if (32 == nEvent) {			
			Intent intent = new Intent(this, ZQFeedBackActivity.class);
			this.startActivity(intent);
		}else if(11 == nEvent){
			Intent intent = new Intent(this, ZQLoginActivity.class);
			this.startActivity(intent);
		}
	}
}
