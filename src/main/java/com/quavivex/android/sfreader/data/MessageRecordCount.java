/*
 * Message page: total and unread counts with the Message entries.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public class MessageRecordCount {
	public int totalRecordCount;
	public int unreadRecordCount;
	public ArrayList<Message> messageList;
}
