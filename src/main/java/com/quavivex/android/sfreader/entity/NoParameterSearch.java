/*
 * Carries a search result fetched with no parameters. Its keyword and recommended-book lists are
 * public fields, and their two totals are strings behind accessors.
 */
package com.quavivex.android.sfreader.entity;

import java.util.List;

/**
 * 热门搜索关键字和推荐书的实体类
 */
public class NoParameterSearch {
	
	/**返回热门搜索关键字*/
	public List<String> keyList;
	
	/**返回推荐书*/
	public List<BookInfo> bookList;
	
	/**返回关键字总数*/
	private String keyCount;
	
	/**返回书的总数*/
	private String hotCount;

	public String getKeyCount() {
		return keyCount;
	}

	public void setKeyCount(String keyCount) {
		this.keyCount = keyCount;
	}

	public String getHotCount() {
		return hotCount;
	}

	public void setHotCount(String hotCount) {
		this.hotCount = hotCount;
	}

	@Override
	public String toString() {
		// Needs bookList to be non-null and to hold at least one entry, because the title of
		// get(0) is the only book data printed.
		return "NoParameterSearch [keyList=" + keyList + ", bookList_name=" + bookList.get(0).getTitle() + ", keyCount="
				+ keyCount + ", hotCount=" + hotCount + "]";
	}
	
}
