/*
 * Sends a recommendation message for a phone number as an XML request body and only logs the
 * reply. doRequestXml wraps the two values in msisdn and message tags inside
 * RecommendedServiceReq. doResponseXml never calls the listener, so callers get no OK or ERROR
 * from this action.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;
import android.text.TextUtils;

import com.brarovan.httpsdk.http.base.AbstractHttpPost;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

/**
 * 
 * @描述：推荐碎片业务服务
 */
public class RecommendedServiceAction extends AbstractHttpPost {

	private String msisdn;
	private String message;

	public RecommendedServiceAction(Context context, String phoneNum, String message, ActionListener listener) {
		super(context, "recommendedService", listener);
		this.msisdn = phoneNum;
		this.message = message;
	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:" + resultCode + " xml:" + xml);
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	protected void doRequestXml(StringBuffer sb) {
		sb.append("<RecommendedServiceReq>");
		sb.append("<msisdn>" + escape(msisdn) + "</msisdn>");
		sb.append("<message>" + escape(message) + "</message>");
		sb.append("</RecommendedServiceReq>");
	}

	// 转义XML特殊字符，null保持原样
	private static String escape(String s) {
		// htmlEncode turns characters such as <, & and quotes into entities, so a message like a<b
		// becomes a&lt;b and cannot break the tags.
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	@Override
	public void dispose() {

	}

}
