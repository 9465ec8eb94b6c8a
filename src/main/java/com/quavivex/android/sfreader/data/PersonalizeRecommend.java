package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 千人千面个性化推荐接口返回集合
 */
public final class PersonalizeRecommend {
	/**
	 * 返回内容列表
	 */
	public ArrayList<ContentInfo> contentInfoList;
	
	/**
	 * 返回图书数量
	 */
	public int recordCount;
}
