/*
 * Tells a pull-to-refresh container whether the list sits at its top or bottom edge; an empty list
 * counts as both.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.widget.ExpandableListView;

/**
 * 可判断是否已滚到顶部或底部的 ExpandableListView（供下拉/上拉刷新）
 */
public class GapExpandableListView extends ExpandableListView {

	public GapExpandableListView(Context context) {
		super(context);
	}

	/** 第一行完整可见 */
	public boolean overTop() {
		// Comparing against the padding means a first row reaching under the top padding still
		// counts as scrolled.
		return getChildCount() == 0 || (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}

	/** 最后一行完整可见 */
	public boolean overBottom() {
		int count = getChildCount();
		return count == 0 || (getLastVisiblePosition() == getCount() - 1
				&& getChildAt(count - 1).getBottom() <= getHeight() - getPaddingBottom());
	}
}
