/*
 * Hosts the book catalog screen. It builds the root view, then pushes the launching Intent through
 * ZQBinder so the content view can load the table of contents. Push events are forwarded to the
 * root view, and pop event 17 finishes the activity.
 */
package com.norsavik.android.sfreader.book;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQBookCatalogActivity extends BaseBusinessActivity{



    ZQBookCatalogRootView mRootView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQBookCatalogRootView.newZQBookCatalogRootView(this);
        setContentView(mRootView);

        // 13: init data event
        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
    }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
        // Every push event goes to the root view unfiltered, which hands it on to the content
        // view.
        mRootView.handleEvent(nEvent, data);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
        switch (nEvent)
        {
            case 17: // back event
                finish();
                break;
        }
    }
}
