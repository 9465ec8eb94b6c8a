/*
 * Hosts the registration screen. It builds the root view and sends its launch intent to the view
 * as push event 13, then forwards push events to that view. On pop event 17 it finishes, returning
 * the user code and password as extras with RESULT_OK whenever data is present.
 */
package com.norsavik.android.sfreader.register;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQRegisterActivity extends BaseBusinessActivity {
	ZQRegisterRootView mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQRegisterRootView.newZQRegisterRootView(this);
		setContentView(mRootView);
		
		ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
	}
	
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}
	
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if (17 == nEvent) {
			// Null data comes from the back button, so the screen closes without setting a result.
			if (data == null) {
				finish();
			} else {
				getIntent().putExtra("zq_usercode", data.getString());
				getIntent().putExtra("zq_password", (String)data.getObject());
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}
}
