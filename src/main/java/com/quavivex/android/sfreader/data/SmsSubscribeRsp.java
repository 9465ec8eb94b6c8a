/*
 * Carries the command, receiving number and order ID returned for a subscription paid by SMS.
 */
package com.quavivex.android.sfreader.data;

public class SmsSubscribeRsp {
	/**
	 * 短信发送指令
	 */
	public String command;
	/**
	 * 接受短信号码
	 */
	public String accessNum;
	/**
	 * 订单号
	 */
	public String orderId;
}
