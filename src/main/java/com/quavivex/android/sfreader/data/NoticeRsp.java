/*
 * One page of notices with the server time and the total and unread counts; noticeList starts as
 * an empty list rather than null.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class NoticeRsp {
	/**服务器时间**/
	public String timestamp;
	/**总记录**/
	public int totalRecordCount;
	/**未读记录**/
	public int unreadRecordCount;
	/**消息列表**/
	public ArrayList<Notice> noticeList = new ArrayList<Notice>();
}
