package com.quavivex.android.sfreader.widgets.text;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A page drawn into a bitmap and tagged with a page index; the bitmap is reused while the size
 * stays the same.
 */
public class PageBitmapPicture implements IPagePicture {

	private int mPageIndex;
	private Bitmap mBitmap;

	public PageBitmapPicture(int pageIndex) {
		this.mPageIndex = pageIndex;
	}

	@Override
	public Canvas beginRecording(int width, int height) {
		if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
			destroy();
			mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} else {
			mBitmap.eraseColor(0);
		}
		return new Canvas(mBitmap);
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		}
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
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
