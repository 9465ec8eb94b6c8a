/*
 * Extends the platform Picture with a page index, so recording and drawing come from Picture,
 * while equals(int) compares the stored index and destroy does nothing.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.graphics.Picture;

public	class PagePicture extends Picture implements IPagePicture{

	private int mPageIndex;
	
	public PagePicture(int pageIndex) {
		super();
		this.mPageIndex = pageIndex;
	}
	
	@Override
	public boolean equals(int pageIndex) {
		return mPageIndex == pageIndex;
	}

	@Override
	public void setIndex(int pageIndex) {
		mPageIndex = pageIndex;
	}

	@Override
	public void destroy() {

	}

}
