/*
 * Parses a recommendation-channel XML response into a RecommendChannel that carries a channel id
 * and name plus a list of ContentInfo entries. startElement creates the channel when the
 * RecommencContentList element opens. It also creates a new ContentInfo at each ContentInfo
 * element and appends it to the channel's list at once. Leaf elements open a fresh buffer for
 * characters to fill. endElement copies the buffered text into the channel or the current entry,
 * then resets the buffer and state. getRecommendChannel returns the built channel, or null if that
 * element never appeared.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.RecommendChannel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecommendChannelHandler extends DefaultHandler {

	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_RECOMMEND_CONTENT_LIST = "RecommencContentList";
	private static final String TAG_CHANNEL_ID = "channelID";
	private static final String TAG_CHANNEL_NAME = "channelName";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NANE = "contentName";
	private static final String TAG_AUTHOR_NANE = "authorName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	
	private RecommendChannel recommendChannel;
	private ContentInfo contentInfo;
	private byte state;
	private StringBuilder sb;
	
	public RecommendChannel getRecommendChannel(){
		return recommendChannel;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(data);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// There is no early return when the channel is missing; instead, each branch checks its
		// own target for null.
		if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CHANNEL_ID)){
			if(!TextUtils.isEmpty(sb) && recommendChannel != null){
				recommendChannel.channelID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CHANNEL_NAME)){
			if(!TextUtils.isEmpty(sb) && recommendChannel != null){
				recommendChannel.channelName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CONTENT_ID)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CONTENT_NANE)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_AUTHOR_NANE)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_DESCRIPTION)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				contentInfo.description = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_SMALL_LOGO)){
			if(sb != null && contentInfo != null){
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_COPYRIGHT_MARK)){
			if(sb != null && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CHANNEL_ID) || 
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CHANNEL_NAME) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CONTENT_ID) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CONTENT_NANE) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_AUTHOR_NANE) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_DESCRIPTION) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_SMALL_LOGO) ||
				localName.equalsIgnoreCase(RecommendChannelHandler.TAG_COPYRIGHT_MARK) 
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_CONTENT_INFO)){
			// The entry is listed as soon as it opens, and later end tags fill it in place, so the
			// list holds the same object the fields are written to. This handler never creates
			// contentInfoList; it adds to whatever list the new channel holds.
			contentInfo = new ContentInfo();
			if(recommendChannel != null){
				recommendChannel.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(RecommendChannelHandler.TAG_RECOMMEND_CONTENT_LIST)){
			// A second RecommencContentList element would replace the channel, dropping everything
			// collected before it.
			recommendChannel = new RecommendChannel();
		}
	}
}
