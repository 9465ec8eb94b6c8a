package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 区块信息
 * 
 */
public final class BlockInfo {
	/** 固定区块 */
	public static final String BLOCK_TYPE_FIXED = "1";
	/** 可变区块 */
	public static final String BLOCK_TYPE_VARIABLE = "2";
	/** 已定制 */
	public static final String BLOCK_STATE_CUSTOMIZE = "1";
	/** 未定制 */
	public static final String BLOCK_STATE_UNCUSTOMIZED = "2";
	/** 区块类型，1-固定区块，2-可变区块 */
	public String blockType;
	/** 区块ID */
	public String recommendBlockID;
	/** 区块名称 */
	public String recommendBlockName;
	/** 频道模板中区块所配置的内容总数 */
	public int areaNum;
	/** 区块状态， 1-已定制，2-未定制 */
	public String blockState;
	/** 栏目类型 */
	public String catalogType;
	/** 该区块的总的内容记录数 */
	public int recordCount;
	/** 当前区块包含的内容 */
	public ArrayList<ContentInfo> contentInfoList;
}
