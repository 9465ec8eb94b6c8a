/*
 * Hosts the user task list. onCreate installs the root view and dispatches push event 13, and push
 * events reaching handlePushEvent go to the root view. Pop events drive navigation: 17 closes the
 * screen, 11 opens login, and 50 opens the task detail screen.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQUserTaskActivity extends BaseBusinessActivity {

	ZQUserTaskRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mRootView = ZQUserTaskRootView.newZQUserTaskRootView(this);
		setContentView(mRootView);

		ZQBinder.dispatchPushEvent(this,
				13, null, 0);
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
		} else if(50 == nEvent) {
			Intent intent = new Intent();
			intent.setClass(this, ZQUserTaskInfoActivity.class);
			intent.putExtra("zq_task_id", data.getString());
			intent.putExtra("zq_task_name", (String)data.getObject());
			startActivity(intent);
		}
	}
}
