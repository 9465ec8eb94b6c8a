/*
 * Parses the XML for one second-level category page into a single TypeClassBook. BClass attributes
 * fill the category header, each Type element adds a Type only when SClass announced a positive
 * count, and each Book element adds a ContentInfo. Text of the listed leaf elements is gathered in
 * sb between start and end tag, then written out in endElement. contentType records whether
 * parsing is in the type section or inside Products, which decides where an ID goes. The result
 * object is never reset, so one handler serves one document, read afterwards with
 * getmTypeClassBookListInfo.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.entity.Type;
import com.quavivex.android.sfreader.entity.TypeClassBook;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @Description: 包月厅二级分类获取
 */
public class TypeClassBookListHandler extends DefaultHandler {
	public TypeClassBookListHandler() {
	}

	/**
	 * state is STATE_CONTENT only from the start of a listed text element to the next end tag;
	 * characters() appends only while it is set.
	 */
	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1; // 元素标志节点，有文本

	/**
	 * contentType picks the owner of ID text: CONTENT_TYPE_TYPE after a Type start,
	 * CONTENT_TYPE_BOOK from a Products start to its end, and CONTENT_TYPE_NONE otherwise, where
	 * ID text is dropped.
	 */
	private static final byte CONTENT_TYPE_NONE = 0;

	private static final byte CONTENT_TYPE_TYPE = 1;

	private static final byte CONTENT_TYPE_BOOK = 2;

	private StringBuilder sb;
	private Type mType;
	private byte state;
	private byte contentType;

	/**
	 * Count attribute of the last SClass element; it stays 0 until one parses, and it gates the
	 * creation of Type objects.
	 */
	private int typeCount;

	/**
	 * Created once with the handler and filled in place, so parsing a second document with the
	 * same handler adds to this object.
	 */
	private TypeClassBook mTypeClassBook = new TypeClassBook();
	private ContentInfo mContentInfo; // 内容
	
	private final static String TAG_ATTR_USER_ORDER = "userorder";
	private final static String TAG_BOOK = "Book";
	private final static String TAG_STATUS = "Status";
	private final static String TAG_READ_POINT_PRICE = "ReadPointPrice";
	private final static String TAG_ORDER_READ_POINT_PRICE = "orderReadPointPrice";
	private final static String TAG_PRODUCT_PRICE = "ProductPrice";
	private final static String TAG_AUTHOR = "Author";
	private final static String TAG_ANNOUNCER = "Announcer";
	private final static String TAG_ATTR_ORDER_PRICE = "orderprice";
	private final static String TAG_ATTR_WHOLE_SITE = "wholeSite";
	private final static String TAG_TYPE = "Type";
	private final static String TAG_B_CLASS = "BClass";
	private final static String TAG_S_CLASS = "SClass";
	private final static String TAG_ID = "ID";
	private final static String TAG_PRODUCTS = "Products";
	private final static String TAG_INFO = "Info";
	private final static String TAG_ATTR_NAME = "name";
	private final static String TAT_ATTR_PACKAGE = "package";
	private final static String TAG_CLASS_NAME = "ClassName";
	private final static String TAG_B_COMMENT = "BComment";
	private final static String TAG_COVER = "Cover";
	private final static String TAG_TITLE = "title";
	private final static String TAG_UPDATETIME = "AddTime";
	private final static String TAG_BRIEF = "Brief";

	public TypeClassBook getmTypeClassBookListInfo() {
		return mTypeClassBook;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Names are compared case-insensitively against localName only, so both title and Title
		// reach the book-title branch.
		if (localName.equalsIgnoreCase(TAG_B_CLASS)) {
			mTypeClassBook.setName(
					attributes.getValue(TAG_ATTR_NAME));
			attributes.getValue(TAG_ATTR_ORDER_PRICE);// 没用到
			mTypeClassBook.setOrderReadPointPrice(
					attributes.getValue(TAG_ORDER_READ_POINT_PRICE));
			mTypeClassBook.setUserOrder(
					attributes.getValue(TAG_ATTR_USER_ORDER));
			mTypeClassBook.setPackageOrder(
					attributes.getValue(TAT_ATTR_PACKAGE));
			mTypeClassBook.setWholeSite(
					attributes.getValue(TAG_ATTR_WHOLE_SITE));
		} else if (localName.equalsIgnoreCase(TAG_S_CLASS)) {
			// A missing or non-numeric Count throws NumberFormatException, which is swallowed;
			// typeCount then keeps its previous value, which is 0 before any SClass.
			try {
				typeCount = Integer.valueOf(attributes.getValue("Count"));
			} catch (NumberFormatException e) {
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			contentType = CONTENT_TYPE_TYPE;
			// With typeCount at 0, no Type is created and mType keeps whatever it held. The ID and
			// ClassName that follow then go to that earlier Type, or are dropped if there is none.
			if (typeCount > 0) {
				mType = new Type();
				mTypeClassBook.addType(mType);
			}
		} else if (localName.equalsIgnoreCase(TAG_ID)
				|| localName.equalsIgnoreCase(TAG_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_INFO)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_STATUS)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
				|| localName.equalsIgnoreCase(TAG_B_COMMENT)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_UPDATETIME)) {
			// Each listed element starts a fresh buffer, so text from an earlier element never
			// carries over.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCTS)) {
			String temp = attributes.getValue("Total");
			try {
				// The total is set only when Total parses; a missing or non-numeric value leaves
				// the record count untouched.
				mTypeClassBook.setTotalRecordCount(Integer.valueOf(temp));
			} catch (NumberFormatException e) {
			}
			contentType = CONTENT_TYPE_BOOK;
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			// The ContentInfo joins the list as soon as its start tag is seen. Later child
			// elements fill the same object through mContentInfo, which still points at it after
			// the Book ends.
			mContentInfo = new ContentInfo();
			mTypeClassBook.addContentInfo(mContentInfo);

			// 保存书籍类型
			mContentInfo.voiceContentType = attributes.getValue("type");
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
		// ID is the only tag shared by both sections. Under Products it becomes the book's
		// contentID, after a Type start it becomes the Type's ID, and elsewhere it is dropped.
		if (localName.equalsIgnoreCase(TAG_ID)) {
			if (contentType == CONTENT_TYPE_BOOK) {
				if (mContentInfo != null && sb != null) {
					mContentInfo.contentID = sb.toString();
				}
			} else if (contentType == CONTENT_TYPE_TYPE) {
				if (mType != null && sb != null) {
					mType.setID(sb.toString());
				}
			}

		} else if (localName.equalsIgnoreCase(TAG_B_COMMENT)) {
			// BComment goes to the category itself, whatever contentType is.
			if (mTypeClassBook != null && sb != null) {
				mTypeClassBook.setBComment(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_INFO)) {
			// 暂时没用
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.announcer = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BRIEF)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_STATUS)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.status =  sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.price = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.readPointPrice = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCTS)) {
			// Closing Products ends the book section, so a later ID is no longer taken as a book
			// id.
			contentType = CONTENT_TYPE_NONE;
		} else if (localName.equalsIgnoreCase(TAG_CLASS_NAME)) {
			if (mType != null && sb != null) {
				mType.setClassName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATETIME)) {
			if (mContentInfo != null && sb != null) {
				mContentInfo.updateTime = sb.toString();
			}
		}
		
		// Reset after every end tag, container tags included, so whitespace between elements is
		// not buffered.
		sb = null;
		state = STATE_NO;
	}
}
