/*
 * Plain holder of one order's fields, amounts and counts included, all kept as strings.
 */
package com.quavivex.android.sfreader.net.pay;

/**
 * 联通支付下单结果
 */
public class ProductOrder {
	public String partnerId;
	public String productNo;
	public String partnerOrderId;
	public String orderID;
	public String txnAmount;
	public String rating;
	public String partnerName;
	public String goodsName;
	public String goodsCount;
	public String sig;
}
