/*
 * Builds a ChannelInfoRsp from a SAX stream of a channel-info response, accepting either of two
 * spellings of its root and section tags. startElement creates the response, its lists, and each
 * CatalogInfo, BlockInfo and ContentInfo as tags open, attaching each new object to its parent at
 * once. endElement then fills fields of the most recently opened object from the buffered text.
 * The contentType field, set by the section tags, decides which list a ContentInfo joins, so
 * sections must open before their items. Read getChannelInfoRsp after parsing ends.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.ChannelInfoRsp;
import com.quavivex.android.sfreader.data.ChannelRecommendContent;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 专区内容选择信息获取
 *
 */
public class ChannelInfoHandler extends DefaultHandler {

	
	private static final String TAG_AUTHOR_NAME = "authorName";

	private static final String TAG_BLOCK_INFO = "BlockInfo";

	private static final String TAG_BLOCK_LIST = "BlockList";

	private static final String TAG_CATALOG_ID = "catalogID";

	private static final String TAG_CATALOG_INFO = "CatalogInfo";

	private static final String TAG_CATALOG_NAME = "catalogName";

	private static final String TAG_CHANNEL_RECOMMEND_CATALOG = "ChannelRecommendCatalog";

	private static final String TAG_CHANNEL_RECOMMEND_CONTENT = "ChannelRecommendContent";

	private static final String TAG_ANDROID_CHANNEL_RECOMMEND_CATALOG = "AndriodChannelRecommendCatalog";

	private static final String TAG_ANDROID_CHANNEL_RECOMMEND_CONTENT = "AndriodChannelRecommendContent";

	private static final String TAG_ANDROID_CHANNEL_RECOMMEND_BLOCK = "AndriodChannelRecommendBlock";

	private static final String TAG_CONTENT_ID = "contentID";

	private static final String TAG_CONTENT_INFO = "ContentInfo";

	private static final String TAG_CONTENT_LIST = "ContentList";

	private static final String TAG_CONTENT_NAME = "contentName";

	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";

	private static final String TAG_DESCRIPTION = "description";

	private static final String TAG_GET_CHANNEL_INFO_RSP = "GetChannelInfoRsp";

	private static final String TAG_GET_ANDROID_CHANNEL_INFO_RSP = "GetAndriodChannelInfoRsp";

	private static final String TAG_NEW_CONTENT_RECOMMEND = "NewContentRecommend";

	private static final String TAG_RECOMMEND_BLOCK_ID = "recommendBlockID";

	private static final String TAG_RECOMMEND_BLOCK_NAME = "recommendBlockName";

	private static final String TAG_RECOMMEND_NAME = "recommendName";

	private static final String TAG_RECORD_COUNT = "recordCount";

	private static final String TAG_REC_SENTENCE = "recSentence";
	
	private static final String TAG_SMALL_LOGO = "smallLogo";
	
	/**
	 * Most recently opened objects of each kind; end tags of leaf elements write into these, and
	 * each is replaced when its next start tag arrives.
	 */
	private CatalogInfo catalogInfo;
	
	private ContentInfo contentInfo;
	
	private BlockInfo blockInfo;
	
	private ChannelRecommendContent channelRecommendContent;
	
	private ChannelInfoRsp channelInfoRsp;
	
	/**
	 * Values for contentType; 0, its initial value, means no section has opened, and a ContentInfo
	 * is then attached nowhere.
	 */
	private static final int CONTENT_TYPE_CHANNEL_RECOMMEND_CONTENT = 1;
	
	private static final int CONTENT_TYPE_CHANNEL_RECOMMEND_BLOCK = 2;
	
	private static final int CONTENT_TYPE_NEW_RECOMMEND_CONTENT = 3;
	
