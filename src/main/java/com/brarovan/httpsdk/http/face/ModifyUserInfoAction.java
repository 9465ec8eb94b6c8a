/*
 * Posts changed user fields to "modifyUserInfo" as an XML body built from the caller's name-value
 * map. doRequestXml writes the entry count and, when there are entries, one escaped name and value
 * pair per entry; resultCode 0 calls OK(null), other codes ERROR with the ResultCode text.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPost;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ModifyUserInfoAction extends AbstractHttpPost {
	private Context context;
	/**
	 * Holds the caller's own map, not a copy, so later changes by the caller show up in the body.
	 */
	private HashMap<String, String> Parameters;

	public ModifyUserInfoAction(Context context, HashMap<String, String> Parameters, ActionListener listener) {
		super(context, "modifyUserInfo", listener);
		this.context = context;
		this.Parameters = Parameters;
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	protected void doRequestXml(StringBuffer sb) {
		sb.append("<ModifyUserInfoReq>");

		sb.append("<UserInfo>");
		// For {"nick": "a<b"} the body is
		// <ModifyUserInfoReq><UserInfo><totalRecordCount>1</totalRecordCount><ParameterList><Parameter><name>nick</name><value>a&lt;b</value></Parameter></ParameterList></UserInfo></ModifyUserInfoReq>;
		// an empty map gives a count of 0 and no ParameterList, and entry order follows HashMap
		// iteration, which is not fixed.
		sb.append("<totalRecordCount>" + Parameters.size() + "</totalRecordCount>");
		if (!Parameters.isEmpty()) {
			sb.append("<ParameterList>");
			Iterator<Map.Entry<String, String>> it = Parameters.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> entry = it.next();
				sb.append("<Parameter>");
				sb.append("<name>" + escapeXml(entry.getKey()) + "</name>");
				sb.append("<value>" + escapeXml(entry.getValue()) + "</value>");
				sb.append("</Parameter>");
			}
			sb.append("</ParameterList>");
		}
		sb.append("</UserInfo>");

		sb.append("</ModifyUserInfoReq>");
	}

	// 转义XML特殊字符，防止参数内容破坏请求结构
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		// & must be replaced first. Otherwise the entities added by the later replacements would
		// be escaped again: "<" would end up as "&amp;lt;" instead of "&lt;". "a<b" becomes
		// "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:" + resultCode + " xml:" + xml);
		if (resultCode == 0) {
			listener.OK(null);
		} else {
			listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
		}
	}

	@Override
	public void dispose() {
		// Empties the caller's map as well, since the field is that same object, so the body must
		// be built before this runs.
		if(Parameters!=null){
			Parameters.clear();
			Parameters = null;
		}
	}

}
