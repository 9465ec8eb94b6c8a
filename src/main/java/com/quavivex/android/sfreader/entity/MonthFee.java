/*
 * Result of a monthly-package order: fee type, channel id, phone number, package id and a return
 * code, all public strings. Compare returnValue with the RETURN_VALUE_ constants using equals.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 包月失败返回错误码
 *
 */
public class MonthFee {
	public static final String RETURN_VALUE_ORDER_SUCCESS="1";//	订购成功
	public static final String RETURN_VALUE_ORDER_FAIL="2";//	订购失败
	public static final String RETURN_VALUE_ORDER_UNAVALIABLE="3";//	此商品订购不可用
	public static final String RETURN_VALUE_ORDER_UNEXITS_UNORDER_UNAVALIABLE="4";//	此商品不存在或者订购不可用
	public static final String RETURN_VALUE_ARG_ERR="0";//	参数或返回值错误
	public static final String RETURN_VALUE_ERR="99";//异常（系统内部错误）
	
	
	public String feeType;
	
	public String feeChanId;
	public String returnValue;

	public String mobile;// 电话号码

	public String packageId;// 包月商品Id
}
