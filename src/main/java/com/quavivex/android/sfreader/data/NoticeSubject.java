package com.quavivex.android.sfreader.data;

/**
 * 专题
 *
 */
public class NoticeSubject {
	/** 专题id**/
	public String specialSubjectId;
	/** 专题名称**/
	public String specialSubjectName;
	/** 专题图片**/
	public String specialSubjectCover;
	/** 专题描述**/
	public String specialSubjectContent;
	/** 专题类型，type0表示本地专题,其他表示网络专题**/
	public String specialSubjectType;
	/** 专题链接，针对type不等于0**/
	public String resourceURL;
	/**是否需要调用资源链接**/
	public boolean isInvokeLink;
	/**
	 * 是否是语音书
	 */
	public boolean isVoiceRead;
}
