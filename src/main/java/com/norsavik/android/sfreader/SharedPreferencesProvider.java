/*
 * Lets other components read and write one SharedPreferences file through ContentResolver calls.
 * The URI path chooses int, string, long or float, selection names the key, and selectionArgs[0]
 * carries, as text, the default for query or the new value for update. query wraps the result in
 * DataCursor, and update returns 1 when the commit succeeds and 0 otherwise. insert, delete and
 * getType leave the preferences alone and return null or 0.
 */
package com.norsavik.android.sfreader;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.net.Uri;

/**
 * 用于provider共享SharedPreferences
 */
public class SharedPreferencesProvider extends ContentProvider {
	private static final String AUTHORITY = "com.norsavik.android.sfreader10000492.SharedPreferencesProvider";
	private static final String PREFS_MODULE_INFO = "info_prefs";

	private SharedPreferences mPrefs;
	public static final String FIELD_VALUE = "FIELD_VALUE";

	private UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	public static final int CODE_INT = 0;
	public static final int CODE_STRING = 1;
	public static final int CODE_LONG = 2;
	public static final int CODE_FLOAT = 3;

	/**
	 * Each code doubles as an index into this array, so its order must follow CODE_INT through
	 * CODE_FLOAT for both the matcher and getUri.
	 */
	private static final String[] PATH = { "SharedPreferences_int", "SharedPreferences_string",
			"SharedPreferences_long", "SharedPreferences_float" };

	public SharedPreferencesProvider() {
		super();
		sURIMatcher.addURI(AUTHORITY, PATH[CODE_INT], CODE_INT);
		sURIMatcher.addURI(AUTHORITY, PATH[CODE_STRING], CODE_STRING);
		sURIMatcher.addURI(AUTHORITY, PATH[CODE_LONG], CODE_LONG);
		sURIMatcher.addURI(AUTHORITY, PATH[CODE_FLOAT], CODE_FLOAT);
	}

	@Override
	public boolean onCreate() {
		mPrefs = getContext().getSharedPreferences(PREFS_MODULE_INFO, 0);
		return true;
	}

	/**
	 * getUri(CODE_LONG) yields a URI ending in SharedPreferences_long; a code outside 0 to 3
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Uri getUri(int code) {
		return Uri.parse(String.format("content://%s/%s", AUTHORITY, PATH[code]));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor result = null;
		// An unmatched URI matches no case and returns null.
		switch (sURIMatcher.match(uri)) {
		case CODE_INT:
			int iResult;
			// The default arrives as text and is parsed first, so a missing or non-numeric
			// argument throws before the preferences are read.
			int v = Integer.parseInt(selectionArgs[0]);
			try {
				iResult = mPrefs.getInt(selection, v);
			} catch (ClassCastException err) {
				err.printStackTrace();
				boolean success = mPrefs.getBoolean(selection, v == 0 ? true : false);
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.remove(selection);
				iResult = success ? 0 : -1;
				editor.putInt(selection, iResult);
				editor.commit();

			}

			result = new DataCursor(iResult, DataCursor.TYPE_LONG);
			break;
		case CODE_LONG:
			long lResult = mPrefs.getLong(selection, Long.parseLong(selectionArgs[0]));
			result = new DataCursor(lResult, DataCursor.TYPE_LONG);
			break;
		case CODE_FLOAT:
			float fResult = mPrefs.getFloat(selection, Float.parseFloat(selectionArgs[0]));
			result = new DataCursor(fResult, DataCursor.TYPE_DOUBLE);
			break;
		case CODE_STRING:
			// The stored string wins, then selectionArgs[0]; if both are absent no cursor is built
			// and null is returned.
			String sResult = mPrefs.getString(selection, null);
			if (sResult == null) {
				sResult = (selectionArgs != null && selectionArgs.length > 0) ? selectionArgs[0]
						: null;

			}
			if (sResult != null) {
				result = new DataCursor(sResult, DataCursor.TYPE_STRING);
			}
			break;
		}
		return result;
	}
	@Override
	public String getType(Uri uri) {
		return null;
	}
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SharedPreferences.Editor editor;
		int result = 0;
		switch (sURIMatcher.match(uri)) {
		case CODE_INT:
			// The new value is parsed before the editor opens, so bad text throws and nothing is
			// written.
			int iResult = Integer.parseInt(selectionArgs[0]);
			editor = mPrefs.edit();
			try {
				editor.putInt(selection, iResult);
				if (editor.commit()) {
					result = 1;
				}
			} catch (ClassCastException err) {
				err.printStackTrace();
				editor.remove(selection);
				editor.putInt(selection, iResult);
				if (editor.commit()) {
					result = 1;
				}
			}
			break;
		case CODE_LONG:
			long lResult = Long.parseLong(selectionArgs[0]);
			editor = mPrefs.edit();
			editor.putLong(selection, lResult);
			if (editor.commit()) {
				result = 1;
			}
			break;
		case CODE_FLOAT:
			float fResult = Float.parseFloat(selectionArgs[0]);
			editor = mPrefs.edit();
			editor.putFloat(selection, fResult);
			if (editor.commit()) {
				result = 1;
			}
			break;
		case CODE_STRING:
			// Without an argument null is stored, which SharedPreferences treats as removing the
			// key.
			String sResult = (selectionArgs != null && selectionArgs.length > 0) ? selectionArgs[0]
					: null;
			editor = mPrefs.edit();
			editor.putString(selection, sResult);
			if (editor.commit()) {
				result = 1;
			}
			break;
		}
		return result;
	}

	/**
	 * A cursor over at most one row and one column, FIELD_VALUE; the getters ignore the column
	 * index they are passed.
	 */
	public static class DataCursor extends AbstractCursor {
		public static final int TYPE_LONG = 0;
		public static final int TYPE_DOUBLE = 1;
		public static final int TYPE_STRING = 2;
		private Object mData;
		private int mType;

