/*
 * Lists the string codes for a recharge trade type, "1" to "4": reading ticket, UnionPay, BestPay
 * and PayPal.
 */
package com.quavivex.android.sfreader.data;

public class RechargeTradeType {
	/**
	 * 1:阅读票;2:银联;3:BestPay;4:paypal'
	 */
	public static final String TRADE_TYPE_READTICKET = "1";			//阅读票
	public static final String TRADE_TYPE_UNIONPAY = "2";			//银联
	public static final String TRADE_TYPE_BESTPAY = "3";			//BestPay
	public static final String TRADE_TYPE_PAYPAL = "4";			//paypal
}
