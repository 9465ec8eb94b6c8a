/*
 * Base class for every request. It holds the URL parts, result fields for the reply and hooks that
 * subclasses override to add parameters, headers and post data. The URL parts are host, relative
 * path and method, with GET as the default. The default parse callbacks only track the current
 * tag. Subclasses can use the shared state byte and sb buffer to collect element text. request
 * wraps a message body in the XML declaration and a Request root element.
 */
package com.pelrotra.sfreader.http.common;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.net.HttpConnect;
import com.pelrotra.sfreader.utils.Utils;

import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * 基础通讯类。包含不需要token信息校验的部分
 *
 */
public abstract class BasicInfo {

	protected static final byte STATE_NO = 0;

	protected static final byte STATE_CONTENT = 1;

	protected static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n";

	/** 状态码 */
	public int mStatusCode;

	/** 结果状态 */
	public int mResultCode = -3;

	/** 状态描述, 用于调试 */
	public String mRespDescription;

	protected String mCurrentTag = "";

	protected UrlElements mUrlElements = new UrlElements();

	/** 数据过期时间 */
	protected long mValidTime;

	protected HttpSimpleResponse mSimpleResponse = new HttpSimpleResponse();

	/** 设置数据过期时间 */
	protected void setValidTime(long validTime) {
		mValidTime = validTime;
	}

	protected boolean mDoNotParseResponseBody;

	protected void setDoNotParseResponseBody(boolean set) {
		mDoNotParseResponseBody = set;
	}

	public void fillInParams(HashMap<String, String> paramMap) {
	}

	public void fillInHeaders(HashMap<String, String> headerMap) {

	}

	public void fillInPostData(HttpRunnable.PostData postData) {
	}

	public String getHost() {
		return mUrlElements.host;
	}

	/**
	 * 判断网络状态， 决定是否要执行更新
	 *
	 * @return true: 要执行更新 false：不要执行更新
	 */
	protected boolean needUpdate() {
		// Returns false only when the network state is OFFLINE. Any other state counts as a reason
		// to update.
		Utils.NETWORK_STATE nState = Utils.getNetworkState(ZQReaderApp.getInstance());
		return nState != Utils.NETWORK_STATE.OFFLINE;
	}

	protected void setHost(String host) {
		mUrlElements.host = host;
	}

	protected void setUrl(String url) {
		mUrlElements.url = url;
	}

	protected void setMethod(HttpRunnable.HttpMethod method) {
		mUrlElements.method = method;
	}

	/** 数据更新成功执行 */
	protected abstract void onSuccess(BasicInfo basicInfo);

	/** 数据更新失败执行 */
	protected abstract void onError(BasicInfo basicInfo);

	protected void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws NumberFormatException {
		// A null local name is stored as an empty string, so later comparisons on mCurrentTag need
		// no null check.
		mCurrentTag = localName;
		if (mCurrentTag == null) {
			mCurrentTag = "";
		}
	}

	protected void onEndElement(String uri, String localName, String qName)
			throws NumberFormatException {
		mCurrentTag = "";
	}

	protected void onCharacters(char[] ch, int start, int length)
			throws NumberFormatException {
	}

	protected static void readXmlAttrs(HttpSimpleResponse httpSimpleResponse,
			Attributes attributes) {
		// The map is cleared first so attributes from an earlier element do not remain. Keys are
		// local names, so a repeated name keeps its last value.
		httpSimpleResponse.mRspHashMap.clear();
		for (int i = 0; i < attributes.getLength(); i++) {
			httpSimpleResponse.mRspHashMap.put(
					attributes.getLocalName(i), attributes.getValue(i));
		}
	}

	protected byte state; // 解析xml时，检测当前所在位置;

	protected StringBuilder sb;

	// 描述信息。用于调试，此字段有什么信息不使用逻辑判断。
	@Override
	public String toString() {
		String log = "";
		String desc = "status code:" + mStatusCode + " result-code:"
				+ mResultCode + " description:" + mRespDescription;

		log += desc;
		return log;
	}

	/**
	 * Returns 0 when the text is not an integer; for example, 42 gives 42 but 12a gives 0. A null
	 * value also gives 0, because Integer.valueOf throws NumberFormatException for null.
	 */
	public static int getIntIgnoreException(String value) {
		int i = 0;
		try {
			i = Integer.valueOf(value);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * A body of <X/> becomes the XML declaration followed by <Request><X/></Request>.
	 */
	protected static String request(StringBuilder msg) {
		StringBuilder sb = new StringBuilder();
		sb.append(XML_HEAD);
		sb.append("<Request>");
		sb.append(msg);
		sb.append("</Request>");
		return sb.toString();
	}

	/**
	 * These defaults are evaluated once for each new request object, so the host is checked again
	 * for every request created.
	 */
	protected static class UrlElements {
		/** 此接口所在服务器 */
		public String host = HttpConnect.checkServerUrl();

		/** 此接口的相对地址 */
		public String url = HttpConst.API_URL;

		/** 请求发送类型 */
		public HttpRunnable.HttpMethod method = HttpRunnable.HttpMethod.GET;
	}
}
