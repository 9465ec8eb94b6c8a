/*
 * Hosts the detail page for one task. onCreate installs the root view and dispatches push event
 * 13, carrying the launching Intent as its object. Push events reaching handlePushEvent go to the
 * root view. Pop event 17 closes the screen and 11 opens login.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQUserTaskInfoActivity extends BaseBusinessActivity {

	ZQUserTaskInfoRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mRootView = ZQUserTaskInfoRootView.newZQUserTaskInfoRootView(this);
		setContentView(mRootView);

		// The Intent is passed whole, so the content view reads the zq_task_id and zq_task_name
		// extras itself.
		ZQBinder.dispatchPushEvent(this,
				13, new ZQBinder.BinderData().setObject(getIntent()), 0);
	}

	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if (17 == nEvent) {
			finish();
		} else if (11 == nEvent) {
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
	}
}
