/*
 * Builds a BlockInfo from a block-content XML response as a SAX parser calls startElement,
 * characters and endElement. The root element creates the BlockInfo. The list element creates a
 * list and attaches it to the BlockInfo. Each ContentInfo element creates an entry that is
 * appended at once, so the field tags after it fill an object already in the list. A leaf tag
 * opens a fresh text buffer, and its closing tag copies the text into the current entry or the
 * BlockInfo and then stops capture.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.BlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlockContentHandler extends DefaultHandler {
	/**
	 * Set only when the response root element opens, and null until then; getBlockInfo returns
	 * null if that element never appears.
	 */
	private BlockInfo mBlockInfo = null;

	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;
	/**
	 * Capture flag: it is STATE_CONTENT only between the start and end of a recognised leaf tag,
	 * so whitespace between tags is not collected.
	 */
	private byte state;

	private static final String TAG_GET_BLOCK_CONTENT_RSP = "GetBlockContentRsp";
	private static final String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private static final String TAG_AREA_NUM = "areaNum";
	private static final String TAG_CONTENT_LIST = "ContentInfoList";
	private static final String TAG_CONTENT_INFO = "ContentInfo";
	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NAME = "contentName";
	private static final String TAG_AUTHOR_ID = "authorID";
	private static final String TAG_AUTHOR_NAME = "authorName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_LOGO = "logo";
	private static final String TAG_REC_SENTENCE = "recSentence";
	private static final String TAG_CATALOG_ID = "catalogID";
	private static final String TAG_CATALOG_NAME = "catalogName";
	private static final String TAG_CONTENT_TYPE = "conentType";

	/**
	 * Buffer for the leaf tag that is open now; it is null outside one.
	 */
	private StringBuilder sb;
	/**
	 * The entry opened most recently; nothing resets it after its closing tag.
	 */
	private ContentInfo mContentInfo;
	private ArrayList<ContentInfo> mContentList;

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// SAX may split one text node over several calls, so the pieces are appended, not
		// assigned; for example "ab" then "cd" gives "abcd".
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT) {
			if (sb != null) {
				sb.append(value);
			}
		}
	}

	public BlockInfo getBlockInfo() {
		return mBlockInfo;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			// TextUtils.isEmpty is true for a null buffer and for an empty one, so an empty
			// element such as <contentName/> leaves the field unchanged.
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.contentID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.contentName = sb.toString();
				}
			}
		}else if (localName.equalsIgnoreCase(TAG_CONTENT_TYPE)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					String type=sb.toString();
					// Only the exact text "2" marks the entry as voice-read; any other value
					// leaves isVoiceRead as it was, and this code never sets it back to false.
					if("2".equals(type)){
						mContentInfo.isVoiceRead=true;
					}
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.authorID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.authorName = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.description = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGO)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.logoUrl = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_REC_SENTENCE)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.recSentence = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_ID)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.catalogID = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mContentInfo != null) {
					mContentInfo.catalogName = sb.toString();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mBlockInfo != null) {
					// Integer.valueOf parses the decimal text, so "35" stores 35.
					mBlockInfo.recordCount = Integer.valueOf(sb.toString());
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_AREA_NUM)) {
			if (!TextUtils.isEmpty(sb)) {
				if (mBlockInfo != null) {
					mBlockInfo.areaNum = Integer.valueOf(sb.toString());
				}
			}
		}

		// Reset after every closing tag, container tags included, so each leaf starts with an
		// empty buffer and text after a leaf closes is not captured.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// These are the leaf tags whose text is kept; matching ignores case, so "contentid" also
		// qualifies.
		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_CONTENT_TYPE)
				|| localName.equalsIgnoreCase(TAG_LOGO)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_ID)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_REC_SENTENCE)
				|| localName.equalsIgnoreCase(TAG_CATALOG_ID)
				|| localName.equalsIgnoreCase(TAG_CATALOG_NAME)
				|| localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				|| localName.equalsIgnoreCase(TAG_AREA_NUM)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_BLOCK_CONTENT_RSP)) {
			// A second root element would replace the BlockInfo built so far.
			mBlockInfo = new BlockInfo();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_LIST)) {
			// The new list is attached only if the root was already seen; otherwise entries
			// collect in it but getBlockInfo cannot reach them.
			mContentList = new ArrayList<ContentInfo>();
			if (mBlockInfo != null) {
				mBlockInfo.contentInfoList = mContentList;
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Added when it opens, so the field tags that follow fill an object already in the
			// list; if no list exists yet, the entry is held only in mContentInfo.
			mContentInfo = new ContentInfo();
			if (mContentList != null && mContentInfo != null) {
				mContentList.add(mContentInfo);
			}
		}
	}
}
