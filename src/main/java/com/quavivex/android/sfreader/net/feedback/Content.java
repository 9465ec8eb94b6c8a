package com.quavivex.android.sfreader.net.feedback;

/**
 * 反馈单条内容
 */
public class Content {
	/** 服务端唯一标识ID */
	public int id;
	/** 昵称 ,"我："or"客服："*/
	public String nickName;
	/** 该条显示的内容*/
	public String content;
	/** 客服发送内容的时间*/
	public long time;
	/** 是否为客服发送的内容 */
	public boolean isService = false;
	/** 内容ID*/
	public int replyContentId;
	/** 满意度评价*/
	public int userReplySatisfactory;
	/** 评价日期*/
	public long satisfactoryDate; 
}
