/*
 * Builds the query string for a service order request by joining the given values, in a fixed
 * order, onto fixed parameter names after a leading "?".
 */
package com.quavivex.android.sfreader.net.pay;

import java.net.URLEncoder;

/**
 * 联通请求
 * 
 */
public class RequestMessage {

	/**
	 * 联通服务下单
	 * 
	 */
	public static String uniOrder(String userAccount, String userId,
			String appName, String payFee, String feeName, String appDeveloper,
			String appId, String serviceId, String channelId, String cpId,
			String imei, String appVersion) {
		// Only appName, feeName and appDeveloper pass through URLEncoder.encode, which uses the
		// platform default charset; the other values are concatenated as given, and a null
		// argument becomes the text "null".
		return "?useraccount=" + userAccount + "&userid=" + userId
				+ "&appname=" + URLEncoder.encode(appName) + "&payfee=" + payFee
				+ "&feename=" + URLEncoder.encode(feeName) + "&appdeveloper="
				+ URLEncoder.encode(appDeveloper) + "&appid=" + appId
				+ "&serviceid=" + serviceId + "&channelid=" + channelId
				+ "&cpid=" + cpId + "&imei=" + imei + "&appversion="
				+ appVersion;
	}


}
