/*
 * Holds one book of a series, with fields written only through setters and no getters. index is a
 * long, while the other values, including updateTime, are kept as strings. The type does not sort
 * books by index or check any value.
 */
package com.quavivex.android.sfreader.data;

/**
 * 系列中的一本书
 */
public class BookInSeries {
	private String id;
	private String name;
	private String authorName;
	private long index;
	private String updateTime;
	private String bigLogo;
	private String smallLogo;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public void setIndex(long index) {
		this.index = index;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setBigLogo(String bigLogo) {
		this.bigLogo = bigLogo;
	}

	public void setSmallLogo(String smallLogo) {
		this.smallLogo = smallLogo;
	}

	public void setType(String type) {
		this.type = type;
	}
}
