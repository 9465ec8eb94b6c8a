/*
 * Builds one CatalogContent from a GetBespokenInfoRsp response using SAX callbacks. startElement
 * creates the catalog on the root tag, its list on ContentList, and a fresh ContentInfo with an
 * attached LastestChapter on each Content. For leaf tags it opens a StringBuilder and switches to
 * the text-collecting state, and characters appends text only in that state. endElement copies the
 * collected text into the current item or its chapter, adds a finished Content to the list, then
 * clears the buffer and state. The root tag must come before ContentList, because the list is
 * stored on the catalog created there.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.CatalogContent;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LastestChapter;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 GetBespokenInfoRsp 内容列表
 * @classname GetBespokenInfoHandler
 */
public class GetBespokenInfoHandler extends DefaultHandler {

	/**
	 * Tag names are compared case-insensitively with the SAX local name, so "content" and
	 * "Content" are treated alike.
	 */
	private static final String TAG_GET_FREE_CONTENT_RSP = "GetBespokenInfoRsp";
	private final static String TAG_RECORD_COUNT = "totalRecordCount";
	private final static String TAG_CONTENT_INFO_LIST = "ContentList";
	private final static String TAG_CONTENT_INFO = "Content";

	/**
	 * Text buffer for the leaf element currently open; it is null outside such an element, so text
	 * between tags is dropped.
	 */
	private StringBuilder sb;
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private final static String TAG_CONTENT_ID = "contentId";
	private final static String TAG_CONTENT_NAME = "contentName";
	private final static String TAG_AUTHOR_NAME = "authorName";
	private final static String TAG_DESCRIPTION = "description";
	private final static String TAG_SMALL_LOGO = "logo";

	private final static String TAG_LATEST_CHAPTER_ID = "latestChapterId";
	private final static String TAG_LATEST_CHAPTER_NAME = "latestChapterName";

	/**
	 * Item being filled. It is replaced at each Content start and added to the list at its end;
	 * lastestChapter is the same object that contentInfo.lastestChapter points to, so chapter
	 * fields set later land in that item.
	 */
	private ContentInfo contentInfo;
	private LastestChapter lastestChapter;
	
	private CatalogContent catalogContent;
	
	/**
	 * Returns null until the root tag has been seen; read it after parsing finishes.
	 */
	public CatalogContent getCatalogContent(){
		return catalogContent;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may split one element's text over several calls, so the pieces are appended rather
		// than assigned.
		String result = new String(ch, start, length);
		if(state == STATE_CONTENT && sb != null){
			sb.append(result);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// A Content is added only at its end tag, after its children have filled it; if no
		// ContentList has started, the list is null and the item is not kept.
		if(localName.equalsIgnoreCase(TAG_CONTENT_INFO)){
			if(contentInfo != null && catalogContent != null && catalogContent.contentInfoList != null){
				catalogContent.contentInfoList.add(contentInfo);
			}
		}else if(localName.equalsIgnoreCase(TAG_RECORD_COUNT)){
			// Empty or non-numeric text is ignored and leaves the count as it was: "12" sets 12,
			// but " 12" makes Integer.valueOf throw and is skipped.
			if(!TextUtils.isEmpty(sb) && catalogContent != null){
				try {
					catalogContent.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {// 内容id
			if (sb != null && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {// 内容名称
			if (sb != null && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {// 作者名称
			if (sb != null && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {// logo
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {// 简介
			if (sb != null && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_LATEST_CHAPTER_ID)) {// 最新章节id
			if (sb != null && lastestChapter != null) {
				lastestChapter.chapterID = sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_LATEST_CHAPTER_NAME)) {// 最新章节名称
			if (sb != null && lastestChapter != null) {
				lastestChapter.chapterName = sb.toString();
			}
		}

		// Reset after every end tag, container tags included, so text outside the next leaf
		// element is not collected.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// The root tag starts a new catalog and replaces any catalog left from an earlier parse
		// with this handler.
		if(localName.equalsIgnoreCase(TAG_GET_FREE_CONTENT_RSP)){
			catalogContent = new CatalogContent();
		}else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_LATEST_CHAPTER_ID)
				|| localName.equalsIgnoreCase(TAG_LATEST_CHAPTER_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

		// This check is independent of the chain above, so container tags get their objects
		// whatever that chain matched; ContentList needs catalogContent to exist already.
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO_LIST)) {
			catalogContent.contentInfoList = new ArrayList<ContentInfo>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Each Content gets its own chapter object, linked before any of its child tags are
			// read.
			contentInfo = new ContentInfo();
			lastestChapter = new LastestChapter();
			contentInfo.lastestChapter = lastestChapter;
		}
	}
}
