package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 
 * 栏目下的区块信息
 * 
 */
public final class CatalogBlockInfo {
	/** 栏目区块ID */
	public String catalogBlockID;
	/** 栏目区块名称 */
	public String catalogBlockName;
	/** 内容列表 */
	public ArrayList<ContentInfo> contentInfoList;
	/** 该区块的总的内容记录数 */
	public int totalRecordCount;
	/** 该区块下的商品信息 */
	public ArrayList<PackProductInfo> packProductInfoList;
}
