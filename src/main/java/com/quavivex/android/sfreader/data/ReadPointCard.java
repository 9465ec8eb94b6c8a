/*
 * Wraps one page of read-point card records together with the total record count.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class ReadPointCard{
	/**
	 * 返回总记录数
	 */
	public int totalRecordCount;
	
	/**
	 * 阅点卡记录列表
	 */
	public ArrayList<ReadPointCardItem> readPointCardList;
	
}
