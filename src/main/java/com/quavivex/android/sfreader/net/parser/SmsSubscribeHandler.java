/*
 * Fills an SmsSubscribeRsp with the command, order ID and access number of an SMS monthly
 * subscription reply as a SAX parser streams it. The SmsSubscribeRsp tag creates the object; each
 * field tag opens a fresh buffer that characters fills, and endElement copies non-empty text into
 * the object before closing the buffer. getSmsSubscribe returns null when the reply holds no
 * SmsSubscribeRsp element.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.SmsSubscribeRsp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 短信包月订购信息
 */
public class SmsSubscribeHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_SMS_SUBSCRIBE_RSP = "SmsSubscribeRsp";
	private static final String TAG_COMMAND = "command";
	private static final String TAG_ORDER_ID = "orderId";
	private static final String TAG_ACCESS_NUM = "accessNum";
	private byte state = STATE_NO;
	private StringBuilder sb;
	private SmsSubscribeRsp mSmsSubscribe = null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String content = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(content);
		}
	}
	
	public SmsSubscribeRsp getSmsSubscribe(){
		return mSmsSubscribe;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_COMMAND)) {
			if (!TextUtils.isEmpty(sb)) {
				// Field tags closed before SmsSubscribeRsp starts find no object, so their text is
				// thrown away.
				if(mSmsSubscribe != null){
					mSmsSubscribe.command = sb.toString();
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_ORDER_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				if(mSmsSubscribe != null){
					mSmsSubscribe.orderId = sb.toString();
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_ACCESS_NUM)) {
			if (!TextUtils.isEmpty(sb)) {
				if(mSmsSubscribe != null){
					mSmsSubscribe.accessNum = sb.toString();
				}
			}

		}
		
		// Closing the buffer at every end tag keeps text from the root or other elements out of
		// the fields.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_COMMAND)
				|| localName.equalsIgnoreCase(TAG_ORDER_ID)
				|| localName.equalsIgnoreCase(TAG_ACCESS_NUM)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_SMS_SUBSCRIBE_RSP)){
			// A second SmsSubscribeRsp tag replaces the object and loses the values already read.
			mSmsSubscribe = new SmsSubscribeRsp();
		}

	}

}
