/*
 * Builds a RankListInfo from a SAX stream. The GetRankListInfoRsp start creates the result,
 * RankList collects RankInfo entries, and each RankInfo may hold a ContentList of RankContent
 * entries. startElement creates a new object or list for each container tag and a text buffer for
 * each of the six leaf tags. characters appends while in STATE_CONTENT, and endElement copies
 * non-empty text into the innermost open object and links each finished object into its parent.
 * Lists are attached by reference when their end tag closes, so each list goes to the RankInfo or
 * RankListInfo current at that moment.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.RankContent;
import com.quavivex.android.sfreader.data.RankInfo;
import com.quavivex.android.sfreader.data.RankListInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取榜单列表 
 *
 */

public class RankListInfoHandler extends DefaultHandler{

	// 一级标签	
	private final static String TAG_GET_RANK_LIST_INFO_RSP = "GetRankListInfoRsp";
	
	// 二级标签	
	private final static String TAG_RANK_INFO = "RankInfo";
	private final static String TAG_RANK_COUNT = "rankCount";
	private final static String TAG_RANK_LIST = "RankList";
	private final static String TAG_RANK_ID = "rankId";
	private final static String TAG_RANK_NAME = "rankName";

	// 三级标签
	private final static String TAG_CONTENT_LIST = "ContentList";
	private final static String TAG_CONTENT_INFO = "ContentInfo";
	private final static String TAG_CONTENT_ID = "contentId";
	private final static String TAG_CONTENT_NAME = "contentName";
	private final static String TAG_LOGO_URL = "logoUrl";
	
	private RankListInfo mRankListInfo;
	/**
	 * Created fresh at each RankList start and assigned to the result when RankList closes.
	 */
	private ArrayList<RankInfo> mRankInfos;
	private RankInfo mRankInfo;
	/**
	 * Replaced at each ContentList start, so each RankInfo gets its own content list.
	 */
	private ArrayList<RankContent> mRankContents;
	private RankContent mRankContent;
	
	private StringBuilder sb;
	
	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;
	
	private byte state;
	
	/**
	 * Null when the response root element never opened.
	 */
	public RankListInfo getRankListInfo() {
		return mRankListInfo;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_RANK_LIST_INFO_RSP)) {
			mRankListInfo = new RankListInfo();
		} else if (localName.equalsIgnoreCase(TAG_RANK_LIST)) {
			mRankInfos = new ArrayList<RankInfo>();
		} else if (localName.equalsIgnoreCase(TAG_RANK_INFO)) {
			mRankInfo= new RankInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			mRankContents = new ArrayList<RankContent>();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			mRankContent = new RankContent();
 		}else if (localName.equalsIgnoreCase(TAG_RANK_COUNT)
				||localName.equalsIgnoreCase(TAG_RANK_ID)
				||localName.equalsIgnoreCase(TAG_RANK_NAME)
				||localName.equalsIgnoreCase(TAG_CONTENT_ID)
				||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				||localName.equalsIgnoreCase(TAG_LOGO_URL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// The buffer is created together with STATE_CONTENT in startElement, so it is non-null
		// whenever this appends.
		if (state == STATE_CONTENT) {
			String str = new String(ch, start, length);
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Elements that close before the root element are skipped.
		if (mRankListInfo == null) {
			state = STATE_NO;
			return;
		}
		
		// rankCount is stored as totalRecordCount: "8" gives 8. Non-numeric text throws inside
		// Integer.valueOf and is ignored, keeping the previous value.
		if (localName.equalsIgnoreCase(TAG_RANK_COUNT)) {
			if (!TextUtils.isEmpty(sb) && mRankListInfo != null) {
				try {
					mRankListInfo.totalRecordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_LIST)) {
			if(mRankListInfo != null && mRankInfos != null) {
				mRankListInfo.rankInfoList = mRankInfos;
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_INFO)) {
			// A RankInfo is added when it closes, after its id, name and content list have been
			// set.
			if(mRankInfos != null && mRankInfo != null) {
				mRankInfos.add(mRankInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_ID)) {
			// Empty text is skipped, leaving the field as it was.
			if(!TextUtils.isEmpty(sb) && mRankInfo != null) {
				mRankInfo.rankId = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_NAME)) {
			if(!TextUtils.isEmpty(sb) && mRankInfo != null) {
				mRankInfo.rankName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			if(mRankContents != null && mRankInfo != null) {
				mRankInfo.rankContentList = mRankContents;
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			if(mRankContent != null && mRankContents!= null) {
				mRankContents.add(mRankContent);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if(!TextUtils.isEmpty(sb) &&  mRankContent!= null) {
				mRankContent.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (!TextUtils.isEmpty(sb) && mRankContent != null) {
				mRankContent.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGO_URL)) {
			if (!TextUtils.isEmpty(sb) && mRankContent != null) {
				mRankContent.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RANK_INFO)) {
			if (mRankContents!= null && mRankContent != null) {
				mRankContents.add(mRankContent);
			}
		}
		// Only the state is cleared here, not the buffer; that is enough to stop characters from
		// appending.
		state = STATE_NO;
	}
}
