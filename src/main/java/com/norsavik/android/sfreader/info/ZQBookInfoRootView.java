/*
 * Wraps one ZQBookInfoContentView, created through its factory when this view is built and sized
 * to fill the frame. Each event goes straight to that view.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQBookInfoRootView extends FrameLayout
{
    Context    mContext;
    ZQBookInfoContentView mContentView;

    public static ZQBookInfoRootView newZQBookInfoRootView(Context context){
        return  new ZQBookInfoRootView(context);
    }
    
    private ZQBookInfoRootView(Context context) {
        super(context);
        
        mContext   =    context;
        buildLayoutTree(context);
    }
    private void buildLayoutTree(Context context){
        mContentView  =  ZQBookInfoContentView.newZQBookInfoContentView(context);
        addView(mContentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }
    
    /**
     * Passes the event number and data through as they are, with nothing filtered or changed here.
     */
    public void handleEvent(int nEvent,ZQBinder.BinderData binderData){
        mContentView.handleEvent(nEvent,binderData);
    }

}
