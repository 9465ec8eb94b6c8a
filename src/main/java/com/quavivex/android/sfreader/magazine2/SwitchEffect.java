/*
 * Plays a page-switch transition that reveals the newest image over the old page using clip paths
 * on the canvas. The constructor sets the mode and calls init, which builds two reusable Path
 * objects and fixes the strip counts. initImgBounds sets each mode's start state. Every update
 * call moves one progress value (strip size or slide offset) one step toward zero. draw rebuilds
 * the clip from that value each frame. Blinds and mouth shrink gaps until the image shows fully;
 * horizontal and vertical modes slide alternate bands in from opposite sides.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Region;
import android.view.View;

import java.util.ArrayList;

/**
 * 切换-混合效果
 * 
 */
public class SwitchEffect extends Effect {

	/**
	 * 百页窗
	 */
	public static final byte SWITCH_TYPE_BLINDS = 1;
	
	/**
	 * 嘴形
	 */
	public static final byte SWITCH_TYPE_MOUTH = 2;

	/**
	 * 水平方向效果
	 */
	public static final byte SWITCH_TYPE_HOR = 3;
	
	/**
	 * 垂直方向效果
	 */
	public static final byte SWITCH_TYPE_VAR = 4;

	/**
	 * 切换方式
	 */
	private byte switchType = SWITCH_TYPE_BLINDS;

	// ---------------------------特效用-------------------------------------

	/**
	 * 剪切区域的路径
	 */
	private Path path;

	/**
	 * 剪切百页窗的垂直方向剪切的条数
	 */
	private int clipVNum;

	/**
	 * 剪切百页窗的垂直方向剪切的步长
	 */
	private float clipVOff;

	/**
	 * 百页窗或嘴型叶子的高
	 */
	private float clipHeight;

	/**
	 * 叶子当前高
	 */
	private float clipMoveHeight;

	/**
	 * 剪切嘴型的水平方向剪切的叶子数
	 */
	private int clipHNum;

	/**
	 * 剪切嘴型的水平方向剪切的每一步步长
	 */
	private float clipHOff;

	/**
	 * 剪切嘴型的叶子的宽
	 */
	private float clipWidth;

	/**
	 * 叶子当前宽
	 */
	private float clipMoveWidth;

	/**
	 * 水平方向剪切区域的移动步长
	 */
	private float xMoveSpeed;

	/**
	 * 水平方向当前移动的范围
	 */
	private float xMove;

	/**
	 * 垂直方向剪切区域的移动步长
	 */
	private float yMoveSpeed;

	/**
	 * 垂直方向当前移动的范围
	 */
	private float yMove;

	/**
	 * 存放第二层路径数据
	 */
	private Path secondPath;

	/**
	 * 构造
	 * 
	 * @param oldImgs
	 * @param newImgs
	 * @param view
	 * @param width
	 *            当前界面宽
	 * @param height
	 *            当前界面高
	 * @param switchType
	 *            切换方式
	 */
	public SwitchEffect(ArrayList<SmilImgElement> oldImgs,
            ArrayList<SmilImgElement> newImgs, View view, int width, int height,
            byte switchType) {
		// switchType is stored before init runs because init's switch reads it to choose the strip
		// counts.
		super(oldImgs,newImgs ,view, width, height);
		this.switchType=switchType;
		init();
	}

