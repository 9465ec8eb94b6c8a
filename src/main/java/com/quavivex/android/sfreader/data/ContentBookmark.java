package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * ContentBookmark
 */
public final class ContentBookmark
{
	/** 总记录数 */
	public int totalRecordCount;
	/**
	 * List of Bookmark
	 */
	public ArrayList<Bookmark> bookmarkList;
}
