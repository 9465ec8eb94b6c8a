/*
 * Hosts the list of the user's book notes. onCreate pushes event 13 to load the first page. Pop
 * events from the list drive navigation: 17 finishes, 52 opens the details screen for the tapped
 * book, 11 opens login. Returning from details through request code 12303 pushes 13 again, so the
 * list reflects edits made there.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.bean.ZQBookNoteInfo;
import logic.external.base.BaseBusinessActivity;

public class ZQUserNoteActivity extends BaseBusinessActivity
{
    ZQUserNoteRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQUserNoteRootView.newZQUserNoteRootView(this);
        setContentView(mRootView);
        // Event 13 with no data makes the content view reset to page 1 and replace the list with
        // the server's result.
        ZQBinder.dispatchPushEvent(this, 13, null, 0L);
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
        else if (52 == nEvent)
        {
            // The tapped ZQBookNoteInfo travels as a Serializable under "data". Starting for a
            // result with 12303 is what lets onActivityResult reload the list afterwards.
            final Intent intent = new Intent(this, ZQUserNoteInfoActivity.class);
            final ZQBookNoteInfo info = (ZQBookNoteInfo) binderData.getObject();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", info);
            intent.putExtras(bundle);
            startActivityForResult(intent, 12303);
        }
        else if (11 == nEvent)
        {
            Intent intent = new Intent(this, ZQLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (12303 == requestCode)
        {
            // reload the note list after returning from the note details
            ZQBinder.dispatchPushEvent(this, 13, null, 0L);
        }
    }
}
