/*
 * A wrapper FrameLayout that builds a single full-size ZQUserTaskInfoContentView at construction
 * and passes every handleEvent call straight to it.
 */
package com.norsavik.android.sfreader.account.task;

import android.content.Context;
import android.widget.FrameLayout;

import com.norsavik.android.sfreader.main.ZQBinder;

public class ZQUserTaskInfoRootView extends FrameLayout {
	Context mContext;
	ZQUserTaskInfoContentView mContentView;

	public static ZQUserTaskInfoRootView newZQUserTaskInfoRootView(
			final Context c) {
		return new ZQUserTaskInfoRootView(c);
	}

	private ZQUserTaskInfoRootView(final Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
	}

	private void buildLayoutTree(final Context c) {
		// Built in the constructor, so the content view exists before the activity dispatches
		// event 13.
		mContentView = ZQUserTaskInfoContentView.newZQUserTaskInfoContentView(c);
		addView(mContentView, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void handleEvent(final int nEvent, final ZQBinder.BinderData data) {
		mContentView.handleEvent(nEvent, data);
	}
}
