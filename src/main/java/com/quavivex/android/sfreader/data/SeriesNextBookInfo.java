/*
 * Holds the ID, name, large logo and recommendation sentence of the next book in a series.
 */
package com.quavivex.android.sfreader.data;

/**
 * 获取系列里下一本书信息
 */
public class SeriesNextBookInfo {
	public String contentId;
	public String contentName;
	public String bigLogo;
	public String recSentence;
}
