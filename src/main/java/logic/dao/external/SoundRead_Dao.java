/*
 * Stores and reads listening-history records in the soundread table of the same shared content
 * provider, with ReadRecordBean fields mapped onto that table's columns. Inserts and single
 * deletes go through the base Dao helpers. The full read runs through query and is turned row by
 * row into beans, with the cursor always handed to CloseCursor. Bulk deletion sends one delete per
 * record in a single applyBatch call.
 */
package logic.dao.external;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import logic.dao.base.Dao;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.util.logutil.LogUtil;

/**
 * 通过ContentProvider访问听书阅读记录
 *
 */
public class SoundRead_Dao extends Dao {

	/**
	 * Content URI of the soundread table; the authority inside it must stay equal to the string
	 * passed to applyBatch further down.
	 */
	private Uri uri_soundRead = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.soundread");

	/**
	 * 构造方法
	 */
	public SoundRead_Dao(Context context) {
		super(context);
	}

	/**
	 * 添加一个听书阅读痕迹
	 * @param info 阅读痕迹对象
	 */
	public void addSoundReadRecord(ReadRecordBean info){
		// This table uses camel-case column names bookId, chapterId and chapterName, unlike the
		// lowercase readtime table, and the bean's contentId goes into bookId.
		ContentValues values = new ContentValues();
		values.put("enterpriseId", info.getEnterpriseId());
		values.put("account", info.getAccount());
		values.put("bookId", info.getContentId());
		values.put("bookName", info.getBookName());
		values.put("chapterId", info.getChapterId());
		values.put("chapterName", info.getChapterName());
		values.put("startTime", info.getStartTime());
		values.put("timeLength", info.getTimeLength());
		values.put("status", info.getStatus());
		insert(uri_soundRead, values);
	}

	/**
	 * 查询所有听书阅读痕迹
	 */
	public List<ReadRecordBean> getAllSoundReadRecord(){
		Cursor cursor = null;
		List<ReadRecordBean> list = new ArrayList<ReadRecordBean>();
		try {
			// Ascending by startTime with no limit, so every row comes back oldest first; start
			// times 300, 100 and 200 are returned as 100, 200, 300.
			String orderBy = "startTime";
			cursor=query( uri_soundRead, null, null, null, orderBy);
			// A null cursor gives an empty list; an exception while reading gives null.
			if (cursor != null) {
				int INDEX_ENTERPRISEID = cursor.getColumnIndex("enterpriseId");
				int INDEX_ACCOUNT = cursor.getColumnIndex("account");
				int INDEX_BOOKID = cursor.getColumnIndex("bookId");
				int INDEX_BOOKNAME = cursor.getColumnIndex("bookName");
				int INDEX_CHAPTERID = cursor.getColumnIndex("chapterId");
				int INDEX_CHAPTERNAME = cursor.getColumnIndex("chapterName");
				int INDEX_STARTTIME = cursor.getColumnIndex("startTime");
				int INDEX_TIEMLENGTH = cursor.getColumnIndex("timeLength");
				int INDEX_STATUS = cursor.getColumnIndex("status");
				while (cursor.moveToNext()) {
					ReadRecordBean readRecord = new ReadRecordBean();
					// The _id read here is the key that deleteSoundRecord and deleteSoundRecords
					// later match on.
					readRecord.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					readRecord.setEnterpriseId(cursor.getLong(INDEX_ENTERPRISEID));
					readRecord.setAccount(cursor.getString(INDEX_ACCOUNT));
					readRecord.setContentId(cursor.getString(INDEX_BOOKID));
					readRecord.setBookName(cursor.getString(INDEX_BOOKNAME));
					readRecord.setChapterId(cursor.getLong(INDEX_CHAPTERID));
					readRecord.setChapterName(cursor.getString(INDEX_CHAPTERNAME));
					readRecord.setStartTime(cursor.getLong(INDEX_STARTTIME));
					readRecord.setTimeLength(cursor.getLong(INDEX_TIEMLENGTH));
					readRecord.setStatus(cursor.getString(INDEX_STATUS));
					list.add(readRecord);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Closes the cursor before both the normal return and the null return.
			CloseCursor(cursor);
		}
		return list;
	}

	/**
	 * 删除听书阅读痕迹记录
	 * @param info 要删除的听书阅读痕迹
	 */
	public void deleteSoundRecord(ReadRecordBean info){
		// Deletes by row _id, so the bean must carry the id filled in by getAllSoundReadRecord; an
		// unknown id removes nothing.
		String selection = "_id = ? ";
		String[] selectionArgs = new String[]{String.valueOf(info.getId())};
		delete(uri_soundRead, selection, selectionArgs);
	}

	/**
	 * 删除听书阅读痕迹集合
	 * @param recordList 听书阅读痕迹集合
	 * @throws RemoteException
	 * @throws OperationApplicationException
	 */
	public void deleteSoundRecords(List<ReadRecordBean> recordList) throws RemoteException, OperationApplicationException{
		// Null input is ignored, but an empty list still sends an empty batch to the provider.
		if(recordList != null){
			String selection = "_id = ? ";
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(1);
			// Builds one delete operation per record, each bound to that record's _id.
			for (ReadRecordBean info : recordList) {
				String[] selectionArgs = new String[]{String.valueOf(info.getId())};
				ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(uri_soundRead)
				.withSelection(selection, selectionArgs);
				operations.add(builder.build());
			}
			// 批处理
			ContentProviderResult[] results = contentResolver.applyBatch("com.norsavik.android.sfreader10000492.PROVIDER_READER", operations);
			// The result count equals the number of operations built, one per record.
			LogUtil.d("fw", "deleteRecord result = "+results.length);
			operations.clear();
		}
	}
}
