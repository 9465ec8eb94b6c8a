package com.quavivex.android.sfreader.data;

/**
 * Every field is a String that starts null, even the amount in rechargeTotal.
 */
public class ReadPointCardItem{
	/**
	 * 充值途径。 1 阅点卡充值\r\n2 银联充值\r\n3 翼支付充值\r\n4 支付宝充值\r\n5 IPTV充值\r\n6 itunes充值\r\n7 短信充值\r\n
	 * */
	public String rechargeWay = null;
	/**
	 * 充值总额
	 */
	public String rechargeTotal = null;
	/**
	 * 充值时间
	 */
	public String rechargeTime = null;
	/**
	 * 用户ID
	 */
	public String userID = null;
	/**
	 * 阅点卡卡号
	 */
	public String cardNumber = null;
	/**
	 * 阅点卡密码
	 */
	public String password = null;
	/**
	 * 阅点卡ID
	 */
	public String cardID = null;
}
