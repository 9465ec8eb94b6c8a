/*
 * Supplies the site host by returning ActionConstant.server, so the host comes from that library
 * constant and not from the address fields here.
 */
package com.quavivex.android.sfreader.util;

import com.brarovan.httpsdk.constant.ActionConstant;

public class WebConfigure {
	
	/**
	 * 真实IP
	 */
	private static final String IP = "http://reader.example";
	
	/**
	 * 测试IP
	 */
	private static final String TEST_IP = "http://203.0.113.2:8097";
	
	/**
	 * 定时发布IP
	 */
	private static final String SCHEDULE_PUBLISH_IP = "http://203.0.113.180:9403";
	
	
	/**
	 * The configured server (ActionConstant.server) is returned.
	 */
	public static String getSiteHost(){
		return ActionConstant.server;
	}
}
