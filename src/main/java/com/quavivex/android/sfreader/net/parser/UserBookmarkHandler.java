/*
 * Parses a bookmark-list XML response into a UserBookmark using SAX callbacks. startElement
 * creates the root object, each ContentInfo, its optional LastestChapter and bookmark list, and
 * each Bookmark, and opens a text buffer for leaf tags. characters fills that buffer, and
 * endElement copies the buffered text into whichever object is currently open. The fields
 * contentInfo, bookmark and isBookmark carry that context from one callback to the next, so the
 * handler depends on the parser delivering events in document order.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LastestChapter;
import com.quavivex.android.sfreader.data.UserBookmark;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/***
 * 
 * 个人书签解析
 *
 */
public class UserBookmarkHandler extends DefaultHandler{
	private static final String TAG_GET_USER_BOOKMARK_RSP = "GetUserBookmarkRsp";
	private static final String TAG_TOTAL_RECORD_COUNT 	= "totalRecordCount";
	private static final String TAG_CONTENT_INFO 		= "ContentInfo";
	private static final String TAG_CONTENT_INFO_LIST 	= "ContentInfoList";
	private static final String TAG_CONTENT_ID 			= "contentID";
	private static final String TAG_CONTENT_NAME 		= "contentName";
	private static final String TAG_AUTHOR_NAME 		= "authorName";
	private static final String TAG_IS_SERIAL			= "isSerial";
	private static final String TAG_BOOKMARK 			= "Bookmark";
	private static final String TAG_LASTEST_CHAPTER 	= "LastestChapter";
	private static final String TAG_BOOKMARK_ID 		= "bookmarkID";
	private static final String TAG_BOOKMARK_NAME 		= "bookmarkName";
	private static final String TAG_BOOKMARK_LIST 		= "BookmarkList";
	private static final String TAG_CHAPTER_NAME 		= "chapterName";
	private static final String TAG_CHAPTER_ID 			= "chapterID";
	private static final String TAG_ADD_BOOKMARK_TIME 	= "addBookmarkTime";
	private static final String TAG_POSITION 			= "position";
	private static final String TAG_SMALL_LOGO 			= "smallLogo";
	private static final String TAG_CONTENT_TYPE 		= "contentType";
	private static final String TAG_COPYRIGHT_MARK 		= "copyrightMark";
	
	/**
	 * STATE_CONTENT means a recognised leaf tag is open and its text is being collected; STATE_NO
	 * means character data is ignored.
	 */
	private static final byte STATE_NO 					= 0,STATE_CONTENT = 1;
	//返回的数据对象
	private UserBookmark userBookmark;
	/**
	 * Holds the text of the current leaf element; it is null between leaf elements.
	 */
	private StringBuilder sb;
	private byte state;
	private ContentInfo contentInfo;
	/**
	 * The Bookmark being filled; it stays referenced after its end tag until the next Bookmark
	 * start replaces it.
	 */
	private Bookmark bookmark;
	/**
	 * True only between a Bookmark start tag and its end tag, so the shared tags contentID,
	 * chapterID and chapterName are written to the bookmark instead of the book.
	 */
	private boolean isBookmark;
	
