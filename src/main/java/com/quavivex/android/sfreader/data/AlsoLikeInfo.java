package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/** <b>功能：</b>看了还看结果数据 */
public class AlsoLikeInfo {
	/** 相同系列的下一本 */
	public SeriesNextBookInfo seriesNextBookInfo;
	/** 看了还看列表 */
	public ArrayList<ContentInfo> contentInfos;
	/** 总结果数 */
	public int totalRecordCount;
}
