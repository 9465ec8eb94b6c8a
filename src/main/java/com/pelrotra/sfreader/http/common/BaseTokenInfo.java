/*
 * Base class for requests that carry a token. The token comes from RequestMessage.getSign, called
 * with the subclass's key and its list of values. The Action header comes from getAction. The
 * three SAX callbacks are forwarded to the DefaultHandler that getHandler returns. A SAXException
 * is printed and swallowed, so parsing continues.
 */
package com.pelrotra.sfreader.http.common;

import com.quavivex.android.sfreader.net.data.RequestMessage;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 带token信息的通讯主类。如果需要需要使用token信息校验，请直接继承此类。若无，请直接使用BasicInfo
 * @see BasicInfo
 */
public abstract class BaseTokenInfo extends BasicInfo {

	/** 获取Token Key */
	protected abstract String getTokenKey();

	protected abstract List<String> getAllTokenValues();

	/**
	 * The values are fetched again on every call, so the token reflects the subclass's current
	 * state.
	 */
	protected String getToken() {
		List<String> values = getAllTokenValues();
		return RequestMessage.getSign(getTokenKey(), values);
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put(HttpConst.KEY_ACTION, getAction());
	}

	@Override
	protected void onStartElement(String uri, String localName, String qName,
			Attributes attributes) throws NumberFormatException {
		try {
			// getHandler is called anew for each callback. A handler that keeps state across
			// elements must therefore be the same object on every call.
			getHandler().startElement(uri, localName, qName, attributes);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onEndElement(String uri, String localName, String qName)
			throws NumberFormatException {
		try {
			getHandler().endElement(uri, localName, qName);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCharacters(char[] ch, int start, int length)
			throws NumberFormatException {
		try {
			getHandler().characters(ch, start, length);
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/** 获取接口头 */
	protected abstract String getAction();

	/** 获取XML解析器 */
	protected abstract DefaultHandler getHandler();
}
