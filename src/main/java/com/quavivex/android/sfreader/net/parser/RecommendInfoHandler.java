/*
 * Parses a recommendation-info XML response into a RecommendInfos holder with a platform name and
 * a list of RecommendInfoItem entries. startElement creates the holder at the root, reads the
 * platform's name attribute, creates the list at InfoList and starts a new item at each recommend
 * element. Leaf fields open a buffer that characters fills. endElement stores the buffered text in
 * the current item through its setters, and adds the item to the holder when its recommend element
 * closes. getRecommendInfos returns the holder, or null if the root never opened.
 */
package com.quavivex.android.sfreader.net.parser;

import com.quavivex.android.sfreader.data.RecommendInfoItem;
import com.quavivex.android.sfreader.data.RecommendInfos;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecommendInfoHandler extends DefaultHandler {

	// 初始状态
	private static final byte STATE_NO = 0;
	// 内容状态
	private static final byte STATE_CONTENT = 1;

	// xml文档中的根标志
	private static final String TAG_GET_RECOMMEND_INFO_RSP = "GetRecommendInfoRsp";
	// 平台
	private static final String TAG_PLATFORM = "platform";
	// 该平台下的推荐
	private static final String TAG_INFO_LIST = "InfoList";
	// 推荐
	private static final String TAG_RECOMMEND = "recommend";
	// 添加时间
	private static final String TAG_ADD_TIME = "addtime";
	// title
	private static final String TAG_TITLE = "title";
	// 描述
	private static final String TAG_DESC = "desc";
	// 名称
	private static final String TAG_NAME = "name";
	// 链接
	private static final String TAG_URL = "url";

	// 推荐信息封装类
	private RecommendInfos recommendInfos;

	/**
	 * The item being filled; it stays null until the first recommend element opens.
	 */
	private RecommendInfoItem recommendInfoItem;

	// 状态
	private byte state;

	// 缓存关键字信息
	private StringBuilder sb;

	/**
	 * 获取推荐信息对象
	 * 
	 * @return 推荐信息封装类
	 */
	public RecommendInfos getRecommendInfos() {
		return recommendInfos;
	}

	/**
	 * 解析字符
	 * 
	 * @param ch
	 *            解析的字符数组
	 * @param start
	 *            关键字内容开始的位置
	 * @param length
	 *            关键字内容的长度
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		String data = new String(ch, start, length);

		if (state == STATE_CONTENT && sb != null) {
			sb.append(data);
		}
	}

	/**
	 * 解析关键字结束标志
	 * 
	 * @param uri
	 *            命名空间的URI
	 * @param localName
	 *            没有前缀的元素名称
	 * @param qName
	 *            带前缀的元素名称
	 */
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The early return keys on the item, not the holder, so any leaf text that closes before
		// the first recommend start is dropped.
		if (recommendInfoItem == null) {
			sb = null;
			state = STATE_NO;
			return;
		}

		if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_RECOMMEND)) {
			// An item is added only if InfoList has already set a list, and it goes through
			// addRecommendInfo rather than into the list directly.
			if (recommendInfos.getRecommendInfos() != null && recommendInfoItem != null) {
				recommendInfos.addRecommendInfo(recommendInfoItem);
			}
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_ADD_TIME)) {
			// Fields take any buffer, so an empty title element sets the title to an empty string.
			if (sb != null) {
				recommendInfoItem.setAddTime(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_TITLE)) {
			if (sb != null) {
				recommendInfoItem.setTitle(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_DESC)) {
			if (sb != null) {
				recommendInfoItem.setDesc(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_NAME)) {
			if (sb != null) {
				recommendInfoItem.setName(sb.toString());
			}
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_URL)) {
			if (sb != null) {
				recommendInfoItem.setUrl(sb.toString());
			}
		}

		sb = null;
		state = STATE_NO;
	}

	/**
	 * 解析关键字开始标志
	 * 
	 * @param uri
	 *            命名空间的URI
	 * @param localName
	 *            没有前缀的元素名称
	 * @param qName
	 *            带前缀的元素名称
	 * @param attributes
	 *            关键字属性
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_ADD_TIME)
				|| localName.equalsIgnoreCase(RecommendInfoHandler.TAG_TITLE)
				|| localName.equalsIgnoreCase(RecommendInfoHandler.TAG_DESC)
				|| localName.equalsIgnoreCase(RecommendInfoHandler.TAG_NAME)
				|| localName.equalsIgnoreCase(RecommendInfoHandler.TAG_URL)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_GET_RECOMMEND_INFO_RSP)) {
			recommendInfos = new RecommendInfos();
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_PLATFORM)) {
			// The platform name comes from the element's name attribute, not its text, and
			// getValue returns null when that attribute is absent.
			String platformName = attributes.getValue(RecommendInfoHandler.TAG_NAME);
			// Platform and InfoList handling use recommendInfos without a null check, so the root
			// element must open first.
			recommendInfos.setPlatformName(platformName);
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_INFO_LIST)) {
			ArrayList<RecommendInfoItem> recInfoItems = new ArrayList<RecommendInfoItem>();
			recommendInfos.setRecommendInfos(recInfoItems);
		} else if (localName.equalsIgnoreCase(RecommendInfoHandler.TAG_RECOMMEND)) {
			recommendInfoItem = new RecommendInfoItem();
		}
	}
}
