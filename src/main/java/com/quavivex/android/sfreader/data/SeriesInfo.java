/*
 * Holds a series' description fields and its books. firstContent and bookList start as empty
 * objects rather than null, and since they have no setters, callers fill them in place through the
 * getters. The getters return the stored objects themselves, so changes made through them stay in
 * this SeriesInfo.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 系列信息
 */
public class SeriesInfo {
	private String name;
	private String description;
	private String column;
	private String logo;
	private int totalRecordCount;
	private BookInSeries firstContent = new BookInSeries();
	private ArrayList<BookInSeries> bookList = new ArrayList<BookInSeries>();

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public BookInSeries getFirstContent() {
		return firstContent;
	}

	public ArrayList<BookInSeries> getBookList() {
		return bookList;
	}
}
