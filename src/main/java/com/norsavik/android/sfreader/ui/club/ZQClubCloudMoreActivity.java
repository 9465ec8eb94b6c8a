/*
 * Hosts the screen that lists one cloud-read column. onCreate builds the root view and then
 * dispatches push event 13 carrying the launching intent through ZQBinder, and every push event
 * the activity receives is forwarded to the root view. Pop events drive navigation: 17 finishes,
 * 11 opens login, and 38 opens the reader for a file, whose result is fed back as a push event.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.activity.ZQCloudReadActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.brarovan.httpsdk.bean.CloudReadFile;

import logic.external.base.BaseBusinessActivity;

public class ZQClubCloudMoreActivity extends BaseBusinessActivity
{
	ZQClubCloudMoreRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQClubCloudMoreRootView.newZQClubCloudMoreRootView(this);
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
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
		else if (38 == nEvent)
		{
			Intent intent = new Intent(this, ZQCloudReadActivity.class);
			intent.putExtra("CloudReadFile", (CloudReadFile) data.getObject());
			// The file id travels as a string, built by concatenation from the long carried in the
			// event.
			intent.putExtra("targetValue", "" + data.getLong());

			// Request code 12310 comes back through onActivityResult, and the content view
			// refreshes its list when it handles event 12310.
			this.startActivityForResult(intent, 12310);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is forwarded; result code and returned data are ignored.
		ZQBinder.dispatchPushEvent(this, requestCode, null, 0);
	}
}
