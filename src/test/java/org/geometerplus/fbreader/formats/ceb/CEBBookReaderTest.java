package org.geometerplus.fbreader.formats.ceb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import android.graphics.Paint;

import com.brarovan.httpsdk.util.Util;

import logic.hzdracom.reader.data.Const;
import logic.util.FileUtil;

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

/** Online and downloaded (.ceb) books opened through the reader and CEBBookReader. */
@RunWith(RobolectricTestRunner.class)
public class CEBBookReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	public static FBReaderApp openOnlineBook(String contentId) throws Exception {
		Const.root = System.getProperty("java.io.tmpdir") + "/fbtest";
		FileUtil.writeOnlineXML(null, contentId, "toc.ncx", "<ncx><navMap>"
				+ "<navPoint id=\"11\" playOrder=\"1\"><navLabel><text>第一章 山中</text></navLabel><content src=\"11.html\"/></navPoint>"
				+ "<navPoint id=\"12\" playOrder=\"2\"><navLabel><text>第二章 河边</text></navLabel><content src=\"12.html\"/></navPoint>"
				+ "</navMap></ncx>");
		final StringBuilder text = new StringBuilder("清晨的雾气笼罩着整座山谷。");
		for (int i = 0; i < 40; i++) {
			text.append("\n远处传来了钟声，少年沿着河岸一直走到了黄昏，第").append(i).append("段。");
		}
		FileUtil.writeOnlineXML(null, contentId, "11.html", Util.doBookChapterInfo("第一章 山中", "<text>" + text + "</text>"));
		final FBReaderApp app = new FBReaderApp(new BookCollectionShadow());
		final Book book = app.Collection.getBookByFile(ZLFile.createFileByPath(FileUtil.OnlinePath(contentId) + "toc.ncx"));
		book.setBookStatus(2);
		book.setContentId(contentId);
		app.openBook(book);
		app.openChapter("11", 1);
		app.getTextView().setSize(new Paint(), 320, 480);
		return app;
	}

	@Test
	public void onlineChapterIsReadIntoPages() throws Exception {
		final FBReaderApp app = openOnlineBook("900");
		assertEquals(2, app.Model.Book.getCatalogList().size());
		assertEquals("12", app.Model.Book.getCatalogList().get(1).getId());
		assertEquals(0, app.getCurrentChapterIndex());
		assertEquals("第一章 山中", app.chapterName);
		final ZLTextModel model = app.getTextView().getModel();
		assertEquals(42, model.getParagraphsNumber());
		assertEquals("第一章 山中", model.getParagraphText(0));
		assertEquals("清晨的雾气笼罩着整座山谷。", model.getParagraphText(1));
		assertTrue(app.getTextView().turnPage(true));
		assertTrue(app.getTextView().getStartCursor().getParagraphIndex() > 1);
		assertTrue(new File(FileUtil.OnlinePath("900") + "11.html").exists());
	}

	@Test
	public void downloadedCebIsReadThroughItsEntries() throws Exception {
		final File f = tmp.newFile("77.ceb");
		final java.io.FileOutputStream out = new java.io.FileOutputStream(f);
		out.write(BookFormatsTest.ceb("山谷", new String[] { "第一章", "第二章" }, new String[] { BookFormatsTest.TEXT1, BookFormatsTest.TEXT2 }));
		out.close();
		final FBReaderApp app = new FBReaderApp(new BookCollectionShadow());
		final Book book = app.Collection.getBookByFile(ZLFile.createFileByPath(f.getPath()));
		book.setBookStatus(3);
		book.setContentId("77");
		app.openBook(book);
		assertEquals("n1", book.getCatalogList().get(1).getId());
		app.openChapter("n1", 1);
		final ZLTextModel model = app.getTextView().getModel();
		assertEquals("第二章", model.getParagraphText(0));
		assertEquals("少年沿着河岸一直走到了黄昏。", model.getParagraphText(2));
		assertEquals("第二章", app.chapterName);
	}
}
