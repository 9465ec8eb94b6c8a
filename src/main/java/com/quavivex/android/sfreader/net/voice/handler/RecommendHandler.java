/*
 * Parses a channel's SAX response into the ChannelInfoRsp made by the constructor and read with
 * getChannelInfoRsp. Three section elements switch contentType: NewsBookRecommend starts the
 * recommended content list, RecommendContent starts a block list, and Types starts the catalog
 * list. Each Product is attached to the list of the current section and each Type adds a
 * CatalogInfo. Leaf text collected by characters is written in endElement to the latest
 * ContentInfo or CatalogInfo. The buffer is cleared after every end tag, so only the text of leaf
 * elements is kept.
 */
package com.quavivex.android.sfreader.net.voice.handler;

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
 * 根据频道id获取推荐列表
 */
public class RecommendHandler extends DefaultHandler{
	private static final String TAG_NEWS_BOOK_RECOMMEND = "NewsBookRecommend";
	private static final String TAG_RECOMMEND_CONTENT = "RecommendContent";
	private static final String TAG_ID = "ID";
	private static final String TAG_COVER = "Cover";
	private static final String TAG_TITLE = "Title";
	private static final String TAG_PRODUCT_PRICE = "ProductPrice";
	private static final String TAG_CLASS_NAME = "ClassName";
	private static final String TAG_CLASS_ID = "ClassID";
	private static final String TAG_AUTHOR = "Author";
	private static final String TAG_ANNOUNCER = "Announcer";
	private static final String TAG_BRIEF = "Brief";
	private static final String TAG_PRODUCT = "Product";
	private static final String TAG_TYPES = "Types";
	private static final String TAG_TYPE = "Type";

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	private byte state;
	
	private StringBuilder sb;
	private BlockInfo blockInfo;
	private ContentInfo contentInfo;
	private CatalogInfo catalogInfo;
	/**
	 * The section mode is 0 until a section element opens, then one of the three constants. It
	 * stays set until the next section element, because no end tag resets it.
	 */
	private int contentType;
	private static final int CONTENT_TYPE_NEW_BOOK_RECOMMEND = 1;
	private static final int CONTENT_TYPE_RECOMMEND_CONTENT = 2;
	private static final int CONTENT_TYPE_TYPE = 3;

	private ChannelInfoRsp channelInfoRsp;

	public ChannelInfoRsp getChannelInfoRsp() {
		return channelInfoRsp;
	}

	public RecommendHandler() {
		this.channelInfoRsp = new ChannelInfoRsp();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		
		if(localName.equalsIgnoreCase(TAG_ID)
			|| localName.equalsIgnoreCase(TAG_COVER)
			|| localName.equalsIgnoreCase(TAG_TITLE)
			|| localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)
			|| localName.equalsIgnoreCase(TAG_CLASS_NAME)
			|| localName.equalsIgnoreCase(TAG_CLASS_ID)
			|| localName.equalsIgnoreCase(TAG_AUTHOR)
			|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
			|| localName.equalsIgnoreCase(TAG_BRIEF)
			){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_NEWS_BOOK_RECOMMEND)){
			// Each NewsBookRecommend replaces the content object, so only the products of the last
			// such element remain.
			channelInfoRsp.channelRecommendContent = new ChannelRecommendContent();
			channelInfoRsp.channelRecommendContent.contentInfoList = new ArrayList<ContentInfo>();
			contentType = CONTENT_TYPE_NEW_BOOK_RECOMMEND;
			// The count attribute, for example "20", becomes recordCount 20. A missing or
			// non-numeric value throws NumberFormatException, which is swallowed and leaves it
			// unchanged.
			String temp = attributes.getValue("count");
			try{
				channelInfoRsp.recordCount = Integer.valueOf(temp);
			}catch (NumberFormatException e) {}
		}else if(localName.equalsIgnoreCase(TAG_RECOMMEND_CONTENT)){
			// Each RecommendContent makes a new list holding one block, so the result keeps only
			// the block of the latest such element.
			channelInfoRsp.blockInfoList = new ArrayList<BlockInfo>();
			blockInfo = new BlockInfo();
			blockInfo.contentInfoList = new ArrayList<ContentInfo>();
			channelInfoRsp.blockInfoList.add(blockInfo);
			contentType = CONTENT_TYPE_RECOMMEND_CONTENT;
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT)){
			contentInfo = new ContentInfo();
			// The type attribute is kept as text and is null when absent.
			contentInfo.voiceContentType = attributes.getValue("type");
			// In Types mode, or before any section, the product is still built and receives field
			// values but is added to no list.
			if(contentType == CONTENT_TYPE_NEW_BOOK_RECOMMEND){
				if(channelInfoRsp.channelRecommendContent != null 
						&& channelInfoRsp.channelRecommendContent.contentInfoList != null){
					channelInfoRsp.channelRecommendContent.contentInfoList.add(contentInfo);
				}
			}else if(contentType == CONTENT_TYPE_RECOMMEND_CONTENT){
				if(blockInfo != null && blockInfo.contentInfoList != null){
					blockInfo.contentInfoList.add(contentInfo);
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_TYPES)){
			contentType = CONTENT_TYPE_TYPE;
			channelInfoRsp.catalogInfoList = new ArrayList<CatalogInfo>();
		}else if(localName.equalsIgnoreCase(TAG_TYPE)){
			catalogInfo = new CatalogInfo();
			// Relies on a Types element having opened first; until then catalogInfoList has not
			// been created here.
			channelInfoRsp.catalogInfoList.add(catalogInfo);
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if(this.state == STATE_CONTENT && this.sb != null){ 
			sb.append(ch,start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		
		// ID is shared. In the two product sections it is the product ID, under Types it is the
		// catalog ID, and before any section it is dropped.
		if(localName.equalsIgnoreCase(TAG_ID)){
			if(contentType == CONTENT_TYPE_NEW_BOOK_RECOMMEND
					|| contentType == CONTENT_TYPE_RECOMMEND_CONTENT){
				if(contentInfo != null && sb != null){
					contentInfo.contentID = sb.toString();
				}
			}else if(contentType == CONTENT_TYPE_TYPE){
				if(catalogInfo != null && sb != null){
					catalogInfo.catalogID = sb.toString();
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_COVER)){
			// Cover, Title, ProductPrice, Author, Announcer and Brief always go to the latest
			// ContentInfo, whatever the section.
			if(contentInfo != null && sb != null){
				contentInfo.logoUrl = sb.toString();
			}
			
		}else if(localName.equalsIgnoreCase(TAG_TITLE)){
			if(contentInfo != null && sb != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_PRODUCT_PRICE)){
			if(contentInfo != null && sb != null){
				contentInfo.price = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR)){
			if(contentInfo != null && sb != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ANNOUNCER)){
			if(contentInfo != null && sb != null){
				contentInfo.announcer = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BRIEF)){
			if(contentInfo != null && sb != null){
				contentInfo.description = sb.toString();
			}
		}else if(contentType == CONTENT_TYPE_TYPE
				&& localName.equalsIgnoreCase(TAG_CLASS_NAME)){
			if(catalogInfo != null && sb != null){
				catalogInfo.catalogName = sb.toString();
			}	
		}else if(localName.equalsIgnoreCase(TAG_CLASS_ID)){
			if(contentInfo != null && sb != null){
				contentInfo.catalogID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CLASS_NAME)){
			if(contentInfo != null && sb != null){
				contentInfo.catalogName = sb.toString();
			}	
		}
		// The buffer is cleared after every end tag, including section tags, so text between
		// elements is never collected.
		sb = null;
		this.state = STATE_NO;
	}
	
}
