/*
 * Lets the user edit one note's text and save it. The root view hands event 13 to handleEvent,
 * which stores the two ids and fills the input from the Intent extras. Save trims the input and
 * sends an update request on the dispatcher thread. Its callbacks post back through mH to show a
 * toast. On success they also update the local digest database and pop event 17, which closes the
 * hosting activity.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.UpdateBookNoteByNoteDetailIdAction;

import logic.util.Utils;

public class ZQModifyUserNoteContentView extends FrameLayout
{
    public static ZQModifyUserNoteContentView newZQModifyUserNoteContentView(Context context)
    {
        return new ZQModifyUserNoteContentView(context);
    }

    /**
     * Used only for post(), so that callback work runs on the thread that built this view;
     * handleMessage is left empty on purpose.
     */
    protected Handler mH = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        }
    };

    private ZQModifyUserNoteContentView(Context context)
    {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(final Context context)
    {
        View contentView = View.inflate(context, R.layout.zq_modify_user_note_layout, null);
        // -1 is MATCH_PARENT for both width and height, so the inflated layout fills this frame.
        addView(contentView, new FrameLayout.LayoutParams(-1, -1));
        contentView.findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Pop event 17 reaches the hosting activity, which finishes, so back discards any
                // edits.
                ZQBinder.dispatchPopEvent(context, 17, null, 0L);
            }
        });
        contentView.findViewById(R.id.zqModifyUserNoteSave).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleModifyUserNote();
            }
        });
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData binderData)
    {
        if (13 == nEvent)
        {
            handleInitData(binderData);
        }
    }

    /**
     * Expects the Intent to carry extras with the keys zq_note_id, zq_note_info_id and
     * zq_note_info_text. These are the keys ZQUserNoteInfoActivity writes for event 53. The two
     * ids are kept for the save request and the later database update.
     */
    protected void handleInitData(ZQBinder.BinderData binderData)
    {
        Intent intent = (Intent) binderData.getObject();
        mStrNoteId = intent.getExtras().getString("zq_note_id");
        mStrNoteInfoId = intent.getExtras().getString("zq_note_info_id");
        ((TextView) findViewById(R.id.zqModifyUserNoteInput)).setText(intent.getExtras().getString("zq_note_info_text"));
    }

    Context mContext;

    String mStrNoteId;

    String mStrNoteInfoId;

    /**
     * Trimming first means input made only of spaces counts as empty and gets the prompt toast
     * instead of a request.
     */
    protected void handleModifyUserNote()
    {
        final Context context = mContext;
        final String input = ((TextView) findViewById(R.id.zqModifyUserNoteInput)).getText().toString().trim();
        if (Utils.isEmpty(input))
        {
            Utils.showToast(context, "请输入笔记");
        }
        else
        {
            // The server is updated by mStrNoteInfoId alone. mStrNoteId is only needed for the
            // local database row after success.
            ZQThreadDispatcher.dispatch(new UpdateBookNoteByNoteDetailIdAction(context, mStrNoteInfoId, input, new ActionListenerStub()
            {
                @Override
                public void OK(Object obj)
                {
                    // The listener may be called off the UI thread, so every branch posts through
                    // mH before touching toasts or views.
                    mH.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utils.showToast(context, "修改成功");
                            // The local copy changes only after the server accepted the edit, so
                            // the two do not diverge when the request fails.
                            BookDigestsDB.getInstance(context).updateBookDigestWithNoteId(mStrNoteId, mStrNoteInfoId, input);
                            // Closing happens only on success. On either failure the screen stays
                            // open with the text intact so the user can retry.
                            ZQBinder.dispatchPopEvent(context, 17, null, 0L);
                        }
                    });
                }

                @Override
                public void HTTPERROR(int statusCode)
                {
                    mH.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utils.showToast(context, "修改失败");
                        }
                    });
                }

                @Override
                public void ERROR(int resultCode, String message)
                {
                    mH.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Utils.showToast(context, "修改失败");
                        }
                    });
                }
            }));
        }
    }
}
