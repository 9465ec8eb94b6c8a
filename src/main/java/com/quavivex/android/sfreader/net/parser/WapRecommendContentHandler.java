/*
 * Parses a recommendation response into a SystemBookmark holding a total count and a list of
 * ContentInfo entries. Either of two root tags creates the result. Each ContentInfo start creates
 * a new entry stamped with the current time, and a RecommendContentList start creates the list.
 * Leaf tags buffer their text, and endElement assigns it to the entry currently open. The
 * ContentInfo entry is added to the list at its own end tag.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.SystemBookmark;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WapRecommendContentHandler extends DefaultHandler{
	/**
	 * Two different root tags share this handler, and either one creates the result object.
	 */
	private static final String TAG_GET_SYSTEM_BOOKMARK_RSP = "GetRecWhileFavNullRsp";
	private static final String TAG_GET_WAP_RECOMMEND_CONTENT = "GetWapRecommendContent";
	private static final String TAG_TOTAL_RECORD_COUNT 	= "totalRecommendCount";
	private static final String TAG_CONTENT_INFO 		= "ContentInfo";
	private static final String TAG_CONTENT_INFO_LIST 	= "RecommendContentList";
	private static final String TAG_CONTENT_ID 			= "contentID";
	private static final String TAG_CONTENT_NAME 		= "contentName";
	private static final String TAG_AUTHOR_NAME 		= "authorName";
	private static final String TAG_BOOKMARK_ID 		= "bookmarkID";
	private static final String TAG_CHAPTER_NAME 		= "chapterName";
	private static final String TAG_CHAPTER_ID 			= "chapterID";
	private static final String TAG_POSITION 			= "position";
	private static final String TAG_SMALL_LOGO 			= "smallLogo";
	private static final String TAG_COPYRIGHT_MARK 		= "copyrightMark";
	private static final String TAG_CATALOG_ID 			= "catalogId";
	
	private static final byte STATE_NO 					= 0,STATE_CONTENT = 1;
	/**
	 * A single formatter is shared by every handler instance because the field is static; it
	 * produces text like yyyy-MM-dd HH:mm:ss.
	 */
	private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//返回的数据对象
	private SystemBookmark systemBookmark;
	private StringBuilder sb;
	private byte state;
	private ContentInfo contentInfo;
	
	public SystemBookmark getSystemBookmark(){
		return systemBookmark;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if(state == STATE_CONTENT && sb !=null){
			sb.append(ch,start,length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// An entry is kept only if the result object and its list already exist when the
		// ContentInfo ends.
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			if(contentInfo != null && systemBookmark != null
					&& systemBookmark.contentInfoList != null){
				systemBookmark.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)){
			// If the count text does not parse as an integer, the exception is swallowed and
			// totalRecordCount keeps its earlier value.
			if(!TextUtils.isEmpty(sb) && systemBookmark != null){
				try{
					systemBookmark.totalRecordCount = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			if(sb !=null && contentInfo != null){
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){
			if(sb!=null && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if(sb!=null && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK_ID)){
			if(sb!=null && contentInfo != null){
				contentInfo.bookmarkID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_ID)){
			if(sb !=null && contentInfo != null){
				contentInfo.chapterID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_NAME)){
			if(sb !=null && contentInfo != null){
				contentInfo.chapterName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_POSITION)){
			// An empty buffer skips the parse. Text that is not an integer is ignored, and
			// position keeps its default.
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				try{
					contentInfo.position = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			// The smallLogo text is stored as the entry's logoUrl.
			if(sb !=null && contentInfo != null){
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			if(sb !=null && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CATALOG_ID)){
			if(sb !=null && contentInfo != null){
				contentInfo.catalogID = sb.toString();
			}
		}
		// Cleared after every end tag so text between elements, such as whitespace, is never
		// collected.
		sb = null;
		state = STATE_NO; 
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(TAG_GET_SYSTEM_BOOKMARK_RSP)
				|| localName.equalsIgnoreCase(TAG_GET_WAP_RECOMMEND_CONTENT)){
			systemBookmark = new SystemBookmark();
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID) //最新章节id
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID) 
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME) 
				|| localName.equalsIgnoreCase(TAG_BOOKMARK_ID) 
				|| localName.equalsIgnoreCase(TAG_POSITION) 
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO) 
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK) 
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_CATALOG_ID)){
			// Each listed leaf tag starts collecting into a new buffer.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)){
			// The list exists only from this tag onward, so entries that end before it are dropped
			// in endElement.
			systemBookmark.contentInfoList = new ArrayList<ContentInfo>();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			contentInfo = new ContentInfo();
			// The response carries no bookmark time, so each entry is given the local time at
			// which its ContentInfo element was parsed.
			contentInfo.addBookmarkTime = simpleDateFormat.format(new Date());
		}
	}
}
