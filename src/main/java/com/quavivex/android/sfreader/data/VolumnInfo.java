package com.quavivex.android.sfreader.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 种卷信息(卷)
 * 
 */
public class VolumnInfo implements Serializable {

	/**
	 * 卷ID：由[目录ID]_[卷序号]组成， 注： 该参数组成为目录ID，下划线，卷序号
	 */
	public String volumnID;

	/**
	 * 卷名称
	 */
	public String volumnName;
	/**
	 * 免费
	 */
	public static final int COST_TYPE_FREE = 0;
	/**
	 * 计费
	 */
	public static final int COST_TYPE_PAY = 1;
	/**
	 * 包月订购
	 */
	public static final int COST_TYPE_ORDER = 2;

	/**
	 * 卷所属类型： 1：整卷购买 2：包月购买 0：免费
	 */
	public int type;

	/**
	 * 卷下所属的所有章节
	 */
	public ArrayList<ChapterInfo> chapterInfoList;
}
