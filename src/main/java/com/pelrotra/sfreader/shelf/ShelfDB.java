/*
 * Stores bookshelf entries as rows of a single SQLite table, collections, and converts them to and
 * from ShelfManager.ShelfItemInfo objects. One shared helper is created lazily on first use and
 * opens its database through the application context. The query, upsert and guest-rewrite methods
 * lock on the class object, so they run one at a time. updateRecord first queries by content id
 * and user id, then either inserts or updates. Rows under user id '00000' are returned with every
 * user's own rows, and updateGuestId can move them to a real user.
 */
package com.pelrotra.sfreader.shelf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;

import java.util.ArrayList;
import java.util.List;

public class ShelfDB extends SQLiteOpenHelper
{
    /**
     * volatile makes the double-checked locking in getInstance hand other threads a fully
     * constructed helper rather than a partly built one.
     */
    private static volatile ShelfDB sInstance;

    public static ShelfDB getInstance()
    {
        // The unlocked check skips locking once the helper exists; the second check inside the
        // lock stops two threads that both saw null from each building a helper.
        if (sInstance == null)
        {
            synchronized (ShelfDB.class)
            {
                if (sInstance == null)
                {
                    // SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when this
                    // version number is higher than the one stored in the file.
                    sInstance = new ShelfDB("zq_shelf.db", null, 1);
                }
            }
        }
        return sInstance;
    }

    /**
     * These names must match the literals in CREATE_TABLE_COLLECTIONS; cursorToShelfItemInfo looks
     * them up with getColumnIndexOrThrow, so a mismatch throws IllegalArgumentException and
     * innerQueryRecordList keeps only the rows read before it.
     */
    private static final String TABLE_COLLECTIONS = "collections";
    private static final String COLUMN_BOOKMARK_ID = "bookmarkID";
    private static final String COLUMN_CHAPTER_ID = "chapterID";
    private static final String COLUMN_CHAPTER_NAME = "chapterName";
    private static final String COLUMN_AUTHOR_NAME = "authorName";
    private static final String COLUMN_ADD_BOOKMARK_TIME = "addBookmarkTime";
    private static final String COLUMN_USER_ID = "userId";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_CONTENT_ID = "contentID";
    private static final String COLUMN_CONTENT_NAME = "contentName";
    private static final String COLUMN_CONTENT_TYPE = "contentType";
    private static final String COLUMN_ITEM_TYPE = "itemType";
    private static final String COLUMN_ITEM_POSITION_IN_CONTAINER = "itemPositionInContainer";
    private static final String COLUMN_ITEM_IN_WHICH_FOLDER = "itemInWhichFolder";
    private static final String COLUMN_SMALL_LOGO = "smallLogo";
    private static final String COLUMN_ITEM_HIDDEN = "itemHidden";
    private static final String COLUMN_ITEM_NEED_UPLOAD_TO_SERVER = "itemNeedUploadToServer";
    private static final String COLUMN_ITEM_EXCLUDE_FROM_RECENT = "excludeFromRecent";
    private static final String COLUMN_CURRENT_CHAPTER = "currentChapter";
    private static final String COLUMN_UPDATE_TIME = "updateTime";
    private static final String COLUNM_SERIES_NAME = "seriesName";
    private static final String COLUMN_SERIES_ID = "seriesId";

