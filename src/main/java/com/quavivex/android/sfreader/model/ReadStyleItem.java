package com.quavivex.android.sfreader.model;

/** A reading style to choose: its style id, its icon and whether it is the current one. */
public class ReadStyleItem {

	public int id;
	public int iconResId;
	public boolean selected;

	public ReadStyleItem(int id, int iconResId, boolean selected) {
		this.id = id;
		this.iconResId = iconResId;
		this.selected = selected;
	}
}
