/*
 * Builds a PointRuleInfo from a SAX stream of rule XML. A RuleInfo start creates the result, a
 * ParameterList start gives it an empty list, and each Parameter element becomes one RuleInfoItem
 * that is appended when it closes. startElement opens a fresh text buffer for each known leaf tag,
 * characters fills it while the state is STATE_CONTENT, and endElement copies the text into the
 * current item or the record count, then clears both. Tag names are compared case-insensitively.
 */
package com.quavivex.android.sfreader.net.parser;

import android.text.TextUtils;

import com.quavivex.android.sfreader.data.PointRuleInfo;
import com.quavivex.android.sfreader.data.RuleInfoItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 获取积分规则 Handler
 */
public class PointRuleInfoHandler extends DefaultHandler {

	// 一级标签	
	private final static String TAG_GET_RULE_INFO_RSP = "GetRuleInfoRsp";
	
	// 二级标签	
	private final static String TAG_RULE_INFO = "RuleInfo";
	private final static String TAG_TOTAL_RECORD_COUNT = "totalRecordCount";
	private final static String TAG_PARAMETER_LIST = "ParameterList";
	private final static String TAG_PARAMETER = "Parameter";
	private final static String TAG_RULE_ID = "RuleID";
	private final static String TAG_RULE_NAME = "RuleName";
	private final static String TAG_CONVERT_POINT = "ConvertPoint";
	private final static String TAG_CONVERT_STATE = "ConvertState";
	private final static String TAG_UPDATE_TIME = "UpdateTime";
	private final static String TAG_READ_POINT_PRICE= "ReadPointPrice";

	/**
	 * Stays null until a RuleInfo start tag, so getPointRuleInfo returns null for a response
	 * without one.
	 */
	private PointRuleInfo pointRuleInfo;
	/**
	 * The item being filled; it is replaced at each Parameter start and added to the list only at
	 * the matching end tag.
	 */
	private RuleInfoItem ruleInfoItem;
	/**
	 * Text buffer for the current leaf element; it is null between leaves, so whitespace between
	 * tags is dropped.
	 */
	private StringBuilder sb;

	private final static byte STATE_NO = 0;
	private final static byte STATE_CONTENT = 1;

	private byte state;

	public PointRuleInfo getPointRuleInfo() {
		return pointRuleInfo;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String str = new String(ch, start, length);
		
		if (state == STATE_CONTENT) {
			if (sb == null)
				return;
			sb.append(str);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// Any element that closes before RuleInfo opens is discarded, so a totalRecordCount placed
		// ahead of RuleInfo is not recorded.
		if (pointRuleInfo == null) {
			sb = null;
			state = STATE_NO;
			return;
		}

		if (localName.equalsIgnoreCase(TAG_PARAMETER)) {
			if (pointRuleInfo.ruleInfoList != null && ruleInfoItem != null) {
				pointRuleInfo.ruleInfoList.add(ruleInfoItem);
			}
		} else if (localName.equalsIgnoreCase(TAG_RULE_ID)) {
			// Unlike the count, leaf values are copied even when empty, so <RuleName></RuleName>
			// sets ruleName to "".
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.ruleId= sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_RULE_NAME)) {
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.ruleName= sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONVERT_POINT)) {
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.convertPoint = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_CONVERT_STATE)) {
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.convertState = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_UPDATE_TIME)) {
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.updateTime = sb.toString();
			}
		} else if (localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			if (ruleInfoItem != null && sb != null) {
				ruleInfoItem.readPointPrice= sb.toString();
			}
		}else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)) {
			// The text "25" sets totalRecordCount to 25. Empty text is skipped, and text such as
			// "abc" makes Integer.valueOf throw; the exception is swallowed and the count keeps
			// its previous value.
			if (!TextUtils.isEmpty(sb)) {
				try {
					if(pointRuleInfo!=null){
						pointRuleInfo.totalRecordCount= Integer.valueOf(sb.toString());
					}
				} catch (Exception e) {
				}
			}
		}

		// Reset after every end tag, container tags included, so text after one leaf never reaches
		// the next.
		sb = null;
		state = STATE_NO;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(TAG_PARAMETER)) {
			ruleInfoItem = new RuleInfoItem();
		} else if (localName.equalsIgnoreCase(TAG_TOTAL_RECORD_COUNT)
				||localName.equalsIgnoreCase(TAG_RULE_ID)
				||localName.equalsIgnoreCase(TAG_RULE_NAME)
				||localName.equalsIgnoreCase(TAG_CONVERT_POINT)
				||localName.equalsIgnoreCase(TAG_CONVERT_STATE)
				||localName.equalsIgnoreCase(TAG_UPDATE_TIME)
				||localName.equalsIgnoreCase(TAG_READ_POINT_PRICE)) {
			state = STATE_CONTENT;
			sb = new StringBuilder();
		} else if (localName.equalsIgnoreCase(TAG_RULE_INFO)) {
			pointRuleInfo = new PointRuleInfo();
		} else if (localName.equalsIgnoreCase(TAG_PARAMETER_LIST)) {
			pointRuleInfo.ruleInfoList = new ArrayList<RuleInfoItem>();
		}
	}
}
