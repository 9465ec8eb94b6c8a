package com.quavivex.android.sfreader.data;

import android.graphics.Bitmap;

/**
 * 专题信息
 */
public final class SpecialSubjectInfo {
	/**
	 * 专题ID,
	 */
	public String specialSubjectID;

	/**
	 * 专题名称
	 */
	public String specialSubjectName;

	/**
	 * 专题描述
	 */
	public String specialSubjectDesc;

	/**
	 * 专题类型（0：默认 1：专题列表 2：专题专栏 3：活动 4：作者 5：章节）
	 */
	public String specialSubjectType = "";
	/**
	 * 专题类型：默认
	 */
	public static final String SPECIAL_SUBJECT_TYPE_DEFAULT = "0";
	/**
	 * 专题类型：专题列表
	 */
	public static final String SPECIAL_SUBJECT_TYPE_SUBJECT = "1";
	/**
	 * 专题类型：专题专栏
	 */
	public static final String SPECIAL_SUBJECT_TYPE_AREA = "2";
	/**
	 * 专题类型：活动（值为3时表示活动。当专题类型为3时，SpecialSubjectURL字段字段为活动链接）
	 */
	public static final String SPECIAL_SUBJECT_TYPE_ACTIVITY = "3";
	/**
	 * 专题类型：作者（值为4时表示作者。当专题类型为4时，ContentID字段为作者ID）
	 */
	public static final String SPECIAL_SUBJECT_TYPE_AUTHOR = "4";
	/**
	 * 专题类型：章节（值为5时表示章节。当专题类型为5时，ContentID字段为章节ID）
	 */
	public static final String SPECIAL_SUBJECT_TYPE_BOOK_CONTENT = "5";

	/**
	 * 内容ID， 当专题类型为3时，SpecialSubjectURL字段字段为活动链接； 当专题类型为4时，ContentID字段为作者ID；
	 * 当专题类型为5时，ContentID字段为章节ID
	 */
	public String contentID;

	/**
	 * 专题类型为活动：活动链接
	 */
	public String specialSubjectUrl = "";

	/**
	 * 专题 Logo
	 */
	public Bitmap specialSubjectLogo;
	/**
	 * Logo url
	 */
	public String logoUrl;

	/**
	 * A primitive, so it reads false until it is assigned.
	 */
	public boolean isVoiceRead;

	/**
	 * 专题欲内容查询类型： 1. 当前 2. 已结束 3. 全部
	 */
	public static final int SUBJECT_REQUEST_TYPE_CURRENT = 1;
	/**
	 * These request types are ints, unlike the String type codes above, so compare them with ==.
	 * They run from 1 to 3 and there is no 0.
	 */
	public static final int SUBJECT_REQUEST_TYPE_PAST = 2;
	/**
	 * ALL is 3, a separate value rather than a combination of 1 and 2.
	 */
	public static final int SUBJECT_REQUEST_TYPE_ALL = 3;
}
