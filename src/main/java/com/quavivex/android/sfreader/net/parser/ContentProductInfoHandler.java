/*
 * Builds one ContentProductInfo from a SAX stream of a GetContentProductInfoRsp response.
 * startElement creates the result object at the root tag and its nested ProductInfo at that tag,
 * and opens a fresh text buffer for each of five leaf fields. characters fills the buffer only
 * while it is open, and endElement copies the text into the matching field and then closes the
 * buffer. The state and sb fields are shared by all three callbacks, and getContentProductInfo is
 * meant to be read once parsing has finished.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentProductInfo;
import com.quavivex.android.sfreader.data.ProductInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ContentProductInfoHandler extends DefaultHandler {
	
	//标签名称
	private static final String TAG_GET_CONTENT_PRODUCT_INFO_RSP = "GetContentProductInfoRsp";
	private static final String TAG_PRODUCT_INFO = "ProductInfo";
	private static final String TAG_IS_ORDERED = "isOrdered";
	private static final String TAG_CHARGE_MODE = "chargeMode";
	private static final String TAG_PRODUCT_ID = "productID";
	private static final String TAG_FEE_DESCRIPTION = "feeDescription";
	private static final String TAG_EMP_PAY_CODE = "empPayCode";
	
	//解析状态
	private static final byte STATE_NO = 0;
	/**
	 * STATE_CONTENT marks that a leaf field is open, so text between tags, such as indentation
	 * inside container elements, is never collected.
	 */
	private static final byte STATE_CONTENT = 1;
	
	private ContentProductInfo contentProductInfo;
	private StringBuilder sb;
	private byte state;
	
	public ContentProductInfo getContentProductInfo(){
		return contentProductInfo;
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// A parser may deliver one element's text in several calls, and appending joins the pieces
		// into one value.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		// Until the root tag has created the result there is nowhere to store a value, so the
		// field is dropped, but the buffer is still cleared.
		if (contentProductInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}
		if (localName.equalsIgnoreCase(TAG_IS_ORDERED)) {
			if(!TextUtils.isEmpty(sb)){
				try {
					// Boolean.valueOf gives true only for "true" in any letter case, so text such
					// as "yes" or "1" stores false.
					contentProductInfo.isOrdered = Boolean.valueOf(sb.toString());
				} catch (Exception e) {}
			}
		} else if (localName.equalsIgnoreCase(TAG_CHARGE_MODE)) {
			if(!TextUtils.isEmpty(sb)){
				contentProductInfo.chargeMode = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_ID)) {
			// Unlike chargeMode, an empty productID or feeDescription is stored as an empty
			// string, and both are skipped when no ProductInfo element opened first.
			if(sb != null && contentProductInfo.productInfo != null){
				contentProductInfo.productInfo.productID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_FEE_DESCRIPTION)) {
			if(sb != null && contentProductInfo.productInfo != null){
				contentProductInfo.productInfo.feeDescription = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_EMP_PAY_CODE)) {
			if(sb != null && contentProductInfo != null){
				contentProductInfo.empPayCode = sb.toString();
			}
		}
		
		// This reset runs after every closing tag, container tags included, so a later field never
		// sees text left over from an earlier one.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		// Tag names are compared ignoring case, so isordered and ISORDERED both open the same
		// field.
		if (localName.equalsIgnoreCase(TAG_IS_ORDERED)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CHARGE_MODE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_FEE_DESCRIPTION)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_EMP_PAY_CODE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if (localName.equalsIgnoreCase(TAG_GET_CONTENT_PRODUCT_INFO_RSP)) {
			contentProductInfo = new ContentProductInfo();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO)) {
			contentProductInfo.productInfo = new ProductInfo();
		}
		
	}

}
