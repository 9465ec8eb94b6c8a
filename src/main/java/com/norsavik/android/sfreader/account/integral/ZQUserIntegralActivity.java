/*
 * Hosts the points screen: onCreate builds a ZQUserIntegralRootView and dispatches push event 13,
 * push events are passed down to the root view, and pop event 17 finishes the activity while other
 * pop codes are ignored.
 */
package com.norsavik.android.sfreader.account.integral;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQUserIntegralActivity extends BaseBusinessActivity
{
	ZQUserIntegralRootView mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    
	    // Has to come before setContentView, or Android rejects the feature request.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    
	    mRootView 	= ZQUserIntegralRootView.newZQUserIntegralRootView(this);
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
	}
}
