/*
 * SAX handler that turns a product-detail XML response into a ProductInfo whose id is the one
 * passed to the constructor. startElement decides, by element name, either to start collecting
 * text in sb (setting state) or to switch contentType. characters appends text only while
 * collecting. endElement hands the collected text to the matching setter and then clears the
 * buffer. contentType and tag_product decide which object (mProductInfo, mProduct, mComment or
 * mAudio) receives a shared name such as title, author, Free or id, and each write is skipped
 * while its target or sb is null.
 */
package com.quavivex.android.sfreader.net.voice.handler;

import com.quavivex.android.sfreader.entity.Audio;
import com.quavivex.android.sfreader.entity.BookInfo;
import com.quavivex.android.sfreader.entity.Comment;
import com.quavivex.android.sfreader.entity.ProductInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProductInfoHandler extends DefaultHandler{
	/**
	 * Element names, matched with equalsIgnoreCase against localName, so "product" also matches
	 * "Product" and TAG_PRODUCT_INFO matches "productinfo".
	 */
	private final static String TAG_PRODUCT_INFO = "ProductInfo"; // 产品信息
	private final static String TAG_SERIES_PRODUCT_INFO = "SeriesProductInfo";
	private final static String TAG_PRODUCT = "product";
	private final static String TAG_TITLE = "title";
	private final static String TAG_COVER = "Cover";
	private final static String TAG_BRIEF = "brief";
	private final static String TAG_CLASS_NAME = "className";
	private final static String TAG_SERIE_ID = "SerieID";
	private final static String TAG_CLASS_ID = "classID";
	private final static String TAG_AUTHOR = "author";
	private final static String TAG_ANNOUNCER = "announcer";
	private final static String TAG_ADD_TIME = "AddTime";
	private final static String TAG_LAST_TIME = "LastTime";
	private final static String TAG_STATUS = "status";
	private final static String TAG_UPDATE_STATUS = "updatestatus";
	private final static String TAG_CLICK_NUM = "clickNum";
	private final static String TAG_LISTEN_NUM = "ListenNum";
	private final static String TAG_COMMENT_COUNT = "commentcount";
	private final static String TAG_LISTEN_PRICE = "ListenPrice";
	private final static String TAG_CHAPTER_PRICE = "ChapterPrice";
	private final static String TAG_CHAPTER_READ_POINT_PRICE = "ChapterReadPointPrice";
	private final static String TAG_GIFT_PRICE = "giftprice";
	private final static String TAG_READ_POINT_PRICE = "ReadPointPrice";
	private final static String TAG_FREE = "Free";
	private final static String TAG_FREE_CHAPTER = "freeChapter";
	private final static String TAG_ORDER_CLASS_ID = "orderclassid";
	private final static String TAG_ORDER_CLASS_NAME = "orderclassname";
	private final static String TAG_CLASS_IS_ORDER = "classisorder";
	private final static String TAG_CLASS_ORDER_PRICE = "classorderprice";
	private final static String TAG_CLASS_ORDER_MSG = "classordermsg";
	private final static String TAG_PRODUCT_ORDER_MSG = "productordermsg";
	private final static String TAG_STARS = "Stars";
	private final static String TAG_AD_IMAGE = "ADImage";
	private final static String TAG_AD_LINK_URL = "ADLinkUrl";
	private final static String TAG_TOTAL_LENGTH = "TotalLength";
	private final static String TAG_CLASS_READ_POINT_PRICE = "ClassReadPointPrice";
	private final static String TAG_CHARGET_TYPE = "chargetype";
	private final static String TAG_ID = "id";
	private final static String TAG_SMALL_COVER = "SmallCover";
	private final static String TAG_BIG_COVER = "BigCover";
	private final static String TAG_PRODUCT_AUDIOS = "ProductAudios";
	
	/**
	 * Names of fields that go to the comment and audio targets rather than to the product info.
	 */
	private final static String TAG_COMMENT = "Comment";
	private final static String TAG_NICK_NAME = "NickName";
	private final static String TAG_CONTENT = "Content";
	private final static String TAG_IS_EGG = "IsEgg";
	private final static String TAG_AUDIO = "Audio";
	private final static String TAG_AUDIO_NAME = "AudioName";
	private final static String TAG_LENGTH = "Length";
	
	/**
	 * The propose_ names are always written to mProduct, whatever the current contentType.
	 */
	private final static String TAG_PROPOSE_PRODUCT = "proposeproduct";
	private final static String TAG_PROPOSE_ANNOUNCER = "propose_announcer";
	private final static String TAG_PROPOSE_AUTHOR = "propose_author";
	private final static String TAG_PROPOSE_CLASSNAME = "propose_ClassName";
	
	/**
	 * STATE_CONTENT holds only from the start of a collected leaf element to the next end tag, so
	 * whitespace between structural tags never reaches sb.
	 */
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;
	private byte state;
	
	/**
	 * contentType is the most recent section start seen; nothing resets it at a section's end, so
	 * it keeps its value until another ProductInfo, proposeproduct or SeriesProductInfo start.
	 */
	private final static byte CONTENT_TYPE_PRODUCT_INFO = 1;
	private final static byte CONTENT_TYPE_PROPSE = 2;
	private final static byte CONTENT_TYPE_AUDIO = 3;
	private final static byte CONTENT_TYPE_SERIES = 4;
	private byte contentType;
	/**
	 * The id element is never written to mProductInfo, so its id comes only from this value.
	 */
	private String pid;
	
	/**
	 * Null until a ProductInfo element starts; every setter call on it is guarded by a null check.
	 */
	private ProductInfo mProductInfo;
	/**
	 * Targets for series or proposed entries, a comment, and an audio item; writes to any of them
	 * are skipped while it is null.
	 */
	private BookInfo mProduct;
	private Comment mComment;
	private Audio mAudio;
	
	public ProductInfoHandler(String pid){
		this.pid = pid;
	}

	/**
	 * Returns null if no ProductInfo element was parsed; a second ProductInfo element would
	 * replace the first object.
	 */
	public ProductInfo getProductInfo(){
		return mProductInfo;
	}

	@Override
public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Starting the product section creates the result, stamps the pid onto it, and sets
		// tag_product so that title and cover go to it rather than to mProduct.
		if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO)) {
			contentType = CONTENT_TYPE_PRODUCT_INFO;
			mProductInfo = new ProductInfo();
			mProductInfo.setId(pid);
			tag_product = true;
		} else if (localName.equalsIgnoreCase(TAG_TITLE)
				|| localName.equalsIgnoreCase(TAG_COVER)
				|| localName.equalsIgnoreCase(TAG_BRIEF)
				|| localName.equalsIgnoreCase(TAG_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_SERIE_ID)
				|| localName.equalsIgnoreCase(TAG_CLASS_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_ANNOUNCER)
				|| localName.equalsIgnoreCase(TAG_LAST_TIME)
				|| localName.equalsIgnoreCase(TAG_STATUS)
				|| localName.equalsIgnoreCase(TAG_UPDATE_STATUS)
				|| localName.equalsIgnoreCase(TAG_CLICK_NUM)
				|| localName.equalsIgnoreCase(TAG_LISTEN_NUM)
				|| localName.equalsIgnoreCase(TAG_COMMENT_COUNT)
				|| localName.equalsIgnoreCase(TAG_LISTEN_PRICE)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_PRICE)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_GIFT_PRICE)
				|| localName.equalsIgnoreCase(TAG_FREE)
				|| localName.equalsIgnoreCase(TAG_ORDER_CLASS_ID)
				|| localName.equalsIgnoreCase(TAG_ORDER_CLASS_NAME)
				|| localName.equalsIgnoreCase(TAG_CLASS_IS_ORDER)
				|| localName.equalsIgnoreCase(TAG_CLASS_ORDER_PRICE)
				|| localName.equalsIgnoreCase(TAG_CLASS_ORDER_MSG)
				|| localName.equalsIgnoreCase(TAG_PRODUCT_ORDER_MSG)
				|| localName.equalsIgnoreCase(TAG_FREE_CHAPTER)
				|| localName.equalsIgnoreCase(TAG_STARS)
				|| localName.equalsIgnoreCase(TAG_AD_IMAGE)
				|| localName.equalsIgnoreCase(TAG_AD_LINK_URL)
				|| localName.equalsIgnoreCase(TAG_TOTAL_LENGTH)
				|| localName.equalsIgnoreCase(TAG_CLASS_READ_POINT_PRICE)
				|| localName.equalsIgnoreCase(TAG_CHARGET_TYPE)
				|| localName.equalsIgnoreCase(TAG_ID) 
				|| localName.equalsIgnoreCase(TAG_SMALL_COVER) 
				|| localName.equalsIgnoreCase(TAG_BIG_COVER)
				|| localName.equalsIgnoreCase(TAG_NICK_NAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT)
				|| localName.equalsIgnoreCase(TAG_ADD_TIME) 
				|| localName.equalsIgnoreCase(TAG_IS_EGG)
				|| localName.equalsIgnoreCase(TAG_AUDIO_NAME) 
				|| localName.equalsIgnoreCase(TAG_LENGTH)
				|| localName.equalsIgnoreCase(TAG_PROPOSE_ANNOUNCER) 
				|| localName.equalsIgnoreCase(TAG_PROPOSE_AUTHOR)
				|| localName.equalsIgnoreCase(TAG_PROPOSE_CLASSNAME)) {
			// A new buffer for each leaf element keeps earlier text out; characters may arrive in
			// several chunks for one element, which is why they are appended.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if(localName.equalsIgnoreCase(TAG_PROPOSE_PRODUCT)) {
			// Switches contentType, so a later id is written to mProduct and a later author or
			// announcer is dropped, since those two only accept types 1 and 4.
			contentType = CONTENT_TYPE_PROPSE;
		} else if (localName.equalsIgnoreCase(TAG_SERIES_PRODUCT_INFO)) {
			// Series mode routes id, author, announcer, SmallCover and BigCover to mProduct.
			contentType = CONTENT_TYPE_SERIES;
		    String yearStr = attributes.getValue("Count");
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT)
				|| localName.equalsIgnoreCase(TAG_COMMENT)
				|| localName.equalsIgnoreCase(TAG_AUDIO)) {
			
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIOS)) {
			
		} else {
		}
	}
	/**
	 * tag_product is true only between the ProductInfo start and end tags; for example, a title
	 * inside ProductInfo goes to mProductInfo.setTitle, and one after it goes to
	 * mProduct.setTitle.
	 */
	boolean tag_product = false;
	@Override
