/*
 * One hot-search keyword, with a kind (text or voice) plus a type and value pair.
 */
package com.quavivex.android.sfreader.data;

/**
 * 
 * 热门搜索词组信息
 *
 */
public class HotSearchItem {
	/**
	 * 关键字类型:文本
	 */
	public static final byte KEYWORD_TYPE_BOOK = 1;
	/**
	 * 关键字类型:语音
	 */
	public static final byte KEYWORD_TYPE_VOICE = 2;
	
	
	/**
	 * Starts as KEYWORD_TYPE_BOOK, so items not marked voice count as text.
	 */
	public byte keywordType = KEYWORD_TYPE_BOOK;
	
	/**
	 * 绝对不能为空,关键字的正常值为:'1','2','3','4'
	 */
	public String type = null;
	/**
	 * 绝对不能为空,对应type的关键字信息
	 */
	public String value = null;
}
