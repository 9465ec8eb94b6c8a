/*
 * Turns a SAX-parsed topic page into a SpecialSubjectInfoRsp. The root element creates the
 * response, TopicName and introduce give its name and description, each Product adds a
 * CatalogBlockInfo to its list, and each Book adds a ContentInfo to the current block. Objects are
 * linked into their parent as soon as their start tag is seen, and endElement fills fields of
 * whichever response or ContentInfo is current. The text buffer and content state are shared by
 * the three callbacks and cleared at every closing tag. The getter returns null until a root
 * element has been seen.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfoRsp;
import com.quavivex.android.sfreader.entity.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TopicHandler extends DefaultHandler {
    private static final String TAG_ROOT = "root";
    private static final String TAG_NOW_PAGE = "NowPage";
    private static final String TAG_SUM_PAGE = "SumPage";
    //<Topic>
    private static final String TAG_TOPIC = "Topic";
    private static final String TAG_TOPIC_NAME = "TopicName";
    //<Introduce>
    private static final String TAG_INTRODUCE = "introduce";
    private static final String TAG_PRODUCTS = "Products";
    private static final String TAG_PRODUCT = "Product";
    private static final String TAG_LANMU_NAME = "lanmuName";
    private static final String TAG_TOTAL = "Total";
    /**
     * "Product" 标签下Count属性：该栏目下图书数目
     */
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
    
	private SpecialSubjectInfoRsp specialSubjectInfoRsp;
	private CatalogBlockInfo catalogBlockInfo;
	private ContentInfo contentInfo;
	
	private boolean isContentInfo = false;

	boolean tag_topic = false;
	boolean tag_products = false;
	
	List<BookInfo> BookInfoList;

	private StringBuilder sb;
	private byte state;

	public SpecialSubjectInfoRsp getSpecialSubjectInfoRsp() {
		return specialSubjectInfoRsp;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_TOPIC_NAME) ||
				localName.equalsIgnoreCase(TAG_INTRODUCE) ||
				localName.equalsIgnoreCase(TAG_BOOK_ID) ||
				localName.equalsIgnoreCase(TAG_TITLE) ||
				localName.equalsIgnoreCase(TAG_COVER) ||
				localName.equalsIgnoreCase(TAG_BRIEF) ||
				localName.equalsIgnoreCase(TAG_CLASS_NAME) ||
				localName.equalsIgnoreCase(TAG_PRODUCT_PRICE) ||
				localName.equalsIgnoreCase(TAG_AUTHOR)) {
        	state = STATE_CONTENT;
        	sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_ROOT)) {
			specialSubjectInfoRsp = new SpecialSubjectInfoRsp();
		} else if (localName.equalsIgnoreCase(TAG_PRODUCTS)) {
			if (specialSubjectInfoRsp != null && specialSubjectInfoRsp.catalogBlockInfoList == null) {
				specialSubjectInfoRsp.catalogBlockInfoList = new ArrayList<CatalogBlockInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT)) {
			// The record count comes from the Count attribute, not Total, and a non-numeric value
			// makes Integer.parseInt throw a NumberFormatException.
			catalogBlockInfo = new CatalogBlockInfo();
			if (catalogBlockInfo != null) {
				catalogBlockInfo.contentInfoList = new ArrayList<ContentInfo>();
				catalogBlockInfo.catalogBlockName = attributes.getValue(TAG_LANMU_NAME);
				String count = attributes.getValue(TAG_COUNT);
				if (!TextUtils.isEmpty(count)) {
					catalogBlockInfo.totalRecordCount = Integer.parseInt(count);
				}
			}
			// Without an earlier Products element the list is null, and the block, with any books
			// added to it, is not reachable from the response.
			if (specialSubjectInfoRsp != null && specialSubjectInfoRsp.catalogBlockInfoList != null) {
				specialSubjectInfoRsp.catalogBlockInfoList.add(catalogBlockInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
			// Attached on open, so later field writes through contentInfo show up in the block. A
			// Book outside any Product is filled but not attached.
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
        if(state == STATE_CONTENT && sb != null) {
        	sb.append(ch, start, length);
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
    	if(localName.equalsIgnoreCase(TAG_TOPIC_NAME)) {
    		// TextUtils.isEmpty treats a null or zero-length buffer as empty, so an empty
    		// TopicName or introduce leaves the earlier value in place.
    		if(!TextUtils.isEmpty(sb) && specialSubjectInfoRsp != null) {
    			specialSubjectInfoRsp.name = sb.toString();
    		}
    	}else if(localName.equalsIgnoreCase(TAG_INTRODUCE)) {
    		if(!TextUtils.isEmpty(sb) && specialSubjectInfoRsp != null) {
    			specialSubjectInfoRsp.description = sb.toString();
    		}
    	}else if(localName.equalsIgnoreCase(TAG_BOOK_ID)) {
    		if(!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_TITLE)) {
			if(!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COVER)) {
			// Cover, brief and ProductPrice use a plain null check, so an empty element stores an
			// empty string, unlike ID, Title, ClassName and Author.
			if(sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BRIEF)) {
			if(sb != null && contentInfo != null) {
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
		// Cleared for every end tag, so text after a closing tag is never added to the next field.
		sb = null;
        state = STATE_NO;
	}

}
