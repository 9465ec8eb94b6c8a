/*
 * Saves three notes for two books into BookDigestsDB, opens MyNotesActivity and waits for the list
 * adapter to be set. Book 1001 has notes dated 100 and 300, and book 1003 one dated 200. Ordering
 * by newest note puts 1001 first (300 beats 200) with a count of 2. Clicking that row starts
 * MyNoteInfoActivity with its content id.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.entity.BookDigests;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The notes screen lists each book with notes once, newest first, with its note count; a row opens that book's notes. */
@RunWith(RobolectricTestRunner.class)
public class MyNotesActivityTest {

	/**
	 * Saves one note with a fixed author and text; only the book id, name and date vary.
	 */
	private static void note(String bookId, String name, long date) {
		BookDigests b = new BookDigests();
		b.setContentId(bookId);
		b.setContentName(name);
		b.setAuthor("林晓");
		b.setContent("摘录");
		b.setDate(date);
		BookDigestsDB.getInstance(RuntimeEnvironment.getApplication()).saveBookDigest(b);
	}

	@Test
	public void booksWithNotesAreListedWithTheirCounts() throws Exception {
		note("1001", "春江夜读", 100);
		note("1003", "山中来信", 200);
		note("1001", "春江夜读", 300);
		MyNotesActivity a = Robolectric.buildActivity(MyNotesActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.myNoteList);
		// Up to 100 rounds of a 50 ms sleep and 50 ms of looper time, until the adapter is set.
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Footer views count as adapter rows, so they are subtracted, leaving one row per book.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("春江夜读", ((TextView) first.findViewById(R.id.myNoteTv)).getText().toString());
		assertEquals("作者：林晓", ((TextView) first.findViewById(R.id.myNoteAuthorTv)).getText().toString());
		// Two notes of 1001 were saved, so its row shows a count of 2.
		assertEquals("2条笔记", ((TextView) first.findViewById(R.id.myNoteNumberTv)).getText().toString());
		assertEquals("山中来信", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.myNoteTv)).getText().toString());
		// Position 0 with id 0 is the first book row, the 1001 row fetched above.
		list.performItemClick(first, 0, 0);
		Intent next = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(MyNoteInfoActivity.class.getName(), next.getComponent().getClassName());
		// The book id is passed under the ContentID extra.
		assertEquals("1001", next.getStringExtra("ContentID"));
	}
}
