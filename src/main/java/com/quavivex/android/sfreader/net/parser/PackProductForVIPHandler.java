/*
 * Parses a PackProductList reply with SAX into a list of PackProductInfo objects. The list is
 * created when PackProductList opens. Each ProductInfo start creates an object and appends it at
 * once, so later leaf tags fill an object that is already in the list. Leaf tags open a text
 * buffer that characters fills and endElement copies into the current object's field, after which
 * the buffer and state are cleared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.PackProductInfo;
import com.quavivex.android.util.PriceUtil;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @Description:PackProductList接口解析
 */
public class PackProductForVIPHandler extends DefaultHandler {
	private static final String TAG_PRODUCT_LIST = "PackProductList";
	private static final String TAG_PRODUCT_INFO = "ProductInfo";

	private static final String TAG_CATALOG_ID = "catalogID";
	private static final String TAG_CATALOG_NAME = "catalogName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_PRICE = "price";
	private static final String TAG_SMALL_LOGO = "logo";
	private static final String TAG_READ_POINT_PRICE = "readPointPrice";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * Null until a PackProductList start tag appears, which is also what getPackProductInfos
	 * returns if the tag never appears. A second such tag starts a new list and drops the first.
	 */
	private ArrayList<PackProductInfo> packProductInfos;
	/**
	 * Receives every leaf value until the next ProductInfo start.
	 */
	private PackProductInfo productInfo;

	private byte state;

	private StringBuilder sb;

	public ArrayList<PackProductInfo> getPackProductInfos() {
		return packProductInfos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			// Every field needs non-empty text, so an empty element leaves that field unchanged.
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				productInfo.catalogID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				productInfo.catalogName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				productInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				// The raw buffer is passed to PriceUtil.formatPrice, while readPointPrice below is
				// kept as the received text.
				productInfo.price = PriceUtil.formatPrice(sb);
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				productInfo.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (!TextUtils.isEmpty(sb) && productInfo != null) {
				productInfo.logoUrl = sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_LIST)) {
			packProductInfos = new ArrayList<PackProductInfo>();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO)) {
			productInfo = new PackProductInfo();
			// A ProductInfo that opens before any PackProductList is still filled in but is not
			// kept in a list.
			if (packProductInfos != null) {
				packProductInfos.add(productInfo);
			}
		}
	}
}
