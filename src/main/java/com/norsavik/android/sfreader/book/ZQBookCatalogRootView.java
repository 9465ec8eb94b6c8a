/*
 * Wraps a single ZQBookCatalogContentView that fills the whole frame, and passes every event to it
 * unchanged. The constructor is private, so instances come only from the static factory.
 */
package com.norsavik.android.sfreader.book;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQBookCatalogRootView extends FrameLayout{

    Context mContext;

    public static ZQBookCatalogRootView newZQBookCatalogRootView(Context context){

        return new ZQBookCatalogRootView(context);
    }

    private ZQBookCatalogRootView(Context context) {
        super(context);
        mContext = context;
        buildLayoutTree(context);
    }

    private void buildLayoutTree(Context context) {

        mContentView = ZQBookCatalogContentView.newZQBookCatalogContentView(context);
        addView(mContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Assigned in buildLayoutTree during construction, so handleEvent always finds it set.
     */
    ZQBookCatalogContentView mContentView;
    public void handleEvent(int nEvent, ZQBinder.BinderData data) {
        mContentView.handleEvent(nEvent, data);
    }
}
