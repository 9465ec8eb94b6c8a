/*
 * Builds one CatalogContent from a recommended-content XML response that can carry two lists,
 * ContentInfo entries and Message entries, plus a total count. startElement creates the catalog at
 * the response root, each list when its list element opens, and a new ContentInfo or Message at
 * each entry start. Leaf elements get a fresh buffer that characters appends to. endElement writes
 * the text into the current entry, message or catalog, and appends a finished entry or message to
 * its list when that element closes. getCatalogContent returns the result, or null without a root
 * element.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.Message;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecommendContentHandler extends DefaultHandler {

	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	private static final String TAG_GET_RECOMMEND_CONTENT_RSP = "GetRecommendContentRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecommendCount";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_RECOMMED_CONTENT_LIST = "RecommendContentList";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_NAME="authorName";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	
	private static final String TAG_MESSAGE_LIST = "MessageList";
	private static final String TAG_MESSAGE = "Message";
	private static final String TAG_MESSAGE_ID = "messageID";
	private static final String TAG_MESSAGE_TITLE = "messageTitle";
	private static final String TAG_MESSAGE_TYPE = "messageType";
	private static final String TAG_TIME= "time";
	private static final String TAG_IS_READ = "isRead";
	private static final String TAG_CONTENT ="content";
	
	private CatalogContent catalogContent;
	/**
	 * Current content entry, replaced at each ContentInfo start and added to contentInfoList when
	 * that element closes.
	 */
	private ContentInfo catalogItem;
	/**
	 * Current message, replaced at each Message start and added to messageList when it closes.
	 */
	private Message message;
	private byte state;
	private StringBuilder sb;
	
	public CatalogContent getCatalogContent(){
		return catalogContent;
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
		// No catalog yet means no root element has opened, so the tag is ignored apart from
		// resetting the buffer and state.
		if(catalogContent == null){
			sb = null;
			state = STATE_NO;
			return;
		}
		if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_INFO)){
			if(catalogItem != null){
				// contentInfoList is not null-checked here, so a ContentInfo must sit inside a
				// RecommendContentList, which creates the list.
				catalogContent.contentInfoList.add(catalogItem);
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_ID)){
			if(catalogItem != null && sb != null){
				catalogItem.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_NAME)){
			if(catalogItem != null && sb != null){
				catalogItem.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_AUTHOR_NAME)){
			if(catalogItem != null && sb != null){
				catalogItem.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_SMALL_LOGO)){
			if(sb != null && catalogItem != null){
				catalogItem.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_COPYRIGHT_MARK)){
			if(sb != null && catalogItem != null){
				catalogItem.copyrightMark = sb.toString();
			}
		} else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_TOTAL_RECORD_COUNT)){
			if(!TextUtils.isEmpty(sb)){
				try{
					// The count tag is totalRecommendCount. Text like "7" stores 7, and a
					// non-numeric value is swallowed, leaving the count as it was.
					catalogContent.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_ID)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				message.messageID=sb.toString();
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_TYPE)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				try{
					// A messageType of "2" becomes 2, while "x" throws NumberFormatException,
					// which is caught and ignored.
					message.messageType=Integer.valueOf(sb.toString());;
				}catch(Exception e){	
				}
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_IS_READ)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				try{
					// Boolean.valueOf does not throw: "true" in any letter case gives true, and
					// any other text gives false.
					message.isRead=Boolean.valueOf(sb.toString());;
				}catch(Exception e){	
				}
			}
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_TIME)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				message.time=sb.toString();
			}
		}
		else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				String content=sb.toString();
				// The raw content text and the message are passed to Message.formatContent, which
				// decides what the message stores.
				Message.formatContent(message, content);
			}
		}
		else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE)){
			if(message != null){
				// As with contentInfoList, messageList must have been created by a MessageList
				// element before any Message closes.
				catalogContent.messageList.add(message);
			}
		}
		else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_TITLE)){
			if(!TextUtils.isEmpty(sb)&&message != null){
				message.title=sb.toString();
			}
		}
		sb = null;
		state = STATE_NO;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_INFO)){
			catalogItem = new ContentInfo();
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_ID) || 
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT_NAME) ||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_AUTHOR_NAME) ||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_SMALL_LOGO) ||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_COPYRIGHT_MARK) ||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_TOTAL_RECORD_COUNT)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_ID)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_TYPE)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_IS_READ)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_TIME)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_CONTENT)||
				localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_TITLE)
				){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_GET_RECOMMEND_CONTENT_RSP)){
			catalogContent = new CatalogContent();
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_RECOMMED_CONTENT_LIST)){
			catalogContent.contentInfoList = new ArrayList<ContentInfo>();
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE)){
			message = new Message();
		}else if(localName.equalsIgnoreCase(RecommendContentHandler.TAG_MESSAGE_LIST)){
			catalogContent.messageList = new ArrayList<Message>();
		}
	}
}
