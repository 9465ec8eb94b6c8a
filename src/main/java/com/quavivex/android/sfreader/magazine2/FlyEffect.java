/*
 * Reveals each new image by sliding it in from one of eight directions, or by holding it in place,
 * with an optional fade from transparent to opaque. The constructor sets the step count and calls
 * init, which computes the alpha step and starts image 0 through nextImg. nextImg's initImgBounds
 * callback places the image one full width or height away from its final spot. Each update moves
 * the offsets one step toward zero and raises alpha. When the image comes to rest, updateOver
 * moves to the next image or ends the effect. draw paints finished images at rest and the active
 * one at its offset.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;

import java.util.ArrayList;

/**
 * 飞入，无移动
 */
public class FlyEffect extends Effect {

	/** 无移动 */
	public static final byte FLY_TYPE_NO_MOVE = 0;
	/** 左飞入 */
	public static final byte FLY_TYPE_LEFT = 1;
	/** 左上飞入 */
	public static final byte FLY_TYPE_LEFT_AND_TOP = 2;
	/** 上飞入 */
	public static final byte FLY_TYPE_TOP = 3;
	/** 右上飞入 */
	public static final byte FLY_TYPE_RIGHT_AND_TOP = 4;
	/** 右飞入 */
	public static final byte FLY_TYPE_RIGHT = 5;
	/** 右下飞入 */
	public static final byte FLY_TYPE_RIGHT_AND_BOTTOM = 6;
	/** 下飞入 */
	public static final byte FLY_TYPE_BOTTOM = 7;
	/** 左下飞入 */
	public static final byte FLY_TYPE_LEFT_AND_BOTTOM = 8;

	/** 飞入类型 */
	private byte flyType = FLY_TYPE_LEFT;
	/** 是否使用透明渐现 */
	private boolean isFade = false;

	/** x偏移位置，默认为0 */
	private int xOff;
	/** y偏移位置，默认为0 */
	private int yOff;
	/** x轴移动划分大小 */
	private int xSpeed;
	/** y轴移动划分大小 */
	private int ySpeed;
	/** 透明度位置 */
	private float alpha;
	/** 每次移动透明度变化 */
	private float alphaOff;

	/**
	 * 构造函数
	 * 
	 * @param oldImgs
	 *            起初的图片列表
	 * @param newImgs
	 *            结束的图片列表
	 * @param view
	 *            当前视图
	 * @param flyType
	 *            飞入类型
	 * @param isFade
	 *            是否使用透明渐现
	 */
	public FlyEffect(ArrayList<SmilImgElement> oldImgs,
			ArrayList<SmilImgElement> newImgs, View view, int layoutWidth,
			int layoutHeigt, byte flyType, boolean isFade) {
		super(oldImgs, newImgs, view, layoutWidth, layoutHeigt);
		this.flyType = flyType;
		this.isFade = isFade;

		// Must happen before init below, which divides by splitNums: fading uses 16 steps,
		// otherwise the base value of 8.
		if (isFade) {
			splitNums = 16;
		}

		init();
	}

	/**
	 * 构造函数
	 * 
	 * @param oldImgs
	 *            起初的图片列表
	 * @param newImgs
	 *            结束的图片列表
	 * @param view
	 *            当前视图
	 * @param flyType
	 *            飞入类型
	 */
	public FlyEffect(ArrayList<SmilImgElement> oldImgs,
			ArrayList<SmilImgElement> newImgs, View view, int layoutWidth,
			int layoutHeight, byte flyType) {
		this(oldImgs, newImgs, view, layoutWidth, layoutHeight, flyType, false);
	}

	@Override
	public void draw(Canvas canvas) {

		// 绘制已有的前一张图片
		if (oldImgs != null && !isClearLastSeqData) {
			for (SmilImgElement element : oldImgs) {
				if (element.bitmap != null && !element.bitmap.isRecycled()) {

					canvas.drawBitmap(element.bitmap, element.left, element.top,
							paint);
				}
			}
		}

		// Images before the current index are drawn at rest, so earlier images stay visible while
		// later ones arrive.
		if (newImgs != null) {
			for (int i = 0; i <= currentImgIndex; i++) {
				SmilImgElement element = newImgs.get(i);
				if (i == currentImgIndex) {
					if (isFade) {
						paint.reset();
						// A 4x5 colour matrix that keeps red, green and blue and scales the alpha
						// channel by alpha, so 0 draws nothing and 1 draws the image unchanged.
						ColorMatrix cm = new ColorMatrix(new float[] { 1, 0, 0,
								0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0,
								alpha, 0 });
						paint.setColorFilter(new ColorMatrixColorFilter(cm));
					}

					if (element.bitmap != null && !element.bitmap.isRecycled()) {

						canvas.drawBitmap(element.bitmap, element.left + xOff,
								element.top + yOff, paint);
					}
					// Reset so that the fade filter does not carry over into later draws that use
					// the shared paint.
					paint.reset();
				} else {
					if (element.bitmap != null && !element.bitmap.isRecycled()) {

						canvas.drawBitmap(element.bitmap, element.left,
								element.top, paint);
					}
				}
			}
		}
	}

