/*
 * Reads a channel discount response into a discount flag, a list of free-content items and a list
 * of special-topic entries using SAX callbacks. startElement creates a
 * ChannelDiscountFreeContentInfo or a SpecialInfo on their container tags and opens a text buffer
 * on each leaf tag; characters appends text while a buffer is open. endElement writes the buffered
 * text into the item its tag belongs to, appends a finished container to its list, and then clears
 * the buffer and state. Callers read the results through the getters after parsing, and only the
 * first SpecialInfo is exposed.
 */
package com.quavivex.android.sfreader.net.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 运营渠道打折内容
 * @classname GetChannelDiscountContentHandler
 */
public class GetChannelDiscountContentHandler extends DefaultHandler {
	private StringBuilder sb;
	
	private byte state;
	//开始
	private static final byte STATE_NO = 0;
	//读取文本内容
	private static final byte STATE_CONTENT = 1;

	/**最外层tag**/
	//是否打折
	private final static String TAG_IS_DISCOUNT = "isDiscount";
	//免费内容信息
	private final static String TAG_FREE_CONTENT_INFO = "FreeContentInfo";
	//专题信息
	private final static String TAG_SPECIAL_INFO = "SpecialInfo";
	
	//********************免费内容专有***************************
	//内容编码
	private final static String TAG_CONTENT_ID = "contentId";
	//名称
	private final static String TAG_CONTENT_NAME = "contentName";
	//内容类型
	private final static String TAG_CONTENT_TYPE = "contentType";
	//大图标
	private final static String TAG_BIG_LOGO = "bigLogo";
	//小图标
	private final static String TAG_SMALL_LOGO = "smallLogo";
	//作者
	private final static String TAG_AUTHOR_NAME = "authorName";
	
	//********************专题内容专有***************************
	//专题编码
	private final static String TAG_SPEC_ID = "specId";
	private final static String TAG_SPEC_NAME = "specName";
	private final static String TAG_SPEC_LOGO = "specLogo";
	//描述
	private final static String TAG_SPEC_DESCRIPTION = "specDescription";
	private final static String TAG_FREE_END_TIME = "freeEndTime";
	
	//********************公用***************************
	//描述
	private final static String TAG_DESCRIPTION = "description";

	/**
	 * Stays false unless an isDiscount tag is parsed.
	 */
	private boolean isDiscount;
	private List<ChannelDiscountFreeContentInfo>  mFreeContentList = new ArrayList<GetChannelDiscountContentHandler.ChannelDiscountFreeContentInfo>();
	/**
	 * Current item under construction; leaf tags update it only while it is non-null, and it stays
	 * set after its container ends.
	 */
	private ChannelDiscountFreeContentInfo mFreeContentInfo;
	private List<SpecialInfo> mSpecialInfoList = new ArrayList<GetChannelDiscountContentHandler.SpecialInfo>();
	private SpecialInfo mSpecialInfo;
	
	
	public boolean getIsDiscount(){
		return isDiscount;
	}
	
	public List<ChannelDiscountFreeContentInfo> getFreeContentInfo(){
		return this.mFreeContentList;
	}
	
