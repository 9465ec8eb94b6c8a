package com.quavivex.android.sfreader.model;

/** An entry of the reader menu; showType 100 icon only, 101 name only, 102 both. */
public class MenuItem {

	public int id;
	public int iconResId;
	public String name;
	public int showType;

	public MenuItem(int id, int iconResId, String name, int showType) {
		this.id = id;
		this.iconResId = iconResId;
		this.name = name;
		this.showType = showType;
	}
}
