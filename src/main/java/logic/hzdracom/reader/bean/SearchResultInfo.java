/*
 * Pairs a found text snippet with its ZLTextFixedPosition. Both are set only by the constructor
 * and read through getters, with no setters.
 */
package logic.hzdracom.reader.bean;

import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;

/**
 * 搜索结果信息
 */

public class SearchResultInfo {
	private String text;
	private ZLTextFixedPosition fixedPosition;

	public SearchResultInfo(String text, ZLTextFixedPosition fixedPosition) {
		this.text = text;
		this.fixedPosition = fixedPosition;
	}

	public String getText() {
		return text;
	}

	public ZLTextFixedPosition getFixedPosition() {
		return fixedPosition;
	}
}