	/**
	 * Only the first special-topic entry is returned, or null when none was parsed.
	 */
	public SpecialInfo getSpecialInfo(){
		return ((mSpecialInfoList == null) || (mSpecialInfoList.size() <= 0)) ? null : mSpecialInfoList.get(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb != null){
			// Appends the char range directly, without building the intermediate String that the
			// other handlers create.
			sb.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if(TAG_IS_DISCOUNT.equalsIgnoreCase(localName)){
			if(sb != null){
				// Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes"
				// give false.
				isDiscount = Boolean.valueOf(sb.toString());
			}
		}else if(TAG_CONTENT_ID.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.contentId = sb.toString();
			}
		}else if(TAG_CONTENT_NAME.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.contentName = sb.toString();
			}
		}else if(TAG_CONTENT_TYPE.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.contentType = sb.toString();
			}
		}else if(TAG_AUTHOR_NAME.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.authorName = sb.toString();
			}
		}else if(TAG_BIG_LOGO.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.bigLogo = sb.toString();
			}
		}else if(TAG_SMALL_LOGO.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentInfo.smallLogo = sb.toString();
			}
		}else if(TAG_DESCRIPTION.equalsIgnoreCase(localName)){
			// The shared description tag always goes to the free-content item; special topics use
			// their own specDescription tag.
			if(mFreeContentInfo != null){
				mFreeContentInfo.description = sb.toString();
			}
		}else if(TAG_SPEC_DESCRIPTION.equalsIgnoreCase(localName)){
			if(mSpecialInfo != null){
				mSpecialInfo.specDescription = sb.toString();
			}
		}else if(TAG_SPEC_LOGO.equalsIgnoreCase(localName)){
			if(mSpecialInfo != null){
				mSpecialInfo.specLogo = sb.toString();
			}
		}else if(TAG_SPEC_ID.equalsIgnoreCase(localName)){
			if(mSpecialInfo != null){
				mSpecialInfo.specId = sb.toString();
			}
		}else if(TAG_SPEC_NAME.equalsIgnoreCase(localName)){
			if(mSpecialInfo != null){
				mSpecialInfo.specName = sb.toString();
			}
		}else if(TAG_FREE_END_TIME.equalsIgnoreCase(localName)){
			// Stored as raw text; no date parsing is done here.
			if(mSpecialInfo != null){
				mSpecialInfo.freeEndTime = sb.toString();
			}
		}else if(TAG_SPECIAL_INFO.equalsIgnoreCase(localName)){
			// A special topic is appended at its end tag, once its child tags have filled it.
			if(mSpecialInfoList != null){
				mSpecialInfoList.add(mSpecialInfo);
			}
		}else if(TAG_FREE_CONTENT_INFO.equalsIgnoreCase(localName)){
			if(mFreeContentInfo != null){
				mFreeContentList.add(mFreeContentInfo);
			}
		}
		// Reset after every end tag, so the next leaf tag starts with a fresh buffer.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
	
		// isDiscount sits at the top level but uses the same buffering as the item fields.
		if (TAG_IS_DISCOUNT.equalsIgnoreCase(localName) || 
				TAG_FREE_END_TIME.equalsIgnoreCase(localName) ||
				TAG_CONTENT_ID.equalsIgnoreCase(localName) ||
				TAG_CONTENT_NAME.equalsIgnoreCase(localName) ||
				TAG_CONTENT_TYPE.equalsIgnoreCase(localName) ||
				TAG_BIG_LOGO.equalsIgnoreCase(localName) ||
				TAG_SMALL_LOGO.equalsIgnoreCase(localName) ||
				TAG_DESCRIPTION.equalsIgnoreCase(localName) ||
				TAG_AUTHOR_NAME.equalsIgnoreCase(localName) ||
				TAG_SPEC_DESCRIPTION.equalsIgnoreCase(localName) ||
				TAG_SPEC_LOGO.equalsIgnoreCase(localName) ||
				TAG_SPEC_ID.equalsIgnoreCase(localName) ||
				TAG_SPEC_NAME.equalsIgnoreCase(localName)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		
		}else if (TAG_FREE_CONTENT_INFO.equalsIgnoreCase(localName)){
			mFreeContentInfo = new ChannelDiscountFreeContentInfo();
		}else if (TAG_SPECIAL_INFO.equalsIgnoreCase(localName)){
			mSpecialInfo = new SpecialInfo();
		}
	}
	
	
	/**
	 * Holder filled field by field from the free-content leaf tags; any field whose tag is missing
	 * stays null.
	 */
	public static class ChannelDiscountFreeContentInfo{
		public String contentId;//内容编码
		public String contentName;//内容名称
		public String contentType;//内容类型
		public String bigLogo;//大图标
		public String smallLogo;//小图标
		public String description;//内容描述
		public String authorName;//作者名称
	}
	
	/**
	 * Holder for one special topic; freeEndTime is kept as the raw string from the response.
	 */
	public static class SpecialInfo{
		public String specId;//专题编码
		public String specName;//专题名称
		public String specLogo;//专题图标
		public String specDescription;
		public String freeEndTime;
	}
	
}
