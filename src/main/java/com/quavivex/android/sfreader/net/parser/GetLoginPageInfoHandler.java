/*
 * Parses a login-page recommendation response with SAX into one LoginPageInfo and accepts any of
 * three root element names. The result holds a list of special subjects, a list of recommended
 * ContentInfo items and a record count. startElement creates the result at the root, the lists at
 * their container tags and a new subject or item at each entry tag, and opens a text buffer for
 * each leaf field. characters appends text to that buffer, and endElement writes it into the
 * current subject, item or result before clearing the buffer. The isContentItem flag decides
 * whether an isVoiceRead value goes to the current item or the current subject.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.LoginPageInfo;
import com.quavivex.android.sfreader.data.SpecialSubjectInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * GetLoginPageInfo命令返回解析类
 */
public class GetLoginPageInfoHandler extends DefaultHandler {
	/** GetLoginPageInfoRsp节点名称 */
	private static final String TAG_GET_LOGIN_PAGE_INFO_RSP = "GetLoginPageInfoRsp";
	/** GetAndriodLoginPageInfoRsp节点名称 */
	private static final String TAG_GET_ANDROID_LOGIN_PAGE_INFO_RSP = "GetAndriodLoginPageInfoRsp";
	/** GetRecommendWithVoiceReadRsp节点名称 */
	private static final String TAG_GET_RECOMMEND_WITH_VOICE_READ_RSP = "GetRecommendWithVoiceReadRsp";
	/** SpecialSubjectList节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_LIST = "SpecialSubjectList";
	/** SpecialSubjectInfo节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_INFO = "SpecialSubjectInfo";
	/** LoginPageRecommend节点名称 */
	private static final String TAG_LOGIN_PAGE_RECOMMEND = "LoginPageRecommend";
	/** AndriodLoginPageRecommend节点名称 */
	private static final String TAG_ANDROID_LOGIN_PAGE_RECOMMEND = "AndriodLoginPageRecommend";
	/** RecommendContent节点名称 */
	private static final String TAG_RECOMMEND_CONTENT = "RecommendContent";
	/** specialSubjectID节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_ID = "specialSubjectID";
	/** specialSubjectType节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_TYPE = "specialSubjectType";
	/** specialSubjectUrl节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_URL = "specialSubjectUrl";
	/** specialSubjectName节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_NAME = "specialSubjectName";
	/** specialSubjectLogo节点名称 */
	private static final String TAG_SPECIAL_SUBJECT_LOGO = "specialSubjectLogo";

	/** recordCount节点名称 */
	private static final String TAG_RECOMMEND_COUNT = "recordCount";
	/** recommendName节点名称 */
	private static final String TAG_RECOMMEND_NAME = "recommendName";

	private static final String TAG_CONTENT_INFO = "ContentInfo";

	private static final String TAG_CONTENT_ID = "contentID";
	private static final String TAG_CONTENT_NANE = "contentName";
	private static final String TAG_AUTHOR_NANE = "authorName";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_SMALL_LOGO = "smallLogo";
	private static final String TAG_COPYRIGHT_MARK = "copyrightMark";
	private static final String TAG_PRICE = "price";
	private static final String TAG_TYPE = "type";

	/**
	 * These leaf tags are stored only into ContentInfo items, except isVoiceRead, which can also
	 * apply to a special subject depending on isContentItem.
	 */
	private static final String TAG_IS_VOICE_READ = "isVoiceRead";
	private static final String TAG_CHANNEL_NAME = "channelName";
	private static final String TAG_CATALOG_NAME = "catalogName";

	/**
	 * Buffer for the current leaf text. It is created at a tracked start tag and set to null at
	 * every end tag.
	 */
	private StringBuilder sb;

	private static final byte STATE_NO = 0;

	private static final byte STATE_CONTENT = 1;

	private byte state;

	private LoginPageInfo loginPageInfo;

	private SpecialSubjectInfo specialSubjectInfo;

	private ContentInfo contentInfo;
	/**
	 * True between a ContentInfo start tag and its end tag. This lets the shared isVoiceRead tag
	 * be routed to the item rather than to the special subject.
	 */
	private boolean isContentItem;

