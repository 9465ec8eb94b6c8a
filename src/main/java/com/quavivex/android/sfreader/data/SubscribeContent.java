/*
 * Holds the purchase options for one item as strings. These are the gifting flag, the per-use
 * order URL, the monthly-product flag and the comma-separated billing entries. An empty requestURL
 * or billingURL means that kind of purchase is not offered.
 */
package com.quavivex.android.sfreader.data;

public final class SubscribeContent{
	/**
	 * 是否可以赠送：Y：是，N：没有权限（单价必须为0）</br>
	 * 只有阅点是这个字段Y，才显示赠送按钮
	 */
	public String isPresent;
	/**
	 * 请求URL:该字段为空，表示该产品不能进行按次点播。例如：该产品需要进行包期订购</br>
	 * 购买时用；作为页面调转时跳转到购买页面的url</br>
	 * 请显式指定购买方式，如果是阅点，请在rulePrice之后加上"&ruleID=10"</br>
	 * 例如http://...../getorder.e?contentid=...&rulePrice=200&ruleID=10</br>
	 */
	public String requestURL;
	/**
	 * 是否有包月产品:Y,N
	 */
	public String isOrdered;
	
	/**
	 * 计费类型计费信息，逗号分隔，该字段为空，表示该产品没有相关规则<br/>
	 * 例如：阅点|阅点200,按月付款|24.00,按月包年|399.00按季包年|100.00<br/>
	 * <br/>
	 * 字段为空表示没有计费信息，通过businessDescription或requestURL来<br/>
	 * 判断是否有除赠送外的购买信息<br/>
	 */
	public String billingURL;
	
}
