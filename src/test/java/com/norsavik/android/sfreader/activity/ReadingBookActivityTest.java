package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.brarovan.httpsdk.constant.ActionConstant;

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

import stubs.server.StubServer;

/** The reader opens an online book whose contents are cached and shows its first chapter, fetched from the stand-in server. */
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

	@Test
	public void opensTheFirstChapterOfAnOnlineBook() throws Exception {
		ActionConstant.server = server;
		File toc = new File(FileUtil.OnlinePath("1001"), "toc.ncx");
		toc.getParentFile().mkdirs();
		InputStream in = new URL(ActionConstant.server + "/files/books/1001/toc.ncx").openStream();
		FileOutputStream out = new FileOutputStream(toc);
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadingBookActivity.class).setData(Uri.fromFile(toc))
				.putExtra("bookstatus", 2).putExtra("bookName", "春江夜读").putExtra("bookContentId", "1001");
		ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
		ZLTextModel model = null;
		for (int i = 0; i < 200 && (model == null || model.getParagraphsNumber() == 0); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			model = reader.myFBReaderApp.getTextView().getModel();
		}
		assertEquals("100101", reader.myFBReaderApp.chapterId);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < model.getParagraphsNumber(); i++) {
			text.append(model.getParagraphText(i));
		}
		assertTrue(text.toString(), text.indexOf("灯一盏一盏亮起来") >= 0);
	}
}
