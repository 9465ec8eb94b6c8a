/*
 * Collects ContentInfo items, each marked as recommended, from a SAX event stream into a list.
 * startElement creates the list when RecommendContentList starts, then creates a new ContentInfo
 * for each item and adds it at once, so later field values land on the object already in the list.
 * Leaf elements get a StringBuilder, which characters fills and endElement copies into the current
 * item. Empty leaf elements are skipped, so fields keep their earlier values.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SpecifiedRecommendHandler extends DefaultHandler {
    private static final byte STATE_NO = 0;// 未赋值之前
    private static final byte STATE_CONTENT = 1;// 节点开始
    private static final String TAG_CONTENT_INFO = "ContentInfo";
    private static final String TAG_RECOMMEND_CONTENT_LIST = "RecommendContentList";
    private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
    private static final String TAG_SMALL_LOGO = "smallLogo";
    
    /****************ContentInfo************************/
    private ContentInfo contentInfo;
    /**
     * Holds the text of the current leaf element, or null between leaves.
     */
    private StringBuilder sb;
    private ArrayList<ContentInfo> recommendContentInfoList;
    /**
     * Returns null if no RecommendContentList element was seen.
     */
    public ArrayList<ContentInfo> getRecommendConInfoList() {
        return recommendContentInfoList;
    }
    
    /**
     * STATE_CONTENT holds only between a leaf's start and end tags; characters ignores text
     * otherwise.
     */
    private byte state;
    
    /**
     * Chunks are appended because one element's text may arrive in several calls.
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        String ss = new String(ch, start, length);
        if (state == STATE_CONTENT && null != sb) {
            sb.append(ss);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
            // TextUtils.isEmpty treats null and zero length alike, so an empty element writes
            // nothing.
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.contentID = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.contentName = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.authorName = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.description = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.copyrightMark = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
            if (!TextUtils.isEmpty(sb)&&contentInfo!=null) {
                contentInfo.logoUrl = sb.toString();
            }
        }
        // Cleared after every end tag so whitespace between elements never reaches a field.
        sb = null;
        state = STATE_NO;
    }
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (localName.equalsIgnoreCase(TAG_CONTENT_ID)||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
                ||localName.equalsIgnoreCase(TAG_SMALL_LOGO)||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
                ||localName.equalsIgnoreCase(TAG_DESCRIPTION)
                ||localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        }else if (localName.equalsIgnoreCase(TAG_RECOMMEND_CONTENT_LIST)) {
            // A second list element starts a new list and drops the items gathered so far.
            recommendContentInfoList = new ArrayList<ContentInfo>();
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
            contentInfo = new ContentInfo();
            // Every item parsed here carries the recommend flag.
            contentInfo.isRecommend = true;
            // Items met before the list element are filled but not collected.
            if (recommendContentInfoList!=null) {
                recommendContentInfoList.add(contentInfo);
            }
        }
    }
}
