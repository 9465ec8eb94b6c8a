package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 充值记录
 */
public final class RechargeHistory{
	/**
	 * 返回总记录数
	 */
	public String totalRecordCount;
	/**
	 * 返回总计金额
	 */
	public String total;
	/**
	 * 购买Ts商品的返回总计金额
	 */
	public String otherTotal;
	/**
	 * 购买阅币（充值）的返回总计金额
	 */
	public String ticketTotal;
	/**
	 * 返回记录列表
	 */
	public ArrayList<RechargeRecordInfo> rechargeRecordList;
	
}
