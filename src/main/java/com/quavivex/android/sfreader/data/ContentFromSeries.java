package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * @功能：内容所在的系列*/
public class ContentFromSeries {
	/**
	 * 系列中的内容列表
	 */
	public ArrayList<ContentInfo> contentInfoList;

}
