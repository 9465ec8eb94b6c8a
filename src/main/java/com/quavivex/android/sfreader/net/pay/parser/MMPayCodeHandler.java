/*
 * Reads three values from an XML pay-code reply as a SAX handler. startElement remembers which of
 * resultCode, productID or resultDescription is open, characters stores that element's text, and
 * endElement clears the marker so text between elements is ignored. After parsing, payCodeExist
 * reports the result code, and productId and description are read directly from the public fields.
 */
package com.quavivex.android.sfreader.net.pay.parser;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * MM 返回支付代码
 * 
 *
 */
public class MMPayCodeHandler extends DefaultHandler {

	private static final String TAG_RESULT_CODE = "resultCode";
	private static final String TAG_PRODUCT_ID  =	"productID";
	private static final String TAG_DESCRIPTION =	"resultDescription";

	/**
	 * 返回状态码 
	 */
	private int resultCode;
	
	/**
	 * 计费点Id
	 */
	public String productId;
	
	/**
	 * 描述
	 */
	public String description;
	
	private String mTag;

	/**
	 * resultCode starts at 0, so a reply without a resultCode element gives false; text "1" gives
	 * true and "0" gives false.
	 */
	public boolean payCodeExist() {
		return resultCode == 1;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String value = new String(ch, start, length);
		if (!TextUtils.isEmpty(mTag) && !TextUtils.isEmpty(value)) {
			if (TAG_RESULT_CODE.equals(mTag)) {
				try {
					resultCode = Integer.parseInt(value);
				} catch (Exception e) {
					resultCode = 1;
				}
			}else if(TAG_PRODUCT_ID.equals(mTag)){
				productId = value;
			}else if(TAG_DESCRIPTION.equals(mTag)){
				description = value;
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		mTag = null;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Falls back to qName when the parser leaves localName empty; tag matching here is
		// case-sensitive, unlike the other handlers.
		String tag = TextUtils.isEmpty(localName) ? qName.trim() : localName
				.trim();
		if (TAG_RESULT_CODE.equals(tag) || TAG_PRODUCT_ID.equals(tag) ||
				TAG_DESCRIPTION.equals(tag)) {
			mTag = tag;
		}
	}
	

}
