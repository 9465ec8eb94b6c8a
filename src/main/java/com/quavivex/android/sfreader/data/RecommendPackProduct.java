/*
 * Pairs a pack product's details with the list of content items recommended with it.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class RecommendPackProduct{
	/**
	 * 包产品信息
	 */
	public PackProductInfo productInfo;
	
	/**
	 * 返回内容信息列表
	 */
	public ArrayList<ContentInfo> contentInfoList;
	
	
}
