// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader.libraryService;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logic.hzdracom.reader.bean.BookNoteInfo;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.BooksDatabase;

/** Bookmarks and notes (table Bookmarks) and the content ids of books (table BookContent). */
public final class SQLiteBooksDatabase extends BooksDatabase {
	private static SQLiteBooksDatabase ourInstance;

	public static synchronized BooksDatabase Instance(Context context) {
		if (ourInstance == null) {
			ourInstance = new SQLiteBooksDatabase(context.getApplicationContext());
		}
		return ourInstance;
	}

	private static final String COLUMNS = "bookmark_id,book_title,model_id,paragraph,word,char,end_paragraph,end_word,end_char,"
			+ "bookmark_text,visible,content_id,chapter_id,chapter_name,server_id,server_detail_id,user_id,book_note,style_id,"
			+ "creation_time,access_time";

	private final SQLiteDatabase myDatabase;

	private SQLiteBooksDatabase(Context context) {
		myDatabase = new SQLiteOpenHelper(context, "books.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE Bookmarks(bookmark_id INTEGER PRIMARY KEY,book_title TEXT,model_id TEXT,paragraph INTEGER,"
						+ "word INTEGER,char INTEGER,end_paragraph INTEGER,end_word INTEGER,end_char INTEGER,bookmark_text TEXT,"
						+ "visible INTEGER,content_id TEXT,chapter_id TEXT,chapter_name TEXT,server_id TEXT,server_detail_id TEXT,"
						+ "user_id TEXT,book_note TEXT,style_id INTEGER,creation_time INTEGER,access_time INTEGER)");
				db.execSQL("CREATE TABLE BookContent(book_id INTEGER PRIMARY KEY,content_id TEXT,chapter_id TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	private List<Bookmark> query(String where, String[] args, String limit) {
		final List<Bookmark> list = new ArrayList<Bookmark>();
		final Cursor c = myDatabase.rawQuery("SELECT " + COLUMNS + " FROM Bookmarks WHERE " + where + " ORDER BY bookmark_id" + limit, args);
		while (c.moveToNext()) {
			list.add(createBookmark(c.getLong(0), c.getString(1), c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5),
					c.getInt(6), c.getInt(7), c.getInt(8), c.getString(9), c.getInt(10) != 0, c.getString(11), c.getString(12),
					c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getInt(18),
					c.getLong(19), c.getLong(20)));
		}
		c.close();
		return list;
	}

	@Override
	protected List<Bookmark> loadBookmarks(BookmarkQuery query) {
		return query("content_id = ?", new String[] { String.valueOf(query.Book.getContentId()),
				String.valueOf(query.Limit), String.valueOf(query.Page * query.Limit) }, " LIMIT ? OFFSET ?");
	}

	/** The user's bookmarks and notes of a book; a chapter id "" and style 0 mean any. */
	@Override
	public List<Bookmark> loadOneBookNotes(String userId, String contentId, String chapterId, int styleId) {
		return query("user_id = ? AND content_id = ? AND (? = '' OR chapter_id = ?) AND (? = '0' OR style_id = ?)",
				new String[] { userId, contentId, chapterId, chapterId, String.valueOf(styleId), String.valueOf(styleId) }, "");
	}

	/** One entry per book with notes (not plain bookmarks): title, note count and latest note. */
	@Override
	public List<BookNoteInfo> loadMyBookNotes(String userId) {
		final List<BookNoteInfo> infos = new ArrayList<BookNoteInfo>();
		final Cursor c = myDatabase.rawQuery("SELECT content_id, book_title, COUNT(*), MAX(creation_time), MAX(access_time) FROM Bookmarks"
				+ " WHERE user_id = ? AND style_id <> 1 GROUP BY content_id ORDER BY MAX(creation_time) DESC", new String[] { userId });
		while (c.moveToNext()) {
			final BookNoteInfo info = new BookNoteInfo();
			info.contentId = c.getString(0);
			info.bookName = c.getString(1);
			info.bookNoteCounter = c.getInt(2);
			info.createTime = c.getLong(3);
			info.accessTime = c.getLong(4);
			info.modifyTime = info.createTime;
			infos.add(info);
		}
		c.close();
		return infos;
	}

	@Override
	public void deleteNoteDetailById(String noteId, String noteDetailId) {
		myDatabase.delete("Bookmarks", "server_id = ? AND server_detail_id = ?", new String[] { noteId, noteDetailId });
	}

	public void modifyNoteByDetailId(String noteId, String noteDetailId, String note) {
		final ContentValues values = new ContentValues();
		values.put("book_note", note);
		myDatabase.update("Bookmarks", values, "server_id = ? AND server_detail_id = ?", new String[] { noteId, noteDetailId });
	}

	public void saveBookContentId(long bookId, String contentId, String chapterId) {
		final ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("content_id", contentId);
		values.put("chapter_id", chapterId);
		myDatabase.insertWithOnConflict("BookContent", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	@Override
	protected long saveBookmark(Bookmark b) {
		final ContentValues v = new ContentValues();
		v.put("book_title", bookTitleOf(b));
		v.put("model_id", modelIdOf(b));
		v.put("paragraph", b.getParagraphIndex());
		v.put("word", b.getElementIndex());
		v.put("char", b.getCharIndex());
		v.put("end_paragraph", b.getEnd().getParagraphIndex());
		v.put("end_word", b.getEnd().getElementIndex());
		v.put("end_char", b.getEnd().getCharIndex());
		v.put("bookmark_text", b.getText());
		v.put("visible", b.isVisible() ? 1 : 0);
		v.put("content_id", b.getContentID());
		v.put("chapter_id", b.getChapterID());
		v.put("chapter_name", b.getChapterName());
		v.put("server_id", b.getServerID());
		v.put("server_detail_id", b.getServerDetailID());
		v.put("user_id", userIdOf(b));
		v.put("book_note", b.getBookNote());
		v.put("style_id", b.getStyleId());
		v.put("creation_time", b.getDate(Bookmark.DateType.Creation).getTime());
		if (b.getId() == -1) {
			setId(b, myDatabase.insert("Bookmarks", null, v));
		} else {
			myDatabase.update("Bookmarks", v, "bookmark_id = ?", new String[] { String.valueOf(b.getId()) });
		}
		return b.getId();
	}

	@Override
	protected void deleteBookmark(Bookmark b) {
		myDatabase.delete("Bookmarks", "bookmark_id = ?", new String[] { String.valueOf(b.getId()) });
	}
}
