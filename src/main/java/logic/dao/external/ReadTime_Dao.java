/*
 * Stores and reads reading-trace records in the readtime table of a shared content provider, with
 * each ReadRecordBean field mapped to one column. Writes go through the base Dao's insert and
 * delete helpers. Reads go through its query helper, and the cursor is handed to CloseCursor on
 * every path. Bulk deletion collects one delete operation per record and sends them all in a
 * single applyBatch call on the resolver.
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
 * 通过ContentProvider访问阅读痕迹记录
 */
public class ReadTime_Dao extends Dao {

	/**
	 * Content URI of the readtime table that every method here targets; the batch delete passes
	 * the same authority string separately, so the two must change together.
	 */
	private Uri uri_readTime = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.readtime");
	
	/**
	 * 构造方法
	 */
	public ReadTime_Dao(Context context) {
		super(context);
	}
	
	/**
	 * 添加一个阅读痕迹
	 * @param info 阅读痕迹对象
	 */
	public void addReadRecord(ReadRecordBean info){
		// Keys must match the provider's column names exactly: this table uses lowercase bookid,
		// chapterid and chaptername, and the bean's contentId is stored under bookid.
		ContentValues values = new ContentValues();
		values.put("enterpriseId", info.getEnterpriseId());
		values.put("account", info.getAccount());
		values.put("bookid", info.getContentId());
		values.put("bookName", info.getBookName());
		values.put("chapterid", info.getChapterId());
		values.put("chaptername", info.getChapterName());
		values.put("startTime", info.getStartTime());
		values.put("timeLength", info.getTimeLength());
		values.put("status", info.getStatus());
		insert(uri_readTime, values);
	}
	
	/**
	 * 查询最近的阅读痕迹，最多20条
	 */
	public List<ReadRecordBean> getAllReadRecord(){
		Cursor cursor = null;
		List<ReadRecordBean> list = new ArrayList<ReadRecordBean>();
		try {
			// 按开始时间倒序，最多取20条
			String orderBy = "startTime DESC LIMIT 20";
			// The LIMIT travels inside the sort-order argument, so it only works if the provider
			// places this string at the end of its SQL; with 25 stored rows, the 20 with the
			// largest startTime come back, newest first.
			cursor=query(uri_readTime, null, null, null, orderBy);
			// A null cursor leaves the list empty, while an exception during reading returns null
			// instead, so callers must handle both results.
			if (cursor != null) {
				int INDEX_ENTERPRISEID = cursor.getColumnIndex("enterpriseId");
				int INDEX_ACCOUNT = cursor.getColumnIndex("account");
				int INDEX_BOOKID = cursor.getColumnIndex("bookid");
				int INDEX_BOOKNAME = cursor.getColumnIndex("bookName");
				int INDEX_CHAPTERID = cursor.getColumnIndex("chapterid");
				int INDEX_CHAPTERNAME = cursor.getColumnIndex("chaptername");
				int INDEX_STARTTIME = cursor.getColumnIndex("startTime");
				int INDEX_TIEMLENGTH = cursor.getColumnIndex("timeLength");
				int INDEX_STATUS = cursor.getColumnIndex("status");
				while (cursor.moveToNext()) {
					ReadRecordBean readRecord = new ReadRecordBean();
					// The _id value becomes the bean id that deleteRecord and deleteRecords later
					// match on.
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
			// Runs on both the normal path and the null-returning path, so the cursor is released
			// before either return.
			CloseCursor(cursor);
		}
		return list;
	}
	
	/**
	 * 删除阅读痕迹记录
	 * @param info 要删除的阅读痕迹
	 */
	public void deleteRecord(ReadRecordBean info){
		// Matches on the provider's _id, so the bean must carry its row id as filled in by
		// getAllReadRecord; an id matching no row deletes nothing and raises nothing.
		String selection = "_id = ? ";
		String[] selectionArgs = new String[]{String.valueOf(info.getId())};
		delete(uri_readTime, selection, selectionArgs);
	}
	
	/**
	 * 删除阅读痕迹集合
	 * @param recordList 阅读痕迹集合
	 * @throws RemoteException 远程操作异常
	 * @throws OperationApplicationException 批量操作异常
	 */
	public void deleteRecords(List<ReadRecordBean> recordList) throws RemoteException, OperationApplicationException{
		// A null list does nothing, but an empty list still sends an empty batch.
		if(recordList != null){
			String selection = "_id = ? ";
			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(1);
			// Builds one delete per record, each matched on that record's _id; for ids 3 and 7 the
			// batch holds two operations.
			for (ReadRecordBean info : recordList) {
				String[] selectionArgs = new String[]{String.valueOf(info.getId())};
				ContentProviderOperation.Builder builder = ContentProviderOperation
				.newDelete(uri_readTime)
				.withSelection(selection, selectionArgs);
				operations.add(builder.build());
			}
			// 批处理
			ContentProviderResult[] results = contentResolver.applyBatch("com.norsavik.android.sfreader10000492.PROVIDER_READER", operations);
			// applyBatch returns one result per operation, so the logged length equals the number
			// of records in the list.
			LogUtil.d("fw", "deleteRecord result = "+results.length);
			operations.clear();
		}
	}
}
