/*
 * Builds one CatalogBlockInfo from a SAX-parsed list of books. A Product element opens the block,
 * and each Book element inside it adds a ContentInfo whose fields are filled from child text
 * elements. startElement sets up objects and the text buffer, characters collects text while the
 * content state is on, and endElement copies the buffer into the current ContentInfo and resets
 * the buffer. Nothing is reset per document, so the getter returns the block from the latest
 * Product, or null if none was seen.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.entity.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TopicColumnMoreHandler extends DefaultHandler {
	private static final String TAG_ROOT = "root";
	private static final String TAG_NOW_PAGE = "pageIndex";
	private static final String TAG_SUM_PAGE = "pageSize";
	private static final String TAG_PRODUCT = "Product";
	private static final String TAG_LANMU_NAME = "lanmuName";
	private static final String TAG_TOTAL = "total";
	private static final String TAG_COUNT = "Count";


	private static final String TAG_BOOK = "Book";
	private static final String TAG_BOOK_ID = "ID";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_BRIEF = "brief";
	private static final String TAG_CLASS_NAME = "ClassName";
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	private static final String TAG_AUTHOR = "Author";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private CatalogBlockInfo catalogBlockInfo;
	private ContentInfo contentInfo;

	private boolean isContentInfo = false;
	boolean tag_topic = false;
	boolean tag_products = false;

	List<BookInfo> BookInfoList;

	private StringBuilder sb;
	private byte state;

	public CatalogBlockInfo getCatalogBlockInfo() {
		return catalogBlockInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_BOOK_ID)
				|| localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT)) {
			// Each Product replaces the previous block, so only the last one survives. Its name
			// comes from the lanmuName attribute and its record count from the total attribute,
			// where a non-numeric value such as "12a" makes Integer.parseInt throw.
			catalogBlockInfo = new CatalogBlockInfo();
			if (catalogBlockInfo != null) {
				catalogBlockInfo.contentInfoList = new ArrayList<ContentInfo>();
				catalogBlockInfo.catalogBlockName = attributes.getValue(TAG_LANMU_NAME);
				String count = attributes.getValue(TAG_TOTAL);
				if (!TextUtils.isEmpty(count)) {
					catalogBlockInfo.totalRecordCount = Integer.parseInt(count);
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			// The ContentInfo goes into the list as soon as Book opens, so fields set later
			// through contentInfo appear in the block. A Book seen before any Product is filled
			// but never attached.
			contentInfo = new ContentInfo();
			isContentInfo = true;
			if (catalogBlockInfo != null && catalogBlockInfo.contentInfoList != null) {
				catalogBlockInfo.contentInfoList.add(contentInfo);
			}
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
		// ID, Title, ClassName and Author are skipped when their text is empty, while Cover, brief
		// and ProductPrice store an empty string. So <Title/> leaves contentName untouched, but
		// <Cover/> sets logoUrl to an empty string.
		if (localName.equalsIgnoreCase(TAG_BOOK_ID)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BRIEF)) {
			if (sb != null && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CLASS_NAME)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.catalogName = sb.toString();
		} 
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.price = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		}
		// Reset on every closing tag, including unmatched ones like Book, so text is only gathered
		// between a matched start tag and its end.
		sb = null;
		state = STATE_NO;
	}

}
