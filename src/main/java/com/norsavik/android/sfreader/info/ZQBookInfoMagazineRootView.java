/*
 * Wraps a ZQBookInfoMagazineContentView in a full-size frame and relays events to it. Instances
 * come only from the static factory, because the constructor is private.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQBookInfoMagazineRootView extends FrameLayout {

    ZQBookInfoMagazineContentView mContentView;

    Context mContext;

    public static ZQBookInfoMagazineRootView newZQBookInfoMagazineRootView(Context context) {
        return new ZQBookInfoMagazineRootView(context);
    }

    private ZQBookInfoMagazineRootView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(Context context) {
        mContentView = ZQBookInfoMagazineContentView.newZQBookInfoMagazineContentView(context);
        // FILL_PARENT equals MATCH_PARENT, so the content view covers the whole frame.
        addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
    }

    /**
     * This relays events unchanged, so the content view alone decides how each event is handled.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }
}
