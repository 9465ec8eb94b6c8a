/*
 * Holds the access number, command text and order ID needed to recharge by text message.
 */
package com.quavivex.android.sfreader.data;

public class SmsRecharge {
	public String accessNum;
	public String command;
	public String orderId;
}
