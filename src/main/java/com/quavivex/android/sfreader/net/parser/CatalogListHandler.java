/*
 * Builds one Channel object with its list of CatalogInfo entries from a SAX event stream.
 * startElement creates the Channel, the catalog list and each CatalogInfo as their tags open, and
 * starts a fresh text buffer for leaf tags. characters appends text to that buffer, and endElement
 * copies the buffered text into the open object before clearing the buffer and state. Parsing must
 * run to the end before getChannel and getTimestamp return the results.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.Channel;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses a channel together with its catalog list.
 */
public class CatalogListHandler extends DefaultHandler {

	private static final String TAG_CHANNEL = "Channel";

	private static final String TAG_CHANNEL_ID = "ChannelID";
	
	private static final String TAG_CHANNEL_NAME = "ChannelName";
	
	private static final String TAG_CONTEN_COUNT = "contentCount";
	
	private static final String TAG_CATALOG_LIST = "CatalogList";

	private static final String TAG_CATALOG_INFO = "CatalogInfo";
	
	private static final String TAG_CATALOG_ID = "catalogID";
	
	private static final String TAG_CATALOG_NAME = "catalogName";
	
	private static final String TAG_CATALOG_TYPE = "catalogType";
	
	private static final String TAG_CATALOG_IMAGE = "image";
	
	/**
	 * Distinct from TAG_CONTEN_COUNT: this name always writes to the current CatalogInfo, whatever
	 * isCatalogInfo says.
	 */
	private static final String TAG_CATALOG_CONTENT_COUNT = "contenCount";
	
	private static final String TAG_CATALOG_HAS_CHILD_CATALOG = "hasChildCatalog";
	
	private static final String TAG_CATALOG_IS_RECOMMEND = "isRecommend";
	
	private static final String TAG_TIEMSTAMP = "timestamp";
	

	/* File parsing variables  */
	/**
	 * state : if state no other tag is to be processed
	 */
	private static final byte STATE_NO = 0;

	/**
	 * state : if state content then it stores the character values
	 */
	private static final byte STATE_CONTENT = 1;

	private byte state;
	

	/* contain the character content during reading from xml */
	private StringBuilder sb;
	/** channel 对象*/
	private Channel channel;
	
	/**
	 * The CatalogInfo being filled; the end of a CatalogInfo tag adds it to the channel's list,
	 * and it stays referenced until the next CatalogInfo start replaces it.
	 */
	private CatalogInfo catalogInfo;
	
	/**
	 * True between a CatalogInfo start tag and its end tag, so a contentCount tag inside it goes
	 * to the catalog rather than to the channel.
	 */
	private boolean isCatalogInfo = false;
	
	private String timestamp;
	
	public CatalogListHandler(){
	}
	
	public Channel getChannel(){
		return channel;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended and the
		// whole value is read only at the end tag.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	/**
	 * will remove all content Collected or stored
	 */
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CHANNEL_ID)) {
			if ((sb != null) && (channel != null)) {
				channel.channelID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			if ((sb != null) && (channel != null)) {
				channel.channelName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTEN_COUNT)) {
			if (sb != null) {
				// Integer.valueOf turns "12" into 12; non-numeric or empty text throws, the
				// exception is swallowed, and the count keeps its earlier value.
				try {
					if(isCatalogInfo){
						if(catalogInfo != null){
							catalogInfo.contentCount = Integer.valueOf(sb.toString());
						}
					}else{
						if(channel != null){
							channel.contentCount = Integer.valueOf(sb.toString());
						}
					}
				} catch (Exception e) {
				}
			} 
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO)) {
			if((catalogInfo != null) && (channel != null) && (channel.catalogList != null)){
				channel.catalogList.add(catalogInfo);
			}
			isCatalogInfo = false;
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			if ((sb != null) && (catalogInfo != null)) {
				catalogInfo.catalogID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if ((sb != null) && (catalogInfo != null)) {
				catalogInfo.catalogName = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_TYPE)) {
			if ((sb != null) && (catalogInfo != null)) {
				catalogInfo.catalogType = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_IMAGE)) {
			if ((sb != null) && (catalogInfo != null)) {
				catalogInfo.logoUrl = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_CONTENT_COUNT)) {
			if ((sb != null) && (catalogInfo != null)) {
				try {
					catalogInfo.contentCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_HAS_CHILD_CATALOG)) {
			if ((sb != null) && (catalogInfo != null)) {
				try {
					// Boolean.valueOf never throws: "true" in any letter case gives true, and any
					// other text gives false.
					catalogInfo.hasChildCatalog = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CATALOG_IS_RECOMMEND)) {
			if ((sb != null) && (catalogInfo != null)) {
				try {
					catalogInfo.isRecommend = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if(localName.equals(TAG_TIEMSTAMP)) {
			if(sb != null){
				timestamp = sb.toString();
			}
		}
		// Reset after every end tag, including container tags, so text after a nested element's
		// close is not added to any field.
		sb = null;
		state = STATE_NO;
	}



	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Each Channel start tag replaces the previous channel, so only the last Channel in the
		// document is returned.
		if (localName.equalsIgnoreCase(TAG_CHANNEL)) {
			channel = new Channel();
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_ID)
				|| localName.equalsIgnoreCase(TAG_CHANNEL_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTEN_COUNT)
				|| localName.equalsIgnoreCase(TAG_CATALOG_ID)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_TYPE)
				|| localName.equalsIgnoreCase(TAG_CATALOG_IMAGE)
				|| localName.equalsIgnoreCase(TAG_CATALOG_CONTENT_COUNT)
				|| localName.equalsIgnoreCase(TAG_CATALOG_HAS_CHILD_CATALOG)
				|| localName.equalsIgnoreCase(TAG_CATALOG_IS_RECOMMEND)
				|| localName.equalsIgnoreCase(TAG_TIEMSTAMP)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_LIST)) {
			channel.catalogList = new ArrayList<CatalogInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_INFO)) {
			catalogInfo = new CatalogInfo();
			isCatalogInfo = true;
		}
	}

}
