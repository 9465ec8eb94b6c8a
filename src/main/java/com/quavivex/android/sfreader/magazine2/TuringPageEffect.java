/*
 * Animates a page turn by rotating one set of images about the vertical axis with an
 * android.graphics.Camera. init sets 25 frames of 5.6 degrees each. initImgBounds offsets the
 * camera by the element's position and takes the pivot height from the image. Each update call
 * advances the frame count and rebuilds the shared matrix through change until the count reaches
 * mTimes. draw then paints one set flat and the other through that matrix.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import java.util.ArrayList;

public class TuringPageEffect extends Effect {

    
    public static final int PAGE_UP = 0;
    public static final int PAGE_DOWN = 1;
    private int mCenterY;
    private int mCount = 0;
    private Camera mCamera;
    private Matrix mMatrix;
    private int mHeight;
    private float mStep;
    private int mTimes;
    private int type;
    
    public TuringPageEffect(ArrayList<SmilImgElement> mOldEntry, ArrayList<SmilImgElement> mNewEntry, View v, int width, int height, int type) {
        super(mOldEntry, mNewEntry, v, width, height);
        this.type = type;
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        // In PAGE_DOWN the new images are drawn flat first and the old ones are drawn on top
        // through the rotating matrix, so the old page turns away; otherwise the old page stays
        // flat and the new one is rotated.
        if (type == PAGE_DOWN) {
            if (newImgs != null) {
                // A null bitmap on the first entry ends the frame before anything further is
                // drawn.
                if (newImgs.get(0).bitmap == null) {
                    return;
                }
                for (SmilImgElement imgElement : newImgs) {
                    canvas.drawBitmap(imgElement.bitmap, imgElement.left,
                            imgElement.top, paint);
                }
            }
            if(oldImgs!=null && !isClearLastSeqData){
                if(oldImgs.get(0).bitmap==null){
                    return;
                }
                for (SmilImgElement imgElement : oldImgs) {
                    if (imgElement.bitmap != null && !imgElement.bitmap.isRecycled()) {
                        canvas.drawBitmap(imgElement.bitmap,
                                mMatrix, null);
                    }
                }
            }
        } else {
            if (oldImgs != null && !isClearLastSeqData) {
                for (SmilImgElement imgElement : oldImgs) {
                    if (imgElement.bitmap != null && !imgElement.bitmap.isRecycled()) {
                        canvas.drawBitmap(imgElement.bitmap, imgElement.left,
                                imgElement.top, paint);
                    }
                }
            }
            if (newImgs != null) {
                for (SmilImgElement imgElement : newImgs) {
                    canvas.drawBitmap(imgElement.bitmap,
                            mMatrix, null);
                }
            }
        }
    }
    
    // -----------------动画方法--------------------
  private void change() {
        mCamera.save();
        // Type 2 starts at -90 degrees and turns forward by mStep per frame; every other type
        // turns from 0 toward negative angles, so after 25 frames it reaches -140.
        if(type == 2) {
            mCamera.rotateY(mStep * mCount - 90);
        } else {
            mCamera.rotateY(-mStep * mCount);
        }
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // The pre and post translations move the rotation pivot to y = mCenterY, the image's
        // vertical middle.
        mMatrix.preTranslate(0, -mCenterY);
        mMatrix.postTranslate(0, mCenterY);
    }
    
    @Override
    public void init() {
        mCamera = new Camera();
        mMatrix = new Matrix();
        mTimes = 25;
        mCount = 0;
        // 90 / 25 + 2 gives a step of 5.6 degrees.
        mStep = 90f / mTimes + 2;
        nextImg(0);
    }

    @Override
    protected void initImgBounds() {
        SmilImgElement entry = newImgs.get(currentImgIndex);
        currentWidth = entry.width;
        if (currentWidth == 0) {
            currentWidth = entry.bitmap.getWidth();
        }
        currentHeight = entry.height;
        if (currentHeight == 0) {
            currentHeight = entry.bitmap.getHeight();
        }
        // The translation is applied outside save/restore, so it stays in the camera and is part
        // of every matrix change builds afterward.
        mCamera.translate(entry.left, -entry.top, 0);
        mHeight = currentHeight;
        mCenterY = mHeight / 2;
    }

    @Override
    public boolean update() {
        boolean state = false;
        // The first mTimes calls each advance one frame and request a redraw; the call after the
        // last frame returns updateOver's result.
        if(mCount < mTimes) {
            mCount++;
            change();
            view.postInvalidate();
        }else {
            state = updateOver();
        }
        return state;
    }

}
