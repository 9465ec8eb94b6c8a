/*
 * Reads and updates messages held in a content provider table, with each query scoped to
 * ActionConstant.phone_number at call time. Access goes through a lazily created singleton. The
 * public getters narrow the query by one column and value through getMessage, or by their own
 * where clause. DisposeCursor turns each result into MessageInfo objects and closes the cursor.
 * Cleanup and flag updates use the same msgId and phone-number scoping.
 */
package logic.dao.external;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.brarovan.httpsdk.constant.ActionConstant;

import java.util.ArrayList;
import java.util.List;

import logic.dao.base.Dao;
import logic.hzdracom.reader.bean.MessageInfo;

public class Message_Dao extends Dao {
	
	private static Uri uriMessage;
	
	private  static  Message_Dao msg_Dao  = null;
	
	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument.
	 */
	public static Message_Dao Instance(Context context)
	{
		if (msg_Dao==null) {
			msg_Dao = new Message_Dao(context);
		}
		
		return msg_Dao;
	}
	
	private Message_Dao(Context context) {
		super(context);
		uriMessage = Uri.parse("content://com.norsavik.android.sfreader10000492.PROVIDER_READER/surfingreader.message");
		
	}

	public List<MessageInfo> getReadMessage() {
		return getMessage("isread", 1);
	}
	
	/**
	 * An empty column name sends getMessage to its unfiltered branch, so this returns every
	 * message for the current phone number.
	 */
	public List<MessageInfo> getAllMessage() {
		return getMessage("", -1);
	}
	
	public List<MessageInfo> getDeleteMessage() {
		return getMessage("isdelete", 0);
	}

	public List<MessageInfo> getBookMsg(){
		return getMessage("msgType", 1);
	}
	
	public List<MessageInfo> getURLMsg(){
		return getMessage("msgType", 2);
	}
	
	public List<MessageInfo> getBannerMsg(){
		return getMessage("msgType", 3);
	}
	
	public List<MessageInfo> getSystemMsg(){
		return getMessage("msgType", 4);
	}
	
	public List<MessageInfo> getLivesMsg(){
		return getMessage("msgType", 5);
	}
	
	/**
	 * A non-blank column with a value other than -1 builds, for example, "msgType = 2 AND
	 * phone_number = <current number>"; otherwise only the phone-number filter applies. Values are
	 * written straight into the selection, so no selection arguments are passed.
	 */
	private List<MessageInfo> getMessage(String Type, int value) {
		Cursor cursor = null;
		List<MessageInfo> msgList = new ArrayList<MessageInfo>();
		if (Type!=null && Type.trim().length()>0 && value!=-1) {
			String selection = Type+" = "+value+" AND "+"phone_number"+" = "+ActionConstant.phone_number;
			cursor = query(uriMessage, null, selection, null, null);
		} else {
			String selection = "phone_number"+" = "+ActionConstant.phone_number;
			cursor = query(uriMessage, null, selection, null, null);
		}
		return DisposeCursor(msgList, cursor);
	}
	
	public List<MessageInfo> getSystemMessage() {
		String where = ""+"msgType"+" = "+4+" AND "+"phone_number"+" = "+ActionConstant.phone_number;
		Cursor cursor = query(uriMessage, null, where, null, null);
		List<MessageInfo> msgList = new ArrayList<MessageInfo>();
		return DisposeCursor(msgList, cursor);
	}
	
	/**
	 * 读取和书籍内容相关的消息
	 * */
	public List<MessageInfo> getFirmMessage() {
		// Selects types 1, 3 and 5 for the current phone number; the parentheses keep the OR terms
		// bound under the phone_number condition.
		String where = ""+"phone_number"+" = "+ActionConstant.phone_number +
				" AND "+"("+"msgType"+" = "+1 +
				"  OR "+"msgType"+" = "+3 +
				" OR "+"msgType"+" = "+5+" )";
		Cursor cursor = query(uriMessage, null, where  , null, null);
		List<MessageInfo> msgList = new ArrayList<MessageInfo>();
		return DisposeCursor(msgList, cursor);
	}
	