    private ShelfDB(String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(ZQReaderApp.getInstance(), name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        try
        {
            // IF NOT EXISTS keeps this harmless on an existing table; a failure is printed and
            // swallowed, so later calls meet their own SQL errors.
            db.execSQL(CREATE_TABLE_COLLECTIONS);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    /**
     * _id INTEGER PRIMARY KEY aliases the rowid; nothing makes contentID plus userId unique, so
     * single rows per pair depend on updateRecord querying before it inserts. Flags are INTEGER 0
     * or 1.
     */
    private static final String CREATE_TABLE_COLLECTIONS = "CREATE TABLE IF NOT EXISTS collections"
            + " (_id INTEGER PRIMARY KEY,"
            + "contentID TEXT,"
            + "contentName TEXT,"
            + "smallLogo TEXT," + "bookmarkID TEXT,"
            + "chapterID TEXT," + "chapterName TEXT,"
            + "authorName TEXT," + "addBookmarkTime TEXT,"
            + "userId TEXT," + "position INTEGER,"
            + "contentType TEXT," + "itemPositionInContainer INTEGER," + "itemType INTEGER," + "itemInWhichFolder TEXT,"
            + "currentChapter TEXT," + "updateTime TEXT," + "seriesId TEXT," + "seriesName TEXT,"
            + "itemHidden INTEGER," + "itemNeedUploadToServer INTEGER," + "excludeFromRecent INTEGER);";

    public List<ShelfManager.ShelfItemInfo> queryRecordsByUser(String userId)
    {
        // Example: userId "123" runs WHERE userId in ('123','00000'); a null userId becomes the
        // text "null" through String.valueOf.
        synchronized (ShelfDB.class)
        {
            // "00000" 为未登录用户的 userId
            return innerQueryRecordList(COLUMN_USER_ID
                    + " in (?,'00000')", new String[] { String.valueOf(userId) });
        }
    }

    /**
     * Returns a list that is never null: empty when nothing matches or the query fails, partial if
     * a row fails to map. Null columns select every column, and with no ORDER BY the rows come in
     * SQLite's own order.
     */
    private ArrayList<ShelfManager.ShelfItemInfo> innerQueryRecordList(String where, String[] whereArgs)
    {
        Cursor c = null;
        ArrayList<ShelfManager.ShelfItemInfo> list = new ArrayList<ShelfManager.ShelfItemInfo>();
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            c = db.query(TABLE_COLLECTIONS,
                    null,
                    where,
                    whereArgs,
                    null,
                    null,
                    null,
                    null);
            if (c != null)
            {
                // On an empty cursor isAfterLast is already true after moveToFirst, so the loop
                // body does not run.
                for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext())
                {
                    ShelfManager.ShelfItemInfo info = cursorToShelfItemInfo(c);
                    if (info != null)
                    {
                        list.add(info);
                    }
                }
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }
        return list;
    }

    /**
     * 将cursor 数据转换成 ShelfItemInfo
     */
    private ShelfManager.ShelfItemInfo cursorToShelfItemInfo(Cursor c) throws IllegalArgumentException
    {
        // Empty ids and chapters become "-1"; for example, a NULL bookmarkID column reads as null
        // from getString and is stored as "-1".
        ShelfManager.ShelfItemInfo info = new ShelfManager.ShelfItemInfo();
        info.contentInfo.addBookmarkTime = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_ADD_BOOKMARK_TIME));
        info.contentInfo.authorName = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_AUTHOR_NAME));
        info.contentInfo.bookmarkID = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_BOOKMARK_ID));
        if (TextUtils.isEmpty(info.contentInfo.bookmarkID))
        {
            info.contentInfo.bookmarkID = "-1";
        }
        info.contentInfo.chapterID = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CHAPTER_ID));
        if (TextUtils.isEmpty(info.contentInfo.chapterID))
        {
            info.contentInfo.chapterID = "-1";
        }
        info.contentInfo.logoUrl = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_SMALL_LOGO));
        info.contentInfo.chapterName = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CHAPTER_NAME));
        info.contentInfo.contentID = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CONTENT_ID));
        info.contentInfo.contentName = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CONTENT_NAME));
        info.contentInfo.contentType = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CONTENT_TYPE));
        info.itemInWhichFolder = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_IN_WHICH_FOLDER));
        info.itemPositionInContainer = c.getInt(c.getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_POSITION_IN_CONTAINER));
        info.itemType = c.getInt(c.getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_TYPE));
        info.contentInfo.position = c.getInt(c.getColumnIndexOrThrow(ShelfDB.COLUMN_POSITION));
        info.contentInfo.userId = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_USER_ID));
        // Any value above zero reads as true, matching the 1 or 0 written by infoToContentValues.
        info.itemHidden = c.getInt(c
                .getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_HIDDEN)) > 0 ? true : false;
        info.itemNeedUploadToServer = c.getInt(c
                .getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_NEED_UPLOAD_TO_SERVER)) > 0 ? true
                : false;
        info.itemExcludeFromRecent = c.getInt(c
                .getColumnIndexOrThrow(ShelfDB.COLUMN_ITEM_EXCLUDE_FROM_RECENT)) > 0 ? true
                : false;
        info.contentInfo.currentChapter = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_CURRENT_CHAPTER));
        if (TextUtils.isEmpty(info.contentInfo.currentChapter))
        {
            info.contentInfo.currentChapter = "-1";
        }
        info.contentInfo.updateTime = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_UPDATE_TIME));
        info.contentInfo.seriesId = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUMN_SERIES_ID));
        info.contentInfo.seriesName = c.getString(c.getColumnIndexOrThrow(ShelfDB.COLUNM_SERIES_NAME));
        return info;
    }

    /**
     * 更新shelfItemInfo
     */
    public long updateRecord(ShelfManager.ShelfItemInfo info)
    {
        // Shares the class lock with the other locked methods, so no other locked call can insert
        // a row between the lookup and the insert.
        synchronized (ShelfDB.class)
        {
            // On the update path this holds the count of changed rows from db.update; it stays -1
            // when info is null or an SQLiteException is caught.
            long id = -1;
            if (info == null)
            {
                return id;
            }
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                if (db != null)
                {
                    // String.valueOf turns a null id into the text "null", which is then matched
                    // literally.
                    String[] whereArgs = new String[] { String.valueOf(info.contentInfo.contentID),
                            String.valueOf(info.contentInfo.userId) };
                    // innerQueryRecordList takes no lock itself; it runs under the lock already
                    // held here.
                    ArrayList<ShelfManager.ShelfItemInfo> list = innerQueryRecordList(
                            COLUMN_CONTENT_ID + " = ? AND "
                                    + COLUMN_USER_ID + " = ?", whereArgs);
                    if (list == null || list.size() == 0)
                    {
                        // 如果没有查到这条数据，则插入
                        insertRecord(info);
                    }
                    else
                    {
                        // Every column is rewritten from info, so all rows matching the pair end
                        // up with identical field values.
                        ContentValues cv = infoToContentValues(info);
                        id = db.update(TABLE_COLLECTIONS, cv,
                                COLUMN_CONTENT_ID + " = ? AND "
                                        + COLUMN_USER_ID + " = ?", whereArgs);
                    }
                }
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }
            return id;
        }
    }

    /**
     * 更改未登录的shelfItemInfo的userId
     */
    public long updateGuestId(ShelfManager.ShelfItemInfo info)
    {
        // Rewrites the guest row for this contentID with all fields of info, including its userId,
        // moving the row from '00000' to that user; with no guest row nothing changes and 0 is
        // returned.
        synchronized (ShelfDB.class)
        {
            long id = -1;
            if (info == null)
            {
                return id;
            }
            try
            {
                SQLiteDatabase db = getWritableDatabase();
                if (db != null)
                {
                    ContentValues cv = infoToContentValues(info);
                    id = db.update(TABLE_COLLECTIONS, cv,
                            COLUMN_CONTENT_ID + " = ? AND "
                                    + COLUMN_USER_ID + " = '00000'",
                            new String[] { String.valueOf(info.contentInfo.contentID) });
                }
            }
            catch (SQLiteException e)
            {
                e.printStackTrace();
            }
            return id;
        }
    }

    /**
     * 插入shelfItemInfo
     */
    private long insertRecord(ShelfManager.ShelfItemInfo info)
    {
        // Only called from updateRecord while the class lock is held; returns the new rowid, or -1
        // when SQLite rejects the insert or an exception is caught.
        long id = -1;
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null)
            {
                ContentValues cv = infoToContentValues(info);
                id = db.insert(TABLE_COLLECTIONS, null, cv);
            }
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 将shelfItemInfo转成ContentValues
     */
    private ContentValues infoToContentValues(ShelfManager.ShelfItemInfo info)
    {
        ContentValues cv = new ContentValues();
        // An empty or null userId is stored as SQL NULL, which neither the IN clause in
        // queryRecordsByUser nor any "= ?" comparison matches.
        if (TextUtils.isEmpty(info.contentInfo.userId))
        {
            cv.put(COLUMN_USER_ID, (String) null);
        }
        else
        {
            cv.put(COLUMN_USER_ID, info.contentInfo.userId);
        }
        cv.put(COLUMN_ADD_BOOKMARK_TIME, info.contentInfo.addBookmarkTime);
        cv.put(COLUMN_AUTHOR_NAME, info.contentInfo.authorName);
        cv.put(COLUMN_BOOKMARK_ID, info.contentInfo.bookmarkID);
        cv.put(COLUMN_CHAPTER_ID, info.contentInfo.chapterID);
        cv.put(COLUMN_CHAPTER_NAME, info.contentInfo.chapterName);
        cv.put(COLUMN_CONTENT_ID, info.contentInfo.contentID);
        cv.put(COLUMN_CONTENT_NAME, info.contentInfo.contentName);
        cv.put(COLUMN_CONTENT_TYPE, info.contentInfo.contentType);
        cv.put(COLUMN_ITEM_IN_WHICH_FOLDER, info.itemInWhichFolder);
        cv.put(COLUMN_ITEM_POSITION_IN_CONTAINER, info.itemPositionInContainer);
        cv.put(COLUMN_ITEM_TYPE, info.itemType);
        cv.put(COLUMN_POSITION, info.contentInfo.position);
        cv.put(COLUMN_SMALL_LOGO, info.contentInfo.logoUrl);
        cv.put(COLUMN_ITEM_HIDDEN, info.itemHidden ? 1 : 0);
        cv.put(COLUMN_ITEM_NEED_UPLOAD_TO_SERVER, info.itemNeedUploadToServer ? 1 : 0);
        cv.put(COLUMN_ITEM_EXCLUDE_FROM_RECENT, info.itemExcludeFromRecent ? 1 : 0);
        cv.put(COLUMN_CURRENT_CHAPTER, info.contentInfo.currentChapter);
        cv.put(COLUMN_UPDATE_TIME, info.contentInfo.updateTime);
        cv.put(COLUMN_SERIES_ID, info.contentInfo.seriesId);
        cv.put(COLUNM_SERIES_NAME, info.contentInfo.seriesName);
        return cv;
    }

    /**
     * 通过contentID和userId 删除记录
     */
    public void deleteRecord(String contentId, String userId)
    {
        try
        {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null)
            {
                // Removes every row matching both ids; null arguments are matched as the text
                // "null".
                db.delete(TABLE_COLLECTIONS, COLUMN_CONTENT_ID + " = ? AND "
                                + COLUMN_USER_ID + " = ?",
                        new String[] { String.valueOf(contentId), String.valueOf(userId) });
            }
        }
        catch (SQLiteException e)
        {
            e.printStackTrace();
        }
    }
}
