/*
 * Hosts the reading-experience screen: onCreate builds a ZQUserExperienceRootView and dispatches
 * push event 13, and handlePushEvent passes push events down through the root view to the content
 * view. Pop event 17 finishes the activity, 11 opens ZQLoginActivity, and other pop codes are
 * ignored.
 */
package com.norsavik.android.sfreader.account.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQUserExperienceActivity extends BaseBusinessActivity
{
	ZQUserExperienceRootView mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    // Android requires window features to be requested before setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    // mRootView must be assigned before the dispatch below, because handlePushEvent
	    // dereferences it.
	    mRootView 	= ZQUserExperienceRootView.newZQUserExperienceRootView(this);
	    setContentView(mRootView);
	    
	    // 13: initial data load
	    ZQBinder.dispatchPushEvent(this, 13, null, 0L);
	}

	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) 
	{
		mRootView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) 
	{
		if(17 == nEvent)
		{
			finish();
		}
		else if(11 == nEvent)
		{
			Intent intent	= new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
	}
}
