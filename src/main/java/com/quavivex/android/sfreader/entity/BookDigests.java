/*
 * Holds one book digest as the plain object that BookDigestsDB maps to and from one table row,
 * each field matching a column of the same meaning. The getters and setters copy values with no
 * checks.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 书摘(笔记)信息
 */
public class BookDigests {
	/**
	 * Mirrors the _id column. It is 0 until the row is stored, and saveOrUpdateBookDigest updates
	 * only when it is greater than 0.
	 */
	private long id;
	private String noteId;
	private String noteInfoId;
	private String contentId;
	private String contentName;
	/**
	 * Together with position, it sets the order of a book's digests in
	 * getListBookDigests(contentId).
	 */
	private int chaptersId;
	private String chaptersName;
	private int position;
	private String content;
	private String msg;
	/**
	 * Stored as an INTEGER; the per-book summary picks each book's row with the highest value and
	 * sorts the books by it, newest first.
	 */
	private long date;
	private String author;
	private String url;
	/**
	 * Written to and read from the bg_color column as a plain int.
	 */
	private int BGColor;
	private int textColor;
	/**
	 * Written to and read from the count column, which follows position in the schema.
	 */
	private int count;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNoteId() {
		return noteId;
	}

	public void setNoteId(String noteId) {
		this.noteId = noteId;
	}

	public String getNoteInfoId() {
		return noteInfoId;
	}

	public void setNoteInfoId(String noteInfoId) {
		this.noteInfoId = noteInfoId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentName() {
		return contentName;
	}

	public void setContentName(String contentName) {
		this.contentName = contentName;
	}

	public int getChaptersId() {
		return chaptersId;
	}

	public void setChaptersId(int chaptersId) {
		this.chaptersId = chaptersId;
	}

	public String getChaptersName() {
		return chaptersName;
	}

	public void setChaptersName(String chaptersName) {
		this.chaptersName = chaptersName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getBGColor() {
		return BGColor;
	}

	public void setBGColor(int BGColor) {
		this.BGColor = BGColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
