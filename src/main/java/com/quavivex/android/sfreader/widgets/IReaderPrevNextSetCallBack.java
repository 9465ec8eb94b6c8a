/*
 * A one-method callback that receives page numbers already formatted as text.
 */
package com.quavivex.android.sfreader.widgets;

public interface IReaderPrevNextSetCallBack {

	/**
	 * 设置阅读的页码
	 * @param pageNums
	 */
	public void onSetPageNums(String pageNums);
}
