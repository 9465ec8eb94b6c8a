/*
 * Hosts the book comment screen in the same way as the catalog screen. It builds the root view and
 * pushes the launching Intent as event 13. Push events are forwarded to the root view, and only
 * pop event 17 finishes the activity, while all other pop events are ignored.
 */
package com.norsavik.android.sfreader.book;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQBookCommentActivity extends BaseBusinessActivity{

    ZQBookCommentRootView mRootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQBookCommentRootView.newZQBookCommentRootView(this);
        setContentView(mRootView);

        // 13: init data event
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
    }

    /**
     * All push events go to the root view without filtering.
     */
    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
        mRootView.handleEvent(nEvent, data);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
        switch (nEvent){
            case 17: // back event
                finish();
                break;
            default:
                break;
        }
    }
}
