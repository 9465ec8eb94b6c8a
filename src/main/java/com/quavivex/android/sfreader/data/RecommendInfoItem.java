/*
 * Holds one recommendation entry whose fields are written only through setters. All fields, the
 * time included, stay strings with no checks or parsing.
 */
package com.quavivex.android.sfreader.data;

/**
 * 推荐信息条目
 */
public class RecommendInfoItem {
	private String addTime;
	private String title;
	private String desc;
	private String name;
	private String url;

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
