/*
 * Holds one ZQUserInfoContentView that fills the whole frame and passes every handleEvent call to
 * it unchanged.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

/**
 * 个人信息设置根View
 */
public class ZQUserInfoRootView extends FrameLayout{

    ZQUserInfoContentView mContentView;

    Context mContext;

    public static ZQUserInfoRootView newZQUserInfoRootView(Context context)
    {
        return new ZQUserInfoRootView(context);
    }



    private ZQUserInfoRootView(Context context) {
        super(context);

        mContext = context;
        buildLayoutTree(context);

    }



    private void buildLayoutTree(Context context)
    {
        // The content view is created once in the constructor, so handleEvent always has a target
        // to forward to.
        mContentView = ZQUserInfoContentView.newZQUserInfoContentView(context);
        addView(mContentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }





    public void handleEvent(int nEvent, ZQBinder.BinderData data)
    {
        mContentView.handleEvent(nEvent, data);
    }


}
