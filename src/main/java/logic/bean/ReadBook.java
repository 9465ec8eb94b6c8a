/*
 * Serializable record of a book the user reads, with identity, cover, chapter position, owner
 * account and reading-progress fields kept public. Two constructors fill different subsets, one
 * for local book details and one for progress entries, and any field a constructor skips keeps its
 * Java default.
 */
package logic.bean;

import java.io.Serializable;

/**
 * @类名：ReadBook.java
 */
public class ReadBook implements Serializable {
	private static final long serialVersionUID = -5968811011184963336L;
	public long id;
	public String bookId;
	public int isOnline; // 是否是在线书籍
	public String name;
	public String author;
	public int bookType;
	public int bookType2;
	public String logoUrl, logoUrl2;
	public long chapterId;
	public String chapterName;
	public long createTime;
	public String account;
	public String enterpriseId;
	public int status;
	/**
	 * 是否同步
	 */
	public int syncStatus;
	/**
	 * 开始阅读时间
	 */
	public long startTime;
	/**
	 * 结束阅读时间
	 */
	public long endTime;
	/**
	 * contentType
	 */
	public String contentType;
	

	/**
	 * Lists identity, cover and chapter fields only; author, status, sync status, reading times
	 * and contentType do not appear.
	 */
	@Override
	public String toString() {
		return "ReadBook [id=" + id + ", bookId=" + bookId + ", isOnline="
				+ isOnline + ", name=" + name + ", bookType=" + bookType
				+ ", bookType2=" + bookType2 + ", logoUrl=" + logoUrl 
				+ ", logoUrl2=" + logoUrl2 + ", chapterId="
				+ chapterId + ", chapterName=" + chapterName + ", createTime="
				+ createTime + ", account=" + account + ", enterpriseId="
				+ enterpriseId + "]";
	}

	/**
	 * Leaves every field at zero or null for callers that set fields one by one.
	 */
	public ReadBook() {
	}

	// 本地书籍信息
	public ReadBook(long _id,String _bookId,int _isOnline,String _name,String _author,int _bookType,int _bookType2,String _logoUrl,String _logoUrl2,
			long _chapterId,String _chapterName,long _createTime,String _account,String _enterpriseId){
		// Local-book variant: status, syncStatus, startTime, endTime and contentType stay at zero
		// or null.
		id = _id;
		bookId = _bookId;
		isOnline = _isOnline;
		name = _name;
		author = _author;
		bookType = _bookType;
		bookType2 = _bookType2;
		logoUrl = _logoUrl;
		logoUrl2 = _logoUrl2;
		chapterId = _chapterId;
		chapterName = _chapterName;
		createTime = _createTime;
		account = _account;
		enterpriseId=_enterpriseId;
	}

	// 书籍进度信息
	public ReadBook(long _id, String _bookId, int _isOnline, String _name,
			int _bookType2,  String _logoUrl, long _chapterId,
			String _chapterName, long _createTime, String _account,
			String _enterpriseId,int _status,int _syncStatus,long _startTime,long _endTime) {
		// Progress variant: author, bookType, logoUrl2 and contentType are not set here and stay
		// null or zero.
		id = _id;
		bookId = _bookId;
		isOnline = _isOnline;
		name = _name;
		bookType2 = _bookType2;
		logoUrl = _logoUrl;
		chapterId = _chapterId;
		chapterName = _chapterName;
		createTime = _createTime;
		account = _account;
		enterpriseId = _enterpriseId;
		status = _status;
		syncStatus = _syncStatus;
		startTime = _startTime;
		endTime = _endTime;
	}

	/**
	 * contentType is the one field with accessors, though it is public as well.
	 */
	public String getContentType() {
		return contentType;
	}

	public void setContentType(String _contentType) {
		this.contentType = _contentType;
	}
	
}
