/*
 * Reply holder for a ticket request. DRMProcess uses content as encrypted ticket bytes only when
 * resultCode equals RESULT_CODE_OK.
 */
package com.quavivex.android.sfreader.net.drm;

/**
 * <p>DRMResponse:DRM响应实体
 */
public final class DRMResponse {
	//正常响应ResultCode
	public static final String RESULT_CODE_OK = "0";
	//服务不可用
	public static final String RESULT_CODE_SERVICE_UNAVALIABLE = "1001";
	//没有产品订购
	public static final String RESULT_CODE_ORDER_NO = "1002";
	//系统错误
	public static final String RESULT_CODE_SYSTEM_ERR = "1003";
	//其他错误
	public static final String RESULT_CODE_OTHRE_ERR = "1009";
	
	
	public String resultCode = "";
	public byte[] content;
	
}
