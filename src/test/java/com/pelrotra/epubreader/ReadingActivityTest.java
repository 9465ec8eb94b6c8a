/*
 * Tests the EPUB reader by building a two-chapter book in a temporary folder and opening it in
 * ReadingActivity through a view intent. makeEpub writes the zip. open sets up the activity and
 * returns the ReadingFragment found in its layout. The tests then read the book view's text, the
 * spine position, the table of contents and the bookmarks. controller keeps the last activity, so
 * a test can pause, stop and destroy it and then reopen the same file. All tests run under a plain
 * Application.
 */
package com.pelrotra.epubreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.pelrotra.epub.reader.activity.ReadingFragment;
import com.pelrotra.epub.reader.view.NavigationCallback;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadingActivityTest {
	/**
	 * TemporaryFolder gives each test a new directory and deletes it afterwards, so every test
	 * writes its own book.epub.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes the text as one UTF-8 zip entry. Each entry is closed before the next putNextEntry.
	 */
	private static void put(ZipOutputStream zip, String name, String text) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(text.getBytes("UTF-8"));
		zip.closeEntry();
	}

	/**
	 * Wraps body in a minimal XHTML document with the fixed title "t".
	 */
	private static String chapter(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>t</title></head><body>"
				+ body + "</body></html>";
	}

	/** An EPUB whose OPF sits in OEBPS/ and whose second chapter lies in a sub-directory. */
	private File makeEpub() throws Exception {
		File file = tmp.newFile("book.epub");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		// The mimetype entry is written first, as the EPUB container format places it.
		put(zip, "mimetype", "application/epub+zip");
		// container.xml points the reader at OEBPS/content.opf, so every href in the package is
		// relative to OEBPS/.
		put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
				+ "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
		// The spine orders c1, then c2. The href "text/c2.xhtml" puts the second chapter one
		// directory deeper than the OPF.
		put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" version=\"2.0\">"
				+ "<metadata><dc:title>边城</dc:title></metadata><manifest>"
				+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
				+ "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "<item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/>"
				+ "</manifest><spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
		// The NCX has two entries. The second one's src carries a "#top" fragment, yet the tests
		// expect the spine href "text/c2.xhtml" after it is followed, so the fragment must be
		// dropped when matching.
		put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><docTitle><text>边城</text></docTitle><navMap>"
				+ "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章</text></navLabel><content src=\"c1.xhtml\"/></navPoint>"
				+ "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章</text></navLabel><content src=\"text/c2.xhtml#top\"/></navPoint>"
				+ "</navMap></ncx>");
		// "官路" appears only in chapter 1, and "小溪" and "山岨" appear only in chapter 2, so each text
		// check shows which chapter is on screen.
		put(zip, "OEBPS/c1.xhtml", chapter("<p>由四川过湖南去，靠东有一条官路。</p>"));
		put(zip, "OEBPS/text/c2.xhtml", chapter("<p>小溪流下去，绕山岨流。</p>"));
		zip.close();
		return file;
	}

	/**
	 * Controller of the most recently opened activity, kept so a test can drive its lifecycle.
	 */
	private ActivityController<ReadingActivity> controller;

	private ReadingFragment open(File epub) {
		return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(epub)));
	}

	/**
	 * setup() takes the activity through create, start and resume, and the fragment is then found
	 * by the layout id fragment_reading.
	 */
	private ReadingFragment open(Intent intent) {
		controller = Robolectric.buildActivity(ReadingActivity.class, intent).setup();
		Fragment f = controller.get().getSupportFragmentManager().findFragmentById(R.id.fragment_reading);
		return (ReadingFragment) f;
	}

	@Test
	public void showsTheFirstChapterAndGoesToAnotherThroughTheContents() throws Exception {
		ReadingFragment reading = open(makeEpub());
		assertTrue(reading.getBookView().getText().toString().contains("官路"));
		List<NavigationCallback> toc = reading.getTableOfContents();
		// One table-of-contents entry per navPoint, so two in all.
		assertEquals(2, toc.size());
		assertEquals("第二章", toc.get(1).getTitle());
		// Following the second entry loads chapter 2.
		toc.get(1).onClick();
		assertTrue(reading.getBookView().getText().toString().contains("小溪"));
		// The current href has no "#top" fragment and stays relative to OEBPS/.
		assertEquals("text/c2.xhtml", reading.getBookView().getSpine().getCurrentHref());
	}

	/** A local EPUB opened the way the app opens local files (type "10") comes to this reader, which shows its chapters. */
	@Test
	public void aLocalEpubOpenedAsALocalFileShowsItsChapters() throws Exception {
		// The launch through openReader runs with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		BaseReaderActivity.openReader(shelf, makeEpub().getPath(), "边城", "10", "", false, null);
		// openReader only records a started intent here. That intent is read back and opened as a
		// separate activity below.
		Intent next = Shadows.shadowOf(shelf).getNextStartedActivity();
		assertEquals(ReadingActivity.class.getName(), next.getComponent().getClassName());
		ReadingFragment reading = open(next);
		assertTrue(reading.getBookView().getText().toString().contains("官路"));
		reading.getTableOfContents().get(1).onClick();
		assertTrue(reading.getBookView().getText().toString().contains("小溪"));
	}

	@Test
	public void searchFindsTextInALaterChapterAndMissesAbsentText() throws Exception {
		ReadingFragment reading = open(makeEpub());
		// "山岨" appears only in chapter 2, so a successful search moves the spine from position 0
		// to 1.
		assertTrue(reading.getBookView().search("山岨"));
		assertEquals(1, reading.getBookView().getSpine().getPosition());
		// A search for text that is nowhere in the book returns false.
		assertFalse(reading.getBookView().search("不存在的字"));
	}

	@Test
	public void reopeningReturnsToTheChapterLeftAndKeepsItsBookmark() throws Exception {
		File epub = makeEpub();
		ReadingFragment reading = open(epub);
		reading.getTableOfContents().get(1).onClick();
		// Bookmarks the place in chapter 2 before the activity is torn down.
		controller.get().findViewById(R.id.btnReadingBookmark).performClick();
		// Pausing, stopping and destroying the activity is how the position and bookmark get
		// saved, and the same file is then reopened.
		controller.pause().stop().destroy();

		reading = open(epub);
		// The reopened reader resumes at chapter 2, which is spine position 1.
		assertEquals(1, reading.getBookView().getSpine().getPosition());
		List<NavigationCallback> marks = reading.getBookmarks();
		assertEquals(1, marks.size());
		// The bookmark's title begins with the chapter's text, "小溪".
		assertTrue(marks.get(0).getTitle().startsWith("小溪"));
		// A long click on the bookmark removes it, leaving the list empty.
		marks.get(0).onLongClick();
		assertTrue(reading.getBookmarks().isEmpty());
	}

	/** A search that finds nothing leaves the reader on the chapter it started from. */
	@Test
	public void aSearchThatFindsNothingStaysOnTheChapterBeingRead() throws Exception {
		ReadingFragment reading = open(makeEpub());
		assertFalse(reading.getBookView().search("不存在的字"));
		// After the miss the spine is still at position 0 and chapter 1's text is still shown.
		assertEquals(0, reading.getBookView().getSpine().getPosition());
		assertTrue(reading.getBookView().getText().toString().contains("官路"));
	}
}
