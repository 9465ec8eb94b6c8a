/*
 * Builds a MyPackProduct from a pack-list XML response, driven by SAX callbacks. The root element
 * creates the result and CatalogInfoList gives it a product list. Each CatalogInfo adds a new
 * PackProductInfo, and each ContentInfo inside a ContentList is collected and attached to the
 * catalog being parsed. Text is captured only for a fixed set of leaf elements: startElement opens
 * a StringBuilder and sets STATE_CONTENT, characters appends while that state holds, and
 * endElement copies the text into the current object and then clears both. Element names are
 * matched on localName, ignoring case.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.MyPackProduct;
import com.quavivex.android.sfreader.data.PackProductInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetZhengQiPackHandler extends DefaultHandler {

	private static final String TAG_GET_PACK_PRODUCT_INFO_RSP = "GetZhengQiPackListRsp";

	private static final String TAG_PRODUCT_LIST = "CatalogInfoList";

	private static final String TAG_PRODUCT_INFO = "CatalogInfo";

	private static final String TAG_CATALOG_ID = "catalogID";

	private static final String TAG_CATALOG_NAME = "catalogName";

	private static final String TAG_DESCRIPTION = "description";

	private static final String TAG_SMALL_LOGO = "logo";

	private static final String TAG_READ_POINT_PRICE = "readPointPrice";
	
	private static final String TAG_CONTENT_LIST = "ContentList";
	
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	
	private static final String TAG_CONTENT_ID = "contentID";
	
	private static final String TAG_CONTENT_NAME = "contentName";
	
	private static final String TAG_AUTHOR_NAME = "authorName";

	private MyPackProduct myPackProduct;

	private PackProductInfo productInfo;
	
	private ArrayList<ContentInfo> contentInfoList;
	
	private ContentInfo contentInfo;

	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1;

	private byte state;

	private StringBuilder sb;

	/**
	 * Returns null until the root response element has started.
	 */
	public MyPackProduct getMyPackProduct() {
		return myPackProduct;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

		// SAX may split one element's text across several calls, so the pieces are appended rather
		// than assigned. Text between tags is dropped because state is STATE_NO there.
		String tmp = new String(ch, start, length);

		if (state == STATE_CONTENT && sb != null) {
			sb.append(tmp);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			// The TextUtils.isEmpty check means an empty element leaves the field unchanged
			// instead of setting it to an empty string.
			if(!TextUtils.isEmpty(sb) && productInfo != null){
				productInfo.catalogID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_NAME)){
			if(!TextUtils.isEmpty(sb) && productInfo != null){
				productInfo.catalogName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_DESCRIPTION)){
			// description and logo occur at both catalog and content level. contentInfo is not
			// cleared when its element closes, only when a CatalogInfo starts, so these reach the
			// catalog only until that catalog's first ContentInfo starts.
			if(!TextUtils.isEmpty(sb)){
				if(contentInfo != null){
					contentInfo.description = sb.toString();
				}else if(productInfo != null){
					productInfo.description = sb.toString();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)){
			if(!TextUtils.isEmpty(sb) && productInfo != null){
				productInfo.readPointPrice = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			if(!TextUtils.isEmpty(sb)){
				if(contentInfo != null){
					contentInfo.logoUrl = sb.toString();
				}else if(productInfo != null){
					productInfo.logoUrl = sb.toString();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_LIST)){
			// A new list is created at each ContentList start, so every catalog gets the list
			// built since its own ContentList opened. A catalog without a ContentList keeps
			// whatever default contentInfoList it had.
			if(productInfo != null && contentInfoList != null){
				productInfo.contentInfoList = contentInfoList;
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			// Entries are appended when they close, after all their fields are set. contentInfo is
			// not cleared here.
			if(contentInfo != null && contentInfoList != null){
				contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}
		// Resetting after every end tag, containers included, means only elements opened by
		// startElement's first branch collect text. Text after a nested end tag within the same
		// element is ignored.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase(TAG_CATALOG_ID) || localName.equalsIgnoreCase(TAG_CATALOG_NAME) 
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_PACK_PRODUCT_INFO_RSP)){
			// A second root element would replace the result built so far.
			myPackProduct = new MyPackProduct();
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_LIST)){
			if(myPackProduct != null){
				myPackProduct.productList = new ArrayList<PackProductInfo>();
			}
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_INFO)){
			// The catalog is put into productList as soon as it starts, so fields parsed later
			// still appear in the result. If CatalogInfoList has not started yet, productList is
			// null and the catalog is parsed but not kept.
			productInfo = new PackProductInfo();
			contentInfo = null;
			if(myPackProduct != null && myPackProduct.productList != null){
				myPackProduct.productList.add(productInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_LIST)){
			contentInfoList = new ArrayList<ContentInfo>();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			contentInfo = new ContentInfo();
		}
	}
}
