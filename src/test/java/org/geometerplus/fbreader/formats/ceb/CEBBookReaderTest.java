/*
 * Writes a two-chapter .ceb built by BookFormatsTest.ceb into a temporary file and gets its Book
 * through the app's collection. The test marks the book, opens it, then opens the second catalog
 * entry and reads paragraphs from the text view's model.
 */
package org.geometerplus.fbreader.formats.ceb;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.quavivex.bookformats.BookFormatsTest;

/** A downloaded (.ceb) book opened through the reader and CEBBookReader. */
@RunWith(RobolectricTestRunner.class)
public class CEBBookReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void downloadedCebIsReadThroughItsEntries() throws Exception {
		final File f = tmp.newFile("77.ceb");
		final java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		out.write(BookFormatsTest.ceb("山谷", new String[] { "第一章", "第二章" }, new String[] { BookFormatsTest.TEXT1, BookFormatsTest.TEXT2 }));
		out.close();
		final FBReaderApp app = new FBReaderApp(new BookCollectionShadow());
		final Book book = app.Collection.getBookByFile(ZLFile.createFileByPath(f.getPath()));
		// Status and content id are set before openBook so they are in place when the book is
		// opened; the id matches the file name 77.ceb.
		book.setBookStatus(3);
		book.setContentId("77");
		app.openBook(book);
		// Catalog entry 1 is the second chapter, and its id n1 is what openChapter takes next,
		// with the same index.
		assertEquals("n1", book.getCatalogList().get(1).getId());
		app.openChapter("n1", 1);
		final ZLTextModel model = app.getTextView().getModel();
		// Paragraph 0 holds the chapter title; paragraph 2 must hold a sentence of the second
		// chapter's text.
		assertEquals("第二章", model.getParagraphText(0));
		assertEquals("少年沿着河岸一直走到了黄昏。", model.getParagraphText(2));
	}
}
