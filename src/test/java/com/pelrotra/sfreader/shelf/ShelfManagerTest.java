/*
 * Puts a book on the guest shelf through ShelfManager and checks that it can be found in memory
 * straight away. It then polls ShelfDB until the record is written, because the write does not
 * happen within addToShelf. Finally, it checks that adding the same book again is refused and that
 * a toast with the refusal text appears.
 */
package com.pelrotra.sfreader.shelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.shelf.ShelfManager.ShelfItemInfo;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A book put on the guest's shelf is shown, written to the shelf database by the task loop, and not added twice. */
@RunWith(RobolectricTestRunner.class)
public class ShelfManagerTest {

	@Test
	public void addedBookIsShownSavedAndNotAddedTwice() throws Exception {
		GetSystemBookmarkNew.ContentInfo info = new GetSystemBookmarkNew.ContentInfo();
		info.contentID = "1001";
		info.contentName = "春江夜读";
		info.contentType = "1";
		ShelfManager shelf = ShelfManager.getInstance();
		// The first add returns true, and the item is then found by content id and book type, with
		// null for the second argument.
		assertTrue(shelf.addToShelf(info, true));
		assertEquals("春江夜读", shelf.findOnShelfItem("1001", null, ShelfManager.SHELF_ITEM_TYPE_BOOK).contentInfo.contentName);

		List<ShelfItemInfo> saved = null;
		// Polls up to 100 rounds of 50 ms, about 5 seconds, stopping as soon as a record is
		// returned.
		for (int i = 0; i < 100 && (saved == null || saved.isEmpty()); i++) {
			Thread.sleep(50);
			saved = ShelfDB.getInstance().queryRecordsByUser(ShelfManager.GUEST_USER_ID);
		}
		assertEquals(1, saved.size());
		assertEquals("1001", saved.get(0).contentInfo.contentID);

		// Same content id again, so addToShelf returns false.
		assertFalse(shelf.addToShelf(info, true));
		// Runs 10 ms of pending main-looper work so the toast posted by the refused add is
		// recorded.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("该书已在书架中"));
	}

	/**
	 * Joins the text of every TextView under v, depth first, each followed by '|', so the toast
	 * message is found whatever layout holds it.
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return out.toString();
	}
}
