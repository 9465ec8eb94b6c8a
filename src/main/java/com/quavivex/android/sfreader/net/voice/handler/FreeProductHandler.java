/*
 * Builds one CatalogContent from a SAX stream of product listings. Each Product element appends a
 * new ContentInfo to the catalog's list, and the text of the ID, Cover, title, Author, Brief and
 * ProductPrice elements is copied onto that latest ContentInfo when each element closes. The
 * Products element's Total attribute gives the overall record count. Read the result with
 * getCatalogContent() after parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 产品
 *
 */
public class FreeProductHandler extends DefaultHandler {
	
	private static final String TAG_PRODUCTS = "Products";
	private static final String TAG_PRODUCT = "Product";
	
	/**ID*/
	private static final String TAG_ID = "ID";
	/** 封面*/
	private static final String TAG_COVER = "Cover";
	/** 名称*/
	private static final String TAG_TITLE = "title";
	/**作者*/
	private static final String TAG_AUTHOR = "Author";
	/**摘要*/
	private static final String TAG_BRIEF = "Brief";
	/**产品价格*/
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/** 当前节点的状态 **/
	private byte state;
	private ContentInfo mContentInfo;
	private StringBuilder sb;
	private CatalogContent mCatalogContent = new CatalogContent();
	
	public CatalogContent getCatalogContent() {
		return mCatalogContent;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Only these leaf tags open a text buffer, and each gets a fresh one, so text from the
		// previous field never leaks in.
		if (localName.equalsIgnoreCase(TAG_ID) || localName.equalsIgnoreCase(TAG_COVER) || localName.equalsIgnoreCase(TAG_TITLE) || localName.equalsIgnoreCase(TAG_AUTHOR) || localName.equalsIgnoreCase(TAG_BRIEF) || localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equals(TAG_PRODUCTS)){
			String temp =  attributes.getValue("Total");
			try {
				// Integer.valueOf throws NumberFormatException for a missing (null) attribute as
				// well as for non-numeric text. In both cases the count keeps whatever value
				// CatalogContent starts with.
				mCatalogContent.totalRecordCount = Integer.valueOf(temp);
			} catch (NumberFormatException e) {
			}
		}else if(localName.equals(TAG_PRODUCT)){
			mContentInfo = new ContentInfo();
			// The list is created on the first Product, so a response with no Product elements
			// leaves contentInfoList null.
			if(mCatalogContent.contentInfoList == null){
				mCatalogContent.contentInfoList = new ArrayList<ContentInfo>();
			}
			// The entry is added before its fields arrive, and later endElement calls fill in this
			// same object.
			mCatalogContent.contentInfoList.add(mContentInfo);
		}
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so the chunks are appended rather
		// than assigned.
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals(TAG_ID)) {
			// A field seen before any Product has no target and is dropped.
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentID = sb.toString();
			}
		} else if(localName.equals(TAG_COVER)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.logoUrl = sb.toString();
			}
		} else if(localName.equals(TAG_TITLE)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentName = sb.toString();
			}
		} else if(localName.equals(TAG_AUTHOR)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.authorName = sb.toString();
			}
		} else if(localName.equals(TAG_BRIEF)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.description = sb.toString();
			}
		}else if(localName.equals(TAG_PRODUCT_PRICE)){
			if (mContentInfo != null && sb != null) {
				mContentInfo.price = sb.toString();
			}
		}
		// Clearing the buffer after every closing tag limits text capture to the innermost field
		// element.
		sb = null;
		state = STATE_NO;
	}

}
