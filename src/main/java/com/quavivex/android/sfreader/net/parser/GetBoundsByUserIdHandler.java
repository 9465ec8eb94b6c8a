/*
 * Collects one BoundInfo per BoundInfo element into a list using SAX callbacks. startElement
 * creates each item on its start tag and appends it at once, and it opens a text buffer for each
 * of the five leaf tags. endElement copies the buffer into the matching field of the most recent
 * item, then clears the buffer and state.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.BoundInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取用户绑定信息列表
 * @classname GetBoundsByUserIdHandler
 */
public class GetBoundsByUserIdHandler extends DefaultHandler {

	private static final String TAG_GET_FREE_CONTENT_RSP = "GetBoundsByUserIdRsp";
	private final static String TAG_CONTENT_INFO_LIST = "BoundInfos";
	private final static String TAG_BOUND_INFO = "BoundInfo";

	private StringBuilder sb;
	private byte state;
	private static final byte STATE_NO = 0;
	private static final byte STATE_CONTENT = 1;

	private final static String TAG_NICK_NAME = "nickname";
	private final static String TAG_SECRET = "secret";
	private final static String TAG_TOKEN = "token";
	private final static String TAG_UID = "uid";
	private final static String TAG_CHANNEL = "channel";

	private BoundInfo boundInfo;
	/**
	 * Created with the handler and never reset, so parsing twice with the same instance appends to
	 * the same list.
	 */
	private ArrayList<BoundInfo> boundInfos = new ArrayList<BoundInfo>();

	public ArrayList<BoundInfo> getBoundInfos() {
		return boundInfos;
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
		// Leaf values that appear before any BoundInfo start are skipped, because boundInfo is
		// still null then.
		if (localName.equalsIgnoreCase(TAG_NICK_NAME)) {
			if (sb != null && boundInfo != null) {
				boundInfo.nickName = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CHANNEL)) {
			if (sb != null && boundInfo != null) {
				boundInfo.channel = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_SECRET)) {
			if (sb != null && boundInfo != null) {
				boundInfo.secret = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_TOKEN)) {
			if (sb != null && boundInfo != null) {
				boundInfo.token = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UID)) {
			if (sb != null && boundInfo != null) {
				boundInfo.uid = sb.toString();
			}
		}

		// Cleared after every end tag so that whitespace between elements is never buffered.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_NICK_NAME)
				|| localName.equalsIgnoreCase(TAG_SECRET)
				|| localName.equalsIgnoreCase(TAG_TOKEN)
				|| localName.equalsIgnoreCase(TAG_UID)
				|| localName.equalsIgnoreCase(TAG_CHANNEL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}

		if (localName.equalsIgnoreCase(TAG_BOUND_INFO)) {
			boundInfo = new BoundInfo();
			// Added on the start tag, so the item is already in the list while its fields are
			// being filled; later assignments reach it through the shared reference.
			boundInfos.add(boundInfo);
		}
	}
}
