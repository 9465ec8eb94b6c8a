/*
 * Animates a 3D-style flip of the page images about the vertical axis through the view's centre.
 * update() advances a step counter and rebuilds the shared mMatrix from mCamera. draw() paints the
 * old images through that matrix for the first half of the steps and the new images for the second
 * half. init() must create the camera before nextImg(0), because initImgBounds translates mCamera.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;

/**
 *类描述：仿3D翻转特效
 */
public class Imitate3DEffect extends Effect {

	/**一次效果的最多调用次数*/
	private int mTimes;
	private int mCount;
	/**每次旋转的角度*/
	private float mStep;
	/**中心x坐标*/
	private int mCenterX;
	/**中心y坐标*/
	private int mCenterY;
	/**3D camera*/
	private Camera mCamera;
	/**3D绕Y轴的矩阵*/
	private Matrix mMatrix;
    /**左翻效果*/
    public static final int TURN_LEFT = 0;
    /**右翻效果*/
    public static final int TURN_RIGHT = 1;

	public Imitate3DEffect(ArrayList<SmilImgElement> oldImges
			, ArrayList<SmilImgElement> newImges, View view, int w, int h) {
		super(oldImges, newImges, view, w, h);
		
		init();
	}
	
	@Override
	public void init() {
		mCamera = new Camera();
		mMatrix = new Matrix();
		mTimes = 25;
		mCount = 0;
		// 25 steps of 180/25 = 7.2 degrees each make a half turn over the whole effect.
		mStep = 180f / (float)mTimes;
		mCenterX = layoutWidth / 2;
		mCenterY = layoutHeight / 2;
		
		nextImg(0);
	}
	
	@Override
	protected void initImgBounds() {
		SmilImgElement img = newImgs.get(currentImgIndex);
		mCamera.translate(img.left, - img.top, 0f);
	}
	
	@Override
	public void draw(Canvas canvas) {
		// mTimes / 2 is 12 in integer maths, so the old images show while mCount is 0 to 11 and
		// the new ones from 12 on.
		if (mCount < mTimes / 2){
			for (int i = 0; i < oldImgSize; ++i) {
				SmilImgElement oldImg = oldImgs.get(i);
				if (null != oldImg.bitmap && !oldImg.bitmap.isRecycled()) {
					canvas.drawBitmap(oldImg.bitmap, mMatrix, paint);
				}
			}
		} else {
			if (null != newImgs){
				for (int i = 0; i < newImgSize; ++i) {
					canvas.drawBitmap(newImgs.get(i).bitmap, mMatrix, paint);
				}
			}
		}
	}
	
	private void change() {
		// The angle grows with the step count, for example -7.2 × 12 = -86.4 degrees at step 12,
		// so the old face turns edge-on near the midpoint.
		mCamera.rotateY(-mStep * mCount);
		mCamera.getMatrix(mMatrix);
		// Pre- and post-translating by the centre makes the camera's rotation pivot on the layout
		// centre instead of the top-left corner.
		mMatrix.preTranslate(-mCenterX, -mCenterY);
		mMatrix.postTranslate(mCenterX, mCenterY);
	}

	@Override
	public boolean update() {
		boolean isOver = false;
		if (mCount < mTimes / 2){
			mCount ++;
			// save/restore keeps each rotation from piling up on the camera, so the angle depends
			// only on mCount.
			mCamera.save();
			change();
			mCamera.restore();
		} 
		else if (mCount < mTimes){
			mCount ++;
			mCamera.save();
			// The extra 180 makes the second-half angle 180 − 7.2·mCount, for example 86.4 degrees
			// at step 13 falling to 0 at step 25, so the new images end facing the viewer
			// unmirrored.
			mCamera.rotateY(180);
			change();
			mCamera.restore();
		} else {
			isOver = true;
		}
		return isOver;
	}
}
