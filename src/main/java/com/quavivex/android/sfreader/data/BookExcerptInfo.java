/*
 * Holds one excerpt's fields as strings, including its position, length, time and color, all
 * unparsed.
 */
package com.quavivex.android.sfreader.data;

/**
 * 书摘信息
 */
public class BookExcerptInfo {
	public String excerptId;
	public String operationType;
	public String contentID;
	public String contentName;
	public String chapterID;
	public String chapterName;
	public String startPosition;
	public String length;
	public String type;
	public String content;
	public String addTime;
	public String color;
	public String note;
}
