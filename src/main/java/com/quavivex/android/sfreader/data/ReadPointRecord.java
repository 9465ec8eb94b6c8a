package com.quavivex.android.sfreader.data;

/**
 * 阅点记录
 * 
 */
public class ReadPointRecord {

	/**
	 * 有效期 值为格式"yyyy-MM-dd_HH-mm-ss"
	 */
	public String deadline;

	/**
	 * 阅点值
	 */
	public int readPointValue;

}
