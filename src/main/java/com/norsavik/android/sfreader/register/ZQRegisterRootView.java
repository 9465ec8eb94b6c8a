/*
 * Wraps a single registration content view that fills the whole frame and passes every event it
 * receives straight to that view, so the activity only ever talks to this root.
 */
package com.norsavik.android.sfreader.register;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQRegisterRootView extends FrameLayout {
    ZQRegisterContentView mContentView;
    Context mContext;

    public static ZQRegisterRootView newZQRegisterRootView(Context c) {
        return new ZQRegisterRootView(c);
    }

    private ZQRegisterRootView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    private void buildLayoutTree(Context c)
    {
        mContentView = ZQRegisterContentView.newZQRegisterContentView(c);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void handleEvent(int nEvent, ZQBinder.BinderData data)
    {
        // No filtering happens here; the content view itself ignores events other than 13.
        mContentView.handleEvent(nEvent, data);
    }
}
