/*
 * Parses a paged product list into a TypeClassSortByNew. The first Products element creates the
 * result and reads its paging attributes. Each Book element builds a BookInfo that is added to
 * mData.list when the Book closes, and text inside a Book is stored on the field named by the
 * current child tag. Tags match either localName or qName, case-sensitively, and getData returns
 * null until a Products start has been seen.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.entity.TypeClassSortByNew;
import com.quavivex.android.sfreader.entity.TypeClassSortByNew.BookInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * @Description: 包月厅二级分类获取
 */
public class TypeClassBookListNewHandler extends DefaultHandler {

	private final static String PRODUCTS = "Products";
	private final static String BOOK_TAG = "Book";
	
	private final static String PRODUCTS_ATTRIBUTE_TOTAL = "Total";
	private final static String PRODUCTS_ATTRIBUTE_COUNT = "Count";
	private final static String PRODUCTS_ATTRIBUTE_NOWPAGE = "NowPage";
	private final static String PRODUCTS_ATTRIBUTE_SUMPAGE = "SumPage";
	
	private final static String BOOK_ID = "ID";
	private final static String BOOK_COVER = "Cover";
	private final static String BOOK_TITLE = "title";
	private final static String BOOK_AUTHOR = "Author";
	private final static String BOOK_ANNOUNCER = "Announcer";
	private final static String BOOK_BRIEF = "Brief";
	
	private final static String BOOK_ATTRIBUTE_TYPE = "type";
	
	private TypeClassSortByNew mData;
	/**
	 * Name of the latest element opened inside the current Book. It is not cleared at that
	 * element's end, only at the Book end.
	 */
	private String mTag;
	private BookInfo mTmpData;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		if (PRODUCTS.equals(localName) || PRODUCTS.equals(qName)) {//产品信息
			// Only the first Products element creates the result; later ones are ignored,
			// attributes included.
			if (mData == null) {
				mData = new TypeClassSortByNew();
				mData.list = new ArrayList<BookInfo>();
				// One catch covers all four attributes, so the first missing or non-numeric value
				// stops the rest. For example, a bad NowPage leaves count set but NowPage, SumPage
				// and Total unparsed.
				try {
					mData.count = Integer.parseInt(attributes.getValue(PRODUCTS_ATTRIBUTE_COUNT));
					mData.NowPage = Integer.parseInt(attributes.getValue(PRODUCTS_ATTRIBUTE_NOWPAGE));
					mData.SumPage = Integer.parseInt(attributes.getValue(PRODUCTS_ATTRIBUTE_SUMPAGE));
					mData.Total = Integer.parseInt(attributes.getValue(PRODUCTS_ATTRIBUTE_TOTAL));
				} catch (Exception e) {
				}
			}
		} else if (BOOK_TAG.equals(localName) || BOOK_TAG.equals(qName)) {//书籍
			mTmpData = new BookInfo();
			try {
				mTmpData.type = attributes.getValue(BOOK_ATTRIBUTE_TYPE);
			} catch (Exception e) {
			}
		} else {
			if (mTmpData != null) {
				mTag = localName;
				
				// Under SAX, localName is empty when namespace processing is off, so the qualified
				// name is used instead.
				if (TextUtils.isEmpty(mTag)) {
					mTag = qName;
				}
			}
		}
	}


	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (mTmpData == null || TextUtils.isEmpty(mTag)) {
			return ;
		}
		
		String data = new String(ch, start, length);
		
		if (BOOK_ID.equals(mTag)) {
			mTmpData.ID = data;
		} else if (BOOK_COVER.equals(mTag)) {
			mTmpData.Cover = data;
		} else if (BOOK_TITLE.equals(mTag)) {
			mTmpData.title = data;
		} else if (BOOK_AUTHOR.equals(mTag)) {
			mTmpData.Author = data;
		} else if (BOOK_ANNOUNCER.equals(mTag)) {
			mTmpData.Announcer = data;
		} else if (BOOK_BRIEF.equals(mTag)) {
			mTmpData.Brief = data;
		}
	}


	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// A BookInfo is added only here. mData must already exist, so a Products start has to come
		// before every Book.
		if (BOOK_TAG.equals(localName) || BOOK_TAG.equals(qName)) {
			if (mTmpData != null) {
				mData.list.add(mTmpData);
			}
			mTmpData = null;
			mTag = null;
		}
		
	}


	public TypeClassSortByNew getData() {
		return mData;
	}
}
