/*
 * Builds a ProductOrder from an XML service response as a SAX handler. A ServiceResponse start tag
 * creates a fresh order; a start tag for any listed field turns buffering on with a new
 * StringBuilder, characters appends the text, and the matching end tag copies the buffer into the
 * order. Tags are matched on localName, ignoring case. Read the result through getmProductOrder
 * after parsing; it is null if no ServiceResponse element was seen.
 */
package com.quavivex.android.sfreader.net.pay.parser;

import com.quavivex.android.sfreader.net.pay.ProductOrder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 产品订购信息
 * 
 *
 */
public class ProductOrderParserHandler extends DefaultHandler {
	private final String TAG_SERVICERESPONSE = "ServiceResponse";
	private final String TAG_RESPONSECODE = "RESPONSECODE";
	private final String TAG_RESPONSECONTENT = "RESPONSECONTENT";
	private final String TAG_PARTNERID = "PARTNERID";
	private final String TAG_PRODUCTNO = "PRODUCTNO";
	private final String TAG_PARTNERORDERID = "PARTNERORDERID";
	private final String TAG_ORDERID = "ORDERID";
	private final String TAG_TXNAMOUNT = "TXNAMOUNT";
	private final String TAG_RATING = "RATING";
	private final String TAG_PARTNERNAME = "PARTNERNAME";
	private final String TAG_GOODSNAME = "GOODSNAME";
	private final String TAG_GOODSCOUNT = "GOODSCOUNT";
	private final String TAG_SIG = "SIG";
	/**
	 * True while text should go into sb; set when a field starts, and cleared only when an element
	 * that is neither a field nor ServiceResponse starts.
	 */
	boolean isWrite;
	StringBuilder sb;
	public ProductOrder getmProductOrder() {
		return mProductOrder;
	}

	private ProductOrder mProductOrder;

	public ProductOrderParserHandler() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// A second ServiceResponse replaces the order, dropping the fields collected before it.
		if (TAG_SERVICERESPONSE.equalsIgnoreCase(localName)) {
			mProductOrder = new ProductOrder();
		} else if (TAG_RESPONSECODE.equalsIgnoreCase(localName)
				|| TAG_RESPONSECONTENT.equalsIgnoreCase(localName)
				|| TAG_PARTNERID.equalsIgnoreCase(localName)
				|| TAG_PRODUCTNO.equalsIgnoreCase(localName)
				|| TAG_PARTNERORDERID.equalsIgnoreCase(localName)
				|| TAG_ORDERID.equalsIgnoreCase(localName)
				|| TAG_TXNAMOUNT.equalsIgnoreCase(localName)
				|| TAG_RATING.equalsIgnoreCase(localName)
				|| TAG_PARTNERNAME.equalsIgnoreCase(localName)
				|| TAG_GOODSNAME.equalsIgnoreCase(localName)
				|| TAG_GOODSCOUNT.equalsIgnoreCase(localName)
				|| TAG_SIG.equalsIgnoreCase(localName)) {
			isWrite = true;
			sb = new StringBuilder();
		} else {
			// An element that is neither a field nor ServiceResponse stops buffering, even when it
			// is nested inside a field, so the field's text after it is not captured.
			isWrite = false;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Fields that end before any ServiceResponse has started are dropped because mProductOrder
		// is still null. Example: <ORDERID>A1</ORDERID> delivered as the chunks "A" and "1" leaves
		// orderID "A1".
		if (TAG_PARTNERID.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.partnerId = sb.toString();
			}
		} else if (TAG_PRODUCTNO.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.productNo = sb.toString();
			}
		} else if (TAG_PARTNERORDERID.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.partnerOrderId = sb.toString();
			}
		} else if (TAG_ORDERID.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.orderID = sb.toString();
			}
		} else if (TAG_TXNAMOUNT.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.txnAmount = sb.toString();
			}
		} else if (TAG_RATING.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.rating = sb.toString();
			}
		} else if (TAG_PARTNERNAME.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.partnerName = sb.toString();
			}
		} else if (TAG_GOODSNAME.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.goodsName = sb.toString();
			}
		} else if (TAG_GOODSCOUNT.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.goodsCount = sb.toString();
			}
		} else if (TAG_SIG.equalsIgnoreCase(localName)) {
			if (mProductOrder != null) {
				mProductOrder.sig = sb.toString();
			}
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Neither isWrite nor sb is reset at end tags, so whitespace after a field's end tag is
		// appended to a buffer that has already been copied; the next field start replaces that
		// buffer.
		if (isWrite) {
			String str = new String(ch, start, length);
			if (sb != null) {
				sb.append(str);
			}
		}
		super.characters(ch, start, length);
	}
}
