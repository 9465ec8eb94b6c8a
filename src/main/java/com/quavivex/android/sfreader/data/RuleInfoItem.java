/*
 * Describes one rule for turning points into read points. Every field is a string that stays null
 * until set, including the convert amount and the price.
 */
package com.quavivex.android.sfreader.data;

public class RuleInfoItem{
	/**
	 * 积分规则编号
	 */
	public String ruleId = null;
	
	/**
	 * 积分规则名称
	 */
	public String ruleName = null;
	
	/**
	 * 积分转阅点
	 */
	public String convertPoint = null;
	
	/**
	 * 状态
	 */
	public String convertState = null;
	
	/**
	 * 更新时间（开始时间） 
	 */
	public String updateTime = null;
	
	/**
	 * 阅点价格
	 */
	public String readPointPrice = null;
}
