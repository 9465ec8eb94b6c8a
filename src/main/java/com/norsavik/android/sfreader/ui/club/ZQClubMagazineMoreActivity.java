/*
 * Hosts the screen listing more enterprise magazines, with the title bar turned off and a root
 * view as its content. After setting the content, onCreate dispatches push event 13 carrying the
 * launching Intent. Push events go straight to the root view. Pop event 17 finishes the activity,
 * and pop events 42, 41 and 11 each start a different activity.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQClubMagazineMoreActivity extends BaseBusinessActivity {
	
	ZQClubMagazineMoreRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView two lines below, or Android throws
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQClubMagazineMoreRootView.newZQClubMagazineMoreRootView(this);
		setContentView(mRootView);
		// Event 13 is the one the content view reacts to by starting its network load, so this is
		// what fills the list.
		ZQBinder.dispatchPushEvent(this, 13,
				new ZQBinder.BinderData().setObject(getIntent()), 0);
	}

	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);

	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if (17 == nEvent) {
			finish();
		} else if (42 == nEvent) {
			Intent intent = new Intent(this, ZQClubInformationInfoWebActivity.class);
			startActivity(intent);
		} else if (41 == nEvent) {
			Intent intent = new Intent(this, ZQClubInformationInfoActivity.class);
			startActivity(intent);
		} else if (11 == nEvent) {
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
	}

}
