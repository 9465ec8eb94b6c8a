// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.bookmodel;

import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.zlibrary.core.image.ZLImage;

public abstract class JavaBookModel extends BookModel {
	protected final Map<String, ZLImage> myImageMap = new HashMap<String, ZLImage>();

	JavaBookModel(Book book) {
		super(book);
	}
}
