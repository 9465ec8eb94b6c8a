/*
 * Builds a ProductPackage and its list of ProductInfo entries from a package XML response. A
 * Result element starts the package, a Products element reads recordCount and starts a fresh
 * product list, and each Book element builds a ProductInfo that joins the list when the Book
 * closes. Text of the listed leaf elements is gathered in sb and routed in endElement, by a
 * case-insensitive localName match, to the package or to the current product. getProdectPackage
 * joins the list to the package and is meant to be called once, after parsing.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.entity.ProductInfo;
import com.quavivex.android.sfreader.entity.ProductPackage;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用户包月平台产品包
 *
 */
public class WholeSitePackageHandler extends DefaultHandler {
	public WholeSitePackageHandler() {
	}
	
	private final static String TAG_PRODUCT_PACKAGE = "Result";
	private final static String TAG_PACKAGE_ID = "PackageID";
	private final static String TAG_PACKAGE_NAME = "PackageName";
	private final static String TAG_PRICE = "PackagePrice";
	private final static String TAG_PACK_READ_POINT = "PackageReadPointPrice";
	private final static String TAG_COMMENT = "PackageComment";
	private final static String TAG_PAGE_COUNT = "pageCount";
	private final static String TAG_RECORD_COUNT = "recordCount";
	private final static String TAG_IS_ORDER = "IsOrder";
	private final static String TAG_PIC_URL = "PackageUrl";
	private final static String TAG_PRODUCTS = "Products";
	private final static String TAG_BOOK = "Book";
	private final static String TAG_BOOK_COVER = "Cover";
	private final static String TAG_BOOK_TITLE = "Title";
	private final static String TAG_BOOK_AUTHOR = "Author";
	private final static String TAG_BOOK_ANNOUNCER = "Announcer";
	private final static String TAG_BOOK_STATUS = "Status";
	private final static String TAG_BOOK_READ_POINT = "ReadPointPrice";
	private final static String TAG_BOOK_PRICE = "ProductPrice";
	private final static String TAG_BOOK_BRIEF = "Brief";
	private final static String TAG_BOOK_ID = "ID";
	private final static String TAG_BOOK_UPDATETIME = "AddTime";
	
	// 无内容
	private static final byte STATE_NO = 0;

	// 元素标志节点，有文本
	private static final byte STATE_CONTENT = 1;

	/**
	 * Buffer for the current text element, non-null only between its start tag and the next end
	 * tag.
	 */
	private StringBuilder sb;
	private byte state;
	
	/**
	 * mProductPkg is replaced at every Result start and mProductInfos at every Products start, so
	 * when either appears several times only the last survives.
	 */
	private ProductPackage mProductPkg = null;
	
	/**
	 * The current book; it keeps pointing at the last Book after that Book closes.
	 */
	private ProductInfo mProductInfo = null;
	
	private ArrayList<ProductInfo> mProductInfos = null;

	/**
	 * Passes the collected list to the package, then clears the list and sets the field to null,
	 * so a second call passes null. It returns null if no Result element was seen.
	 */
	public ProductPackage getProdectPackage() {
		if (mProductPkg != null) {
			mProductPkg.setProdeucts(mProductInfos);
		}
		if (mProductInfos != null) {
			mProductInfos.clear();;
		}
		mProductInfos = null;
		return mProductPkg;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Package and book fields use distinct tag names, so one flat list of text elements serves
		// both, each getting a fresh buffer.
		if (localName.equalsIgnoreCase(TAG_IS_ORDER)
				|| localName.equalsIgnoreCase(TAG_PACKAGE_ID)
				|| localName.equalsIgnoreCase(TAG_PACKAGE_NAME)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_PACK_READ_POINT)
				|| localName.equalsIgnoreCase(TAG_COMMENT)
				|| localName.equalsIgnoreCase(TAG_PIC_URL)
				|| localName.equalsIgnoreCase(TAG_BOOK_ID)
				|| localName.equalsIgnoreCase(TAG_BOOK_COVER)
				|| localName.equalsIgnoreCase(TAG_BOOK_TITLE)
				|| localName.equalsIgnoreCase(TAG_BOOK_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_BOOK_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_BOOK_STATUS)
				|| localName.equalsIgnoreCase(TAG_BOOK_PRICE)
				|| localName.equalsIgnoreCase(TAG_BOOK_BRIEF)
				|| localName.equalsIgnoreCase(TAG_BOOK_READ_POINT)
				|| localName.equalsIgnoreCase(TAG_BOOK_UPDATETIME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_PACKAGE)) {//平台包
			mProductPkg = new ProductPackage();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCTS)) {//平台包的产品
			String recordCount = attributes.getValue(TAG_RECORD_COUNT);
			// recordCount is set only if a Result came first. A non-empty but non-numeric value
			// makes Integer.parseInt throw NumberFormatException, which is not caught here and
			// propagates out of startElement.
			if (!TextUtils.isEmpty(recordCount) && mProductPkg != null) {
				mProductPkg.setRecordCount(Integer.parseInt(recordCount));
			}
			// Each Products start begins an empty list, dropping any earlier one.
			mProductInfos = new ArrayList<ProductInfo>();
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			mProductInfo = new ProductInfo();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (state == STATE_CONTENT && sb != null) {
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Package fields are written only once a Result has started; such text seen earlier is
		// dropped.
		if (localName.equalsIgnoreCase(TAG_IS_ORDER)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setUserorder(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PACKAGE_ID)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setID(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PACKAGE_NAME)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setPackageName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PACK_READ_POINT)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setReadPointPrice(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_COMMENT)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setComment(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PIC_URL)) {
			if (mProductPkg != null && sb != null) {
				mProductPkg.setPicUrl(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_ID)) {
			// Book fields are written only after the first Book start has created a ProductInfo.
			if (mProductInfo != null && sb != null) {
				mProductInfo.setId(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_COVER)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setCover(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_TITLE)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setTitle(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_AUTHOR)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setAuthor(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_ANNOUNCER)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setAnnouncer(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_STATUS)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setStatus(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_PRICE)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setListenPrice(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_BRIEF)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setBrief(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_READ_POINT)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setReadPointPrice(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {//产品结束
			// A Book seen before any Products start is built but never added, because the list
			// does not exist yet.
			if (mProductInfos != null && mProductInfo != null) {
				mProductInfos.add(mProductInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK_UPDATETIME)) {
			if (mProductInfo != null && sb != null) {
				mProductInfo.setUpdateTime(sb.toString());
			}
		} 
		// Reset after every end tag, container tags included, so whitespace between elements is
		// never buffered.
		sb = null;
		state = STATE_NO;
	}
}
