/*
 * Saves two notes of book A that share note id n-A but differ in chapter and note info id. It then
 * edits and deletes the one with info id a2 by note id plus info id, and checks that the other row
 * keeps a null message and survives.
 */
package com.quavivex.android.sfreader.dao;

import static org.junit.Assert.assertEquals;

import com.quavivex.android.sfreader.entity.BookDigests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A note is edited and deleted by its server note id, leaving the book's other notes alone. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BookDigestsDBTest {

	private static BookDigests digest(int chapter, String noteInfoId) {
		BookDigests b = new BookDigests();
		b.setContentId("A");
		b.setChaptersId(chapter);
		b.setNoteId("n-A");
		b.setNoteInfoId(noteInfoId);
		return b;
	}

	@Test
	public void notesEditedAndDeletedByNoteId() {
		BookDigestsDB db = BookDigestsDB.getInstance(RuntimeEnvironment.getApplication());
		db.saveBookDigest(digest(1, "a1"));
		db.saveBookDigest(digest(2, "a2"));
		// Both rows share n-A, so only the info id a2 selects the row; the list is expected in
		// save order, chapter 1 first.
		db.updateBookDigestWithNoteId("n-A", "a2", "好句");
		assertEquals(null, db.getListBookDigests("A").get(0).getMsg());
		assertEquals("好句", db.getListBookDigests("A").get(1).getMsg());
		// Afterwards one row remains, the a1 note.
		db.deleteBookDigestWithNoteId("n-A", "a2");
		assertEquals(1, db.getListBookDigests("A").size());
	}
}
