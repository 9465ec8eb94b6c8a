/*
 * Exercises the reader activity and the screens it opens, against the local StubServer, the shared
 * base text style, per-account preferences and static ActionConstant fields. Before each reader is
 * built, a helper downloads the book's toc.ncx into the online-book folder, because the reader is
 * opened from that file's URI. Other helpers poll until a chapter's text model exists, draw the
 * page onto a canvas to read back its lines, and tap at a given x. Tests that change shared state
 * (font size, keep-lit choice, server URL) restore it in finally blocks.
 */
package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logic.util.FileUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The reader opens an online book whose contents are cached, shows its first chapter fetched from the stand-in server,
 * turns pages into the next chapter, and its contents screen lists a bookmark made there under its bookmark tab. */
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
		// The file is placed where FileUtil.OnlinePath keeps the book's offline data.
		File toc = new File(FileUtil.OnlinePath(bookId), "toc.ncx");
		toc.getParentFile().mkdirs();
		// The download reads ActionConstant.server, so callers must set that field before calling.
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

	/**
	 * One polling step: 50 ms of real sleep for network threads, then 50 ms of main-looper time
	 * for the work they post.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Waits until the reader shows the given chapter. */
	private static void awaitChapter(ReadingBookActivity reader, String chapterId) throws InterruptedException {
		// Waits for the chapter id and a non-null text model together, so a page drawn afterwards
		// belongs to that chapter. After 200 steps (about ten seconds) the assertion reports the
		// id that was reached.
		for (int i = 0; i < 200 && !(chapterId.equals(reader.myFBReaderApp.chapterId) && reader.myFBReaderApp.getTextView().getModel() != null); i++) {
			idle();
		}
		assertEquals(chapterId, reader.myFBReaderApp.chapterId);
	}

	/** The lines drawn on the reader's page. */
	private static String page(ReadingBookActivity reader) {
		// The bitmap only backs the canvas. ShadowCanvas records each text drawn by the view, and
		// the method joins those texts with newlines, so a page with two lines yields two
		// '\n'-terminated lines.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		reader.findViewById(R.id.main_view).draw(canvas);
		ShadowCanvas shadow = Shadows.shadowOf(canvas);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			text.append(shadow.getDrawnTextEvent(i).text).append('\n');
		}
		return text.toString();
	}

	/**
	 * Sends a down event and, 10 ms later, an up event at the same point with y fixed at 200. In
	 * the tests, x 300 turns the page forward and x 160 precedes use of the menu buttons.
	 */
	private static void tap(View view, float x) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 200, 0));
	}

	@Test
	public void readsPagesAndChaptersOfAnOnlineBookAndListsABookmark() throws Exception {
		ActionConstant.server = server;
		ZLTextBaseStyle style = ZLTextStyleCollection.Instance().getBaseStyle();
		int font = style.FontSizeOption.getValue(), space = style.LineSpaceOption.getValue();
		// The earlier values are kept in font and space and restored in finally, because the base
		// style is shared with the other tests.
		style.FontSizeOption.setValue(72); // large type: a chapter spans pages
		style.LineSpaceOption.setValue(20);
		try {
			Intent intent = readerIntent("1001").putExtra("bookName", "春江夜读");
			ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
			awaitChapter(reader, "100101");
			View view = reader.findViewById(R.id.main_view);
			assertEquals("江边的灯\n傍晚的江面像一块旧绸子，灯一盏一盏亮起来。\n", page(reader));
			tap(view, 300);
			assertEquals("我带着一本书走到江边，找一张长椅坐下，读到天黑。\n", page(reader));
			tap(view, 300);
			// A second forward tap goes past the chapter's last page, and the next chapter has to
			// be fetched, so it is awaited.
			awaitChapter(reader, "100102");
			assertTrue(page(reader), page(reader).startsWith("学生的字条\n"));

			// The centre tap is followed by the bookmark button, which marks the current page of
			// chapter 100102, and then by the contents button.
			tap(view, 160);
			reader.findViewById(R.id.reader_pop_top_btn_bookmark).performClick();
			reader.findViewById(R.id.menu_catelog_ll).performClick();
			// The contents screen is only queued as an intent. It is built by hand from that
			// intent, so the chapter id it carries can be checked and its bookmark list read.
			Intent contents = Shadows.shadowOf(reader).getNextStartedActivity();
			assertEquals("100102", contents.getStringExtra("bookChapterId"));
			AnnotationsActivity annotations = Robolectric.buildActivity(AnnotationsActivity.class, contents).setup().get();
			ListView list = annotations.findViewById(R.id.bookmark_list);
			for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
				idle();
			}
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("学生的字条", ((Bookmark) list.getAdapter().getItem(0)).getText());
			annotations.findViewById(R.id.bookmark_tab).performClick();
			assertEquals(View.GONE, annotations.findViewById(R.id.chapter_layout).getVisibility());
			assertEquals(View.VISIBLE, annotations.findViewById(R.id.bookmark_layout).getVisibility());
		} finally {
			style.FontSizeOption.setValue(font);
			style.LineSpaceOption.setValue(space);
		}
	}

	/** A note written on a selection in the reader is saved on the server and keeps the ids it answers (the book's note, the new detail). */
	@Test
	public void aNoteKeepsTheServersNoteAndDetailIds() throws Exception {
		ActionConstant.server = server;
		ActionConstant.phone_number = "13800000001";
		// The bookmark spans fixed positions (0,0,0) to (0,4,0) of chapter 100101 in book 1001.
		// RemarkActivity reads it from the static myBookmark field, so the field is set before the
		// activity is built.
		Bookmark mark = new Bookmark(null, "", new ZLTextFixedPosition(0, 0, 0), new ZLTextFixedPosition(0, 4, 0), "江边的灯", true, "1001", "100101",
				"江边的灯", "", "");
		RemarkActivity.myBookmark = mark;
		RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, new Intent().putExtra(RemarkActivity.CHAPTERNAME, "江边的灯")).setup().get();
		((EditText) remark.findViewById(R.id.remark_edit_text)).setText("灯下读书");
		remark.findViewById(R.id.common_right_tv).performClick();
		// Saving is asynchronous; the screen finishing shows that the server's reply was handled.
		for (int i = 0; i < 200 && !remark.isFinishing(); i++) {
			idle();
		}
		assertTrue(remark.isFinishing());
		assertEquals("1001", mark.getServerID());
		// The detail id is generated by the server, so only its all-digit form is checked; the
		// message shows the actual value if it fails.
		assertTrue(mark.getServerDetailID(), mark.getServerDetailID().matches("\\d+"));
	}

	/** Opened at its second chapter as the contents screen opens it, the reader of a logged-in user is left without
	 * failing and opens there again. */
	@Test
	public void leavingKeepsTheChapterReadForTheNextOpening() throws Exception {
		ActionConstant.server = server;
		// The latch blocks the test until the asynchronous login reports OK; await returns false
		// after 20 seconds, which fails the test.
		final CountDownLatch login = new CountDownLatch(1);
		ZQUtils.tryLoginWithPseudoUserOrGod(Robolectric.buildActivity(Activity.class).setup().get(), true, new ActionListenerStub() {
			@Override
			public void OK(Object result) {
				login.countDown();
			}
		});
		assertTrue(login.await(20, TimeUnit.SECONDS));
		// IsFromCatalogActivity with chapterIdIndex_i 1 opens the second chapter, 100102.
		Intent intent = readerIntent("1001").putExtra("bookName", "春江夜读").putExtra("IsFromCatalogActivity", true).putExtra("chapterIdIndex_i", 1);
		ActivityController<ReadingBookActivity> reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup();
		awaitChapter(reader.get(), "100102");
		// Pause, stop and destroy run in Android's leaving order. The next reader is built without
		// the catalog extras and must still open at 100102.
		reader.pause().stop().destroy();
		awaitChapter(Robolectric.buildActivity(ReadingBookActivity.class, readerIntent("1001")).setup().get(), "100102");
	}

	/** A keep-lit choice stored earlier keeps the screen lit once the settings picker is opened again, except while
	 * the reader is paused. */
	@Test
	public void theStoredKeepLitChoiceHoldsTheWakeLockWhileReading() throws Exception {
		ActionConstant.server = server;
		ActionConstant.phone_number = "13800000001";
		// The preferences use the same number as phone_number above, and the finally block turns
		// the choice back off for later tests.
		SESharedPerferencesUtil prefs = SESharedPerferencesUtil.getInstance(RuntimeEnvironment.getApplication(), 13800000001L);
		prefs.setOftenLight(true);
		try {
			ActivityController<ReadingBookActivity> reader = Robolectric.buildActivity(ReadingBookActivity.class, readerIntent("1001")).setup();
			awaitChapter(reader.get(), "100101");
			// The wake lock is checked only after this click; getLatestWakeLock returns the most
			// recently created lock.
			reader.get().findViewById(R.id.menu_setting_ll).performClick();
			PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
			assertTrue(lock.isHeld());
			reader.pause();
			assertFalse(lock.isHeld());
			reader.resume();
			assertTrue(lock.isHeld());
		} finally {
			prefs.setOftenLight(false);
		}
	}

	/** The brightness picker opened in a second reader is built on that reader, not on the first one. */
	@Test
	public void theBrightnessPickerOfASecondReaderBelongsToIt() throws Exception {
		ActionConstant.server = server;
		ReadingBookActivity first = Robolectric.buildActivity(ReadingBookActivity.class, readerIntent("1001")).setup().get();
		first.findViewById(R.id.menu_bright_ll).performClick();
		ReadingBookActivity second = Robolectric.buildActivity(ReadingBookActivity.class, readerIntent("1001")).setup().get();
		second.findViewById(R.id.menu_bright_ll).performClick();
		assertSame(second, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
	}

	@Test
	public void aChargedChapterOfAnUnpaidBookIsNotOpened() throws Exception {
		ActionConstant.server = server;
		// The second chapter of book 1002, 100202, is refused by the server. The reader finishes,
		// shows the error code in a toast and writes no chapter file.
		Intent intent = readerIntent("1002").putExtra("IsFromCatalogActivity", true).putExtra("chapterIdIndex_i", 1);
		ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
		for (int i = 0; i < 200 && !reader.isFinishing(); i++) {
			idle();
		}
		assertTrue(reader.isFinishing());
		assertEquals("errorCode:2016", ShadowToast.getTextOfLatestToast());
		assertFalse(FileUtil.FileExist(reader, "1002", "100202.html"));
	}

	/** A chapter that cannot be fetched (no connection) closes the reader with a message instead of loading forever. */
	@Test
	public void aChapterThatCannotBeFetchedClosesTheReader() throws Exception {
		ActionConstant.server = server;
		Intent intent = readerIntent("1003").putExtra("IsFromCatalogActivity", true).putExtra("chapterIdIndex_i", 1);
		// The cached chapter file is deleted and the server URL is pointed at loopback port 1, so
		// the chapter must be fetched and the connection is expected to fail.
		new File(FileUtil.OnlinePath("1003"), "100302.html").delete();
		ActionConstant.server = "http://127.0.0.1:1";
		try {
			ReadingBookActivity reader = Robolectric.buildActivity(ReadingBookActivity.class, intent).setup().get();
			for (int i = 0; i < 200 && !reader.isFinishing(); i++) {
				idle();
			}
			assertTrue(reader.isFinishing());
			assertEquals("errorCode:-3", ShadowToast.getTextOfLatestToast());
		} finally {
			ActionConstant.server = server;
		}
	}
}
