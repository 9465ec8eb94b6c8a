/*
 * Turns a SAX event stream into a RankInfo holding a list of RankContent entries and a total
 * record count. startElement creates the RankInfo and its list, starts a new RankContent for each
 * entry, and opens a StringBuilder for each leaf field. characters fills that buffer, and
 * endElement copies it into the current entry, converting the rank value and three of the counters
 * to integers. An entry joins the list only when its RankContent element ends.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SpecifiedRankHandler extends DefaultHandler{
    /**
     * STATE_CONTENT is held only between a leaf element's start tag and its end tag.
     */
    private static final byte STATE_NO = 0;// 未赋值之前
    private static final byte STATE_CONTENT = 1;// 节点开始
    private static final String TAG_GET_SPECIFIED_RANK_RSP = "GetSpecifiedRankRsp";
    private static final String TAG_RANK_CONTENT_LIST = "RankContentList";
    private static final String TAG_RANK_CONTENT = "RankContent";
    private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_SEARCH_COUNT = "searchCount";
    private static final String TAG_CONTENT_DESCRIPTION = "description";
    private static final String TAG_POPULARITY_COUNT = "popularityCount";
    private static final String TAG_FAVORITE_COUNT = "favoriteCount";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_CLICK_COUNT = "clickCount";
    private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
    private static final String TAG_SMALL_LOGO = "smallLogo";
    private static final String TAG_RANK_VALUE = "rankValue";
    private static final String TAG_PRICE = "price";
    private static final String TAG_READ_POINT_PRICE = "readPointPrice";
    /**********************RankContent**********************/
    private RankContent rankContent;
    /**********************GetSpecifiedRankRsp**********************/
    private RankInfo rankInfo;
    
    /**
     * Holds the text of the current leaf element, or null between leaves.
     */
    private StringBuilder sb;
    private byte state;
    
    /**
     * Returns null until a GetSpecifiedRankRsp element has started.
     */
    public RankInfo getRankInfo() {
        return rankInfo;
    }
    /**
     * Text may come in several chunks per element, so it is appended; anything outside a leaf is
     * discarded.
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
        // rankContentList is used without a null check, so a RankContentList element has to start
        // before the first RankContent ends.
        if (localName.equalsIgnoreCase(TAG_RANK_CONTENT)) {
            if (rankContent!=null&&rankInfo!=null) {
                // rankContent is not cleared here, so leaf fields appearing after this tag still
                // write into the entry just added.
                rankInfo.rankContentList.add(rankContent);
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.contentID=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.contentName=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_DESCRIPTION)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.description=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_RANK_VALUE)) {
            if (sb!=null&&rankContent!=null) {
                // Integer.valueOf does not trim, so " 5", an empty element or "5a" throws, and the
                // exception is swallowed, leaving rankValue unchanged; the same holds for the
                // other integer fields below.
                try {
                    rankContent.rankValue=Integer.valueOf(sb.toString());
                } catch (Exception e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_SEARCH_COUNT)) {
            if (sb!=null&&rankContent!=null) {
                try {
                    rankContent.searchCount=Integer.valueOf(sb.toString());
                } catch (Exception e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_POPULARITY_COUNT)) {
            if (sb!=null&&rankContent!=null) {
                try {
                    rankContent.popularityCount=Integer.valueOf(sb.toString());
                } catch (Exception e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_FAVORITE_COUNT)) {
            if (sb!=null&&rankContent!=null) {
                try {
                    rankContent.favoriteCount=Integer.valueOf(sb.toString());
                } catch (Exception e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.authorName=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_CLICK_COUNT)) {
            // clickCount is kept as raw text, unlike searchCount, popularityCount and
            // favoriteCount.
            if (sb!=null&&rankContent!=null) {
                rankContent.clickCount=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
            // totalRecordCount belongs to the RankInfo, not to an entry.
            if (sb!=null&&rankInfo!=null) {
                try {
                rankInfo.totalRecordCount=Integer.valueOf(sb.toString());
                } catch (Exception e) {
                }
            }
        }else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
            // Only smallLogo skips empty text; the other string fields here store an empty string
            // for an empty element.
            if (!TextUtils.isEmpty(sb)&&rankContent!=null) {
                rankContent.logoUrl = sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_PRICE)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.price=sb.toString();
            }
        }else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
            if (sb!=null&&rankContent!=null) {
                rankContent.readPointPrice=sb.toString();
            }
        }
        // State is reset after every end tag so that text between elements is not gathered.
        sb = null;
        state = STATE_NO;
    }
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // A new RankContent replaces the current one; it reaches the list only when its end tag
        // arrives.
        if (localName.equalsIgnoreCase(TAG_RANK_CONTENT)) {
            rankContent = new RankContent();
        }else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
                ||localName.equalsIgnoreCase(TAG_RANK_VALUE)||localName.equalsIgnoreCase(TAG_SEARCH_COUNT)
                ||localName.equalsIgnoreCase(TAG_POPULARITY_COUNT)||localName.equalsIgnoreCase(TAG_FAVORITE_COUNT)
                ||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)||localName.equalsIgnoreCase(TAG_CLICK_COUNT)
                ||localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)||localName.equalsIgnoreCase(TAG_SMALL_LOGO)
                ||localName.equalsIgnoreCase(TAG_PRICE)||localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)
                ||localName.equalsIgnoreCase(TAG_CONTENT_DESCRIPTION)) {
            state = STATE_CONTENT;
            sb = new StringBuilder();
        } else if(localName.equalsIgnoreCase(TAG_GET_SPECIFIED_RANK_RSP)){
            rankInfo = new RankInfo();
        }else if (localName.equalsIgnoreCase(TAG_RANK_CONTENT_LIST)) {
            // rankInfo is dereferenced directly, so this list element must sit inside
            // GetSpecifiedRankRsp.
            rankInfo.rankContentList = new ArrayList<RankContent>();
        }
    }
}
