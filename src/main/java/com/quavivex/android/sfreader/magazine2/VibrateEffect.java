/*
 * Vibrates the device for one second when created and then shows the new images unchanged.
 * initImgBounds records the start time, and update reports completion once 1000 ms have passed
 * since then.
 */
package com.quavivex.android.sfreader.magazine2;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.View;

import java.util.ArrayList;

public class VibrateEffect extends Effect {

	private long lastTime;

	public VibrateEffect(ArrayList<SmilImgElement> oldImgs,
            ArrayList<SmilImgElement> newImgs, View v, int width, int height) {
		super(oldImgs,newImgs ,v, width, height);
		init();
	}
	
	@Override
	public void draw(Canvas canvas) {
		if (newImgs != null) {
			int i = 0;
			for (; i <= currentImgIndex; i++) {
				SmilImgElement imgElement = newImgs.get(i);
				canvas.drawBitmap(imgElement.bitmap, imgElement.left,
						imgElement.top, paint);
			}
		}
	}

	@Override
	public void init() {
		Context context = view.getContext();
		// getSystemService is cast straight to Vibrator and vibrate(1000) runs for one second.
		Vibrator vibrator = (Vibrator) (context
				.getSystemService(Context.VIBRATOR_SERVICE));
		vibrator.vibrate(1000);
		nextImg(0);
	}

	@Override
	protected void initImgBounds() {
		lastTime = System.currentTimeMillis();
	}

	@Override
	public boolean update() {
		long tempTime = System.currentTimeMillis();
		long length = tempTime - lastTime;
		// true is returned on every call from 1000 ms after lastTime onward.
		return length >= 1000;
	}
}
