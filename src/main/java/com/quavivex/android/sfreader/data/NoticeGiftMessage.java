package com.quavivex.android.sfreader.data;

/**
 * 赠送消息
 *
 */
public class NoticeGiftMessage {
	/** 书籍id**/
	public String contentId;	
	/** 消息详情**/
	public String messageDetail;
}
