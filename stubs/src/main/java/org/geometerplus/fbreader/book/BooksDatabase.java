// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

import java.util.List;

import logic.hzdracom.reader.bean.BookNoteInfo;

public abstract class BooksDatabase {
	public abstract List<Bookmark> loadOneBookNotes(String userId, String contentId, String chapterId, int styleId);

	public abstract List<BookNoteInfo> loadMyBookNotes(String userId);

	public abstract void deleteNoteDetailById(String noteId, String noteDetailId);

	protected abstract List<Bookmark> loadBookmarks(BookmarkQuery query);

	protected abstract long saveBookmark(Bookmark bookmark);

	protected abstract void deleteBookmark(Bookmark bookmark);

	protected Bookmark createBookmark(long id, String bookTitle, String modelId, int paragraph, int word, int ch,
			int endParagraph, int endWord, int endChar, String text, boolean visible, String contentId,
			String chapterId, String chapterName, String serverId, String serverDetailId, String userId,
			String note, int styleId, long created, long accessed) {
		final Bookmark b = new Bookmark(null, modelId, new org.geometerplus.zlibrary.text.view.ZLTextFixedPosition(paragraph, word, ch),
				new org.geometerplus.zlibrary.text.view.ZLTextFixedPosition(endParagraph, endWord, endChar), text, visible,
				contentId, chapterId, chapterName, serverId, serverDetailId);
		b.myId = id;
		b.myBookTitle = bookTitle;
		b.myUserId = userId;
		b.myBookNote = note;
		b.myStyleId = styleId;
		b.myCreationDate = new java.util.Date(created);
		b.myAccessDate = accessed == 0 ? null : new java.util.Date(accessed);
		return b;
	}

	protected static String userIdOf(Bookmark b) {
		return b.myUserId;
	}

	protected static void setId(Bookmark b, long id) {
		b.myId = id;
	}

	protected static String bookTitleOf(Bookmark b) {
		return b.myBookTitle;
	}

	protected static String modelIdOf(Bookmark b) {
		return b.myModelId;
	}
}
