/*
 * Stores and fetches ticket bytes per content_id in a content provider table through the inherited
 * Dao helpers. The static drm_url is set by the constructor, so an instance must exist before it
 * is used.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.brarovan.httpsdk.constant.ActionConstant;

import logic.dao.base.Dao;
import logic.util.logutil.LogUtil;

public class Drm_Dao extends Dao{
	
	public static Uri drm_url ;
	
	public Drm_Dao(Context context)
    {
		super(context);
		drm_url = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.drm_data");
    }
	
	/**
	 * Returns true only when the insert completes without throwing. A null datas array fails at
	 * the length log line, and the swallowed exception yields false.
	 */
	public boolean insertData(String content_id, byte[] datas)
	{
		ContentValues v_values = new ContentValues();
        v_values.put("content_id", content_id);
        v_values.put("user_id", Long.valueOf(ActionConstant.user_id));
        boolean ret = false;
        try {
        	LogUtil.d("fw", "drm ticket insert: " + datas.length + " bytes");
            v_values.put("content_ticket", datas);
        	insert(drm_url, v_values);
            ret = true;
		} catch (Exception e) {
		}
		
        return ret;
	}
	
	/**
	 * Matches on content_id alone, not on user. It returns the first row's blob, or null when
	 * nothing matches or reading fails.
	 */
	public byte[] getDrmTicket(String content_id)
	{
		String[] projection = new String[] {
                "content_ticket"
        };
        String where = "content_id = ? ";
        String[] whereArgs = {content_id};
        String sortOrder = null;
        
        Cursor cursor = query(drm_url, projection, where, whereArgs, sortOrder);
        byte[] ticketBase64 = null;
		try {
			if (null != cursor) {
			    if (cursor.moveToFirst()) {
			    	ticketBase64 = cursor.getBlob(cursor.getColumnIndex("content_ticket"));
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			CloseCursor(cursor);
		}        
        return ticketBase64;
	}
}
