/*
 * Hosts the category content view at full size and passes each event on to it unchanged, so
 * callers deal with this root view instead of the content view.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQCityClassifyInfoRootView extends FrameLayout {

    ZQCityClassifyInfoContentView mContentView;
    Context mContext;

    public static ZQCityClassifyInfoRootView newZQCityClassifyInfoRootView(Context context) {
        return new ZQCityClassifyInfoRootView(context);
    }

    private ZQCityClassifyInfoRootView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(Context context) {
        mContentView = ZQCityClassifyInfoContentView.newZQCityClassifyInfoContentView(context);
        this.addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Passes every event through; the content view acts only on those it handles.
     */
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }

}
