/*
 * Hosts the details screen for one book's notes. onCreate pushes event 13 with the launching
 * Intent, whose "data" extra holds the ZQBookNoteInfo. Pop event 17 finishes, 11 opens login, and
 * 53 opens the editor for one note.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQUserNoteInfoActivity extends BaseBusinessActivity
{
    ZQUserNoteInfoRootView mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = ZQUserNoteInfoRootView.newZQUserNoteInfoRootView(this);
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
        else if (53 == nEvent)
        {
            // Event 53 carries three values. getString is the note id, getObject the note detail
            // id and getObject2 the current text. They map to the extra keys
            // ZQModifyUserNoteContentView reads. The activity starts without a result, so this
            // screen does not reload on return.
            final Intent intent = new Intent(this, ZQModifyUserNoteActivity.class);
            intent.putExtra("zq_note_id", binderData.getString());
            intent.putExtra("zq_note_info_id", (String) binderData.getObject());
            intent.putExtra("zq_note_info_text", (String) binderData.getObject2());
            startActivity(intent);
        }
        else if (11 == nEvent)
        {
            Intent intent = new Intent(this, ZQLoginActivity.class);
            startActivity(intent);
        }
    }
}
