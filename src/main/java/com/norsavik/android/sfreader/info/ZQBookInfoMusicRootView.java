/*
 * Holds one ZQBookInfoMusicContentView that fills the whole frame and passes every event to it
 * unchanged, so callers deal only with this root view.
 */
package com.norsavik.android.sfreader.info;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQBookInfoMusicRootView extends FrameLayout
{
    Context    mContext;
    ZQBookInfoMusicContentView mContentView;

    public static ZQBookInfoMusicRootView newZQBookInfoMusicRootView(Context context){
        return  new ZQBookInfoMusicRootView(context);
    }
    
    private ZQBookInfoMusicRootView(Context context) {
        super(context);
        
        mContext   =    context;
        buildLayoutTree(context);
    }
    private void buildLayoutTree(Context context){
        mContentView  =  ZQBookInfoMusicContentView.newZQBookInfoMusicContentView(context);
        addView(mContentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    }
    
    /**
     * Forwards each event without filtering it; the content view decides which events it acts on.
     */
    public void handleEvent(int nEvent,ZQBinder.BinderData binderData){
        mContentView.handleEvent(nEvent,binderData);
    }

}
