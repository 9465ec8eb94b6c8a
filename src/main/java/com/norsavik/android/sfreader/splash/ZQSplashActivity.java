/*
 * Shows the splash screen: it removes the title bar, installs the splash view tree and dispatches
 * event 13, which the content view treats as its start signal. Push events go on to that view, and
 * pop events 12, 11 and 15 open the guide, login or main screen.
 */
package com.norsavik.android.sfreader.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.guide.ZQPageGuideActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQMainActivity;

import logic.external.base.BaseBusinessActivity;

public class ZQSplashActivity extends BaseBusinessActivity{
	
	ZQSplashRootView mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// cannot change.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQSplashRootView.newZQSplashRootView(this);
		setContentView(mRootView);
		ZQBinder.dispatchPushEvent(this, 13, null, 0);
	}
	
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}
	
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		// Each target screen receives this activity's intent extras, and finish() takes the splash
		// off the back stack; other codes are ignored.
		if (12 == nEvent) {
			Intent intent = new Intent(this, ZQPageGuideActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		} else if (11 == nEvent) {
			Intent intent = new Intent(this, ZQLoginActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		} else if (15 == nEvent) {
			Intent intent = new Intent(this, ZQMainActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		}
			
	}
}
