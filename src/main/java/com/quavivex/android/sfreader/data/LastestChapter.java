/*
 * Holds the id and name of a book's newest chapter.
 */
package com.quavivex.android.sfreader.data;

import java.io.Serializable;

/**
 * 最新章节
 */
public class LastestChapter implements Serializable {
	public String chapterID;
	public String chapterName;
}
