// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.formats.ceb;

import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.BookReadingException;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;

/** Reads a book's catalog and chapters into its model through the CEB book reader. */
public class CEBPlugin {
	private final CEBBookReader myReader;

	public CEBPlugin(BookModel model) {
		myReader = new CEBBookReader(model);
	}

	public void readModel(ZLFile file) throws BookReadingException {
		myReader.readBook(file);
	}

	public void readChapter(ZLFile file, String chapterId) throws BookReadingException {
		myReader.readChapter(file, chapterId);
	}
}
