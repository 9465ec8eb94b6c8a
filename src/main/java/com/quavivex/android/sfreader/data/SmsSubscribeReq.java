package com.quavivex.android.sfreader.data;

/**
 * subscribeType and contentId are required. chapterIds is for chapter orders; monthProductId is
 * for monthly orders.
 */
public class SmsSubscribeReq {
	/**
	 * 订购类型,<br>
	 * 1:整本图书订购,可为连载,漫画等. 2:章节订购.3:杂志订购.
	 */
	public String subscribeType;// 不能为空
	/**
	 * 内容ID
	 */
	public String contentId;// 不能为空
	
	/**
	 * 章节ID：章节点播用
	 */
	public String chapterIds;
	
	/**
	 * 包期产品ID ：包月点播用
	 */
	public String monthProductId;
	
	/**
	 * 整本图书订购
	 */
	public static final String SMS_SUBSCRIBE_BOOK = "1";
	/**
	 * 章节订购
	 */
	public static final String SMS_SUBSCRIBE_CHAPTER = "2";
	/**
	 * 杂志订购
	 */
	public static final String SMS_SUBSCRIBE_AREA = "3";
}