	/**
	 * Adds one MessageInfo per row and closes the cursor in every case, so an error mid-way leaves
	 * only the rows read so far. bookId fills contentId, and msgContent fills content.
	 */
	private List<MessageInfo> DisposeCursor(List<MessageInfo> msgList, Cursor cursor) {
		try {
			while (cursor.moveToNext()) {
				MessageInfo msg = new MessageInfo();
				msg.id = cursor.getInt(cursor.getColumnIndex("msgId"));
				msg.contentId = cursor.getLong(cursor.getColumnIndex("bookId"));
				msg.delete = cursor.getInt(cursor.getColumnIndex("isdelete"));
				msg.read = cursor.getInt(cursor.getColumnIndex("isread"));
				msg.type = cursor.getInt(cursor.getColumnIndex("msgType"));
				msg.addressUrl = cursor.getString(cursor.getColumnIndex("addressUrl"));
				msg.lastMsgTime = cursor.getString(cursor.getColumnIndex("lastMsgTime"));
				msg.content = cursor.getString(cursor.getColumnIndex("msgContent"));
				msg.shortMsg = cursor.getString(cursor.getColumnIndex("shortMsg"));
				msg.title = cursor.getString(cursor.getColumnIndex("title"));
				msg.imgUrl = cursor.getString(cursor.getColumnIndex("msgImgUrl"));
				msg.phone_number = cursor.getString(cursor.getColumnIndex("phone_number"));
				msgList.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			CloseCursor(cursor);
		}
		
		return msgList;
	}
	
	public void CleanReadMessage() {
		CleanMessage("isread", 1);
	}
	
	public void CleanDeleteMessage() {
		CleanMessage("isdelete", 1);
	}
	
	/**
	 * Deletes every row for the current phone number where the given column equals the value, e.g.
	 * isread = 1 for CleanReadMessage.
	 */
	private void CleanMessage(String Type, int value) {
		delete(uriMessage, ""+Type+" = "+value+" AND "+"phone_number"+" = "+ActionConstant.phone_number, null);
	}
	
	/**
	 * Writes only isread, taken from msg.read, to the row matching msg.id and the current phone
	 * number.
	 */
	public void updateRead(MessageInfo msg) {
		
		ContentValues c = new ContentValues();
		c.put("isread", msg.read);
		
		update(uriMessage, c, "msgId"+"  =  "+msg.id + " AND "+"phone_number"+" = "+ActionConstant.phone_number, null);
	}
	
	public void updateDelete(MessageInfo msg) {
		
		ContentValues c = new ContentValues();
		c.put("isdelete", msg.delete);
		
		update(uriMessage, c, "msgId"+"  =  "+msg.id + " AND "+"phone_number"+" = "+ActionConstant.phone_number, null);
	}
	
	/**
	 * True when at least one row shares msg.id and the current phone number.
	 */
	private boolean Is_Exist(MessageInfo msg) {
		boolean result = false;
		Cursor c = query(uriMessage, null, "msgId"+" = "+msg.id+" AND "+"phone_number"+" = "+ActionConstant.phone_number, null, null);
		if (c.getCount()>0) {
			result = true;
		}
		CloseCursor(c);
		return result;
	}
	
	/**
	 * Inserts without checking for an existing msgId. An empty phone_number on the message falls
	 * back to the current number.
	 */
	public void insertMessage(MessageInfo msg) {
			ContentValues c = new ContentValues(12);
			c.put("msgId", msg.id);
			c.put("addressUrl", msg.addressUrl);
			c.put("msgContent", msg.content);
			c.put("msgImgUrl", msg.imgUrl);
			c.put("lastMsgTime", msg.lastMsgTime);
			c.put("bookId", msg.contentId);
			c.put("shortMsg", msg.shortMsg);
			c.put("isread", msg.read);
			c.put("isdelete", msg.delete);
			c.put("msgType", msg.type);
			c.put("title",msg.title);
			String phoneNum = msg.phone_number;
			if (TextUtils.isEmpty(phoneNum)) {
				phoneNum = ActionConstant.phone_number;
			}
			c.put("phone_number",phoneNum);
			insert(uriMessage, c);
	}
	
	/**
	 * 信封
	 * */
	public boolean getIs_ExistRead() {
		boolean isALlRead = false;
		Cursor c = null;
		
		try {
			// The result is true when the current phone number has any row with isread 0, and
			// false when there is none or a query throws.
			String where  = ""+"isread"+"  =  ? AND " +"phone_number"+" = ?";
			String[] whereArgs = {""+0,ActionConstant.phone_number};
			c = query(uriMessage, null,where, whereArgs, null);
			if (c.getCount()>0) {
				isALlRead = true;
			}
			CloseCursor(c);
			
			c = query(uriMessage, null,"phone_number"+" = "+ActionConstant.phone_number, null, null);
		} catch (Exception e) {
			isALlRead = false;
			e.printStackTrace();
		}finally {
			CloseCursor(c);
		}
		return isALlRead;
		
	}
	
	
	/**
	 * Runs is_read on each message; a null or empty list is ignored.
	 */
	public final  void getMessageReadingInfo(List<MessageInfo> list) {
		if (list == null||list.size()==0) {
			return;
		}
		
		for (MessageInfo messageInfo : list) {
			is_read(messageInfo);
		}
		 
	}
	
	/**
	 * Sets msg.read to 1 whenever a stored row has the same msgId for the current phone number,
	 * regardless of that row's own isread value; it never resets read to 0.
	 */
	public void is_read(MessageInfo msg){
		Cursor cursor = null;
		try {
			String[] projection = new String[] { "msgId" };
			String where = "" + "phone_number" + " = ?";
			where += " AND " + "msgId" + " = ?";
			String[] whereArgs = { ActionConstant.phone_number, String.valueOf(msg.id) };

			cursor = query(uriMessage, projection, where, whereArgs, null);
			if (cursor.getCount() > 0) {
				msg.read = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CloseCursor(cursor);
		}
	}

}