	public UserBookmark getUserBookmark(){
		return userBookmark;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one text node across several calls, so the pieces are appended rather than
		// assigned.
		if(state == STATE_CONTENT && sb !=null){
			sb.append(ch,start,length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A book is added only if a ContentInfoList start tag has already created the list;
		// otherwise the finished ContentInfo is dropped.
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			if(contentInfo != null && userBookmark != null && 
					userBookmark.contentInfoList != null){
				userBookmark.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)){
			// TextUtils.isEmpty treats a null or zero-length buffer as empty. Non-numeric text
			// such as "12a" makes Integer.valueOf throw, which is swallowed, so totalRecordCount
			// keeps its earlier value.
			if(!TextUtils.isEmpty(sb) && userBookmark != null){
				try{
					userBookmark.totalRecordCount = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_ID)){
			if(sb !=null){
				// Inside a Bookmark the ID belongs to the bookmark; outside it, it is the book's
				// own ID.
				if(isBookmark){
					if(bookmark != null){
						bookmark.contentID = sb.toString();
					}
				}else{
					if(contentInfo != null){
						contentInfo.contentID = sb.toString();
					}
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_NAME)){
			if(sb!=null && contentInfo != null){
				contentInfo.contentName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_AUTHOR_NAME)){
			if(sb!=null && contentInfo != null){
				contentInfo.authorName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME)){
			if(sb!=null && bookmark != null){
				bookmark.addBookmarkTime = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK_ID)){
			if(sb!=null && bookmark != null){
				bookmark.bookmarkID = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK_NAME)){
			if(sb!=null && bookmark != null){
				bookmark.bookmarkName = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_ID)){
			if(sb !=null){
				if(isBookmark){
					if(bookmark != null){
						bookmark.chapterID = sb.toString();
					}
				}else{
					// The chapter fields are stored only if a LastestChapter start tag created the
					// object for this book.
					if(contentInfo != null && contentInfo.lastestChapter != null){
						contentInfo.lastestChapter.chapterID = sb.toString();
					}
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_CHAPTER_NAME)){
			if(sb !=null){
				if(isBookmark){
					if(bookmark != null){
						bookmark.chapterName = sb.toString();
					}
				}else{
					if(contentInfo != null && contentInfo.lastestChapter != null){
						contentInfo.lastestChapter.chapterName = sb.toString();
					}
				}
			}
		}else if(localName.equalsIgnoreCase(TAG_POSITION)){
			// Parse failures are ignored, so position keeps its previous value.
			if(!TextUtils.isEmpty(sb) && bookmark != null){
				try{
					bookmark.position = Integer.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		}else if(localName.equalsIgnoreCase(TAG_SMALL_LOGO)){
			if(sb !=null){
			}
		}else if(localName.equalsIgnoreCase(TAG_IS_SERIAL)){
			if(!TextUtils.isEmpty(sb) && contentInfo != null){
				try{
					// Boolean.valueOf gives true only for "true" in any letter case; any other
					// text gives false and does not throw.
					contentInfo.isSerial = Boolean.valueOf(sb.toString());
				}catch (Exception e) {}
			}
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK)){
			// The bookmark joins the current book's list only when a BookmarkList tag opened that
			// list first.
			if(bookmark != null && contentInfo != null
					&& contentInfo.bookmarkList != null){
				contentInfo.bookmarkList.add(bookmark);
			}
			// Clears the flag so later contentID or chapter tags go back to the book.
			isBookmark = false;
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_TYPE)){
			if(sb !=null && contentInfo != null){
				contentInfo.contentType = sb.toString();
			}
		}else if(localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			if(sb !=null && contentInfo != null){
				contentInfo.copyrightMark = sb.toString();
			}
		}
		// Resetting after every end tag, including container tags, means text is only kept between
		// a leaf's own start and end tags.
		sb = null;
		state = STATE_NO; 
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// A new root object discards anything parsed earlier by this handler instance.
		if(localName.equalsIgnoreCase(TAG_GET_USER_BOOKMARK_RSP)){
			userBookmark = new UserBookmark();
		}else if(localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CHAPTER_ID) //最新章节id
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID) //书籍id
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME) 
				|| localName.equalsIgnoreCase(TAG_BOOKMARK_ID) 
				|| localName.equalsIgnoreCase(TAG_ADD_BOOKMARK_TIME) 
				|| localName.equalsIgnoreCase(TAG_POSITION) 
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO) 
				|| localName.equalsIgnoreCase(TAG_CHAPTER_NAME) //最新章节名称
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME) 
				|| localName.equalsIgnoreCase(TAG_IS_SERIAL) //是否连载
				|| localName.equalsIgnoreCase(TAG_BOOKMARK_NAME) 
				|| localName.equalsIgnoreCase(TAG_CONTENT_TYPE) //内容类型
				|| localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)){
			// Each listed leaf tag starts a fresh buffer, so text from the previous leaf cannot
			// leak in.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)){
			userBookmark.contentInfoList = new ArrayList<ContentInfo>();
		}else if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			// A new ContentInfo replaces the previous one; the previous one is already in the list
			// if its end tag was handled.
			contentInfo = new ContentInfo();
		}else if(localName.equalsIgnoreCase(TAG_LASTEST_CHAPTER)){
			contentInfo.lastestChapter = new LastestChapter();
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK)){
			bookmark = new Bookmark();
			// Set here and cleared at the Bookmark end tag, which brackets where shared tags are
			// routed to the bookmark.
			isBookmark = true;
		}else if(localName.equalsIgnoreCase(TAG_BOOKMARK_LIST)){
			contentInfo.bookmarkList = new ArrayList<Bookmark>();
		}
	}
}
