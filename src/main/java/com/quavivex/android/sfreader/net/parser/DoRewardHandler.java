/*
 * Reads the reward operation response into a DoRewardResult, which is created once in the
 * constructor so getResult never returns null. startElement opens a text buffer for isSuccessful
 * and rewardId, characters fills it, and endElement converts the text and drops the buffer.
 */
package com.quavivex.android.sfreader.net.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 打赏操作接口解析
 */
public class DoRewardHandler extends DefaultHandler {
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
	 * 是否成功
	 */
	private final static String TAG_IS_SUCCESSFUL = "isSuccessful";
	/**
	 * 打赏id
	 */
	private final static String TAG_REWARD_ID = "rewardId";

	/**
	 * The result is filled in place during the parse; if the handler is reused for a second
	 * document, it keeps values from the first unless they are overwritten.
	 */
	private DoRewardResult result;
	private StringBuilder sb;

	public DoRewardHandler() {
		this.result = new DoRewardResult();
	}

	/**
	 * 打赏操作响应信息
	 */
	public static class DoRewardResult {
		/**
		 * These defaults stand when the response lacks the matching element or leaves it empty.
		 */
		public boolean isSuccessful = false;
		public String rewardId = null;
	}

	public DoRewardResult getResult() {
		return result;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_IS_SUCCESSFUL) || localName.equalsIgnoreCase(TAG_REWARD_ID)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		}
	}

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
		if (localName.equalsIgnoreCase(TAG_IS_SUCCESSFUL)) {
			if (sb != null && sb.length() > 0 && result != null) {
				try {
					// Boolean.valueOf ignores case, so "TRUE" gives true and any other text, such
					// as "1", gives false.
					result.isSuccessful = Boolean.valueOf(sb.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (localName.equalsIgnoreCase(TAG_REWARD_ID)) {
			if (sb != null && sb.length() > 0 && result != null) {
				result.rewardId = sb.toString();
			}
		}
		// Reset after every element end so that text between elements is not captured.
		state = STATE_NO;
		sb = null;
	}
}
