/*
 * SAX handler that keeps the href of the first go element that has one; once set, later go
 * elements are skipped, while a go without href leaves it null so the next one is tried.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析订购跳转的WML页面，取第一个&lt;go href&gt;的地址
 */
public class RedirectOrderHandler extends DefaultHandler {
	private static final String TAG_GO = "go";
	private static final String ATTR_HREF = "href";

	private String go;

	public String getGo() {
		return go;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (go == null && localName.equalsIgnoreCase(TAG_GO)) {
			go = attributes.getValue(ATTR_HREF);
		}
	}
}
