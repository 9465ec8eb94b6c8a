// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.book;

public final class BookmarkQuery {
	public final Book Book;
	public final int Limit;
	public final int Page;

	public BookmarkQuery(Book book, int limit) {
		this(book, limit, 0);
	}

	BookmarkQuery(Book book, int limit, int page) {
		Book = book;
		Limit = limit;
		Page = page;
	}

	public BookmarkQuery next() {
		return new BookmarkQuery(Book, Limit, Page + 1);
	}
}
