/*
 * Public-field record of a product ticket: product id, start and end times kept as strings, and an
 * action.
 */
package com.quavivex.android.sfreader.data.drm;

/**
 * 票据数据实体
 *
 */
public final class ProductTicket {
	/**
	 * 商品Id
	 */
	public String pid;
	/**
	 * 开始时间
	 */
	public String datetimeStart;
	/**
	 * 结束时间
	 */
	public String datetimeEnd;
	
	public String action;
}
