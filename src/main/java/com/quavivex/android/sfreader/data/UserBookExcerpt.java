/*
 * Holds one page of book excerpts with the total number of excerpt records.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class UserBookExcerpt {
	public ArrayList<BookExcerptInfo> bookExcerptInfos;
	
	/**
	 * 返回总记录数
	 */
	public int totalRecordCount;
}
