/*
 * SAX callbacks that turn a sales-area XML response into PackageType objects, each holding the
 * ProductPackage entries nested under it. startElement opens a fresh text buffer for each known
 * leaf field, characters fills it, and endElement copies the buffered text into the current
 * ProductPackage before clearing the buffer. A PackageType is built from its name and count
 * attributes, and a finished ProductPackage is attached to whichever PackageType was opened most
 * recently. The three callbacks share the state flag and the buffer, so they depend on the parser
 * calling start, characters and end in document order.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.PackageType;
import com.quavivex.android.sfreader.entity.ProductPackage;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SalesAreaHandler extends DefaultHandler {
	private static final String TAG_PRODUCT_PACKAGE = "ProductPackage";
	private static final String TAG_PACKAGE = "package";//套餐包连接
	private static final String TAG_USER_ORDER = "userorder";//用户点击购买的套餐包连接
	private static final String TAG_LINK = "link";//详情页连接
	private static final String TAG_ID = "ID";
	private static final String TAG_PACKAGE_NAME = "PackageName";
	private static final String TAG_PRICE = "Price";
	private static final String TAG_COMMENT = "Comment";
	private static final String TAG_PIC_URL = "PicUrl";
	private static final String TAG_READ_POINT_PRICE = "ReadPointPrice";	
	private static final String TAG_ORDER_MSG = "ordermsg";
	private static final String TAG_PACKAGE_TYPE = "PackageType";
	private static final String TAG_PACKAGE_TYPE_NAME = "name";
	private static final String TAG_PACKAGE_TYPE_COUNT = "count";
	private static final String TAG_SALES_AREA = "SalesArea";
	private static final String TAG_SALES_AREA_COUNT = "Count";
	private static final String TAG_UPDATETIME = "updatetime";

	/**
	 * STATE_CONTENT marks that the parser is inside a leaf element whose text should be collected;
	 * STATE_NO makes characters ignore text, such as whitespace between container elements.
	 */
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private ProductPackage mProductPkg;
	private PackageType mPackageType;
	private byte state;
	/**
	 * Non-null only between a leaf element's start and end tags; endElement sets it back to null
	 * after every end tag.
	 */
	private StringBuilder sb;

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase(TAG_PACKAGE)
				|| localName.equalsIgnoreCase(TAG_USER_ORDER)
				|| localName.equalsIgnoreCase(TAG_LINK)
				|| localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_PACKAGE_NAME)
				|| localName.equalsIgnoreCase(TAG_PRICE)
				|| localName.equalsIgnoreCase(TAG_COMMENT)
				|| localName.equalsIgnoreCase(TAG_PIC_URL)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_ORDER_MSG)
				|| localName.equalsIgnoreCase(TAG_UPDATETIME)
				){
			state = STATE_CONTENT;
			// A new buffer for each leaf keeps one field's text out of the next. The parser may
			// call characters several times for one element, so text is appended rather than
			// assigned.
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_PACKAGE)){
			// Each ProductPackage start tag replaces the previous object, which is kept only if
			// its end tag already added it to a PackageType.
			mProductPkg = new ProductPackage();
		}else if(localName.equalsIgnoreCase(TAG_PACKAGE_TYPE)){
			mPackageType = new PackageType();
			// Attributes.getValue returns null when the attribute is absent, so the name can be
			// null.
			mPackageType.setName(attributes.getValue(TAG_PACKAGE_TYPE_NAME));
			try{
				// Integer.valueOf throws NumberFormatException for a missing (null) or non-numeric
				// count, and the empty catch swallows it, so the count keeps PackageType's
				// default.
				mPackageType.setCount(Integer.valueOf(attributes.getValue(TAG_PACKAGE_TYPE_COUNT)));
			}catch(NumberFormatException e){
				
			}
		}else if(localName.equalsIgnoreCase(TAG_SALES_AREA)){
			
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(TAG_PACKAGE_TYPE)){
			
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_PACKAGE)){
			// A ProductPackage that closes before any PackageType has started is dropped, because
			// mPackageType is still null.
			if(mPackageType != null && mProductPkg != null){
				mPackageType.addProductPackage(mProductPkg);
			}
		}else if(localName.equalsIgnoreCase(TAG_PACKAGE)){
			if(mProductPkg != null && sb != null){
				// The text is stored exactly as received, with no trimming, so whitespace inside
				// the tag stays in the value.
				mProductPkg.setApackage(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_USER_ORDER)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setUserorder(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_LINK)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setLink(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_ID)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setID(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_PACKAGE_NAME)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setPackageName(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_PRICE)){
			
		}else if(localName.equalsIgnoreCase(TAG_COMMENT)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setComment(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_PIC_URL)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setPicUrl(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_ORDER_MSG)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setOrderMsg(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setReadPointPrice(sb.toString());
			}
		}else if(localName.equalsIgnoreCase(TAG_UPDATETIME)){
			if(mProductPkg != null && sb != null){
				mProductPkg.setUpdateTime(sb.toString());
			}
		}
		// The reset runs after every end tag, container tags included, so text that follows a
		// closed leaf is not appended to a stale buffer.
		sb = null;
		state = STATE_NO;
	}

}
