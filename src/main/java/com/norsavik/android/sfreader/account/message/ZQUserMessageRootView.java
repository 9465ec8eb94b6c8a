/*
 * A FrameLayout that holds one ZQUserMessageContentView filling its whole area and passes every
 * event to it. The child is built in the constructor, so mContentView is set before handleEvent
 * can be called.
 */
package com.norsavik.android.sfreader.account.message;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserMessageRootView extends FrameLayout {

    Context mContext;
    ZQUserMessageContentView mContentView;
    public static ZQUserMessageRootView newZQUserMessageRootView(Context c) {
        return new ZQUserMessageRootView(c);
    }

    private ZQUserMessageRootView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    private void buildLayoutTree(Context c) {
        mContentView = ZQUserMessageContentView.newZQUserMessageContentView(c);
        // -1 and -1 are MATCH_PARENT for width and height.
        addView(mContentView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }
}
