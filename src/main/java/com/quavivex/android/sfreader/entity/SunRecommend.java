/*
 * Holds a recommendation's name, id and book list, readable through getters only.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

/**
 * 推荐
 */
public class SunRecommend {
	private String name;
	private String id;
	private List<BookInfo> bookInfoList;

	public String getName() {
		return name;
	}

	public String getID() {
		return id;
	}

	public List<BookInfo> getBookInfoList() {
		return bookInfoList;
	}
}
