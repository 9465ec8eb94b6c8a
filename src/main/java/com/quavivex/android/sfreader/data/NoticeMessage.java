package com.quavivex.android.sfreader.data;

/**
 * 单消息
 *
 */
public class NoticeMessage {
	/** 消息详情**/
	public String messageDetail;
}