	public LoginPageInfo getLoginPageInfo() {
		return loginPageInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// characters can arrive in several chunks for one element, so each chunk is appended to
		// the buffer rather than assigned.
		String value = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(value);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_INFO)) {
			if (specialSubjectInfo != null && loginPageInfo != null
					&& loginPageInfo.specialSubjectList != null) {
				// A subject is kept only if a SpecialSubjectList start has created the list first.
				loginPageInfo.specialSubjectList.add(specialSubjectInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)) {
			// For these subject fields, empty text keeps the previous value, whereas smallLogo,
			// price and the later item fields only check for null and so store an empty string.
			if (!TextUtils.isEmpty(sb) && specialSubjectInfo != null) {
				specialSubjectInfo.specialSubjectID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)) {
			if (!TextUtils.isEmpty(sb) && specialSubjectInfo != null) {
				specialSubjectInfo.specialSubjectType = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_URL)) {
			if (!TextUtils.isEmpty(sb) && specialSubjectInfo != null) {
				specialSubjectInfo.specialSubjectUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)) {
			if (!TextUtils.isEmpty(sb) && specialSubjectInfo != null) {
				specialSubjectInfo.specialSubjectName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)) {
			if (!TextUtils.isEmpty(sb) && specialSubjectInfo != null) {
				specialSubjectInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND_NAME)) {
			if (!TextUtils.isEmpty(sb)) {
			}
		} else if (localName.equalsIgnoreCase(TAG_LOGIN_PAGE_RECOMMEND)
				|| localName
						.equalsIgnoreCase(TAG_ANDROID_LOGIN_PAGE_RECOMMEND)
				|| localName.equalsIgnoreCase(TAG_RECOMMEND_CONTENT)) {
			if (loginPageInfo != null) {

			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Clearing the flag here means an isVoiceRead read after this item, for example inside
			// the next SpecialSubjectInfo, goes to the subject.
			isContentItem = false;
			if (contentInfo != null && loginPageInfo != null) {
				// This relies on one of the three recommend container tags having created
				// contentInfoList. Each such start tag replaces the list, so items from an earlier
				// container are not in the result.
				loginPageInfo.contentInfoList.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NANE)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NANE)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			if (!TextUtils.isEmpty(sb) && contentInfo != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			if (sb != null && contentInfo != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			if (sb != null && contentInfo != null) {
				contentInfo.copyrightMark = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND_COUNT)) {
			if (sb != null && loginPageInfo != null) {
				try {
					// Text "8" sets recordCount to 8; non-numeric text is ignored and the prior
					// value stays.
					loginPageInfo.recordCount = Integer.valueOf(sb.toString());
				} catch (NumberFormatException e) {

				}
			}
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.price = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {
			if (!TextUtils.isEmpty(sb)) {
				// Boolean.valueOf yields true only for "true" in any letter case; text such as "1"
				// or "yes" gives false.
				if (isContentItem) {
					if (contentInfo != null) {
						contentInfo.isVoiceRead = Boolean.valueOf(sb
								.toString());
					}
				} else {
					// Outside a ContentInfo, the value goes to the most recently started special
					// subject, which stays referenced even after its own end tag.
					if (specialSubjectInfo != null) {
						specialSubjectInfo.isVoiceRead = Boolean.valueOf(sb
								.toString());
					}
				}
			}
			if (sb != null && contentInfo != null) {
			}
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.channelName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			if (sb != null && contentInfo != null) {
				contentInfo.catalogName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			if (sb != null && contentInfo != null) {
				contentInfo.type = sb.toString();
			}
		}
		// Reset after every end tag so that text between elements is not collected into a finished
		// field.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Each tracked leaf opens a fresh buffer and switches state so that characters starts
		// collecting its text.
		if (localName.equalsIgnoreCase(TAG_RECOMMEND_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_TYPE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_URL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LOGO)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_RECOMMEND_COUNT)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NANE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NANE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_COPYRIGHT_MARK)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_CATALOG_NAME)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_TYPE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_GET_LOGIN_PAGE_INFO_RSP)
				|| localName
						.equalsIgnoreCase(TAG_GET_ANDROID_LOGIN_PAGE_INFO_RSP) || 
				localName.equalsIgnoreCase(TAG_GET_RECOMMEND_WITH_VOICE_READ_RSP)) {
			// Any of the three response roots starts a new result and discards one built earlier
			// by this handler instance.
			loginPageInfo = new LoginPageInfo();
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_LIST)) {
			if (loginPageInfo != null) {
				loginPageInfo.specialSubjectList = new ArrayList<SpecialSubjectInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_SPECIAL_SUBJECT_INFO)) {
			specialSubjectInfo = new SpecialSubjectInfo();
		} else if (localName.equalsIgnoreCase(TAG_LOGIN_PAGE_RECOMMEND)
				|| localName
						.equalsIgnoreCase(TAG_ANDROID_LOGIN_PAGE_RECOMMEND)
				|| localName.equalsIgnoreCase(TAG_RECOMMEND_CONTENT)) {
			if (loginPageInfo != null) {
				// Each recommend container starts a new, empty item list. A container seen before
				// the root has no result to attach to and is skipped.
				loginPageInfo.contentInfoList = new ArrayList<ContentInfo>();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			// Marks that the following fields belong to an item, so isVoiceRead is routed to it
			// until the item ends.
			contentInfo = new ContentInfo();
			isContentItem = true;
		}
	}
}
