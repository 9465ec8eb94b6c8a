package com.quavivex.android.sfreader.data;

/**
 * 购买内容可用阅点，显示阅点价格
 */
public final class SupportPrice {

	/**
	 * 展示价格，如果出现找不到对应价格的情况,该字段为空
	 */
	public String price;
}
