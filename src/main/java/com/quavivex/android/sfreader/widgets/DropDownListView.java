/*
 * Gives the generic drop-down list popup, anchored to a view, this app's look: a popup-window
 * drawable behind the content and a divider drawable between rows. The outer background and the
 * list selector are null, and the animation style is -1.
 */
package com.quavivex.android.sfreader.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.widget.AbsDropDownListView;

public class DropDownListView extends AbsDropDownListView {

	public DropDownListView(View anchor) {
		super(anchor);
	}

	@Override
	public Drawable getDefaultContentBackgroundDrawable() {
		return getContext().getResources().getDrawable(R.drawable.pop_window_bg);
	}

	@Override
	public Drawable getDefaultBackgroundDrawable() {
		return null;
	}

	@Override
	public int getDefaultAnimationStyle() {
		return -1;
	}

	@Override
	public Drawable getListViewSelector() {
		return null;
	}

	@Override
	public Drawable getListViewDivider() {
		return getContext().getResources().getDrawable(R.drawable.divider);
	}

}
