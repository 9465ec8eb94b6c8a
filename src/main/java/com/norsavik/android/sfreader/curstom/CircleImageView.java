/*
 * Draws the image clipped to a circle centred in the view. Its diameter is the shorter side. A
 * ring is stroked around it only after setBorderWidth has set a width above zero.
 */
package com.norsavik.android.sfreader.curstom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle, with an optional ring around it.
 */
public class CircleImageView extends ImageView {

	private final Path mClip = new Path();
	private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mClip.reset();
		// For example, a 200x100 view gives a circle centred at (100, 50) with radius 50.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore limit the clip to the image, so the ring drawn after is not clipped.
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		canvas.restore();
		// The Paint's stroke width starts at 0, so no ring is drawn until setBorderWidth is
		// called.
		if (mBorder.getStrokeWidth() > 0) {
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
					(Math.min(getWidth(), getHeight()) - mBorder.getStrokeWidth()) / 2f, mBorder);
		}
	}

	/**
	 * A color alone draws nothing until setBorderWidth sets a width above zero.
	 */
	public void setBorderColor(int color) {
		mBorder.setColor(color);
		invalidate();
	}

	public void setBorderWidth(int width) {
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setStrokeWidth(width);
		invalidate();
	}
}
