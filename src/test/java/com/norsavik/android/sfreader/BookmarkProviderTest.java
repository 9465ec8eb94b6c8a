/*
 * This Robolectric test drives BookmarkProvider through a ContentResolver. It registers the
 * provider under its authority and inserts one bookmark. It then reads that bookmark back twice:
 * once with a selection on the content id over the table URI, and once through the row URI that
 * insert returned.
 */
package com.norsavik.android.sfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.norsavik.android.sfreader.BookmarkProvider.BookmarkTableMetaData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookmarkProviderTest {

	@Test
	public void insertedBookmarkIsFoundInTheListAndByItsOwnUri() {
		// Without this registration, the resolver has no provider for the authority.
		Robolectric.setupContentProvider(BookmarkProvider.class, BookmarkProvider.AUTHORITY);
		ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(BookmarkTableMetaData.CONTENT_INFO_ID, "1001");
		v.put(BookmarkTableMetaData.CONTENT_INFO_NAME, "边城");
		v.put(BookmarkTableMetaData.WORD_INDEX, 42);
		// The returned Uri points at the new row and is queried directly below.
		Uri row = r.insert(BookmarkTableMetaData.CONTENT_URI, v);

		Cursor all = r.query(BookmarkTableMetaData.CONTENT_URI, null, BookmarkTableMetaData.CONTENT_INFO_ID + "=?",
				new String[] { "1001" }, null);
		// A count of 1 shows that the insert landed once under id 1001.
		assertEquals(1, all.getCount());
		all.close();
		// The projection order fixes the column indexes: the name is at 0 and the word index is at
		// 1.
		Cursor one = r.query(row, new String[] { BookmarkTableMetaData.CONTENT_INFO_NAME, BookmarkTableMetaData.WORD_INDEX }, null, null, null);
		assertTrue(one.moveToFirst());
		assertEquals("边城", one.getString(0));
		assertEquals(42, one.getInt(1));
		one.close();
	}
}
