/*
 * Plain request holder passed to DRMConnectInterface.getTicket. requestType selects which ticket
 * to fetch, and DRMProcess sets pid only for product requests.
 */
package com.quavivex.android.sfreader.net.drm;

/**
 * <p>DRMRequest:DRM请求实体
 */
public final class DRMRequest {
	//type 1：获取ProductTicket，需要productId和cid,
	public static final String REQUEST_TYPE_PRODUCT = "1";
	
	//type 2：获取ContentTicket，需要cid
	public static final String REQUEST_TYPE_CONTENT = "2";
	
	//type 3：都获取，需要productId和cid
	public static final String REQUEST_TYPE_PRODUCT_AND_CONTENT = "3";
	
	public String cid;
	public String pid;
	public String requestType;//请求类型
}
