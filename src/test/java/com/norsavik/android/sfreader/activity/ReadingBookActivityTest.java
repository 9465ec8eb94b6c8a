package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import logic.util.FileUtil;

import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The reader opens an online book whose contents are cached and shows its first chapter, fetched from the stand-in server;
 * its contents screen is told that chapter. */
@RunWith(RobolectricTestRunner.class)
public class ReadingBookActivityTest {

	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = "http://127.0.0.1:" + StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/** Caches the book's contents as the book-info screen does and builds the reader's intent. */
	private static Intent readerIntent(String bookId) throws Exception {
		File toc = new File(FileUtil.OnlinePath(bookId), "toc.ncx");
		toc.getParentFile().mkdirs();
		InputStream in = new URL(ActionConstant.server + "/files/books/" + bookId + "/toc.ncx").openStream();
		FileOutputStream out = new FileOutputStream(toc);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
		return new Intent(RuntimeEnvironment.getApplication(), ReadingBookActivity.class).setData(Uri.fromFile(toc))
				.putExtra("bookstatus", 2).putExtra("bookContentId", bookId);
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void opensTheFirstChapterOfAnOnlineBook() throws Exception {
		ActionConstant.server = server;
		Intent intent = readerIntent("1001").putExtra("bookName", "春江夜读");
		ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
		ZLTextModel model = null;
		for (int i = 0; i < 200 && (model == null || model.getParagraphsNumber() == 0); i++) {
			idle();
			model = reader.myFBReaderApp.getTextView().getModel();
		}
		assertEquals("100101", reader.myFBReaderApp.chapterId);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < model.getParagraphsNumber(); i++) {
			text.append(model.getParagraphText(i));
		}
		assertTrue(text.toString(), text.indexOf("灯一盏一盏亮起来") >= 0);

		reader.findViewById(R.id.menu_catelog_ll).performClick();
		Intent contents = Shadows.shadowOf(reader).getNextStartedActivity();
		assertEquals(AnnotationsActivity.class.getName(), contents.getComponent().getClassName());
		assertEquals("100101", contents.getStringExtra("bookChapterId"));
	}

	@Test
	public void aChargedChapterOfAnUnpaidBookIsNotOpened() throws Exception {
		ActionConstant.server = server;
		Intent intent = readerIntent("1002").putExtra("IsFromCatalogActivity", true).putExtra("chapterIdIndex_i", 1);
		ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
		for (int i = 0; i < 200 && !reader.isFinishing(); i++) {
			idle();
		}
		assertTrue(reader.isFinishing());
		assertEquals("errorCode:2016", ShadowToast.getTextOfLatestToast());
		assertFalse(FileUtil.FileExist(reader, "1002", "100202.html"));
	}
}
