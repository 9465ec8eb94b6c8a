/*
 * Holds one recharge record as strings and lists the codes that rechargeWay can take, "1" through
 * "24". Every field starts null, so readers must handle records where a value was never set.
 */
package com.quavivex.android.sfreader.data;

public class RechargeRecordInfo {
	/**
	 * Holds one of the RECHARGE_WAY_ codes below as text, for example "4" for Alipay.
	 */
	public String rechargeWay = null;		//充值途径rechargeWay
	public String productName = null;		//充值内容：productName
	public String rechargeTotal = null;		//充值总额 Total
	public String rechargeTime = null;		//充值时间最近charge在前，时间统一格式
	public String userID = null;			//用户userID
	
	/**
	 * Codes "1" to "7" match the recharge ways listed for ReadPointCardItem.rechargeWay. Codes
	 * from "8" onward appear only in this class.
	 */
	public static final String RECHARGE_WAY_READ_POINT = "1";				// 阅点充值
	public static final String RECHARGE_WAY_UNION_PAY = "2";				// 银联卡充值
	public static final String RECHARGE_WAY_YIZHIFU = "3";					// 翼支付
	public static final String RECHARGE_WAY_ALIPAY = "4";					// 支付宝
	public static final String RECHARGE_WAY_IPTV = "5";						// iPTV支付
	public static final String RECHARGE_WAY_ITUNES = "6";					// itunes
	public static final String RECHARGE_WAY_SMS_PAY = "7";					// 短信支付
	public static final String RECHARGE_WAY_DXSCJF_YD = "8";				// 电信-客户端积分兑阅点
	public static final String RECHARGE_WAY_SINGLE_BOOK_CLIENT = "9";		// 单本图书客户端支付
	/**
	 * Code "10" marks buying reading currency. It is the purchase kind that
	 * RechargeHistory.ticketTotal sums on its own.
	 */
	public static final String RECHARGE_WAY_CHONG_ZHENG = "10";			//购买阅币(充值)
	public static final String RECHARGE_WAY_WAP_PAY = "11";					//WAPPAY(充值)
	public static final String RECHARGE_WAY_SZF = "12";						//神州付(充值)
	public static final String RECHARGE_WAY_CFT = "13";						//财付通(充值)
	public static final String RECHARGE_WAY_LDYS = "14";					//联动优势（充值）
	public static final String RECHARGE_WAY_WO = "15";						//沃商店（充值）
	public static final String RECHARGE_WAY_SOHU = "16";					//搜狐支付（充值）
	public static final String RECHARGE_WAY_ALIPAY_EXPRESS = "17";			//支付宝快捷（充值）
	public static final String RECHARGE_WAY_ALIPAY_ONEKEY = "18";			//支付宝银行卡（充值）
	public static final String RECHARGE_WAY_AGENT = "19";					//代理充值
	public static final String RECHARGE_WAY_LIANLIAN = "20";				//连连充值
	public static final String RECHARGE_WAY_PAYPAL = "21";					//paypal充值
	public static final String RECHARGE_WAY_WEIXIN = "22";					//微信充值
	public static final String RECHARGE_WAY_OFFERWALL = "23";				//offerwall充值
	/**
	 * The highest code is "24"; a new way needs the next unused string value.
	 */
	public static final String RECHARGE_WAY_YXZS = "24";					//有信证书充值
}
