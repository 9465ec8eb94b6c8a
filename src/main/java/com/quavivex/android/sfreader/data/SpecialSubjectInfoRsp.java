/*
 * Describes a topic or column page with its name, description, type and catalog blocks.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

public final class SpecialSubjectInfoRsp {

	/**
	 * 目录描述
	 */
	public String description;

	/**
	 * 目录名称
	 */
	public String name;
	/**
	 * 专题/专栏信息类型
	 */
	public int type;
	/**
	 * These are the values for type; an unset type stays 0.
	 */
	public static final int SUBJECT_INFO_TYPE_COMMON = 1;
	public static final int SUBJECT_INFO_TYPE_PACK = 2;

	/**
	 * 当前专题/专栏下所有的目录信息
	 */
	public ArrayList<CatalogBlockInfo> catalogBlockInfoList;
}
