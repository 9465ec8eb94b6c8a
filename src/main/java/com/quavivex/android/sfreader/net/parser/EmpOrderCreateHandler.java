/*
 * SAX handler that reads the tradeId element into a new EmpOrderCreateInfo; the buffer opens on
 * its start tag, gathers every text chunk inside it, and is converted on the end tag.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * emp下单解析，返回交易号(后续安全码验证使用)
 */
public class EmpOrderCreateHandler extends DefaultHandler {
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private static final String TAG_TRADE_ID = "tradeId";

	private byte state = STATE_NO;
	private StringBuilder sb;
	private EmpOrderCreateInfo empOrderCreateInfo;

	/**
	 * Holder returned to callers; it exists only once a non-empty tradeId has been seen.
	 */
	public static class EmpOrderCreateInfo {
		public String tradeId;
	}

	public EmpOrderCreateInfo getEmpOrderCreateInfo() {
		return empOrderCreateInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_TRADE_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Empty or absent tradeId leaves the getter returning null; repeated tradeIds make a new
		// holder each time, so the last one wins.
		if (localName.equalsIgnoreCase(TAG_TRADE_ID) && sb != null && sb.length() > 0) {
			empOrderCreateInfo = new EmpOrderCreateInfo();
			empOrderCreateInfo.tradeId = sb.toString().trim();
		}
		state = STATE_NO;
		sb = null;
	}
}
