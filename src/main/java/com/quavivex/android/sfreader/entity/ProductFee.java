package com.quavivex.android.sfreader.entity;

/**
 * 收费产品
 */

public class ProductFee 
{
	/**产品ID*/
	public String pid;
	
	/**手机号码*/
	public String mobile;
	
	/**返回结果*/
	public String returnValue;
	
	/**返回信息*/
	public String returnMsg;
	
	/**收费URL*/
	public String feeUrl;
}