	@Override
	public void init() {
		// With fading, the step is 1/16 = 0.0625 per update.
		alphaOff = 1.0f / splitNums;
		nextImg(0);
	}

	@Override
	protected void initImgBounds() {
		SmilImgElement element = newImgs.get(currentImgIndex);
		currentWidth = element.width;
		// A width or height of 0 in the element falls back to the bitmap's own size.
		if (currentWidth == 0) {
			currentWidth = element.bitmap.getWidth();
		}
		currentHeight = element.height;
		if (currentHeight == 0) {
			currentHeight = element.bitmap.getHeight();
		}
		currentWidthHalf = currentWidth >> 1;
		currentHeightHalf = currentHeight >> 1;
		xOff = 0;
		yOff = 0;
		xSpeed = 0;
		ySpeed = 0;
		alpha = 0;

		// Example for FLY_TYPE_LEFT with width 400 and 8 steps: xSpeed is 50, and xOff starts at
		// -400 and reaches 0 on the eighth update.
		switch (flyType) {
		case FLY_TYPE_NO_MOVE:
			break;
		case FLY_TYPE_LEFT:
			// 左飞入
			xSpeed = currentWidth / splitNums;
			xOff = -currentWidth;
			break;
		case FLY_TYPE_LEFT_AND_TOP:
			// 左上飞入
			xSpeed = currentWidth / splitNums;
			ySpeed = currentHeight / splitNums;
			xOff = -currentWidth;
			yOff = -currentHeight;
			break;
		case FLY_TYPE_TOP:
			// 上飞入
			ySpeed = currentHeight / splitNums;
			yOff = -currentHeight;
			break;
		case FLY_TYPE_RIGHT_AND_TOP:
			// 右上飞入
			xSpeed = currentWidth / splitNums;
			ySpeed = currentHeight / splitNums;
			xOff = currentWidth;
			yOff = -currentHeight;
			break;
		case FLY_TYPE_RIGHT:
			// 右飞入
			xSpeed = currentWidth / splitNums;
			xOff = currentWidth;
			break;
		case FLY_TYPE_RIGHT_AND_BOTTOM:
			// 右下飞入
			xSpeed = currentWidth / splitNums;
			ySpeed = currentHeight / splitNums;
			xOff = currentWidth;
			yOff = currentHeight;
			break;
		case FLY_TYPE_BOTTOM:
			// 下飞入
			ySpeed = currentHeight / splitNums;
			yOff = currentHeight;
			break;
		case FLY_TYPE_LEFT_AND_BOTTOM:
			// 左下飞入
			xSpeed = currentWidth / splitNums;
			ySpeed = currentHeight / splitNums;
			xOff = -currentWidth;
			yOff = currentHeight;
			break;
		}
	}

	@Override
	public boolean update() {
		// Alpha rises only while fading; without fading the paint gets no filter, so alpha has no
		// visible effect.
		if (isFade) {
			alpha += alphaOff;

			if (alpha >= 1) {
				alpha = 1;
			}
		}

		switch (flyType) {
		// With no movement, a fading image finishes when alpha reaches 1, and a non-fading image
		// finishes at once.
		case FLY_TYPE_NO_MOVE:
			// 无移动
			if (!isFade || alpha >= 1) {
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_LEFT:
			// 左飞入
			xOff += xSpeed;

			if (xOff >= 0) {
				xOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_LEFT_AND_TOP:
			// 左上飞入
			xOff += xSpeed;
			yOff += ySpeed;

			// Diagonal moves end as soon as either axis reaches 0, and both offsets then snap to
			// 0. When the truncated speeds differ in pace, the other axis jumps the rest of its
			// distance.
			if (xOff >= 0 || yOff >= 0) {
				xOff = 0;
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_TOP:
			// 上飞入
			yOff += ySpeed;

			if (yOff >= 0) {
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_RIGHT_AND_TOP:
			// 右上飞入
			xOff -= xSpeed;
			yOff += ySpeed;
			if (xOff <= 0 || yOff >= 0) {
				xOff = 0;
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_RIGHT:
			// 右飞入
			xOff -= xSpeed;

			if (xOff <= 0) {
				xOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_RIGHT_AND_BOTTOM:
			// 右下飞入
			xOff -= xSpeed;
			yOff -= ySpeed;

			if (xOff <= 0 || yOff <= 0) {
				xOff = 0;
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_BOTTOM:
			// 下飞入
			yOff -= ySpeed;

			if (yOff <= 0) {
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		case FLY_TYPE_LEFT_AND_BOTTOM:
			// 左下飞入
			xOff += xSpeed;
			yOff -= ySpeed;

			if (xOff >= 0 || yOff <= 0) {
				xOff = 0;
				yOff = 0;
				alpha = 1;
				return updateOver();
			}
			break;
		}

		// Returns false while the current image is still moving or fading.
		return false;
	}

}
