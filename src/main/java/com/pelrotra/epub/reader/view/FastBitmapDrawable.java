/*
 * Wraps a bitmap as a Drawable whose size is the bitmap's; it ignores alpha and colour filters and
 * reports itself translucent. After destroy the bitmap is recycled, draw paints nothing and both
 * intrinsic sizes are 0.
 */
package com.pelrotra.epub.reader.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap into its bounds; destroy() frees the bitmap.
 */
public class FastBitmapDrawable extends Drawable {
	private Bitmap mBitmap;

	public FastBitmapDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		if (bitmap != null) {
			setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// A null source rect draws the whole bitmap, scaled to the bounds.
			canvas.drawBitmap(mBitmap, null, getBounds(), null);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return mBitmap == null ? 0 : mBitmap.getWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return mBitmap == null ? 0 : mBitmap.getHeight();
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public void destroy() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
