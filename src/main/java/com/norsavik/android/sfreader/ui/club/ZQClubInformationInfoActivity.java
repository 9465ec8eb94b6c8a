/*
 * Hosts the information detail screen. It builds ZQClubInformationInfoRootView, dispatches push
 * event 13 with the launching intent, and forwards every push event to the root view. Pop event 17
 * finishes the activity and 11 opens the login activity; other pop events are ignored.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;

import logic.external.base.BaseBusinessActivity;

public class ZQClubInformationInfoActivity extends BaseBusinessActivity
{
	ZQClubInformationInfoRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android enforces by throwing otherwise.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQClubInformationInfoRootView.newZQClubInformationInfoRootView(this);
		setContentView(mRootView);
		ZQBinder.dispatchPushEvent(this, 13, (new BinderData()).setObject(getIntent()), 0);
	}

	@Override
	public void handlePushEvent(int nEvent, BinderData data)
	{
		mRootView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, BinderData data)
	{
		if (17 == nEvent)
		{
			finish();
		}
		else if (11 == nEvent)
		{
			// 跳转到登录界面
			Intent intent = new Intent(this, ZQLoginActivity.class);
			// 什么都不传
			startActivity(intent);
		}
	}
}
