/*
 * Hosts the note-editing screen. onCreate builds the root view, then pushes event 13 carrying the
 * launching Intent, so the content view can read the note ids and text from its extras. Push
 * events go to the root view, and pop event 17 closes the activity.
 */
package com.norsavik.android.sfreader.account.note;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQModifyUserNoteActivity extends BaseBusinessActivity
{
    ZQModifyUserNoteRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQModifyUserNoteRootView.newZQModifyUserNoteRootView(this);
        setContentView(mRootView);
        ZQBinder.dispatchPushEvent(this, 13,
                new ZQBinder.BinderData().setObject(getIntent()), 0L);
    }

    @Override
    public void handlePushEvent(int nEvent, ZQBinder.BinderData binderData)
    {
        mRootView.handleEvent(nEvent, binderData);
    }

    @Override
    public void handlePopEvent(int nEvent, ZQBinder.BinderData binderData)
    {
        if (17 == nEvent)
        {
            finish();
        }
    }
}
