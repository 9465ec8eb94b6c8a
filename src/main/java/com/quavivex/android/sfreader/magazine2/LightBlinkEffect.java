/*
 * Shows the new images with a flashlight-style blink. On every other update a black rectangle
 * covers the whole layout, until one second has passed since initImgBounds last reset the timer
 * and counter. The first blank frame comes before the first update, since count starts even.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;

/**
 *类描述：手电闪烁效果
 */
public class LightBlinkEffect extends Effect {

	public LightBlinkEffect(ArrayList<SmilImgElement> oldImges
			, ArrayList<SmilImgElement> newImges, View view, int w, int h) {
		super(oldImges, newImges, view, w, h);
		
		init();
	}
	
	private boolean isLightBlink;
	private long lastTime;
	private int count;

	@Override
	public void init() {
		nextImg(0);
	}
	
	@Override
	protected void initImgBounds() {
		// The one-second limit in update() is measured from this moment.
		lastTime = System.currentTimeMillis();
		isLightBlink = true;
		count = 0;
	}

	@Override
	public void draw(Canvas canvas) {
		if(null != newImgs) {
			SmilImgElement tempImg;
			// The bound is inclusive, so the current image is drawn over all earlier ones.
			for (int i = 0; i <= currentImgIndex; ++i) {
				tempImg = newImgs.get(i);
				if(null != tempImg.bitmap && !tempImg.bitmap.isRecycled()) {
					canvas.drawBitmap(tempImg.bitmap, tempImg.left, tempImg.top, paint);
				}
			}
			if (isLightBlink) {
				if (count % 2 == 0) {
					// The paint is reset before and after, so the black colour never affects the
					// bitmaps drawn with the same paint.
					paint.reset();
					paint.setColor(Color.BLACK);
					canvas.drawRect(0, 0, layoutWidth, layoutHeight, paint);
					paint.reset();
				}
			}
		}
	}

	@Override
	public boolean update() {
		boolean isOver = false;
		count++;
		long tempTime = System.currentTimeMillis();
		// After 1000 ms the blink stops and the effect reports it is over; until then only count
		// changes.
		if(tempTime - lastTime >= 1000) {
			isLightBlink = false;
			isOver = true;
		}
		return isOver;
	}
}
