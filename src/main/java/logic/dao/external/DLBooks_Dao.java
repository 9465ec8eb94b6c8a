/*
 * Stores and looks up downloaded-book records in the provider's download-book table, keyed by the
 * content id kept in column data0. saveBook flattens a DownloadInfo into columns and inserts it;
 * getDownloadInfo queries by content id and rebuilds a DownloadInfo from the first matching row.
 * The table Uri is a static field set by the constructor, so it stays null until an instance
 * exists.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import logic.dao.base.Dao;
import logic.hzdracom.reader.bean.DownloadInfo;

/**
 * 下载书籍DAO
 */
public class DLBooks_Dao extends Dao {

	public static Uri uri_dl_books;

	public DLBooks_Dao(Context context) {
		super(context);
		uri_dl_books = Uri.parse(downLoadBooks_table);
	}

	/**
	 * contentName is written twice, to file_name and data2, and on reading data2 is applied last,
	 * so its value wins.
	 */
	private static ContentValues getBookmarkContentValues(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("file_path", info.filePathLocation);
		values.put("file_name", info.contentName);
		values.put("state", info.state);
		values.put("file_byte_size", info.size);
		// getDownloadInfo reads this column back, so current_size is restored from it.
		values.put("file_byte_current_size", info.current_size);
		values.put("time_tamp", info.timestamp);
		values.put("data0", info.contentID);
		values.put("data1", info.url);
		values.put("data2", info.contentName);
		values.put("data3", info.authorName);
		values.put("data4", info.contentType);
		values.put("data5", info.logoUrl);
		values.put("data6", info.ticketURL);
		return values;
	}

	public boolean saveBook(DownloadInfo info) {
		ContentValues values = getBookmarkContentValues(info);
		// The insert result is ignored, so true comes back whether or not a row was added.
		insert(uri_dl_books, values);
		return true;
	}
	
	public DownloadInfo getBookById(String contentID) {
		return getDownloadInfo(contentID);
	}

	public DownloadInfo getDownloadInfo(String contentID){
		Cursor c= null;
		DownloadInfo downInfo = null;
		try {
			String selection = "data0 = ? ";
			// String.valueOf on a null id gives the text "null", which is then matched literally.
			String[] selectionArgs = new String[] { String.valueOf(contentID) };
			c = query(uri_dl_books, null, selection, selectionArgs, null);
			// Only the first matching row is read; with no match downInfo stays null.
			if (c != null && c.moveToFirst()) {
				downInfo = new DownloadInfo();
				downInfo.filePathLocation = c.getString(c.getColumnIndex("file_path"));
				downInfo.contentName = c.getString(c.getColumnIndex("file_name"));
				downInfo.state = c.getInt(c.getColumnIndex("state"));
				downInfo.size = c.getLong(c.getColumnIndex("file_byte_size"));
				downInfo.current_size = c.getLong(c.getColumnIndex("file_byte_current_size"));
				downInfo.timestamp = c.getLong(c.getColumnIndex("time_tamp"));
				downInfo.contentID =c.getString(c.getColumnIndex("data0"));
				downInfo.url = c.getString(c.getColumnIndex("data1"));
				downInfo.contentName = c.getString(c.getColumnIndex("data2"));
				downInfo.authorName = c.getString(c.getColumnIndex("data3"));
				downInfo.contentType = c.getString(c.getColumnIndex("data4"));
				downInfo.logoUrl = c.getString(c.getColumnIndex("data5"));
				downInfo.ticketURL = c.getString(c.getColumnIndex("data6"));
			}
		} catch (Exception e) {
			// Errors are printed and swallowed; if a column is missing, the partly filled object
			// built so far is returned.
			e.printStackTrace();
		} finally {
			CloseCursor(c);
		}
		return downInfo;
		
	}
}
