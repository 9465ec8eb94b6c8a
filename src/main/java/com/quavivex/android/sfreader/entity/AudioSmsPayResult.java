/*
 * Holds the result of an SMS payment as five strings written through setters: the result type,
 * code and description, the booking command and the order code. No value is checked or parsed.
 */
package com.quavivex.android.sfreader.entity;

/**
 * 短信支付结果
 */
public class AudioSmsPayResult {
	private String reusltType;
	private String resultCode;
	private String resultDescription;
	private String bookCommand;
	private String orderCode;

	public void setReusltType(String reusltType) {
		this.reusltType = reusltType;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}

	public void setBookCommand(String bookCommand) {
		this.bookCommand = bookCommand;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
}
