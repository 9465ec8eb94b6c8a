/*
 * Book-list notice payload: a note name, the books to show and whether entries open a detail page.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 书籍
 *
 */
public class NoticeBook {
	/** 备注名称**/
	public String name;
	/**书籍**/
	public ArrayList<Book> bookList = new ArrayList<Book>();
	public boolean linkToDetail;
	
	/**
	 * One listed book with its ID, name, cover, description and voice flag.
	 */
	public static class Book{
		/** 书籍id**/
		public String contentId;	
		/** 书籍名称**/
		public String contentName;
		/** 书籍封面**/
		public String contentCover;
		/** 书籍描述**/
		public String contentDesc;
		/**
		 * 是否是语音书
		 */
		public boolean isVoiceRead;
	}
}
