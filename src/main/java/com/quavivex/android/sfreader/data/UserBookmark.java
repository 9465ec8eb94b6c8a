/*
 * Holds one page of a user's bookmarked content items and the total record count.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class UserBookmark{
	/**
	 * 内容信息对象列表
	 */
	public ArrayList<ContentInfo> contentInfoList;
	
	/**
	 * 总记录数
	 */
	public int totalRecordCount;
	
}
