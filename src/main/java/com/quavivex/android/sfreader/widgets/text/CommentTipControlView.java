/*
 * Implements the comment-tip listener with empty callbacks: it keeps the read view and activity
 * given to the constructor, ignores init, open and close events, and always reports the tip view
 * as closed.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.app.Activity;
import android.view.View;

public class CommentTipControlView implements AbsTextSelectHandler.ICommentTipListener {
	private Activity mActivity;
	private View mReadView;
	
	public CommentTipControlView(View readView, Activity activity) {
		mReadView = readView;
		mActivity = activity;
	}

	@Override
	public void onInit(float height, float left, AbsTextSelectHandler textSelectHandler) {
		
	}

	@Override
	public void onOpenTipView(float startX, float startY,String commentTip,AbsTextSelectHandler textSelectHandler) {
		
	}

	@Override
	public void onCloseTipView(AbsTextSelectHandler textSelectHandler) {
		
	}

	@Override
	public boolean isOpened() {
		return false;
	}

}
