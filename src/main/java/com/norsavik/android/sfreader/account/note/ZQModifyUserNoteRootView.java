/*
 * Full-size FrameLayout that wraps the note-editing content view. It forwards each event it gets
 * to that view unchanged and adds no behaviour of its own.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQModifyUserNoteRootView extends FrameLayout
{
    public static ZQModifyUserNoteRootView newZQModifyUserNoteRootView(Context context)
    {
        return new ZQModifyUserNoteRootView(context);
    }

    private ZQModifyUserNoteRootView(Context context)
    {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    ZQModifyUserNoteContentView mContentView;

    private void buildLayoutTree(Context context)
    {
        mContentView = ZQModifyUserNoteContentView.newZQModifyUserNoteContentView(context);
        addView(mContentView, new FrameLayout.LayoutParams(-1, -1));
    }

    Context mContext;

    /**
     * Called by the activity for every push event; filtering, such as acting only on event 13, is
     * left to the content view.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData binderData)
    {
        mContentView.handleEvent(nEvent, binderData);
    }
}
