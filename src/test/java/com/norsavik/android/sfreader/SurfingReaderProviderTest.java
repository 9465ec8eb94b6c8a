/*
 * These Robolectric tests check SurfingReaderProvider. One test checks that a fresh provider
 * creates its tables and answers queries. The other first leaves a surfingreader.db file stamped
 * as version 7, so that opening the provider must add the soundread and music_break_resume tables.
 * readBack performs the insert-then-query round trip for one column and returns the value stored.
 */
package com.norsavik.android.sfreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SurfingReaderProviderTest {
	private static final String AUTH = "com.norsavik.android.sfreader10000492.PROVIDER_READER";

	private static String readBack(ContentResolver r, String path, String column, String value) {
		// Table URIs take the form surfingreader.<table> under the authority.
		Uri uri = Uri.parse("content://" + AUTH + "/surfingreader." + path);
		ContentValues v = new ContentValues();
		v.put(column, value);
		assertEquals("1", r.insert(uri, v).toString());
		Cursor c = r.query(uri, new String[] { column }, column + "=?", new String[] { value }, null);
		assertTrue(c.moveToFirst());
		String got = c.getString(0);
		c.close();
		return got;
	}

	@Test
	public void createsItsTablesAndAnswersInsertAndQuery() {
		Robolectric.setupContentProvider(SurfingReaderProvider.class, AUTH);
		assertEquals("三体", readBack(RuntimeEnvironment.getApplication().getContentResolver(), "bookmarks", "content_info_name", "三体"));
	}

	@Test
	public void upgradeFromVersion7CreatesTheSoundReadAndMusicResumeTables() {
		Application app = RuntimeEnvironment.getApplication();
		// The old file holds only a minimal bookmarks table, and version 7 marks it as an older
		// schema for the provider to open.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("surfingreader.db"), null);
		old.execSQL("CREATE TABLE bookmarks(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
		old.setVersion(7);
		old.close();
		// The provider is set up only after the old file has been closed, so it opens that same
		// file.
		Robolectric.setupContentProvider(SurfingReaderProvider.class, AUTH);
		// Each new table must accept an insert into its own column and return the value through a
		// query.
		assertEquals("b1", readBack(app.getContentResolver(), "soundread", "bookId", "b1"));
		assertEquals("3001", readBack(app.getContentResolver(), "music_break_resume", "book_id", "3001"));
	}
}
