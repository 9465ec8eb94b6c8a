package com.quavivex.android.sfreader.data;

/**
 * 先预留
 */
public final class FeedbackInfo {
	public String feedbackId;// 反馈id
	public String content;// 反馈内容
	public String time;// 反馈时间
	public String replyContent; // 回复内容
	public String replyTime;// 回复时间
	public String parentid; // 父反馈内容id,父评论内容id
	public String state; // 0 未读
	/**
	 * Uses the opposite sense to state: here 1 means unread, while state uses 0 for unread.
	 */
	public String isreplyread; // 1未读 0读取

	public String replycontent1; // 后续评论回复内容1
	public String replycontent2; // 后续评论回复内容2
	public String replytime1; // 后续评论回复时间1
	public String replytime2; // 后续评论回复时间2
	public String replyuser1; // 后续评论1
	public String replyuser2; // 后续评论2

}
