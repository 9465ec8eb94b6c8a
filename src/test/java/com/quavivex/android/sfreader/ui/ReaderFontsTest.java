/*
 * Opens the reader for book 1001 against StubServer, waits for FontManager to list the server's
 * fonts, downloads the first one and waits for its state to reach 1. It then checks that the
 * downloaded file's length matches the record's size. Finally, it checks that setting the font on
 * the reader makes that file's path the preferred font.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.font.FontManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReaderFontsTest {

	/**
	 * One wait step: 50 ms of real time for background work, then 100 ms of main-looper time for
	 * the callbacks it posts.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void openingTheReaderListsTheServersFontWhichDownloadsAndIsUsed() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		// getReaderIntent picks the reader class; the test builds whichever class the intent's
		// component names, as long as it extends BaseReaderActivity.
		Intent intent = BaseReaderActivity.getReaderIntent(RuntimeEnvironment.getApplication(), "1001", "春江夜读", "1", null).intent;
		BaseReaderActivity reader = (BaseReaderActivity) Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(BaseReaderActivity.class), intent).setup().get();
		List<FontDB.FontRecord> fonts = FontManager.getInstance().getFontRecordList();
		// idle() runs as the loop's update step, after each check that finds the list still empty.
		for (int i = 0; i < 100 && fonts.isEmpty(); i++, idle()) {
			fonts = FontManager.getInstance().getFontRecordList();
		}
		assertEquals("DejaVuSansMono-Oblique", fonts.get(0).name);

		FontManager.getInstance().downloadFont(fonts.get(0));
		// Waits up to 100 steps for the record's state to become 1; a timeout is not reported here
		// but by the assertions below.
		for (int i = 0; i < 100 && fonts.get(0).state != 1; i++) {
			idle();
		}
		String path = FontManager.getFontPathByUrl(fonts.get(0));
		// The path comes from the record's URL, and the file there must be as long as the size the
		// server listed.
		assertEquals(fonts.get(0).size, new File(path).length());
		assertTrue(reader.setFontTypefaceByFontRecord(fonts.get(0)));
		assertEquals(path, FontManager.getPreferedFont());
	}
}
