// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

import java.util.Date;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public final class Bookmark extends ZLTextFixedPosition {
	public enum DateType {
		Creation, Modification, Access
	}

	long myId = -1;
	String myBookTitle;
	final String myModelId;
	final ZLTextFixedPosition myEnd;
	String myText;
	final boolean myIsVisible;
	final String myContentId;
	final String myChapterId;
	String myChapterName;
	String myServerId;
	String myServerDetailId;
	String myUserId;
	String myBookNote;
	int myStyleId = 1;
	Date myCreationDate;
	Date myAccessDate;

	public Bookmark(Book book, String modelId, ZLTextPosition start, ZLTextPosition end, String text, boolean isVisible,
			String contentId, String chapterId, String chapterName, String serverId, String serverDetailId) {
		super(start);
		myBookTitle = book != null ? book.getTitle() : "";
		myModelId = modelId;
		myEnd = new ZLTextFixedPosition(end);
		myText = text;
		myIsVisible = isVisible;
		myContentId = contentId;
		myChapterId = chapterId;
		myChapterName = chapterName;
		myServerId = serverId;
		myServerDetailId = serverDetailId;
		myCreationDate = new Date();
	}

	public long getId() {
		return myId;
	}

	public boolean isVisible() {
		return myIsVisible;
	}

	public String getText() {
		return myText;
	}

	public ZLTextPosition getEnd() {
		return myEnd;
	}

	public String getBookNote() {
		return myBookNote;
	}

	public void setBookNote(String note) {
		myBookNote = note;
	}

	public int getStyleId() {
		return myStyleId;
	}

	public void setStyleId(int styleId) {
		myStyleId = styleId;
	}

	public String getServerID() {
		return myServerId;
	}

	public void setServerID(String id) {
		myServerId = id;
	}

	public String getServerDetailID() {
		return myServerDetailId;
	}

	public void setServerDetailID(String id) {
		myServerDetailId = id;
	}

	public String getChapterID() {
		return myChapterId;
	}

	public String getContentID() {
		return myContentId;
	}

	public String getChapterName() {
		return myChapterName;
	}

	public void setChapterName(String chapterName) {
		myChapterName = chapterName;
	}

	public void setUserId(String userId) {
		myUserId = userId;
	}

	/**
	 * Modification gives the creation date, and an unset access date falls back to it too, while
	 * FBReaderJ's Bookmark keeps a separate modification date.
	 */
	public Date getDate(DateType type) {
		return type == DateType.Access && myAccessDate != null ? myAccessDate : myCreationDate;
	}

	public void markAsAccessed() {
		myAccessDate = new Date();
	}
}
