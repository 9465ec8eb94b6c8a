/*
 * Hosts the shared ZQCityClassifyInfoRootView and relays ZQBinder events. It pushes event 13
 * carrying the launching intent and forwards every push event to the root view. It answers pop
 * events by finishing (17), opening book info (44) or starting the login screen (11).
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;

import logic.external.base.BaseBusinessActivity;

public class ZQCityClassifyInfoActivity extends BaseBusinessActivity{
	ZQCityClassifyInfoRootView mRootView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQCityClassifyInfoRootView.newZQCityClassifyInfoRootView(this);
        setContentView(mRootView);
        
        // Sent after mRootView is set, since handlePushEvent forwards to it.
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0L);
    }
    
    @Override
    public void handlePushEvent(int eventNumber, ZQBinder.BinderData data)
    {
    	mRootView.handleEvent(eventNumber, data);
    }
    
    @Override
    public void handlePopEvent(int eventNumber, ZQBinder.BinderData data)
    {
    	// Pop event numbers other than 17, 44 and 11 are ignored.
    	if(17 == eventNumber)
    	{
    		finish();
    	}
    	else if(44 == eventNumber)
    	{
    		ZQUtils.startZQBookInfoActivity(this, data);
    	}
		else if (11 == eventNumber) {
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
		}
    }
}
