/*
 * Full-screen activity that shows a ZQNewsInfoRootView. Right after creation it dispatches the
 * zq_web_url extra through ZQBinder as push event 13. Later push events go to the root view, and
 * pop event 17 closes the activity.
 */
package com.norsavik.android.sfreader.info;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQNewsInfoActivity extends BaseBusinessActivity {
    
    ZQNewsInfoRootView    mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView  = ZQNewsInfoRootView.newZQNewsInfoRootView(this);
        setContentView(mRootView);
        // Throws if the launching Intent carries no extras.
        String strURL   = getIntent().getExtras().getString("zq_web_url");
        ZQBinder.dispatchPushEvent(this,13,new ZQBinder.BinderData().setString(strURL),0);

     }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData binderData) {
        mRootView.handleEvent(nEvent,binderData);
    }


    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData binderData) {
        if(17 == nEvent){
            finish();
        }
    }
}
