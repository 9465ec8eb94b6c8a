/*
 * Holds one ZQBookInfoMagazineStreamContentView, filling the frame, and passes every event to it.
 * The private constructor forces creation through the static factory, which builds the child view
 * at once.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQBookInfoMagazineStreamRootView extends FrameLayout {

    ZQBookInfoMagazineStreamContentView mContentView;

    Context mContext;

    public static ZQBookInfoMagazineStreamRootView newZQBookInfoMagazineStreamRootView(Context context) {
        return new ZQBookInfoMagazineStreamRootView(context);
    }

    private ZQBookInfoMagazineStreamRootView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(Context context) {
        mContentView = ZQBookInfoMagazineStreamContentView
                .newZQBookInfoMagazineStreamContentView(context);
        // Both dimensions fill the parent, so the content view spans the whole root.
        addView(mContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT));

    }

    /**
     * There is no filtering here; the content view receives each event as given.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }
}
