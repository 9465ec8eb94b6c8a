package com.quavivex.android.sfreader.dao;

import static org.junit.Assert.assertEquals;

import com.quavivex.android.sfreader.entity.BookDigests;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Notes as the notes screens read them: one row per book, newest first; edits by server note id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookDigestsDBTest {

	private static BookDigests digest(String book, int chapter, int pos, long date, String noteInfoId) {
		BookDigests b = new BookDigests();
		b.setContentId(book);
		b.setChaptersId(chapter);
		b.setPosition(pos);
		b.setCount(4);
		b.setDate(date);
		b.setNoteId("n-" + book);
		b.setNoteInfoId(noteInfoId);
		return b;
	}

	@Test
	public void booksListedOnceNewestFirstAndEditedByNoteId() {
		BookDigestsDB db = BookDigestsDB.getInstance(RuntimeEnvironment.getApplication());
		db.saveBookDigest(digest("A", 2, 30, 100, "a1"));
		db.saveBookDigest(digest("A", 1, 10, 300, "a2"));
		db.saveBookDigest(digest("B", 1, 5, 200, "b1"));

		ArrayList<BookDigests> books = db.getListBookDigests();
		assertEquals(2, books.size());
		assertEquals("A", books.get(0).getContentId());
		assertEquals(300, books.get(0).getDate());

		ArrayList<BookDigests> a = db.getListBookDigests("A");
		assertEquals(10, a.get(0).getPosition());

		db.updateBookDigestWithNoteId("n-A", "a1", "好句");
		assertEquals("好句", db.getListBookDigests("A").get(1).getMsg());
		db.deleteBookDigestWithNoteId("n-A", "a2");
		assertEquals(1, db.getListBookDigests("A").size());
	}
}
