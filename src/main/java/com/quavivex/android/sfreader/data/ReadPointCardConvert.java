package com.quavivex.android.sfreader.data;

/**
 * Both flags start as "", not null. Documented values are "Y" and "N".
 */
public class ReadPointCardConvert {

	/**
	 * Y:可充值 N:不可充值
	 */
	public String readCurrency = "";
	/**
	 * Y:开启 N:未开启
	 */
	public String readCurrencyPeriod = "";
}
