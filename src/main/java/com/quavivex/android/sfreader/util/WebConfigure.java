package com.quavivex.android.sfreader.util;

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
	 * Only the real host is returned, so switching servers means changing this return.
	 */
	public static String getSiteHost(){
		return IP;
	}
}
