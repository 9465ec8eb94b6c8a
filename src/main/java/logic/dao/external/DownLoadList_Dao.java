/*
 * Keeps per-chapter download records in a content provider table through the inherited Dao insert,
 * update, query and delete helpers. Writes map a DlListBean to columns with
 * getDlListContentValues, and every read turns rows back into beans with setDlBeanInfo. Rows are
 * keyed by the provider's _ID, which the bean carries as dl_id; a dl_id of zero or less marks a
 * record not yet stored. The static uri_dl_list is assigned in the constructor, so it stays null
 * until an instance has been created.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.util.ArrayList;
import java.util.List;

import logic.bean.DlListBean;
import logic.dao.base.Dao;

public class DownLoadList_Dao extends Dao{
	public static Uri uri_dl_list;
	public DownLoadList_Dao(Context context) {
		super(context);
		uri_dl_list = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.downdload_list");
	}

	/**
	 * Builds the columns shared by insert and update. dl_id is not put, so the provider assigns
	 * the key on insert and the key is left unchanged on update. user_id is taken from
	 * ActionConstant.phone_number at call time, not from the bean.
	 */
	private static ContentValues getDlListContentValues(DlListBean dlBean){
		ContentValues contentValues = new ContentValues();
		contentValues.put("book_id", dlBean.book_id);
		contentValues.put("chapter_id", dlBean.chapter_id);
		contentValues.put("chapter_name", dlBean.chapter_name);
		contentValues.put("dl_url", dlBean.dl_url);
		contentValues.put("file_path", dlBean.file_path);
		contentValues.put("file_name", dlBean.file_name);
		contentValues.put("ext_name", dlBean.ext_name);
		contentValues.put("kbps", dlBean.kbps);
		contentValues.put("total_size", dlBean.total_size);
		contentValues.put("current_size", dlBean.current_size);
		contentValues.put("duration",dlBean.duration);
		contentValues.put("listen_pos",dlBean.listen_pos);
		contentValues.put("time_tamp", dlBean.time_tamp);
		contentValues.put("state", dlBean.state);
		contentValues.put("user_id",ActionConstant.phone_number);
		return contentValues;
	}
	
	/**
	 * Chooses insert or update by dl_id. For example, dl_id 0 inserts a new row, while dl_id 7
	 * rewrites every mapped column of the row whose _ID is "7". The key from an insert is not
	 * written back to the bean, and true is returned whatever the provider call did.
	 */
	public boolean saveDownload(DlListBean dlBean){
		ContentValues values = getDlListContentValues(dlBean);
		if (dlBean.dl_id <= 0) {
			insert(uri_dl_list, values);
		}else{
			String selection = BaseColumns._ID + " = ? ";
			String[] selectionArgs = {dlBean.dl_id+""};
			update(uri_dl_list, values, selection, selectionArgs);
		}		
		return true;
	}
	
	public List<DlListBean> getDownLoadListAll(String book_id) {
		Cursor cursor = null;
		List<DlListBean> dlList = new ArrayList<DlListBean>();
		try {
			// Limits rows to the current phone number and the given book; no sort order is passed,
			// so rows come back in the provider's order.
			String selection = "user_id = "+ActionConstant.phone_number + " AND " + "book_id" +" = ? ";
			String[] selectionArgs = { book_id };

			cursor = query(uri_dl_list, null, selection, selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					DlListBean dlBean = new DlListBean();
					setDlBeanInfo(dlBean,cursor);
					dlList.add(dlBean);
				}
			}

		} catch (Exception e) {
			// Errors are only logged, and the list built so far is still returned, so callers get
			// an empty or partial list, never null.
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return dlList;
	}
	
	
	/**
	 * Filters one book for the current phone number by state. isBuy selects state 1 sorted by
	 * chapter_id ascending; otherwise it selects states 2, 3 or 4 with no ordering.
	 */
	public List<DlListBean> getDownLoadList(String book_id , boolean isBuy) {
		Cursor cursor = null;
		List<DlListBean> dlList = new ArrayList<DlListBean>();
		try {
			// The selection ends with the bare column name state and is incomplete until a branch
			// below appends its comparison, giving for example "... AND state = 1".
			String selection = "user_id = "+ActionConstant.phone_number + " AND "+
					"book_id" +" = ? AND "+"state";
			String[] selectionArgs = { book_id };
			
			DlListBean dlBean = null;
			
			if (isBuy) {
				 selection  += " = 1";
				 String order =  "chapter_id" + " asc";
				 cursor = query(uri_dl_list, null, selection, selectionArgs, order);
					if (cursor != null && cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							dlBean = new DlListBean();
							setDlBeanInfo(dlBean,cursor);
							dlList.add(dlBean);
						}
					}
			}else{
				 selection  += " in (2,3,4)";
				 cursor = query(uri_dl_list, null, selection, selectionArgs, null);
					if (cursor != null && cursor.getCount() > 0) {
						while (cursor.moveToNext()) {
							 dlBean = new DlListBean();
							 setDlBeanInfo(dlBean,cursor);
							dlList.add(dlBean);
						}
					}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return dlList;
	}
	
	/**
	 * Returns the first row matching both book and chapter for the current phone number, or null
	 * when nothing matches or the query fails.
	 */
	public DlListBean getDownLoadBean(String book_id , String chapte_id ) {
		Cursor cursor = null;
		DlListBean dlBean = null;
		try {
			String selection = "user_id = "+ActionConstant.phone_number +
					" AND " + "book_id" +" = ? AND "+
					"chapter_id" + " = ? ";
			
			String[] selectionArgs = { book_id,chapte_id };
			cursor = query(uri_dl_list, null, selection, selectionArgs, null);
			if (cursor != null) {
				if(cursor.moveToFirst())
				{
					dlBean = new DlListBean();
					setDlBeanInfo(dlBean,cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return dlBean;
	}
	
	/**
	 * Looks up one record by its provider _ID, the value held in DlListBean.dl_id, and returns
	 * null when none is found.
	 */
	public DlListBean getDownLoad(int down_id ) {
		Cursor cursor = null;
		DlListBean dlBean = null;
		try {
			String selection = BaseColumns._ID +" = ? ";
			String[] selectionArgs = { ""+down_id };
			cursor = query(uri_dl_list, null, selection, selectionArgs, null);
			if (cursor != null) {
				if(cursor.moveToFirst()){
					dlBean = new DlListBean();
					setDlBeanInfo(dlBean,cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
		return dlBean;
	}
	
	/**
	 * Copies each column by name, so the cursor must carry all of them; the null projection in
	 * every query here supplies them. Sizes are read as int and time_tamp as long.
	 */
	private void setDlBeanInfo(DlListBean bean,Cursor cursor){
		bean.dl_id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
		bean.book_id = cursor.getString(cursor.getColumnIndex("book_id"));
		bean.chapter_id = cursor.getString(cursor.getColumnIndex("chapter_id"));							
		bean.chapter_name = cursor.getString(cursor.getColumnIndex("chapter_name"));
		bean.dl_url = cursor.getString(cursor.getColumnIndex("dl_url"));				
		bean.file_path = cursor.getString(cursor.getColumnIndex("file_path"));
		bean.file_name = cursor.getString(cursor.getColumnIndex("file_name"));
		bean.ext_name = cursor.getString(cursor.getColumnIndex("ext_name"));
		bean.kbps = cursor.getInt(cursor.getColumnIndex("kbps"));
		bean.total_size = cursor.getInt(cursor.getColumnIndex("total_size"));
		bean.current_size = cursor.getInt(cursor.getColumnIndex("current_size"));
		bean.duration = cursor.getInt(cursor.getColumnIndex("duration"));
		bean.listen_pos = cursor.getInt(cursor.getColumnIndex("listen_pos"));
		bean.time_tamp = cursor.getLong(cursor.getColumnIndex("time_tamp"));
		bean.state = cursor.getInt(cursor.getColumnIndex("state"));
	}
	
	
	
	/**
	 * Writes only current_size and state for this _ID, leaving the other columns as they were;
	 * true is returned without checking how many rows changed.
	 */
	public boolean updateDownloadStatus(int downid,int current_size,int state)
	{
		ContentValues values = new ContentValues();
		
		values.put("current_size", current_size);
		values.put("state",state);

		String selection = BaseColumns._ID + " = ? ";
		String[] selectionArgs = {downid+""};
		
		update(uri_dl_list, values, selection, selectionArgs);
		return true;
	}
	
	/**
	 * Changes only state and keeps the stored current_size.
	 */
	public boolean updateDownloadStatus(int downid,int state)
	{
		ContentValues values = new ContentValues();

		values.put("state",state);
		
		String selection = BaseColumns._ID + " = ? ";
		String[] selectionArgs = {downid+""};
				
		update(uri_dl_list, values, selection, selectionArgs);
		return true;
	}
	
	
	/**
	 * Changes only current_size and leaves state untouched.
	 */
	public boolean updateDownloadSize(int dl_id,int currentSize )
	{
		ContentValues values = new ContentValues();
		
		values.put("current_size",currentSize);
		
		String selection = BaseColumns._ID + " = ? ";
		String[] selectionArgs = {dl_id+""};
		
		update(uri_dl_list, values, selection, selectionArgs);
	
		return true;
	}
	
	public boolean deleteDownload(int dl_id )
	{
		String selection = BaseColumns._ID + " = ? ";
		String[] selectionArgs = {dl_id+""};
		
		delete(uri_dl_list, selection, selectionArgs);
		return true;
	}



}
