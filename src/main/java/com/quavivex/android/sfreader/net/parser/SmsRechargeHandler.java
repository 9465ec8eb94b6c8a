/*
 * Fills an SmsRecharge with the command, order ID and access number of an SMS recharge reply as a
 * SAX parser streams it. The SmsRechargeRsp tag creates the object, each of the three field tags
 * opens a fresh buffer that characters fills, and endElement copies non-empty text into the object
 * and closes the buffer. getSmsRecharge returns null if the reply had no SmsRechargeRsp element.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.SmsRecharge;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 短信充值信息SAX解析类
 */
public class SmsRechargeHandler extends DefaultHandler {

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_SMS_RECHARGE_RSP = "SmsRechargeRsp";
	private static final String TAG_COMMAND = "command";
	private static final String TAG_ORDER_ID = "orderId";
	private static final String TAG_ACCESS_NUM = "accessNum";
	private byte state = STATE_NO;
	private StringBuilder sb;
	private SmsRecharge mSmsRecharge = null;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String content = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(content);
		}
	}
	
	public SmsRecharge getSmsRecharge(){
		return mSmsRecharge;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_COMMAND)) {
			if (!TextUtils.isEmpty(sb)) {
				// Field tags met before SmsRechargeRsp starts have no object to hold them, so
				// their text is dropped.
				if(mSmsRecharge != null){
					mSmsRecharge.command = sb.toString();
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_ORDER_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				if(mSmsRecharge != null){
					mSmsRecharge.orderId = sb.toString();
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_ACCESS_NUM)) {
			if (!TextUtils.isEmpty(sb)) {
				if(mSmsRecharge != null){
					mSmsRecharge.accessNum = sb.toString();
				}
			}

		}
		
		// Every end tag closes the buffer, so text outside the three field tags is never gathered.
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
		}else if(localName.equalsIgnoreCase(TAG_SMS_RECHARGE_RSP)){
			// A repeated SmsRechargeRsp tag replaces the object and loses the values already read.
			mSmsRecharge = new SmsRecharge();
		}

	}

}
