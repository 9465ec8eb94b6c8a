package com.quavivex.android.sfreader.data;

/**
 * getsubscribepackproductSSO最终购买
 */
public class SubscribepackproductBySSO {
	/**
	 * 计费URL，http://ip:port/getsubscribepackproduct.el?contentid=&seqid=&empPayCode=
	 * 空为计费URL获取不到
	 */
	public String SSOURL;
	/**
	 * 订购凭证，2小时内有效, empPayCode为"0"时, 用户购买之后, 目录包有效期为无限大
	 */
	public String empPayCode;
}