public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Text outside a collected element, such as indentation between tags, is ignored.
		if (state == STATE_CONTENT) {
			if(sb != null)sb.append(ch, start, length);
		}
	}

	@Override
public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// From here on, title and cover no longer belong to the main product.
		if (localName.equalsIgnoreCase(TAG_PRODUCT_INFO)) {
			tag_product = false;
		} else if (localName.equalsIgnoreCase(TAG_TITLE)) {
			if(tag_product) {
				if(mProductInfo != null && sb != null)mProductInfo.setTitle(sb.toString());
			} else {
				if(mProduct != null && sb != null)mProduct.setTitle(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_COVER)) {
			if(tag_product) {
				if(mProductInfo != null && sb != null)mProductInfo.setCover(sb.toString());
			} else {
				if(mProduct != null && sb != null)mProduct.setCover(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_PROPOSE_ANNOUNCER)) {
			if(mProduct != null && sb != null)mProduct.setAnnouncer(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_PROPOSE_AUTHOR)) {
			if(mProduct != null && sb != null)mProduct.setAuthor(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_PROPOSE_CLASSNAME)) {
			if(mProduct != null && sb != null)mProduct.setClassName(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_BRIEF)) {
			if(mProductInfo != null && sb != null)mProductInfo.setBrief(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CLASS_NAME)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClassName(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_SERIE_ID)) {
			if(mProductInfo != null && sb != null)mProductInfo.setSerieID(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CLASS_ID)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClassID(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR)) {
			// Routing by section: under ProductInfo the author goes to mProductInfo, under
			// SeriesProductInfo to mProduct; under proposeproduct it is dropped.
			if(sb != null){
				if(CONTENT_TYPE_PRODUCT_INFO == contentType){
					if(mProductInfo != null)mProductInfo.setAuthor(sb.toString());
				} else if(CONTENT_TYPE_SERIES == contentType){
					if(mProduct != null)mProduct.setAuthor(sb.toString());
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
			if(sb != null){
				if(CONTENT_TYPE_PRODUCT_INFO == contentType){
					if(mProductInfo != null)mProductInfo.setAnnouncer(sb.toString());
				} else if(CONTENT_TYPE_SERIES == contentType){
					if(mProduct != null)mProduct.setAnnouncer(sb.toString());
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_LAST_TIME)) {
			if(mProductInfo != null && sb != null)mProductInfo.setLastTime(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_STATUS)) {
			if(mProductInfo != null && sb != null)mProductInfo.setStatus(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_STATUS)) {
			if(mProductInfo != null && sb != null)mProductInfo.setUpdatestatus(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CLICK_NUM)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClickNum(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_LISTEN_NUM)) {
			if(mProductInfo != null && sb != null)mProductInfo.setListenNum(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_COMMENT_COUNT)) {
			if(mProductInfo != null && sb != null)mProductInfo.setCommentcount(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_LISTEN_PRICE)) {
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_PRICE)) {
		} else if (localName.equalsIgnoreCase(TAG_CHAPTER_READ_POINT_PRICE)) {
			if(mProductInfo != null && sb != null)mProductInfo.setChapterReadPointPrice(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if(mProductInfo != null && sb != null)mProductInfo.setReadPointPrice(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_GIFT_PRICE)) {
		} else if (localName.equalsIgnoreCase(TAG_FREE)) {
			// Free is shared by the product and the audio item; contentType decides which one is
			// written.
			if(contentType == CONTENT_TYPE_PRODUCT_INFO){
				if(mProductInfo != null && sb != null)mProductInfo.setFree(sb.toString());
			} else if(contentType == CONTENT_TYPE_AUDIO){
				if(mAudio != null && sb != null)mAudio.setFree(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_ORDER_CLASS_ID)) {
			if(mProductInfo != null && sb != null)mProductInfo.setOrderClassID(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_ORDER_CLASS_NAME)) {
			if(mProductInfo != null && sb != null)mProductInfo.setOrderClassName(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CLASS_IS_ORDER)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClassIsOrder(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CLASS_ORDER_PRICE)) {
		} else if (localName.equalsIgnoreCase(TAG_CLASS_ORDER_MSG)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClassOrderMsg(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_ORDER_MSG)) {
			if(mProductInfo != null && sb != null)mProductInfo.setProductOrderMsg(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_FREE_CHAPTER)) {
			// Integer.valueOf does not trim, so text such as "" or "3 " (or a value above
			// 2147483647) throws NumberFormatException; it is caught and the count is left
			// unchanged.
			if(mProductInfo != null && sb != null)
				try{
					mProductInfo.setFreeChapterCount(Integer.valueOf(sb.toString()));
				} catch(NumberFormatException e){
				}
		} else if (localName.equalsIgnoreCase(TAG_STARS)) {
			if(mProductInfo != null && sb != null)mProductInfo.setStars(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_AD_IMAGE)) {
			if(mProductInfo != null && sb != null)mProductInfo.setAdImage(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_AD_LINK_URL)) {
			if(mProductInfo != null && sb != null)mProductInfo.setAdLinkUrl(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_LENGTH)) {
			// Same parsing rule as freeChapter: "1200" sets 1200, and non-numeric text leaves the
			// length unchanged.
			if(mProductInfo != null && sb != null)
				try{
					mProductInfo.setTotalLength(Integer.valueOf(sb.toString()));
				} catch(NumberFormatException e){
				}
		} else if (localName.equalsIgnoreCase(TAG_CLASS_READ_POINT_PRICE)) {
			if(mProductInfo != null && sb != null)mProductInfo.setClassOrderReadPointPrice(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CHARGET_TYPE)) {
			// The charge type is stored as an int; unparsable text is silently skipped.
			if(mProductInfo != null && sb != null)
				try{ 
					mProductInfo.setChargeType(Integer.valueOf(sb.toString()));
				} catch(NumberFormatException e){
				}
		} else if (localName.equalsIgnoreCase(TAG_ID)) {
			// id goes to mProduct in propose or series mode and to mAudio in audio mode; in
			// product-info mode it is ignored.
			if(contentType == CONTENT_TYPE_PROPSE || contentType == CONTENT_TYPE_SERIES){
				if(mProduct != null && sb != null)mProduct.setID(sb.toString());
			} else if(contentType == CONTENT_TYPE_AUDIO){
				if(mAudio != null && sb != null)mAudio.setID(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_COVER)) {
			// The small and big covers are kept only inside a series section.
			if(contentType == CONTENT_TYPE_SERIES){
				if(mProduct != null && sb != null)mProduct.setSmallCover(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BIG_COVER)) {
			if(contentType == CONTENT_TYPE_SERIES){
				if(mProduct != null && sb != null)mProduct.setBigCover(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_NICK_NAME)) {
			// Comment fields are written only while mComment is non-null; they do not depend on
			// contentType.
			if(mComment != null && sb != null)mComment.setNickname(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_CONTENT)) {
			if(mComment != null && sb != null)mComment.setContent(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_ADD_TIME)) {
			if(mComment != null && sb != null)mComment.setAddTime(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_IS_EGG)) {
			if(mComment != null && sb != null)mComment.setIsEgg(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_AUDIO_NAME)) {
			if(mAudio != null && sb != null)mAudio.setAudioName(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_LENGTH)) {
			if(mAudio != null && sb != null)mAudio.setLength(sb.toString());
		} else if (localName.equalsIgnoreCase(TAG_SERIES_PRODUCT_INFO)) {
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT)) {
		} else if (localName.equalsIgnoreCase(TAG_COMMENT)) {
		} else if (localName.equalsIgnoreCase(TAG_AUDIO)) {
		} else if (localName.equalsIgnoreCase(TAG_PRODUCT_AUDIOS)) {
		} else {
		}
		// Reset after every end tag, structural ones included, so text between a closing tag and
		// the next leaf start is never collected.
		sb = null;
		state = STATE_NO;
	}
	/**
	 * Null outside a collected element; the null checks in characters and endElement rely on this.
	 */
	private StringBuilder sb;
}
