/*
 * Reads the two amount strings from a ReadPointCardConvertRsp response into one
 * ReadPointCardConvert. The root start tag creates the object, and the readCurrency and
 * readCurrencyPeriod start tags open a text buffer. characters fills the buffer while in
 * STATE_CONTENT, and endElement stores non-empty text before clearing the buffer and state.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ReadPointCardConvert;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取读点卡转换金额
 */
public class ReadPointCardConvertHandler extends DefaultHandler {

	// 一级标签	
	private final static String TAG_READ_POINT_CARD_CONVERT_RSP = "ReadPointCardConvertRsp";
	
	// 二级标签	
	private final static String TAG_READ_CURRENCY = "readCurrency";
	private final static String TAG_READ_CURRENCY_PERIOD = "readCurrencyPeriod";

	/**
	 * Stays null, and is returned as null, if the root tag never appears.
	 */
	private ReadPointCardConvert mReadPointCardConvert = null;

	private StringBuilder sb;

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private byte state;

	public ReadPointCardConvert getReadCurrency() {
		return mReadPointCardConvert;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);

		if (state == STATE_CONTENT) {
			if (sb == null)
				return;
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Values that close before the root opens, or that have empty text, are dropped rather
		// than stored.
		if (localName.equalsIgnoreCase(TAG_READ_CURRENCY)) {
			if(!TextUtils.isEmpty(sb) && mReadPointCardConvert != null){
				mReadPointCardConvert.readCurrency = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_CURRENCY_PERIOD)) {
			if (!TextUtils.isEmpty(sb) && mReadPointCardConvert != null) {
				mReadPointCardConvert.readCurrencyPeriod = sb.toString();
			}
		}

		// Cleared after every end tag so that text between tags is not picked up.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_READ_POINT_CARD_CONVERT_RSP)) {
			mReadPointCardConvert = new ReadPointCardConvert();
		} else if (localName.equalsIgnoreCase(TAG_READ_CURRENCY)
				|| localName.equalsIgnoreCase(TAG_READ_CURRENCY_PERIOD)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}
}
