/*
 * Slides the current new image in from the right edge of the layout while the earlier content
 * moves out to the left by the same offset. initImgBounds resets xOff for each image, update
 * advances it and calls updateOver once it reaches layoutWidth, and draw places every bitmap from
 * it.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

/**
 * 推进效果
 */
public class PushEffect  extends Effect{
    //偏移量
    private int xOff;
    private int yOff;
    //移动速度
    private int xSpeed;
    private int ySpeed;

    public PushEffect(
            ArrayList<SmilImgElement> oldImgs,
            ArrayList<SmilImgElement> newImgs,
            View view,
            int layoutWidth,
            int layoutHeight) {
        super(oldImgs, newImgs, view, layoutWidth, layoutHeight);
        init();
    }

    @Override
    public void init() {
        nextImg(0);
    }

    @Override
    protected void initImgBounds() {
        xOff = 0;
        // With layoutWidth 480 and splitNums 8 the step is 60, so the image is fully in after 8
        // updates.
        xSpeed = layoutWidth/splitNums;
    }

    @Override
    public void draw(Canvas canvas) {
        if(oldImgs != null && !isClearLastSeqData){
            //如果为第一张图片旧图片将会向左边退出
            int endX = 0;
            // The old images are pushed out only while the first new image enters; for later
            // images they stay put and the earlier new images are pushed instead.
            if(currentImgIndex == 0){
                endX = xOff;
            }
            for (SmilImgElement imgElement : oldImgs) {
                if(imgElement.bitmap != null && !imgElement.bitmap.isRecycled()){
                    canvas.drawBitmap(imgElement.bitmap, 
                            imgElement.left-endX, imgElement.top, paint);
                }
            }
        }

        if(newImgs != null){
            int startX = 0;
            //如果不为第一张图片新图片会在旧图片的右边
            if(currentImgIndex != 0){
                startX = xOff;
            }
            for (int i = 0; i <= currentImgIndex; i++) {
                SmilImgElement imgElement = newImgs.get(i);
                if(i == currentImgIndex){
                    canvas.drawBitmap(imgElement.bitmap, 
                            imgElement.left+layoutWidth-xOff, imgElement.top, paint);
                }else{
                    canvas.drawBitmap(imgElement.bitmap, 
                            imgElement.left-startX, imgElement.top, paint);
                }
            }
        }
    }

    @Override
    public boolean update() {
        xOff += xSpeed;
        if(xOff >= layoutWidth){
            xOff = layoutWidth;
            return updateOver();
        }
        return false;
    }

}
