/*
 * Groups a cart's product IDs with its per-book and per-chapter cart entries. Each list is a
 * public field that starts null.
 */
package com.quavivex.android.sfreader.data;

import java.util.ArrayList;

/**
 * 手机购物车
 */
public class ShoppingCartInfo {
	/**
	 * 图书产品,如果是系列图书，表示图书产品ID。
	 */
	public ArrayList<String> productIds;
	/**
	 * 详细图书信息
	 */
	public ArrayList<ContentCartInfo> contentCartInfos;
	
	public ArrayList<ChapterCartInfo> chapterCartInfos;
}
