/*
 * Holds one ZQUserNoteContentView sized to fill this frame and passes every handleEvent call to it
 * unchanged, so this root adds only construction through the static factory.
 */
package com.norsavik.android.sfreader.account.note;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserNoteRootView extends FrameLayout
{
	Context mContext;

	ZQUserNoteContentView mContentView;
	
    public static ZQUserNoteRootView newZQUserNoteRootView(Context context) {
        return new ZQUserNoteRootView(context);
    }
	
	private ZQUserNoteRootView(Context context) {
		super(context);
		
		mContext = context;
        buildLayoutTree(context);
	}
	
	private void buildLayoutTree(final Context context) {
		mContentView = ZQUserNoteContentView.newZQUserNoteContentView(context);
		LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);			
	    addView(mContentView, params);
	}

	/**
	 * Handles no events itself. What happens depends entirely on
	 * ZQUserNoteContentView.handleEvent.
	 */
	public void handleEvent(int nEvent, ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
