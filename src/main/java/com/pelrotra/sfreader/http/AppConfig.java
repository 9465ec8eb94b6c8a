/*
 * Requests the appConfig action and passes every SAX event of the reply to an AppConfigHandler,
 * which the getters then read. The handler is created with the object and kept for its whole life.
 * So the getters reflect a reply only after parsing has run; before that they return whatever the
 * new handler holds.
 */
package com.pelrotra.sfreader.http;

import com.quavivex.android.sfreader.net.parser.AppConfigHandler;
import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class AppConfig extends BasicInfo {

	public static final String TAG = AppConfig.class.getSimpleName();

	/**
	 * These are the two values that getSSOAccessMode can return, matching the 0 and 1 described on
	 * that method.
	 */
	public static final int PAY_ACCESS_MODE_OLD_SSO = 0;
	public static final int PAY_ACCESS_MODE_SSO_SDK = 1;

	AppConfigHandler handler = new AppConfigHandler();

	public AppConfig() {
		setValidTime(3600000L);
	}

	public boolean needUploadLogs() {
		return handler.needUploadLogs();
	}

	/**
	 * 返回0：老的单点登录接口；返回1：新的单点登陆（带Sdk）
	 */
	public int getSSOAccessMode() {
		return handler.getSSOAccessMode();
	}
	
	/**
	 * 获取书籍转发赏赠阅点集合
	 */
	public String getRewardAmountList(){
		return handler.getRewardAmountList();
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "appConfig");
	}
	
	@Override
	protected void onStartElement(String uri, String localName, String qName, Attributes attributes) throws NumberFormatException {
		// A SAXException from the handler is printed and swallowed, so the parse moves on to the
		// next event instead of stopping. The other two callbacks below behave the same way.
		try {
			handler.startElement(uri, localName, qName, attributes);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName) throws NumberFormatException {
		try {
			handler.endElement(uri, localName, qName);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws NumberFormatException {
		try {
			handler.characters(ch, start, length);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onSuccess(BasicInfo info) {
		if (info instanceof AppConfig) {
			AppConfig thisInfo = (AppConfig) info;

		}
	}

	@Override
	protected void onError(BasicInfo info) {
	}

}