		public DataCursor(Object data, int type) {
			mData = data;
			mType = type;
			// Integer and Short are widened to Long and Float to Double, so the casts in getLong
			// and getDouble and the checks in isNull match what query passes in.
			if (data instanceof Integer) {
				mData = Long.valueOf(((Integer) data).longValue());
			} else if (data instanceof Short) {
				mData = Long.valueOf(((Short) data).longValue());
			} else if (data instanceof Float) {
				mData = ((Float) data).doubleValue();
			}
		}
		@Override
		public final short getShort(int column) {
			return (short) getLong(column);
		}
		@Override
		public final int getInt(int column) {
			return (int) getLong(column);
		}
		@Override
		public final float getFloat(int column) {
			return (float) getDouble(column);
		}

		@Override
		public int getCount() {
			return (mData == null) ? 0 : 1;
		}

		@Override
		public String[] getColumnNames() {
			return new String[] { FIELD_VALUE };
		}

		@Override
		public String getString(int column) {
			return (String) mData;
		}

		@Override
		public long getLong(int column) {
			// Casts the stored object, so calling this on a string cursor throws
			// ClassCastException; isNull reports that mismatch in advance.
			return (Long) mData;
		}

		@Override
		public double getDouble(int column) {
			return (Double) mData;
		}

		@Override
		public boolean isNull(int column) {
			// True when there is no data or the data does not fit mType, for example TYPE_LONG
			// holding a String.
			return (mData == null)
					|| (mType == TYPE_LONG && !(mData instanceof Long))
					|| (mType == TYPE_DOUBLE && !(mData instanceof Double))
					|| (mType == TYPE_STRING && !(mData instanceof String));
		}

		@Override
		public void fillWindow(int position, CursorWindow window) {
			if (position < 0 || position > getCount()) {
				return;
			}
			window.acquireReference();
			try {
				int oldpos = mPos;
				// Setting mPos one before the start lets the first moveToNext land on position;
				// the old position is restored afterward.
				mPos = position - 1;
				window.clear();
				window.setStartPosition(position);
				int columnNum = getColumnCount();
				window.setNumColumns(columnNum);
				while (moveToNext() && window.allocRow()) {
					for (int i = 0; i < columnNum; i++) {
						switch (mType) {
						case TYPE_LONG:
							// If the value cannot be written, a null is tried instead, and if that
							// also fails the partly filled row is dropped.
							if (isNull(i) || !window.putLong(getLong(i), mPos, i)) {
								if (!window.putNull(mPos, i)) {
									window.freeLastRow();
								}
							}
							break;
						case TYPE_DOUBLE:
							if (isNull(i) || !window.putDouble(getDouble(i), mPos, i)) {
								if (!window.putNull(mPos, i)) {
									window.freeLastRow();
								}
							}
							break;
						case TYPE_STRING:
							if (isNull(i) || !window.putString(getString(i), mPos, i)) {
								if (!window.putNull(mPos, i)) {
									window.freeLastRow();
								}
							}
							break;
						}
					}
				}
				mPos = oldpos;
			} catch (IllegalStateException e) {

			} finally {
				// Released in finally so the reference taken above is balanced even when an
				// IllegalStateException is swallowed.
				window.releaseReference();
			}
		}
	}
}