	/**
	 * Last section entered; it is not reset at section end, so it keeps its value until another
	 * section tag opens.
	 */
	private int contentType;
	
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
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Text can arrive in several chunks per element, so chunks are appended and read as a
		// whole at the end tag.
		String value = new String(ch, start, length);
		if((state == STATE_CONTENT) && (sb != null)){
			sb.append(value);
		}
	}
	
	/**
	 * Null until a root tag has been seen.
	 */
	public ChannelInfoRsp getChannelInfoRsp(){
		return channelInfoRsp;
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_RECOMMEND_NAME)){
			// TextUtils.isEmpty guards every branch here, so an empty or missing value leaves the
			// field as it was instead of setting an empty string.
			if(!TextUtils.isEmpty(sb) && channelRecommendContent != null){
				channelRecommendContent.recommendName = sb.toString();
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
		}else if(localName.equalsIgnoreCase(TAG_DESCRIPTION)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.description = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_REC_SENTENCE)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.recSentence = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_ID)){
			if(!TextUtils.isEmpty(sb) && catalogInfo != null){
				catalogInfo.catalogID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_NAME)){
			if(!TextUtils.isEmpty(sb) && catalogInfo != null){
				catalogInfo.catalogName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_NAME)){
			if(!TextUtils.isEmpty(sb) && blockInfo != null){
				blockInfo.recommendBlockName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_ID)){
			if(!TextUtils.isEmpty(sb) && blockInfo != null){
				blockInfo.recommendBlockID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_RECORD_COUNT)){
			// Integer.valueOf("25") gives 25; text such as "n/a" throws NumberFormatException,
			// which is swallowed, leaving the count unchanged.
			if(!TextUtils.isEmpty(sb)){
				try {
					channelInfoRsp.recordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {
				}
			}
		}
		// Cleared after every end tag so a container's closing does not carry text into the next
		// leaf element.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_RECOMMEND_NAME)
				||localName.equalsIgnoreCase(TAG_CONTENT_ID)
				||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				||localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				||localName.equalsIgnoreCase(TAG_DESCRIPTION)
				||localName.equalsIgnoreCase(TAG_REC_SENTENCE)
				||localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)
				||localName.equalsIgnoreCase(TAG_CATALOG_ID)
				||localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				||localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_NAME)
				||localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_ID)
				||localName.equalsIgnoreCase(TAG_RECORD_COUNT)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_GET_CHANNEL_INFO_RSP) ||
				localName.equalsIgnoreCase(TAG_GET_ANDROID_CHANNEL_INFO_RSP)){
			// Either root spelling starts a new response, discarding any earlier one.
			channelInfoRsp = new ChannelInfoRsp();
		}else if(localName.equalsIgnoreCase(TAG_NEW_CONTENT_RECOMMEND)){
			if(channelInfoRsp != null){
				// Items that follow are routed to this list because contentType becomes 3.
				channelInfoRsp.newContentRecommendList = new ArrayList<ContentInfo>();
				contentType = CONTENT_TYPE_NEW_RECOMMEND_CONTENT;
			}
		}else if(localName.equalsIgnoreCase(TAG_CHANNEL_RECOMMEND_CONTENT) ||
				localName.equalsIgnoreCase(TAG_ANDROID_CHANNEL_RECOMMEND_CONTENT)){
			if(channelInfoRsp != null){
				channelRecommendContent = new ChannelRecommendContent();
				// The object is linked into the response before its fields are filled, so later
				// end tags update what the response already holds.
				channelInfoRsp.channelRecommendContent = channelRecommendContent;
				contentType = CONTENT_TYPE_CHANNEL_RECOMMEND_CONTENT;
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_LIST)){
			// A ContentList creates a new list for the current recommendation or block; under
			// NewContentRecommend it does nothing, since that section's list already exists.
			if(contentType == CONTENT_TYPE_CHANNEL_RECOMMEND_CONTENT){
				if(channelRecommendContent != null){
					channelRecommendContent.contentInfoList = new ArrayList<ContentInfo>();
				}
			}else if(contentType == CONTENT_TYPE_CHANNEL_RECOMMEND_BLOCK){
				if(blockInfo != null){
					blockInfo.contentInfoList = new ArrayList<ContentInfo>();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			// Added to its list at start, the ContentInfo is then completed by the leaf end tags
			// that follow; with contentType 3, for example, it joins newContentRecommendList.
			contentInfo = new ContentInfo();
			if(contentType == CONTENT_TYPE_CHANNEL_RECOMMEND_CONTENT){
				if(channelRecommendContent != null){
					if(channelRecommendContent.contentInfoList != null){
						channelRecommendContent.contentInfoList.add(contentInfo);
					}
				}
			}else if(contentType == CONTENT_TYPE_CHANNEL_RECOMMEND_BLOCK){
				if(blockInfo != null){
					if(blockInfo.contentInfoList != null){
						blockInfo.contentInfoList.add(contentInfo);
					}
				}
			}else if(contentType == CONTENT_TYPE_NEW_RECOMMEND_CONTENT){
				if(channelInfoRsp != null){
					if(channelInfoRsp.newContentRecommendList != null){
						channelInfoRsp.newContentRecommendList.add(contentInfo);
					}
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CHANNEL_RECOMMEND_CATALOG) ||
				localName.equalsIgnoreCase(TAG_ANDROID_CHANNEL_RECOMMEND_CATALOG)){
			if(channelInfoRsp != null){
				channelInfoRsp.catalogInfoList = new ArrayList<CatalogInfo>();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_INFO)){
			catalogInfo = new CatalogInfo();
			// The CatalogInfo joins the list only if a recommend-catalog section created it;
			// otherwise it is filled but kept nowhere.
			if(channelInfoRsp.catalogInfoList != null){
				channelInfoRsp.catalogInfoList.add(catalogInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_BLOCK_LIST)){
			if(channelInfoRsp != null){
				channelInfoRsp.blockInfoList = new ArrayList<BlockInfo>();
				// Entering the block list switches routing so ContentInfo items go to the current
				// BlockInfo.
				contentType = CONTENT_TYPE_CHANNEL_RECOMMEND_BLOCK;
			}
		}else if(localName.equalsIgnoreCase(TAG_BLOCK_INFO)){
			blockInfo = new BlockInfo();
			// The list is made up front so a block's items are kept even without a ContentList
			// tag; a ContentList tag inside the block then replaces it with a new empty list.
			blockInfo.contentInfoList = new ArrayList<ContentInfo>();
			if(channelInfoRsp != null && channelInfoRsp.blockInfoList != null){
				channelInfoRsp.blockInfoList.add(blockInfo);
			}
		}
	}

}
