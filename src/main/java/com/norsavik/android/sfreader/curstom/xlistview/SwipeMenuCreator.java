/*
 * Callback contract for code that fills in the SwipeMenu handed to create.
 */
package com.norsavik.android.sfreader.curstom.xlistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
