/*
 * Holds how one swipe-menu button looks: a background drawable, a width and an icon resource id.
 */
package com.norsavik.android.sfreader.curstom.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, width and icon.
 */
public class SwipeMenuItem {

	private final Context mContext;
	private Drawable mBackground;
	private int mWidth;
	/**
	 * Stored as a resource id and loaded through the context only when getIcon() is called.
	 */
	private int mIcon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public Drawable getBackground() {
		return mBackground;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setIcon(int icon) {
		mIcon = icon;
	}

	public Drawable getIcon() {
		// An id of 0 means no icon, so null is returned and nothing is loaded.
		return mIcon != 0 ? mContext.getResources().getDrawable(mIcon) : null;
	}
}
