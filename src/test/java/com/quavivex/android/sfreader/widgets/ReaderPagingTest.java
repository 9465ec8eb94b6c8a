/*
 * Writes a book file, opens it through a reader activity with a Book extra, and polls the main
 * looper until an AbsBaseReadView with at least two pages appears. Pages are read back by drawing
 * them into TextCanvas, which records the strings passed to drawText, and the chapter title is cut
 * out. turn taps near the right edge and stops the animation, so assertPages can check that page 1
 * and then page 2 are consecutive prefixes of the whole text.
 */
package com.quavivex.android.sfreader.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.ui.BookReaderActivity;
import com.quavivex.android.sfreader.ui.TextReaderActivity;
import com.quavivex.bookformats.BookFormatsTest;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A TXT, a UMD and a CEB file opened in their reader: page 1 shows the start, the next page what follows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPagingTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Collects the characters drawn on a page. */
	static class TextCanvas extends Canvas {
		/**
		 * Text from both drawText overloads is appended in draw order, giving the page's
		 * characters without their positions.
		 */
		final StringBuilder sb = new StringBuilder();

		TextCanvas() {
			// A real ARGB bitmap backs the canvas, so anything drawn without going through
			// drawText still has a target in native graphics mode.
			super(Bitmap.createBitmap(1200, 2000, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, int start, int end, float x, float y, Paint paint) {
			sb.append(text, start, end);
		}

		@Override
		public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
			sb.append(text, start, end);
		}
	}

	/**
	 * Sixty numbered sentences, with a newline after every sixth, make ten lines; the tests expect
	 * this to span more than one page.
	 */
	private static String text() {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= 60; i++) {
			sb.append("第").append(i).append("句，山谷里的雾气慢慢散开了。");
			if (i % 6 == 0) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	private File write(String name, byte[] b) throws Exception {
		File f = tmp.newFile(name);
		FileOutputStream os = new FileOutputStream(f);
		os.write(b);
		os.close();
		return f;
	}

	private AbsBaseReadView open(Class<? extends Activity> cls, File f, String type) throws Exception {
		Book book = new Book();
		// Type 10 books use the file path as content id and fromType 4; other types use the fixed
		// id book1 and fromType 3.
		book.contentID = type.equals("10") ? f.getPath() : "book1";
		book.name = "山谷";
		book.type = type;
		book.fromType = type.equals("10") ? 4 : 3;
		book.filePath = f.getPath();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_name_book", book);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		AbsBaseReadView view = null;
		// Up to 200 rounds of idle, search and a 20 ms sleep, about 4 seconds; if loading never
		// finishes, the view may come back null or with fewer than two pages.
		for (int i = 0; i < 200 && (view == null || view.getPageNums() < 2); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			view = find(a.getWindow().getDecorView());
			Thread.sleep(20);
		}
		// A last idle runs callbacks posted after the view reached two pages.
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	/**
	 * Depth-first search that returns the first AbsBaseReadView in child order, or null if the
	 * tree has none.
	 */
	private static AbsBaseReadView find(View v) {
		if (v instanceof AbsBaseReadView) {
			return (AbsBaseReadView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsBaseReadView r = find(((ViewGroup) v).getChildAt(i));
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	private static String page(AbsBaseReadView v, String title) {
		TextCanvas c = new TextCanvas();
		v.drawPageContent(c, v.getCurrentPage());
		// Removing the title leaves only body text, which can then be compared with a prefix of
		// the book's text.
		return c.sb.toString().replace(title, "");
	}

	private static void turn(AbsBaseReadView v) {
		long t = SystemClock.uptimeMillis();
		// The tap is at 90% of the width and the vertical middle; assertPages expects it to move
		// to page 2.
		float x = v.getWidth() * 0.9f, y = v.getHeight() / 2f;
		v.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		// Ending the animation at once makes getCurrentPage and the drawn content reflect the new
		// page.
		v.stopAnim();
	}

	private void assertPages(AbsBaseReadView v, String full, String title) {
		assertTrue(v.getPageNums() > 1);
		String p1 = page(v, title);
		// Page 1 must hold more than 10 characters and begin the full text; the page text is the
		// failure message.
		assertTrue(p1, p1.length() > 10 && full.startsWith(p1));
		turn(v);
		assertTrue(v.getCurrentPage() == 2);
		String p2 = page(v, title);
		// p2 must continue exactly where p1 ended, so no characters are lost or repeated across
		// the break.
		assertTrue(p2, p2.length() > 10 && full.startsWith(p1 + p2));
	}

	@Test
	public void txtAndUmdOpenInTextReader() throws Exception {
		String full = text();
		AbsBaseReadView v = open(TextReaderActivity.class, write("a.txt", full.getBytes("UTF-8")), "10");
		// Newlines are not drawn, so the expected text drops them; 第1部分 is the title cut from each
		// page of the TXT reader.
		assertPages(v, full.replace("\n", ""), "第1部分");
		v = open(TextReaderActivity.class, write("a.umd", BookFormatsTest.umd("山谷", "作者",
				new String[] { "第一章" }, new String[] { full })), "10");
		assertPages(v, full.replace("\n", ""), "第一章");
	}

	@Test
	public void shortTxtShowsAllItsText() throws Exception {
		String one = "山谷里的雾气慢慢散开了。";
		AbsBaseReadView v = open(TextReaderActivity.class, write("b.txt", one.getBytes("UTF-8")), "10");
		// A single sentence fits on the first page and must show whole.
		assertEquals(one, page(v, "第1部分"));
		v = open(TextReaderActivity.class, write("c.txt", (one + "\n光").getBytes("UTF-8")), "10");
		StringBuilder all = new StringBuilder(page(v, "第1部分"));
		// Page numbers start at 1, so turning until the current page equals getPageNums reads
		// every page once.
		while (v.getCurrentPage() < v.getPageNums()) {
			turn(v);
			all.append(page(v, "第1部分"));
		}
		assertEquals(one + "光", all.toString());
	}

	@Test
	public void cebOpensInBookReader() throws Exception {
		String full = text();
		AbsBaseReadView v = open(BookReaderActivity.class,
				write("a.ceb", BookFormatsTest.ceb("山谷", new String[] { "第一章" }, new String[] { full })), "1");
		// The CEB book has type 1, opens in BookReaderActivity, and its pages carry the chapter
		// name as title.
		assertPages(v, full.replace("\n", ""), "第一章");
	}
}
