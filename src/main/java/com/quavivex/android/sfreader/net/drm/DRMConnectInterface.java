package com.quavivex.android.sfreader.net.drm;

/**
 * <p>DRMConnectInterface:DRM连接接口
 */
public interface DRMConnectInterface {

	/**
	 * 网络认证
	 */
	public void authenticate();

	/**
	 * 获取Ticket
	 * 
	 * @param drmRequest
	 */
	public DRMResponse getTicket(DRMRequest drmRequest);
}
