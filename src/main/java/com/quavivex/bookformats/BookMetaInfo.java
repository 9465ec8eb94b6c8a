/*
 * Mutable holder for one book's catalogue data: identity, title, author, prices, completion and
 * order flags, series details, a volume list and the cover URL. All fields are public, so the
 * getters and setters only read and write them. getBookId and setBookId map to contentId. The
 * string constants are labels for content types and layout formats, and nothing in this class
 * checks the type fields against them.
 */
package com.quavivex.bookformats;

import com.quavivex.android.sfreader.data.VolumnInfo;

import java.util.List;

public class BookMetaInfo {
	
	public static final String CONTENT_TYPE_BOOKS = "书籍";
	public static final String CONTENT_TYPE_MAGAZINE = "杂志";
	public static final String CONTENT_TYPE_CARTOON = "漫画";
	public static final String CONTENT_TYPE_SERIAL = "连载";

	public static final String BOOK_META_INFO_FORMAT = "版式";
	public static final String BOOK_META_INFO_EPUB = "EPUB";
	public static final String BOOK_META_INFO_STREAM = "流式";
	
	public String contentId;
	public String bookTitle;
	public String publishDate;
	public String author;
	public String offersPrice;
	public String price;
	public boolean isFinished;
	public String bookSeries;
	public String bookType;
	public String readPointPrice;
	public boolean isOrdered;
	/**
	 * Defaults to true, while every other boolean field starts false.
	 */
	public boolean chargeFlag = true;
	public int chargeFirstNum;
	public String type;
	
	public String seriesId;
	public String seriesName;
	public List<VolumnInfo> volumnList;
	
	public BookMetaInfo() {

	}

	/**
	 * Sets only these four fields, and the rest keep their defaults.
	 */
	public BookMetaInfo(String contentId, String bookTitle,
			String publishDate, String author) {
		super();
		this.contentId = contentId;
		this.bookTitle = bookTitle;
		this.publishDate = publishDate;
		this.author = author;
	}

	public String getBookId() {
		return contentId;
	}

	public void setBookId(String bookId) {
		this.contentId = bookId;
	}

	public String getBookTitle() {
		return bookTitle;
	}

	public void setBookTitle(String bookTitle) {
		this.bookTitle = bookTitle;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String coverUrl;
	
	/**
	 * 获取封面的网络路径
	 */
	public String getCoverUrl(){
		return coverUrl;
	}
	
	/**
	 * 设置封面的网络路径
	 */
	public void setCoverUrl(String coverUrl){
		this.coverUrl = coverUrl;
	}

}
