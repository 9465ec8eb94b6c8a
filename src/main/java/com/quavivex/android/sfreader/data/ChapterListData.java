/*
 * Chapter list result holding the volumes, a chapter count whose meaning depends on the purchase
 * mode, the volume number and a bookmark.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 章节信息
 * 
 */
public class ChapterListData {
	public ArrayList<VolumnInfo> volumnInfoList;
	/**
	 * 当为非章节购买时，为书籍总章数；为章节购买时，为当前分册
	 */
	public int totalChapterCount;
	/**
	 * Starts as an empty string, so it is non-null unless a caller assigns null.
	 */
	public String contentNum = "";
	public Bookmark bookmark;
}
