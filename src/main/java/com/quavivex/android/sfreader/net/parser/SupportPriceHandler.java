/*
 * Collects the price values of a support-price response into a list of SupportPrice via SAX. The
 * name of the most recently opened element, kept in currentName, decides whether characters
 * appends text to the current price. The root tag creates the list, and each price end tag adds
 * the current price to it.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.SupportPrice;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SupportPriceHandler extends DefaultHandler {

	private static final String TAG_SUPPORT_LIST = "GetSupportPriceRsp";
	private static final String TAG_SUPPORT_INFO = "price";
	
	private String currentName;
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private SupportPrice supportPrice;
	private ArrayList<SupportPrice> supportPriceList;

	public SupportPriceHandler() {
		super();
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text is taken only while a price element is the latest element opened; for example,
		// pieces "1" and "00" arriving as separate calls join to "100".
		if (currentName.equalsIgnoreCase(TAG_SUPPORT_INFO)) {
			String value = new String(ch, start, length);
			supportPrice.price = supportPrice.price == null ? value : supportPrice.price + value;
		}
	}

	/** 返回数据 */
	public ArrayList<SupportPrice> getSupportPriceList() {
		// Null until a GetSupportPriceRsp start tag has been seen.
		return supportPriceList;
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_SUPPORT_INFO)) {
			if (supportPrice != null) {
				// The object added here is the one characters filled, since a new one is made at
				// each price start.
				supportPriceList.add(supportPrice);
			}
			
		}
		// 元素结束后，其后的空白文本不再写入价格
		currentName = "";
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_SUPPORT_LIST)) {
			supportPriceList = new ArrayList<SupportPrice>();
		}else if (localName.equalsIgnoreCase(TAG_SUPPORT_INFO)) {
			supportPrice = new SupportPrice();
		}
		
		currentName = localName;
	}

}
