/*
 * Holds a category's id, name and picture link as strings, written through setters.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 分类信息
 */
public class Type {
	private String id;
	private String className;
	private String picUrl;

	public void setID(String id) {
		this.id = id;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
