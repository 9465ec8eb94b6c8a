package com.quavivex.android.sfreader.data;

/**@功能：内容信息*/
public class ContentCartInfo{

	/**产品id*/
	public String productId;
	/**内容id*/
	public String contentId;
}
