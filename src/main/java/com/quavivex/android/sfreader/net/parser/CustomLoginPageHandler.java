/*
 * Builds a LoginPageInfo from a SAX stream of the custom login page response. startElement creates
 * the root object when it opens, and creates a new list or list item when each container element
 * opens; each new item is appended to its parent's list right away. Leaf elements switch on text
 * capture, characters fills the shared StringBuilder, and endElement copies that text into
 * whichever special subject, block or content item is open. Call setNoVoiceData before parsing,
 * because voice items are dropped as each ContentInfo closes. Read the result through
 * getLoginPageInfo after parsing, because that call also rewrites block states when custom state
 * is off.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取定制登入页接口解析
 */
public class CustomLoginPageHandler extends DefaultHandler {
	/**
	 * 当前状态
	 */
	private byte state;
	/**
	 * 无状态
	 */
	private final static byte STATE_NO = 0;
	/**
	 * 获取内容状态
	 */
	private final static byte STATE_CONTENT = 1;

	/**
	 * When true, each ContentInfo whose contentType marks it as voice is taken back out of its
	 * block's list as that element closes; setting it later has no effect on items already parsed.
	 */
	private boolean noVoiceData;
	/**
	 * Holds the text of the leaf element being read; it is created at each leaf start and set to
	 * null at every element end, so text outside a leaf is never kept.
	 */
	private StringBuilder sb;
	/**
	 * These hold the objects being filled. Each one is replaced when its element starts, and only
	 * mSpecialSubjectInfo and mContentInfo are cleared again at their end.
	 */
	private LoginPageInfo mLoginPageInfo;
	private SpecialSubjectInfo mSpecialSubjectInfo;
	private BlockInfo mBlockInfo;
	private ContentInfo mContentInfo;

	/**
	 * Nothing is recorded until this root element has opened, because endElement ignores every
	 * element while mLoginPageInfo is null.
	 */
	private static final String TAG_GET_CUSTOM_LOGIN_PAGE_RSP = "GetCustomLoginPageRsp";

	// 专题
	private static final String TAG_SPECIAL_SUBJECT_LIST = "SpecialSubjectList";
	private static final String TAG_SPECIAL_SUBJECT_INFO = "SpecialSubjectInfo";
	private static final String TAG_SPECIAL_SUBJECT_ID = "specialSubjectID";
	private static final String TAG_SPECIAL_SUBJECT_TYPE = "specialSubjectType";
	private static final String TAG_SPECIAL_SUBJECT_LOGO = "specialSubjectLogo";
	private static final String TAG_SPECIAL_SUBJECT_NAME = "specialSubjectName";
	private static final String TAG_RESOURCE_URL = "resourceUrl";
	private static final String TAG_IS_VOICE_READ = "isVoiceRead";
	
	// 推荐列表
	private static final String TAG_RECOMMEND_BLOCK_LIST = "RecommenBlockList";
	private static final String TAG_BLOCK_INFO = "BlockInfo";
	private static final String TAG_BLOCK_TYPE = "blockType";
	private static final String TAG_CATALOG_TYPE = "catalogType";
	/**
	 * Any element with this name writes to the last opened block, wherever it sits, because
	 * mBlockInfo is not cleared when its block ends.
	 */
	private static final String TAG_BLOCK_STATE = "state";
	private static final String TAG_BLOCK_NAME = "blockName";
	private static final String TAG_BLOCK_ID = "blockID";
	private static final String TAG_RECORD_COUNT = "recordCount";
	private static final String TAG_CONTENT_LIST = "ContentList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
    private static final String TAG_CONTENT_NAME = "contentName";
    private static final String TAG_CONTENT_PRICE = "price";
    private static final String TAG_LOGO = "logo";
    private static final String TAG_AUTHOR_ID = "authorID";
    private static final String TAG_AUTHOR_NAME = "authorName";
    private static final String TAG_ANNOUNCER = "announcer";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_REC_SENTENCE = "recSentence";
    private static final String TAG_CATALOG_ID = "catalogID";
    private static final String TAG_CATALOG_NAME = "catalogName";
    private static final String TAG_CHANNEL_NAME = "channelName";
    private static final String TAG_CONTENT_TYPE = "contentType";
    private static final String TAG_CUSTOM_STATE = "customState";
	
