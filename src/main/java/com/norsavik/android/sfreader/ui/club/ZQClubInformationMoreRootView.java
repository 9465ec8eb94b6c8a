/*
 * Full-screen container that holds a single ZQClubInformationMoreContentView and passes every
 * event to it.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQClubInformationMoreRootView extends FrameLayout {
    Context mContext;

    ZQClubInformationMoreContentView mContentView;

    public static ZQClubInformationMoreRootView newZQClubInformationMoreRootView(
            Context c) {
        return new ZQClubInformationMoreRootView(c);
    }

    private ZQClubInformationMoreRootView(Context c) {
        super(c);
        mContext = c;
        buildLayoutTree(c);
    }

    private void buildLayoutTree(Context c) {
        mContentView = ZQClubInformationMoreContentView
                .newZQClubInformationMoreContentView(c);
        addView(mContentView, new LayoutParams(-1, -1));
    }
    /**
     * Forwards every event unchanged; the content view acts only on event 13.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }
}
