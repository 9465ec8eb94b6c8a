/*
 * Builds the popup in the constructor: a ListView inside a FrameLayout, with each drawable and the
 * animation style taken from the subclass. These abstract getters run during super construction,
 * so fields that a subclass sets in its own constructor are not yet assigned when they are called.
 */
package com.quavivex.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

/** A list that drops down under an anchor view, styled by the subclass. */
public abstract class AbsDropDownListView extends PopupWindow {

	private final View mAnchor;

	public AbsDropDownListView(View anchor) {
		super(anchor.getContext());
		mAnchor = anchor;
		ListView listView = new ListView(anchor.getContext());
		// A null selector keeps the ListView default. The getter is called twice here, so it
		// should return the same drawable both times.
		if (getListViewSelector() != null) {
			listView.setSelector(getListViewSelector());
		}
		listView.setDivider(getListViewDivider());
		FrameLayout content = new FrameLayout(anchor.getContext());
		content.setBackground(getDefaultContentBackgroundDrawable());
		content.addView(listView);
		setContentView(content);
		setBackgroundDrawable(getDefaultBackgroundDrawable());
		// -1 keeps the default animation.
		if (getDefaultAnimationStyle() != -1) {
			setAnimationStyle(getDefaultAnimationStyle());
		}
		// The width is read only once. An anchor that is not yet laid out has width 0, and the
		// popup then wraps its content.
		setWidth(anchor.getWidth() > 0 ? anchor.getWidth() : FrameLayout.LayoutParams.WRAP_CONTENT);
		setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
	}

	public Context getContext() {
		return mAnchor.getContext();
	}

	public abstract Drawable getDefaultContentBackgroundDrawable();

	public abstract Drawable getDefaultBackgroundDrawable();

	public abstract int getDefaultAnimationStyle();

	public abstract Drawable getListViewSelector();

	public abstract Drawable getListViewDivider();
}
