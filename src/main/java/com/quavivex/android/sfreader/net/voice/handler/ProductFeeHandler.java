/*
 * Reads a fee response into a single ProductFee, copying the text of the mobile, PID, feeurl,
 * retuanvalue and retuanmsg elements into matching fields. Tag names match without regard to case.
 * Read the result with getProductFee() after parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.ProductFee;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProductFeeHandler extends DefaultHandler {

	/*** 节点 */
	/** 手机 */
	private static final String TAG_MOBILE = "mobile";
	/** 产品ID */
	private static final String TAG_PID = "PID";
	/** 付费信息地址 */
	private static final String TAG_FEE_URL = "feeurl";
	/** 判断是否成功 0或1 */
	private static final String TAG_RETURN_VALUE = "retuanvalue";
	/** 提示语 */
	private static final String TAG_RETURN_MSG = "retuanmsg";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 当前节点的状态 **/
	private byte state;
	private StringBuilder sb;
	/**
	 * There is one object per handler; if an element repeats, the later value overwrites the
	 * earlier one.
	 */
	private ProductFee mProductFee = new ProductFee();

	public ProductFee getProductFee() {
		return mProductFee;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Each of these tags starts an empty buffer; text in any other element is ignored.
		if (localName.equalsIgnoreCase(TAG_MOBILE) 
				|| localName.equalsIgnoreCase(TAG_PID)
				|| localName.equalsIgnoreCase(TAG_FEE_URL)
				|| localName.equalsIgnoreCase(TAG_RETURN_VALUE)
				|| localName.equalsIgnoreCase(TAG_RETURN_MSG)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text may arrive in pieces, so all chunks for the open element are appended.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equalsIgnoreCase(TAG_MOBILE)) {
			if (sb != null) {
				mProductFee.mobile = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PID)) {
			if (sb != null) {
				mProductFee.pid = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FEE_URL)) {
			if (sb != null) {
				mProductFee.feeUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RETURN_VALUE)) {
			if (sb != null) {
				// Stored as the raw string; no conversion to a number happens here.
				mProductFee.returnValue = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RETURN_MSG)) {
			if (sb != null) {
				mProductFee.returnMsg = sb.toString();
			}
		}
		// Clearing the buffer after each end tag keeps one field's text out of the next.
		sb = null;
		state = STATE_NO;
	}

}
