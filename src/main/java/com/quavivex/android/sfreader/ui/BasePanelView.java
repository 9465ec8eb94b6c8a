package com.quavivex.android.sfreader.ui;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.quavivex.android.app.IPanelView;

/**
 * A part of a screen. Built in a BaseActivity, it gets the activity's resume, results, back and
 * title-button events while it is in the view tree, and sets the activity's title bar.
 */
public class BasePanelView extends FrameLayout implements IPanelView {

	private BaseActivity mHost;

	public BasePanelView(Context context) {
		super(context);
		if (context instanceof BaseActivity) {
			mHost = (BaseActivity) context;
			mHost.addPanel(this);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	public void onActivityResume(boolean isFirst) {
	}

	/** True when the panel used the back key. */
	public boolean onBackPressed() {
		return false;
	}

	/** True when the panel handled the title-bar item. */
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void setTitleContent(String title) {
		if (mHost != null) {
			mHost.setTitleContent(title);
		}
	}

	public void setMiddleRightButton(String text, int iconResId, int bgResId) {
		if (mHost != null) {
			mHost.setMiddleRightButton(text, iconResId, bgResId);
		}
	}

	public void setMiddleRightButtonEnabled(boolean isEnabled) {
		if (mHost != null) {
			mHost.setMiddleRightButtonEnabled(isEnabled);
		}
	}
}
