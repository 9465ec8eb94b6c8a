/*
 * Hosts the feedback screen: onCreate sets up ZQFeedBackRootView and dispatches push event 13,
 * which the content view handles by loading the feedback page. Push events go down to the root
 * view. Of the pop events, only 17, raised by the back button, is handled, and it finishes the
 * screen.
 */
package com.norsavik.android.sfreader.account.about;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQFeedBackActivity extends BaseBusinessActivity {
	ZQFeedBackRootView mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQFeedBackRootView.newZQFeedBackRootView(this);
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
		}		
	}	
}
