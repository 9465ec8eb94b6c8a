/*
 * A transition in which the new seq's images arrive one at a time, each spinning in around its own
 * centre while a Camera moves it from far away down to the flat plane. Old images are drawn at
 * rest underneath unless isClearLastSeqData is set, new images before the current one are drawn at
 * rest, and only the current one gets mMatrix. update runs 25 steps of the spin, then hands over
 * to updateOver for the remaining images and the end of the effect.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;

/**螺旋翻转效果*/
public class SpiralWipeEffect extends Effect {

	private Camera mCamera; // 3d类
	private Matrix mMatrix; // 图片处理的Matrix对象
	private int mCenterX;
	private int mCenterY;

	private int mTimes;
	private int mCount;
	private float mRotateStep;
	private float mMoveStep;

	public SpiralWipeEffect(ArrayList<SmilImgElement> oldImgs, ArrayList<SmilImgElement> newImgs,View view, int mWidth, int mHeight) {
		super(oldImgs, newImgs,view, mWidth, mHeight);
		init();
	}

	private void change(){
		SmilImgElement data = newImgs.get(currentImgIndex);
		mCamera.save();
		// Depth shrinks linearly while rotation grows: at step k the image is 80 * (25 - k) away
		// and turned -28.8 * k degrees, so step 25 puts it flat at zero depth after exactly two
		// turns, matching its rest position; y is negated because the Camera's y axis points up
		// while the canvas's points down.
		mCamera.translate(data.left, -data.top, mMoveStep * (mTimes-mCount));
		mCamera.rotateZ(-mRotateStep * mCount);
		mCamera.getMatrix(mMatrix);
		mCamera.restore();
		// Moving the centre to the origin before and back after makes the Camera transform act
		// about the image centre instead of the canvas corner.
		mMatrix.preTranslate(-mCenterX, -mCenterY);
		mMatrix.postTranslate(mCenterX, mCenterY);
	}
	
	@Override
	public void draw(Canvas canvas) {
		if(oldImgs != null && !isClearLastSeqData){
			for(SmilImgElement imgData : oldImgs){
				if(imgData.bitmap != null && !imgData.bitmap.isRecycled()){
					canvas.drawBitmap(imgData.bitmap,imgData.left,imgData.top, paint);
				}
			}
		}
		if(newImgs != null){
			// Iterates only up to currentImgIndex, so images not yet reached are not drawn.
			for(int i = 0; i<= currentImgIndex; i++){
				SmilImgElement data = newImgs.get(i);
				if(i == currentImgIndex){
					canvas.save();
					canvas.drawBitmap(data.bitmap, mMatrix, paint);
					canvas.restore();
				}else{
					canvas.drawBitmap(data.bitmap, data.left, data.top, paint);
				}
			}
		}
		
		
	}

	@Override
	public void init() {
		mCamera = new Camera();
		mMatrix = new Matrix();
		// 25 steps give 720 / 25 = 28.8 degrees per step; the depth step is integer division, 2000
		// / 25 = 80.
		mTimes = 25;
		mRotateStep = 720.f/mTimes;
		mMoveStep = 2000 / mTimes;
		// Runs after mCamera and mMatrix exist, which change needs.
		nextImg(0);
	}

	@Override
	protected void initImgBounds() {
		SmilImgElement data = newImgs.get(currentImgIndex);
		currentWidth = data.width;
		// A size of 0 in the SMIL data falls back to the bitmap's own size.
		if (currentWidth == 0) {
			currentWidth = data.bitmap.getWidth();
		}
		currentHeight = data.height;
		if (currentHeight == 0) {
			currentHeight = data.bitmap.getHeight();
		}
		// Centre in layout coordinates, e.g. left 100 and width 200 give mCenterX 200.
		mCenterX = (currentWidth / 2) + data.left;
		mCenterY = (currentHeight / 2) + data.top;
		// Resetting the count makes each new image start its spin from the first step.
		mCount = 0;
	}

	@Override
	public boolean update() {
		boolean result = false;
		// Each call advances one step of the spin; once all 25 are done, the result comes from
		// updateOver.
		if(mCount < mTimes){
			mCount++;
			change();
		}else{
			result = updateOver();
		}
		return result;
	}
}
