/*
 * Gathers ContentInfo elements into a list for the content-context response using SAX callbacks.
 * The list exists only after a ContentInfoList start tag. Each ContentInfo start creates an item
 * and appends it at once. Leaf tags buffer their text, and endElement writes that text into the
 * current item before clearing the buffer.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.ContentInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取内容上下文
 * @classname GetContentContextHandler
 */
public class GetContentContextHandler extends DefaultHandler {

	// tag
	private final static String TAG_GIFT_CONTENT_INFO_LIST = "ContentInfoList";
	private final static String TAG_CONTENT_INFO = "ContentInfo";
	private final static String TAG_CONTENT_ID = "contentID";
	private final static String TAG_CONTENT_NAME = "contentName";
	private final static String TAG_AUTHOR_NAME = "authorName";
	private final static String TAG_DESCRIPTION = "description";
	private final static String TAG_SMALL_LOGO = "smallLogo";
	private final static String TAG_IS_VOICE_READ = "isVoiceRead";

	private StringBuilder sb;
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	/**
	 * Null until ContentInfoList starts, so the getter returns null for a response without that
	 * tag.
	 */
	private ArrayList<ContentInfo> contentInfos;
	private ContentInfo contentInfo;

	public ArrayList<ContentInfo> getContentInfos() {
		return contentInfos;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String result = new String(ch, start, length);
		if (state == STATE_CONTENT && sb != null) {
			sb.append(result);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Before the first ContentInfo there is no item to fill, so any end tag only resets the
		// buffer and state.
		if (contentInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}

		if (localName.equalsIgnoreCase(TAG_CONTENT_ID)) {// 内容id
			if (contentInfo != null && sb != null) {
				contentInfo.contentID = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_NAME)) {// 内容名称
			if (contentInfo != null && sb != null) {
				contentInfo.contentName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_AUTHOR_NAME)) {// 作者名称
			if (contentInfo != null && sb != null) {
				contentInfo.authorName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SMALL_LOGO)) {// 小logo
			if (contentInfo != null && sb != null) {
				contentInfo.logoUrl = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_DESCRIPTION)) {// 简介
			if (contentInfo != null && sb != null) {
				contentInfo.description = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {// 是否能使用语音
			if (contentInfo != null && sb != null) {
				try {
					// Boolean.valueOf does not throw on unexpected text: anything other than
					// "true" (ignoring case) gives false.
					contentInfo.isVoiceRead = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
				}
			}
		}

		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_CONTENT_INFO)) {
			contentInfo = new ContentInfo();
			if (contentInfos != null) {
				// Added on the start tag, so the item is in the list while its fields are still
				// being filled; items seen before the list exists are created but not kept.
				contentInfos.add(contentInfo);
			}
		} else if (localName.equalsIgnoreCase(TAG_CONTENT_ID)
				|| localName.equalsIgnoreCase(TAG_CONTENT_NAME)
				|| localName.equalsIgnoreCase(TAG_AUTHOR_NAME)
				|| localName.equalsIgnoreCase(TAG_SMALL_LOGO)
				|| localName.equalsIgnoreCase(TAG_DESCRIPTION)
				|| localName.equalsIgnoreCase(TAG_IS_VOICE_READ)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

		// ContentInfoList matches none of the leaf tags above, so this separate check can run
		// after the chain.
		if (localName.equalsIgnoreCase(TAG_GIFT_CONTENT_INFO_LIST)) {
			contentInfos = new ArrayList<ContentInfo>();
		}
	}

}
