/*
 * Holds one page of system bookmark content items and the total record count.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class SystemBookmark{
	/**
	 * 内容信息对象列表
	 */
	public ArrayList<ContentInfo> contentInfoList;
	
	
	/**
	 * 总记录数
	 */
	public int totalRecordCount;
	
}
