/*
 * Builds a Favorite holding a list of ContentInfo records from a SAX parse of a favorites
 * response. startElement creates the Favorite on either response root, the list on
 * ContentInfoList, a record on ContentInfo and a LastestChapter on its tag, and opens a text
 * buffer on each leaf field tag. characters fills that buffer, and endElement stores it into the
 * current record or the Favorite, then clears the buffer and state. The response root must come
 * before ContentInfoList, and ContentInfo before LastestChapter, since those starts use the parent
 * objects directly.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.Favorite;
import com.quavivex.android.sfreader.data.LastestChapter;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取收藏解析
 */
public class FavoriteHandler extends DefaultHandler{
	/** 原始标签 */
	private static final String TAG_GET_FAVORITE_RSP = "GetFavoriteRsp";
	/** 原始新标签 */
	private static final String TAG_GET_FAVORITE_NEW_RSP = "GetFavoriteNewRsp";
	private static final String TAG_CONTENT_LIST = "ContentInfoList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_MARK = "mark";
	private static final String TAG_ONLINE_DATE = "onlineDate";
	private static final String TAG_LASTEST_CHAPTER = "LastestChapter";
	private static final String TAG_CHAPTER_ID = "chapterID";
	private static final String TAG_CHAPTER_NAME = "chapterName";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_IS_SERIAL = "isSerial";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	/** 返回总数— totalRecordCount */
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	
	/**
	 * Text of the leaf element now open; null outside one, so characters drops whitespace between
	 * structural tags.
	 */
	private StringBuilder sb;
	private byte state;
	
	/** 解析结果 */
	private Favorite favorite;
	/**
	 * Record being filled; replaced on each ContentInfo start and appended to the list on its end.
	 */
	private ContentInfo contentInfo;

	public Favorite getFavorite() {
		return favorite;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String chars = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(chars);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// A record is added only when its end tag arrives, so fields must sit inside ContentInfo
		// to be kept.
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			if(contentInfo != null && favorite != null){
				favorite.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			if(sb != null && contentInfo != null){
				contentInfo.contentID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){
			if(sb != null && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_ID)){
			if(sb != null && contentInfo != null){
				contentInfo.authorID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if(sb != null && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_MARK)){
			if(sb != null && contentInfo != null){
				try {
					// A value such as "8.5" becomes 8.5; text that does not parse is ignored and
					// mark keeps its previous value.
					contentInfo.mark = Float.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_IS_SERIAL)){
			if(sb != null && contentInfo != null){
				try {
					// Boolean.valueOf never throws: "true" in any letter case gives true, and any
					// other text, such as "1", gives false.
					contentInfo.isSerial = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_ONLINE_DATE)){
			if(sb != null && contentInfo != null){
				contentInfo.onlineDate = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_ID)){
			// Chapter fields are stored only after a LastestChapter start has created the chapter
			// object for this record.
			if(sb != null && contentInfo != null && contentInfo.lastestChapter != null){
				contentInfo.lastestChapter.chapterID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_NAME)){
			if(sb != null && contentInfo != null && contentInfo.lastestChapter != null){
				contentInfo.lastestChapter.chapterName = sb.toString();
				// 服务器返回字符串"null"时视为空
				if("null".equals(contentInfo.lastestChapter.chapterName)){
					contentInfo.lastestChapter.chapterName = "";
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			if(sb != null && contentInfo != null){
				contentInfo.logoUrl = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			if(sb != null && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)){
			// isEmpty also covers a null buffer; "25" gives 25, while non-integer text such as
			// "25.0" is skipped and the previous count stays.
			if(!TextUtils.isEmpty(sb) && favorite != null){
				try {
					favorite.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}
		// Every end tag clears the buffer, so text is kept only between a field's own start and
		// end.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Matching ignores case, so contentid and ContentID are treated alike.
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			contentInfo = new ContentInfo();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_ID) ||
				localName.equalsIgnoreCase(TAG_CONTENT_NAME) ||
				localName.equalsIgnoreCase(TAG_AUTHOR_ID) ||
				localName.equalsIgnoreCase(TAG_AUTHOR_NAME) ||
				localName.equalsIgnoreCase(TAG_MARK) ||
				localName.equalsIgnoreCase(TAG_IS_SERIAL) ||
				localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT) ||
				localName.equalsIgnoreCase(TAG_ONLINE_DATE) ||
				localName.equalsIgnoreCase(TAG_CHAPTER_ID) ||
				localName.equalsIgnoreCase(TAG_CHAPTER_NAME) ||
				localName.equalsIgnoreCase(TAG_SMALL_LOGO) ||
				localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_LIST)){
			// Starting a new list discards entries collected under any earlier ContentInfoList.
			favorite.contentInfoList = new ArrayList<ContentInfo>();
		}else if(localName.equalsIgnoreCase(TAG_LASTEST_CHAPTER)){
			contentInfo.lastestChapter = new LastestChapter();
		}else if(localName.equalsIgnoreCase(TAG_GET_FAVORITE_RSP) ||
				localName.equalsIgnoreCase(TAG_GET_FAVORITE_NEW_RSP)){
			favorite = new Favorite();
		}
	}
}
