package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 获取积分转阅点规则接口返回集合
 */
public final class PointRuleInfo {
	
	/**
	 * 返回总记录数
	 */
	public int totalRecordCount = 0;

	/**
	 * 返回信息列表
	 */
	public ArrayList<RuleInfoItem> ruleInfoList = null;

}
