/*
 * Holds the code values used for voice-product ordering: order types for product, chapter and area
 * views, area link access flags, fee-type states for channel and special-area packages, a
 * product's current order state, the all-station package code and the free-content flag. Most
 * codes are Strings, but the six ORDER_CLASS_FEE_TYPE values are ints.
 */
package com.quavivex.android.sfreader.net.voice;

/**
 * Compare the String codes with equals and the int codes with ==. Several codes share the same
 * text, such as "0" for the unordered state, the all-station package and non-free content, so the
 * field being read decides the meaning.
 */
public final class VoiceConstants {
	
	/**
	 * 产品订购类型：1-查看产品,
	 */
	public static final String ORDER_TYPE_VOICE_PRODUCT = "1";
	
	/**
	 * 产品订购类型：2-查看章节,
	 */
	public static final String ORDER_TYPE_VOICE_CHAPTER = "2";
	/**
	 * 产品订购类型：3-查看区域,
	 */
	public static final String ORDER_TYPE_VOICE_AREA = "3";
	/**
	 * 区域跳转的链接类型：拥有访问权限
	 */
	public static final String ORDER_AREA_LINK_TYPE_CLICK = "1";
	/**
	 * 区域跳转的链接类型：无访问权限
	 */
	public static final String ORDER_AREA_LINK_TYPE_UNCLICK = "0";
	/**
	 * 综合类型-分别订购类型：全部订购分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_ALL_ORDER = 5;
	/**
	 * 综合类型-分别订购类型：全部未订购分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_ALL_UNORDER = 6;
	/**
	 * 综合类型-分别订购类型：渠道已分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_CHANNEL_ORDER = 1;
	/**
	 * 综合类型-分别订购类型：渠道未分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_CHANNEL_UNORDER = 2;
	/**
	 * 综合类型-分别订购类型：专区已分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_SPECIAL_ORDER = 3;
	/**
	 * 综合类型-分别订购类型：专区未分站包时
	 */
	public static final int ORDER_CLASS_FEE_TYPE_SPECIAL_UNORDER = 4;
	/**
	 * 综合类型-当前产品状态订购类型：产品已分站包时
	 */
	public static final String ORDER_CLASS_CURRENT_STATE_ORDER = "1";
	/**
	 * 综合类型-当前产品状态订购类型：产品未分站包时
	 */
	public static final String ORDER_CLASS_CURRENT_STATE_UNORDER = "0";
	/**
	 * 综合类型-当前产品状态订购类型：当前产品状态未分站包，但是分站包时
	 */
	public static final String ORDER_CLASS_CURRENT_STATE_UNORDER_USE = "2";
	/**
	 * 综合类型-当前产品状态订购类型：未设置
	 */
	public static final String ORDER_CLASS_CURRENT_STATE_UNKNOW = "-1";
	/**
	 * 综合类型-产品分站包类型：全站包
	 */
	public static final String ORDER_CLASS_ALL_STATION_PACKAGE = "0";
	/**
	 * 免费内容标识
	 */
	public static final String CONENT_FREE_IS_FREE = "1";
	/**
	 * 免费内容标识
	 */
	public static final String CONENT_FREE_IS_FREE_NOT  = "0";
	
}
