/*
 * Base data-access class that sends inserts, queries, updates, deletes and batches through the
 * app's ContentResolver to one content provider. Table URIs are string constants made of a shared
 * provider prefix plus a table suffix, which subclasses parse into Uri objects. The resolver is
 * fetched once in the constructor and reused by every call, and getBuilder prepares operations for
 * applyBatch.
 */
package logic.dao.base;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * 数据库操作的基类
 */
public class Dao {
	/**
	 * Every table constant appends a table name to this prefix, so the authority inside it must
	 * match the one passed in applyBatch.
	 */
	private final static String content = "content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.";
	public final static String bookMarks_table = content+"bookmarks";
	public final static String message_table = content + "message";
	public final static String readtime_table = content + "readtime";
	public final static String soundread_table = content + "soundread";
	public final static String downloads_table = content + "downloads";
	public final static String music_break_resume_table = content
			+ "music_break_resume";
	public static final String downLoadBooks_table = content + "downdload_book";
	public static final String drm_table = content + "drm_data";
	public static final String user_table = content + "user";
	public static final String dlList_table = content + "downdload_list";
	
	protected Context context;
	protected ContentResolver contentResolver;

	/**
	 * The context must be non-null, since its resolver is looked up immediately.
	 */
	public Dao(Context context) {
		this.context = context;
		this.contentResolver = context.getContentResolver();
	}

	public Uri insert(Uri uri, ContentValues values) {
		return contentResolver.insert(uri, values);
	}

	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return contentResolver.query(uri, projection, selection, selectionArgs,
				sortOrder);
	}

	public int update(Uri uri, ContentValues values, String where,
			String[] selectionArgs) {
		return contentResolver.update(uri, values, where, selectionArgs);
	}

	public int delete(Uri uri, String where, String[] selectionArgs) {
		return contentResolver.delete(uri, where, selectionArgs);
	}

	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws RemoteException, OperationApplicationException {
		// Batches go to the provider named by this literal, not to the URIs' own authority, so
		// both must stay identical.
		return contentResolver.applyBatch(
				"com.norsavik.android.sfreader10000492.PROVIDER_READER",
				operations);
	}

	public enum OpeartionType {
		INSERT, UPDATE, DELETE
	}

	public ContentProviderOperation.Builder getBuilder(Uri uri,
			OpeartionType type) {
		ContentProviderOperation.Builder builder = null;
		// A null type makes the switch throw NullPointerException; each of the three enum values
		// yields a non-null builder.
		switch (type) {
		case INSERT:
			builder = ContentProviderOperation.newInsert(uri);
			break;
		case UPDATE:
			builder = ContentProviderOperation.newUpdate(uri);
			break;
		case DELETE:
			builder = ContentProviderOperation.newDelete(uri);
			break;
		}
		return builder;
	}

	public void Exception(Throwable e) {
		e.printStackTrace();
	}

	/**
	 * Null-safe, so finally blocks can call it even when a query never ran.
	 */
	public void CloseCursor(Cursor c) {
		if (c != null) {
			c.close();
		}
	}
}
