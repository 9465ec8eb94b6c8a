/*
 * Stores DRM ticket blobs in drm_data, one row per content id and user, through the db handle
 * inherited from DBHandler. Each content has two blob columns, a content ticket and a product
 * ticket, that share a row. The first save for a content inserts the row with the current
 * ClientInfoUtil user id, and later saves of either ticket update only their own column. DBHelper
 * also runs CREATE_TABLE_DRM when it creates or rebuilds the table.
 */
package com.quavivex.android.sfreader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.quavivex.android.sfreader.util.ClientInfoUtil;

public final class DRMDataDB extends DBHandler {

	public static final String TABLE_NAME = "drm_data";

	public static final String _ID = "_id";
	public static final String CONTENT_ID = "content_id";
	public static final String CONTENT_TICKET = "content_ticket";
	public static final String PRODUCT_TICKET = "product_ticket";
	public static final String USER_ID = "user_id";

	public static final String CREATE_TABLE_DRM = "create table " + TABLE_NAME + " (" +
			_ID + " integer primary key autoincrement, " +
			CONTENT_ID + " text, " +
			USER_ID+" VARCHAR(50), "+
			CONTENT_TICKET + " blob, " +
			PRODUCT_TICKET + " blob);";

	public DRMDataDB(Context context) {
		super(context);
	}

	/**
	 * Every read, update and delete here matches on both content id and current user, so one
	 * user's tickets are not returned for another.
	 */
	private String getWhere() {
		return CONTENT_ID + " = ?" + " AND " + USER_ID + " = ?";
	}

	// 用户 ID 为 null 时按字符串 "null" 匹配
	private String[] getWhereArgs(String contentId) {
		return new String[] { contentId, String.valueOf(ClientInfoUtil.getUserID()) };
	}
	
	/**
	 * Returns the content ticket of the first matching row, or null for an empty id, no row, or a
	 * row whose column is null.
	 */
	public byte[] getContentTicket(String contentId) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		byte[] contentTicket = null;
		Cursor c = db.query(TABLE_NAME, null, getWhere(), getWhereArgs(contentId), null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				contentTicket = c.getBlob(c.getColumnIndex(CONTENT_TICKET));
			}
			c.close();
		}
		return contentTicket;
	}
	
	public void deleteContentTicket(String contentId) {
		if (!TextUtils.isEmpty(contentId)) {
			db.delete(TABLE_NAME, getWhere(), getWhereArgs(contentId));
		}
	}

	/**
	 * Chooses between insert and update by querying both tickets: if either exists, the row is
	 * updated, otherwise a new row is inserted. Returns false for an empty id or null ticket;
	 * otherwise true when the insert does not return -1 or the update changes a row.
	 */
	public boolean saveContentTicket(String contentId, byte[] contentTicket) {
		if (TextUtils.isEmpty(contentId) || contentTicket == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		boolean result = false;
		if (getContentTicket(contentId) == null && getProductTicket(contentId) == null) {
			values.put(CONTENT_ID, contentId);
			values.put(CONTENT_TICKET, contentTicket);
			values.put(USER_ID, ClientInfoUtil.getUserID());
			result = db.insert(TABLE_NAME, null, values) != -1;
		}else {
			values.put(CONTENT_TICKET, contentTicket);
			result = db.update(TABLE_NAME, values, getWhere(), getWhereArgs(contentId)) != 0;
		}
		return result;
	}

	/**
	 * Mirrors getContentTicket for the product_ticket column.
	 */
	public byte[] getProductTicket(String contentId) {
		if (TextUtils.isEmpty(contentId)) {
			return null;
		}
		byte[] productTicket = null;
		Cursor c = db.query(TABLE_NAME, null, getWhere(), getWhereArgs(contentId), null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				productTicket = c.getBlob(c.getColumnIndex(PRODUCT_TICKET));
			}
			c.close();
		} 
		return productTicket;
	}

	/**
	 * Mirrors saveContentTicket, writing the product_ticket column instead.
	 */
	public boolean saveProductTicket(String contentId, byte[] productTicket) {
		if (TextUtils.isEmpty(contentId) || productTicket == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		boolean result = false;
		if (getContentTicket(contentId) == null && getProductTicket(contentId) == null) {
			values.put(CONTENT_ID, contentId);
			values.put(PRODUCT_TICKET, productTicket);
			values.put(USER_ID, ClientInfoUtil.getUserID());
			result = db.insert(TABLE_NAME, null, values) != -1;
		}else {
			values.put(PRODUCT_TICKET, productTicket);
			result = db.update(TABLE_NAME, values, getWhere(), getWhereArgs(contentId)) != 0;
		}
		return result;
	}
}
