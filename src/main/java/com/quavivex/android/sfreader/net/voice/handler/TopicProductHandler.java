/*
 * Reads a SAX-parsed topic reply into a TopicProductsInfo holding a TopicInfo and a list of
 * BookInfo. Two flags, set when Topic and Products open and cleared when they close, decide which
 * object endElement writes the buffered text into. A Book's BookInfo is added to the list when
 * Book closes, and the list and the topic are linked into the result when Products and Topic
 * close. The getter returns null until a Products element has started.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.BookInfo;
import com.quavivex.android.sfreader.entity.TopicInfo;
import com.quavivex.android.sfreader.entity.TopicProductsInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TopicProductHandler extends DefaultHandler {

    //<Topic>
    private static final String TAG_TOPIC = "Topic";
    private static final String TAG_TOPIC_NAME = "TopicName";
    //<Introduce>
    private static final String TAG_INTRODUCE = "introduce";
    private static final String TAG_PRODUCTS = "Products";
    private static final String TAG_BOOK = "Book";
	private static final String TAG_ID = "ID";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_BRIEF = "brief";
	private static final String TAG_CLASS_NAME = "ClassName";
    
    private static final byte STATE_NO = 0;
    private static final byte STATE_CONTENT = 1;
    

	TopicProductsInfo mTopicProductsInfo;
	
	TopicInfo mTopicInfo;
	
	BookInfo mBookInfo;
	boolean tag_topic = false;
	boolean tag_products = false;
	
	List<BookInfo> BookInfoList;

	private StringBuilder sb;
	private byte state;
	
	public TopicProductsInfo getmTopicProductsInfo() {
		return mTopicProductsInfo;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		
			if (localName.equalsIgnoreCase(TAG_TOPIC)) {
				//实例化
				mTopicInfo = new TopicInfo();
				tag_topic = true;
			}else if(localName.equalsIgnoreCase(TAG_TOPIC_NAME) ||
					localName.equalsIgnoreCase(TAG_INTRODUCE)) {
				state = STATE_CONTENT;
				sb = new StringBuilder();
			} else if(localName.equalsIgnoreCase(TAG_PRODUCTS)) {
				// A second Products element starts a new result and list, discarding what the
				// first one built.
				mTopicProductsInfo = new TopicProductsInfo();
				BookInfoList = new ArrayList<BookInfo>();
				tag_products = true;
				// Attributes are read by position rather than by name: index 0 is the product
				// count, 1 the sum page and 2 the now page. When the first attribute's value is
				// "0", all three stay unset.
				if (!attributes.getValue(0).equals("0")) {
					mTopicProductsInfo.setProductsCount(attributes.getValue(0));
					mTopicProductsInfo.setSumPage(attributes.getValue(1));
					mTopicProductsInfo.setNowPage(attributes.getValue(2));
				}

			} else if (localName.equalsIgnoreCase(TAG_BOOK)) {
				mBookInfo = new BookInfo();
			} else if (localName.equalsIgnoreCase(TAG_ID) ||
					localName.equalsIgnoreCase(TAG_TITLE)||
					localName.equalsIgnoreCase(TAG_COVER) ||
					localName.equalsIgnoreCase(TAG_BRIEF) ||
					localName.equalsIgnoreCase(TAG_CLASS_NAME)) {
				state = STATE_CONTENT;
				sb = new StringBuilder();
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
		// DefaultHandler.endElement does nothing, so this call has no effect on parsing.
		super.endElement(uri, localName, qName);
		// TopicName and introduce text is kept only between the Topic tags; elsewhere the buffer
		// is still filled but discarded here.
		if (tag_topic) {
	    	if(localName.equalsIgnoreCase(TAG_TOPIC_NAME)) {
	    		if(mTopicInfo != null && sb != null) {
	    			mTopicInfo.setTopicname(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_INTRODUCE)) {
	    		if(mTopicInfo != null && sb != null) {
	    			mTopicInfo.setIntroduce(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_TOPIC)) {
	    		// The topic is linked only if mTopicProductsInfo exists, which needs Products to
	    		// have opened first. A Topic that closes before any Products is not kept in the
	    		// result.
	    		if(mTopicProductsInfo != null && mTopicInfo != null) {
	    			mTopicProductsInfo.mTopicInfo = mTopicInfo;
	    		}
				tag_topic = false;
	    	}
	    }

		if (tag_products) {
	    	if(localName.equalsIgnoreCase(TAG_ID)) {
	    		if(mBookInfo != null && sb != null) {
	    			mBookInfo.setID(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_TITLE)) {
	    		if(mBookInfo != null && sb != null) {
	    			mBookInfo.setTitle(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_COVER)) {
	    		if(mBookInfo != null && sb != null) {
	    			mBookInfo.setCover(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_BRIEF)) {
	    		if(mBookInfo != null && sb != null) {
	    			mBookInfo.setBrief(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_CLASS_NAME)) {
	    		if(mBookInfo != null && sb != null) {
	    			mBookInfo.setClassName(sb.toString());
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_BOOK)) {
	    		// Books are added on their closing tag, after all child fields are set. The list
	    		// itself reaches the result only when Products closes.
	    		if(BookInfoList != null && mBookInfo != null) {
	    			BookInfoList.add(mBookInfo);
	    		}
	    	}else if(localName.equalsIgnoreCase(TAG_PRODUCTS)) {
	    		if(mTopicProductsInfo != null && BookInfoList != null) {
	    			mTopicProductsInfo.BookInfoList = BookInfoList;
	    		}
				tag_products = false;
	    	}
	    }
		// Cleared for every end tag, so text outside a matched element is never stored.
		sb = null;
        state = STATE_NO;
	}

}