	/**
	 * Must be set before parsing starts, because the flag is read only when each ContentInfo
	 * element ends.
	 */
	public void setNoVoiceData(boolean noVoiceData) {
		this.noVoiceData = noVoiceData;
	}
	
	/**
	 * Returns null if no GetCustomLoginPageRsp element was seen. When customState is false, every
	 * block's blockState is overwritten with "1" on each call; when it is true, the parsed states
	 * are kept.
	 */
	public LoginPageInfo getLoginPageInfo() {
		if (mLoginPageInfo != null && mLoginPageInfo.blockInfoList != null && !mLoginPageInfo.customState) {// 未开启定制状态时，所有栏目状态置为"1"
			for (Iterator<BlockInfo> iterator = mLoginPageInfo.blockInfoList.iterator(); iterator.hasNext();) {
				iterator.next().blockState = "1";
			}
		}
		return mLoginPageInfo;
	}

	/**
	 * SAX may split one text node over several calls, so chunks are appended rather than assigned;
	 * text outside a leaf element is dropped because state is then STATE_NO or sb is null.
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(ch, start, length);
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
	    // Before the root element opens nothing is stored; only the capture state is reset, so
	    // stray text is not carried into the next leaf.
	    if (mLoginPageInfo == null) {
	        sb = null;
	        state = STATE_NO;
	        return;
	    }
		// Each leaf below is stored only when it had non-empty text and its target object is open;
		// an empty element leaves the earlier field value unchanged.
		if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				mSpecialSubjectInfo.specialSubjectID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				mSpecialSubjectInfo.specialSubjectType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				mSpecialSubjectInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				mSpecialSubjectInfo.specialSubjectName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RESOURCE_URL)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				mSpecialSubjectInfo.specialSubjectUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {
			if(!TextUtils.isEmpty(sb) && mSpecialSubjectInfo != null){
				// Boolean.valueOf ignores case, so "true" or "TRUE" give true and any other text
				// gives false.
				mSpecialSubjectInfo.isVoiceRead = Boolean.valueOf(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_TYPE)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				mBlockInfo.blockType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_TYPE)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				mBlockInfo.catalogType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_STATE)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				mBlockInfo.blockState = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_NAME)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				mBlockInfo.recommendBlockName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_ID)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				mBlockInfo.recommendBlockID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RECORD_COUNT)) {
			if(!TextUtils.isEmpty(sb) && mBlockInfo != null){
				try {
					// A count that is not a valid integer, such as "12a", is skipped, and
					// recordCount keeps its earlier value.
					mBlockInfo.recordCount = Integer.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// While a ContentInfo is open, contentID goes to mContentInfo. Otherwise it goes to the
			// open special subject.
			if(!TextUtils.isEmpty(sb)){
				if (mContentInfo != null) {
					mContentInfo.contentID = sb.toString();
				}else if (mSpecialSubjectInfo != null) {
					mSpecialSubjectInfo.contentID = sb.toString();
				}
			}
        } else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.contentName = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_CONTENT_PRICE)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.price = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_LOGO)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.logoUrl = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.authorID = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.authorName = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_ANNOUNCER)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.announcer = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.description = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_REC_SENTENCE)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.recSentence = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.catalogID = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.catalogName = sb.toString();
        	}
        } else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		mContentInfo.channelName = sb.toString();
        	}
        }else if(localName.equalsIgnoreCase(TAG_CONTENT_TYPE)){
        	if(!TextUtils.isEmpty(sb) && mContentInfo != null){
        		String typeStr = sb.toString();
        		// Only contentType "1" counts as non-voice. For example, "1" sets isVoiceRead to
        		// false while "2" sets it to true, which makes the item a candidate for removal
        		// when noVoiceData is set.
        		if("1".equals(typeStr)){
        			mContentInfo.isVoiceRead = false;
        		}else{
        			mContentInfo.isVoiceRead = true;
        		}
        		mContentInfo.contentType = sb.toString();
        	}
        }else if(localName.equalsIgnoreCase(TAG_CUSTOM_STATE)){
        	if(!TextUtils.isEmpty(sb) && mLoginPageInfo != null){
        		try {
        			// parseBoolean ignores case and returns false instead of throwing for other
        			// text, so a value such as "yes" turns custom state off.
        			mLoginPageInfo.customState = Boolean.parseBoolean(sb.toString());
				} catch (Exception e) {
				}
        	}
        }else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_INFO)) {
        	// Clearing it means a later contentID outside both a content item and a special
        	// subject is dropped, instead of overwriting this subject's value.
        	mSpecialSubjectInfo = null;
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// The item was appended when it opened, so the filter runs here, once its contentType
			// is known; remove takes out the first list entry matching it.
			if (noVoiceData && mBlockInfo != null && mBlockInfo.contentInfoList != null && mContentInfo != null && mContentInfo.isVoiceRead) {
				mBlockInfo.contentInfoList.remove(mContentInfo);
			}
			mContentInfo = null;
		}
		// Both are reset after every element, leaf or container, so text is captured again only
		// after a new leaf starts.
		sb = null;
		state = STATE_NO;
	}
	/**
	 * Items are attached to their parent list as soon as they open, so if the parent list never
	 * opened they are still filled but never reach the result.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_GET_CUSTOM_LOGIN_PAGE_RSP)) {
			// A second root element would replace the whole result with a new, empty one.
			mLoginPageInfo = new LoginPageInfo();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LIST)) {
			if (mLoginPageInfo != null) {
				mLoginPageInfo.specialSubjectList = new ArrayList<SpecialSubjectInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_INFO)) {
			mSpecialSubjectInfo = null;
			mSpecialSubjectInfo = new SpecialSubjectInfo();
			// A SpecialSubjectInfo is appended only if SpecialSubjectList opened first.
			if (mLoginPageInfo != null && mLoginPageInfo.specialSubjectList != null && mSpecialSubjectInfo != null) {
				mLoginPageInfo.specialSubjectList.add(mSpecialSubjectInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND_BLOCK_LIST)) {
			if (mLoginPageInfo != null) {
				mLoginPageInfo.blockInfoList = new ArrayList<BlockInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_BLOCK_INFO)) {
			mBlockInfo = null;
			mBlockInfo = new BlockInfo();
			if (mLoginPageInfo != null && mLoginPageInfo.blockInfoList != null && mBlockInfo != null) {
				mLoginPageInfo.blockInfoList.add(mBlockInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			// The list goes to the most recently opened block, even one that has already closed,
			// since mBlockInfo is not reset at its end.
			if (mBlockInfo != null) {
				mBlockInfo.contentInfoList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			mContentInfo = null;
			mContentInfo = new ContentInfo();
			// Content items are appended when they open and may be removed again at their end by
			// the noVoiceData filter.
			if (mBlockInfo != null && mBlockInfo.contentInfoList != null && mContentInfo != null) {
				mBlockInfo.contentInfoList.add(mContentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)||localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)
				||localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)||localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)
				||localName.equalsIgnoreCase(TAG_RESOURCE_URL)||localName.equalsIgnoreCase(TAG_IS_VOICE_READ)
				||localName.equalsIgnoreCase(TAG_BLOCK_TYPE)||localName.equalsIgnoreCase(TAG_CATALOG_TYPE)
				||localName.equalsIgnoreCase(TAG_BLOCK_STATE)||localName.equalsIgnoreCase(TAG_BLOCK_NAME)
				||localName.equalsIgnoreCase(TAG_BLOCK_ID)||localName.equalsIgnoreCase(TAG_RECORD_COUNT)
				||localName.equalsIgnoreCase(TAG_CONTENT_ID)||localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				||localName.equalsIgnoreCase(TAG_CONTENT_PRICE)||localName.equalsIgnoreCase(TAG_LOGO)
				||localName.equalsIgnoreCase(TAG_AUTHOR_ID)||localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				||localName.equalsIgnoreCase(TAG_ANNOUNCER)||localName.equalsIgnoreCase(TAG_DESCRIPTION)
				||localName.equalsIgnoreCase(TAG_REC_SENTENCE)||localName.equalsIgnoreCase(TAG_CATALOG_ID)
				||localName.equalsIgnoreCase(TAG_CATALOG_NAME)||localName.equalsIgnoreCase(TAG_CHANNEL_NAME)
				||localName.equalsIgnoreCase(TAG_CONTENT_TYPE)||localName.equalsIgnoreCase(TAG_CUSTOM_STATE)) {
			// Entering a leaf starts a new buffer and discards any text from an unfinished leaf.
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

}
