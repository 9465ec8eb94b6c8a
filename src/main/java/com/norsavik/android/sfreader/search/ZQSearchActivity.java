/*
 * Hosts the search screen, with the search root view as its whole content. It sends push event 13
 * to start that view and forwards push events to it. On pop events it closes, opens a book's info
 * page or opens the login screen.
 */
package com.norsavik.android.sfreader.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;

import logic.external.base.BaseBusinessActivity;

public class ZQSearchActivity extends BaseBusinessActivity {

    ZQSearchRootView mRootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQSearchRootView.newZQSearchRootView(this);
        setContentView(mRootView);

        // mRootView is assigned before this call, because handlePushEvent forwards every push
        // event to it.
        ZQBinder.dispatchPushEvent(this, 13, null, 0L);
    }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
        mRootView.handleEvent(nEvent, data);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
        // Event 17 is what the content view's back icon dispatches; event 44 carries the tapped
        // book in data.
        if (17 == nEvent) {
            finish();
        } else if (44 == nEvent) {
            ZQUtils.startZQBookInfoActivity(this, data);
        }else if(11==nEvent){
            Intent intent=new Intent(this, ZQLoginActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onBackPressed() {
        if (!mRootView.tryToConsumeBackPressed()) super.onBackPressed();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



}
