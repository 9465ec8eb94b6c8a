/*
 * A wrapper FrameLayout that builds a single full-size ZQUserTaskContentView at construction and
 * hands every handleEvent call to it unchanged.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserTaskRootView extends FrameLayout {
	Context mContext;
	ZQUserTaskContentView mContentView;

	public static ZQUserTaskRootView newZQUserTaskRootView(final Context c) {
		return new ZQUserTaskRootView(c);
	}

	private ZQUserTaskRootView(final Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(final Context c) {
		// Created in the constructor, so the content view is ready before the activity dispatches
		// event 13.
		mContentView = ZQUserTaskContentView.newZQUserTaskContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void handleEvent(final int nEvent, final ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
