/*
 * Holds one recharge option. The constructor takes the SMS price before the ticket count, the
 * reverse of the field order.
 */
package com.quavivex.android.sfreader.entity;

public class RechargeInfo
{
	public String mReadticketCount;
	public String mSmsPrice;
	public int mReadtickBg;
	
	public RechargeInfo(String smsPrice,String readticketCount,int readTickBg)
	{
		mReadticketCount = readticketCount;
		mSmsPrice = smsPrice;
		mReadtickBg = readTickBg;
	}
}
