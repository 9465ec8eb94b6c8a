/*
 * Holds one audio book product as strings, one field per attribute: id, title, covers, class,
 * announcer, author, brief, info and status. Only id, title and smallCover have getters; the other
 * fields are written through setters and not read within this class. The id accessors are named
 * getID and setID. No field is checked or parsed.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 有声书(产品)信息
 */
public class BookInfo {
	private String id;
	private String title;
	private String cover;
	private String className;
	private String announcer;
	private String author;
	private String brief;
	private String smallCover;
	private String bigCover;
	private String info;
	private String status;

	public String getID() {
		return id;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setAnnouncer(String announcer) {
		this.announcer = announcer;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getSmallCover() {
		return smallCover;
	}

	public void setSmallCover(String smallCover) {
		this.smallCover = smallCover;
	}

	public void setBigCover(String bigCover) {
		this.bigCover = bigCover;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
