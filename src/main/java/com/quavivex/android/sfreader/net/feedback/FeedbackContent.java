/*
 * Mutable holder for one feedback thread: its ids, two timestamps, the latest user message, a
 * total and a list of Content entries that starts out empty.
 */
package com.quavivex.android.sfreader.net.feedback;

import java.util.ArrayList;

/**
 * 反馈内容
 */
public class FeedbackContent {
	public int replyId;
	public int contentId;
	/** 客服回复时间*/
	public long replyTime;
	/** 反馈时间*/
	public long replyDate;
	/** 用户反馈最新消息*/
	public String userReplyMessage;
	/** 反馈总条数*/
	public int total;
	/** 用户咨询 和客服回复的内容*/
	public ArrayList<Content> replyContent = new ArrayList<Content>();
}
