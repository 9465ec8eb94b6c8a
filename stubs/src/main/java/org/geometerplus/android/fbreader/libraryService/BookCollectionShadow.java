// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader.libraryService;

import java.util.Collections;
import java.util.List;

import android.content.Context;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/** The books and bookmarks of the library, kept in the books database once bound to a context. */
public class BookCollectionShadow {
	private static BookCollectionShadow ourInstance;

	public static BookCollectionShadow getCollectionInstance() {
		if (ourInstance == null) {
			ourInstance = new BookCollectionShadow();
		}
		return ourInstance;
	}

	private SQLiteBooksDatabase myDatabase;

	public synchronized void bindToService(Context context, Runnable onBindAction) {
		if (myDatabase == null) {
			myDatabase = (SQLiteBooksDatabase) SQLiteBooksDatabase.Instance(context);
		}
		if (onBindAction != null) {
			onBindAction.run();
		}
	}

	public synchronized void unbind() {
	}

	/** A book for a file that exists, else null. */
	public Book getBookByFile(ZLFile file) {
		return file != null && file.exists() ? new Book(file) : null;
	}

	public List<Bookmark> bookmarks(BookmarkQuery query) {
		return myDatabase != null ? myDatabase.loadBookmarks(query) : Collections.<Bookmark>emptyList();
	}

	public void saveBookmark(Bookmark bookmark) {
		if (myDatabase != null) {
			myDatabase.saveBookmark(bookmark);
		}
	}

	public void deleteBookmark(Bookmark bookmark) {
		if (myDatabase != null) {
			myDatabase.deleteBookmark(bookmark);
		}
	}
}