	// ---------------------------基本方法-------------------------------------

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		// Old images are drawn whole, under the new ones, unless isClearLastSeqData is set;
		// recycled or null bitmaps are skipped.
		if (oldImgs != null && !isClearLastSeqData) {
			for (SmilImgElement imgElement : oldImgs) {
				if (imgElement.bitmap != null && !imgElement.bitmap.isRecycled()) {
					canvas.drawBitmap(imgElement.bitmap, imgElement.left,
							imgElement.top, paint);
				}
			}
		}
		canvas.restore();
		if (newImgs != null) {
			int i = 0;
			// Images before currentImgIndex are drawn flat and only the one at currentImgIndex
			// gets the effect, so newImgs must hold at least currentImgIndex + 1 entries.
			for (; i <= currentImgIndex; i++) {
				SmilImgElement imgElement = newImgs.get(i);
				if (i == currentImgIndex) {
					// 最后一个图片执行特效
					switch (switchType) {
					case SWITCH_TYPE_BLINDS:
						canvas.save();
						path.reset();
						// Each strip is centred in its band: with clipHeight 100 and
						// clipMoveHeight 60, strip 0 covers y 20 to 80 and strip 1 covers y 120 to
						// 180.
						for (int j = 0; j < clipVNum; j++) {
							float clipY = j * clipHeight
									+ (clipHeight - clipMoveHeight) / 2;
							path.addRect(0f, clipY, layoutWidth, clipY
									+ clipMoveHeight, Direction.CW);
						}
						try {
							// DIFFERENCE lets the bitmap appear only outside the strips, so the
							// gaps shrink as clipMoveHeight falls; if clipPath throws, the
							// exception is dropped and the bitmap is drawn with no clip.
							canvas.clipPath(path, Region.Op.DIFFERENCE);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap, imgElement.left,
								imgElement.top, paint);
						canvas.restore();
						break;
					case SWITCH_TYPE_MOUTH:
						canvas.save();
						path.reset();
						float clipY;
						float clipX;
						// Mouth mode builds a clipVNum by clipHNum grid (2 by 2 after init), with
						// each cell's hole centred and shrinking in both width and height.
						for (int j = 0; j < clipVNum; j++) {
							for (int k = 0; k < clipHNum; k++) {
								clipY = j * clipHeight
										+ (clipHeight - clipMoveHeight) / 2;
								clipX = k * clipWidth
										+ (clipWidth - clipMoveWidth) / 2;
								path.addRect(clipX, clipY, clipX
										+ clipMoveWidth, clipY + clipMoveHeight,
										Direction.CW);
							}
						}
						try {
							canvas.clipPath(path, Region.Op.DIFFERENCE);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap, imgElement.left,
								imgElement.top, paint);
						canvas.restore();
						break;
					case SWITCH_TYPE_HOR:
						path.reset();
						secondPath.reset();
						// Even rows take the first path and odd rows the second, so neighbouring
						// bands come from opposite sides.
						for (int j = 0; j < clipVNum; j++) {
							clipY = j * clipHeight;
							if (j % 2 == 0) {
								// The clip rectangle moves by the same xMove as the bitmap, so
								// each band shows its own rows of the image; at xMove =
								// layoutWidth even bands sit wholly left of the view and odd bands
								// wholly right.
								path.addRect( -xMove,clipY, -xMove+ layoutWidth,clipY + clipHeight, Direction.CW);
							} else {
								secondPath.addRect(xMove,clipY, xMove+layoutWidth,clipY + clipHeight, Direction.CW);
							}
						}
						canvas.save();
						try {
							canvas.clipPath(path);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap,
								imgElement.left - xMove, imgElement.top, paint);
						canvas.restore();
						canvas.save();
						try {
							canvas.clipPath(secondPath);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap,
								imgElement.left + xMove, imgElement.top, paint);
						canvas.restore();
						break;
					case SWITCH_TYPE_VAR:
						path.reset();
						secondPath.reset();
						// Vertical mode uses columns instead: even columns slide down from above
						// by -yMove and odd columns rise from below by +yMove.
						for (int j = 0; j < clipHNum; j++) {
							clipX = j * clipWidth;
							if (j % 2 == 0) {
								path.addRect(clipX,-yMove, clipX + clipWidth,-yMove+ layoutHeight, Direction.CW);
							} else {
								secondPath.addRect(clipX,yMove, clipX + clipWidth,yMove+layoutHeight, Direction.CW);
							}
						}
						canvas.save();
						try {
							canvas.clipPath(path);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap,
								imgElement.left , imgElement.top-yMove, paint);
						canvas.restore();
						canvas.save();
						try {
							canvas.clipPath(secondPath);
						} catch (Exception e) {
						}
						canvas.drawBitmap(imgElement.bitmap,
								imgElement.left, imgElement.top+yMove, paint);
						canvas.restore();
						break;
					default:
						break;
					}
				} else {
					canvas.drawBitmap(imgElement.bitmap, imgElement.left,
							imgElement.top, paint);
				}
			}
		}
	}

	@Override
	public void init() {
		// Both paths are created once and reset on each draw, so draw must not run before init.
		path = new Path();
		secondPath = new Path();
		switch (switchType) {
		case SWITCH_TYPE_BLINDS:
		case SWITCH_TYPE_HOR:
		case SWITCH_TYPE_VAR:
			// Any other switchType leaves both counts at 0, so draw adds no rectangles.
			clipVNum = 8;
			clipHNum = clipVNum;
			break;
		case SWITCH_TYPE_MOUTH:
			clipVNum = 2;
			clipHNum = clipVNum;
			break;
		}
		nextImg(0);
	}

	@Override
	protected void initImgBounds() {
		SmilImgElement currentImgElement = newImgs.get(currentImgIndex);
        currentWidth = currentImgElement.width;
		// A width or height of 0 on the element falls back to the bitmap's own size.
		if (currentWidth == 0) {
			currentWidth = currentImgElement.bitmap.getWidth();
		}
        currentHeight = currentImgElement.height;
		if (currentHeight == 0) {
			currentHeight = currentImgElement.bitmap.getHeight();
		}
		currentWidthHalf = currentWidth >> 1;
		currentHeightHalf = currentHeight >> 1;
		switch (switchType) {
		case SWITCH_TYPE_BLINDS:
			// For example, a layout height of 800 with 8 strips gives clipHeight 100; with
			// splitNums 10 each update takes 10 off clipMoveHeight, so the strips close after ten
			// steps.
			clipHeight = layoutHeight / clipVNum;
			clipMoveHeight = clipHeight;
			clipVOff = clipHeight / splitNums;
			break;
		case SWITCH_TYPE_MOUTH:
			clipHeight = layoutHeight / clipVNum;
			clipWidth = layoutWidth / clipHNum;
			clipMoveHeight = clipHeight;
			clipVOff = clipHeight / splitNums;
			clipMoveWidth = clipWidth;
			clipHOff = clipWidth / splitNums;
			break;
		case SWITCH_TYPE_HOR:
			clipHeight = layoutHeight / clipVNum;
			// xMove starts one full layout width away and falls by xMoveSpeed each update,
			// reaching 0 after splitNums steps.
			xMoveSpeed = layoutWidth / splitNums;
			xMove = layoutWidth;
			break;
		case SWITCH_TYPE_VAR:
			// Column width is divided by clipVNum, which init makes equal to clipHNum, the count
			// draw loops over in this mode.
			clipWidth = layoutWidth / clipVNum;
			yMoveSpeed = layoutHeight / splitNums;
			yMove = layoutHeight;
			break;
		default:
			break;
		}

	}

	@Override
	public boolean update() {
		boolean state = false;
		switch (switchType) {
		case SWITCH_TYPE_BLINDS:
			clipMoveHeight -= clipVOff;
			// Overshoot below zero is clamped to 0 so the final frame shows the image fully, and
			// only then is updateOver's result returned.
			if (clipMoveHeight <= 0) {
				clipMoveHeight = 0f;
				state = updateOver();
			}
			break;
		case SWITCH_TYPE_MOUTH:
			clipMoveHeight -= clipVOff;
			clipMoveWidth -= clipHOff;
			// The effect ends once either dimension reaches zero, and both are clamped together so
			// no sliver is left in the other direction.
			if (clipMoveHeight <= 0 || clipMoveWidth <= 0) {
				clipMoveHeight = 0f;
				clipMoveWidth = 0f;
				state = updateOver();
			}
			break;
		case SWITCH_TYPE_HOR:
			xMove-=xMoveSpeed;
			if (xMove <= 0) {
				xMove = 0f;
				state = updateOver();
			}
			break;
		case SWITCH_TYPE_VAR:
			yMove-=yMoveSpeed;
			if (yMove <= 0) {
				yMove = 0f;
				state = updateOver();
			}
			break;
		default:
			break;
		}
		// false is returned on every step before the end and for an unknown switchType.
		return state;
	}
}
