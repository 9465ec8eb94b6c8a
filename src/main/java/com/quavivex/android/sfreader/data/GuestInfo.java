package com.quavivex.android.sfreader.data;

/**
 * 
 * 赠送信息实体类
 *
 */
public class GuestInfo {
	
	/**
	 * 被赠送者的loginID/UserID
	 */
	public String userID;

}
