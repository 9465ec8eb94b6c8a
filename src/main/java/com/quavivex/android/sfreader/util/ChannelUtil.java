/*
 * Maps a content type code to a channel type code, returning null for any code it does not know.
 */
package com.quavivex.android.sfreader.util;

import com.quavivex.android.sfreader.data.ContentInfo;

/*
 * 栏目工具类，定义一些栏目操作
 */
public class ChannelUtil {

	/**
	 * 根据 contentType 获取 ChannelType
	 * @param contentType
	 * @return
	 */
	public static String contentTypeToChannelType(String contentType) {
		String channelType = null;
		// Prefixing "" turns a null input into the text "null", so comparisons cannot throw and
		// null is returned.
		contentType = "" + contentType;
		if ("1".equals(contentType)) {
			channelType = "1";
		} else if ("2".equals(contentType)) {
			channelType = "2";
		} else if ("3".equals(contentType)) {
			channelType = "3";
		} else if ("6".equals(contentType)) {
			// Type "6" shares channel "3" with type "3".
			channelType = "3";
		} else if ("4".equals(contentType)) {
			channelType = "4";
		} else if (ContentInfo.CONTENT_TYPE_VOICE.equals(contentType)) {
			channelType = "6";
		}
		return channelType;
	}
}
