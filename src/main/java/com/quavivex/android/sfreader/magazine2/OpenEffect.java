/*
 * Reveals each new SMIL image over the previous sequence's images by clipping the current image to
 * a shape that grows frame by frame. openType picks one of thirteen reveals: edge wipes, splits
 * from or toward the middle, a growing rectangle, an expanding circle, a clockwise or
 * counter-clockwise sweep, and a row-by-row snake. initImgBounds sizes the current image and sets
 * the starting insets, radius, angle or snake row. Each update call advances that state by one
 * step and calls updateOver when the shape is complete. draw reads the same state to build the
 * clip, so the three methods must stay in step.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import java.util.ArrayList;

/**
 * 打开效果
 */
public class OpenEffect extends Effect{
    //打开效果
    public static final byte OPEN_TYPE_LEFT = 1;
    /**
     * Values 1 to 13 pick the reveal; draw, initImgBounds and update all branch on openType. Any
     * other value draws the current image unclipped, and update then never reports completion.
     */
    public static final byte OPEN_TYPE_RIGHT = 2;
    public static final byte OPEN_TYPE_TOP = 3;
    public static final byte OPEN_TYPE_BOTTOM = 4;
    public static final byte OPEN_TYPE_MIDDLE_TO_LR = 5;//中间向两边
    public static final byte OPEN_TYPE_LR_TO_MIDDLE = 6;//两边向中间
    public static final byte OPEN_TYPE_MIDDLE_TO_TB = 7;//中间向上下
    public static final byte OPEN_TYPE_TB_TO_MIDDLE = 8;//上下向中间
    public static final byte OPEN_TYPE_RECT = 9;//矩形打开
    public static final byte OPEN_TYPE_CIRCLE = 10;//圆形扩散
    public static final byte OPEN_TYPE_CLOCKWISE = 11;//顺时针
    public static final byte OPEN_TYPE_ANTI_CLOCKWISE = 12;//逆时针
    public static final byte OPEN_TYPE_SNAKE = 13;//蛇形

    //动画类型
    private byte openType = OPEN_TYPE_LEFT;
    //动画参数
    private int offLeft;
    /**
     * Together with offLeft above, these are pixel insets from each side of the current image; the
     * clip is the image box shrunk by them, so 0 on every side shows the whole image.
     */
    private int offRight;
    private int offTop;
    private int offBottom;
    /**
     * The amount the insets change per update: the image size divided by splitNums, or by twice
     * splitNums for the types where two sides move at once.
     */
    private int offWidth;
    private int offHeight;
    /**
     * radiusLen is the final radius, radiusOff its step and radius the current value.
     */
    private float radiusOff;
    private float radiusLen;
    private float radius;
    /**
     * angleStart stays 0 and angleEnd is the signed sweep, moving by angleOff toward 360 or -360;
     * oval bounds the sweep circle.
     */
    private float angleOff;
    private float angleStart;
    private float angleEnd;
    private RectF oval;
    /**
     * Snake state: the current row, the row count, the row height, the column step and the filled
     * width of the current row.
     */
    private int yNum;
    private int ySplitNum;
    private int yMoveOff;
    private int xMoveOff;
    private int xWidth;
    private int moveDiration;//移动方向
    /**
     * Created in init only for the circle, sweep and snake types; the other types leave it null,
     * and draw touches it only in those branches.
     */
    private Path path;

    public OpenEffect(ArrayList<SmilImgElement> oldImgs,
            ArrayList<SmilImgElement> newImgs,
            View view,
            int layoutWidth,
            int layoutHeight,
            byte openType) {
        super(oldImgs, newImgs, view, layoutWidth, layoutHeight);
        // openType must be set before init runs, because init reads it to decide whether to
        // allocate the path.
        this.openType = openType;
        init();
    }

    @Override
    public void draw(Canvas canvas) {
        //绘制上一个图片
        canvas.save();
        if(oldImgs != null && !isClearLastSeqData){
            for (SmilImgElement imgElement : oldImgs) {
                if(imgElement.bitmap != null && !imgElement.bitmap.isRecycled()){
                    canvas.drawBitmap(imgElement.bitmap, imgElement.left, imgElement.top, paint);
                }
            }
        }
        canvas.restore();
        //绘制当前图片
        if(newImgs != null){
            // Images before currentImgIndex are already fully revealed and drawn plain; only the
            // current one is clipped. currentImgIndex must be a valid index into newImgs.
            for (int i = 0; i <= currentImgIndex; i++) {
                SmilImgElement imgElement = newImgs.get(i);
                if(i == currentImgIndex){
                    // save and restore keep this image's clip from affecting the images drawn
                    // after it.
                    canvas.save();
                    // DIFFERENCE draws the image everywhere except the inner rectangle, so both
                    // edges appear first and the hole shrinks as the insets grow toward half the
                    // size.
                    if(openType == OPEN_TYPE_LR_TO_MIDDLE || openType == OPEN_TYPE_TB_TO_MIDDLE){ //两边向中间/上下向中间
                        int top = imgElement.top+offTop;
                        int bottom = imgElement.top+currentHeight-offBottom;
                        // Keeps the excluded rectangle from turning upside down if the top edge
                        // passes the bottom edge.
                        if(top > bottom){
                            top = bottom;
                        }
                        canvas.clipRect(imgElement.left+offLeft, top, imgElement.left+currentWidth-offRight, bottom, Region.Op.DIFFERENCE);
                    }else if(openType == OPEN_TYPE_CIRCLE){//圆形扩散
                        path.reset();
                        path.addCircle(imgElement.left+currentWidthHalf, imgElement.top+currentHeightHalf, radius, Path.Direction.CW);
                        try {
                            // If clipPath throws, the exception is dropped and the image is drawn
                            // with no clip for this frame.
                            canvas.clipPath(path);
                        } catch (Exception e) {
                        }
                    }else if(openType == OPEN_TYPE_CLOCKWISE){//顺时针
                        if(angleEnd < 360){
                            path.reset();
                            // addArc takes a start angle and a sweep, so angleEnd is the angle
                            // swept from 0 degrees; setLastPoint moves the arc's end point to the
                            // image center, which makes the clip a wedge.
                            path.addArc(oval, angleStart, angleEnd);
                            path.setLastPoint(imgElement.left+currentWidthHalf, imgElement.top+currentHeightHalf);
                            try {
                                canvas.clipPath(path);
                            } catch (Exception e) {
                            }
                        }
                    }else if(openType == OPEN_TYPE_ANTI_CLOCKWISE){//逆时针
                        // The sweep is negative here, so the wedge opens counter-clockwise; at
                        // -360 no clip is applied.
                        if(angleEnd > -360){
                            path.reset();
                            path.addArc(oval, angleStart, angleEnd);
                            path.setLastPoint(imgElement.left+currentWidthHalf, imgElement.top+currentHeightHalf);
                            try {
                                canvas.clipPath(path);
                            } catch (Exception e) {
                            }
                        }
                    }else if(openType == OPEN_TYPE_SNAKE){//蛇型
                        path.reset();
                        int top1;
                        // top1 is the height of the finished rows. The last row uses currentHeight
                        // - yMoveOff because update has replaced yMoveOff with the remainder
                        // height; a height of 305 with 10 rows gives rows of 30 and a last row of
                        // 35 starting at 270.
                        if(yNum < ySplitNum-1){
                            top1 = yNum*yMoveOff;
                        }else{
                            top1 = currentHeight - yMoveOff;
                        }
                        // The clip is the union of the finished rows and the partial current row,
                        // which is xWidth wide.
                        path.addRect(imgElement.left, imgElement.top, imgElement.left+currentWidth, imgElement.top+top1, Path.Direction.CW);
                        top1 += imgElement.top;
                        if(moveDiration == 1){
                            path.addRect(imgElement.left, top1, imgElement.left+xWidth, (top1+yMoveOff), Path.Direction.CW);
                        }else{
                            int left = imgElement.left+currentWidth-xWidth;
                            path.addRect(left, top1, left+xWidth, (top1+yMoveOff), Path.Direction.CW);
                        }
                        try {
                            canvas.clipPath(path);
                        } catch (Exception e) {
                        }
                    }else{
                        // The wipes, the splits and the rectangle all clip to the image box shrunk
                        // by the four insets.
                        canvas.clipRect(imgElement.left+offLeft, imgElement.top+offTop, imgElement.left+currentWidth-offRight, imgElement.top+currentHeight-offBottom);
                    }
                    if(imgElement.bitmap != null && !imgElement.bitmap.isRecycled()){
                        canvas.drawBitmap(imgElement.bitmap, imgElement.left, imgElement.top, paint);
                    }
                    canvas.restore();
                }else{
                    if(imgElement.bitmap != null && !imgElement.bitmap.isRecycled()){
                        canvas.drawBitmap(imgElement.bitmap, imgElement.left, imgElement.top, paint);
                    }
                }
            }
        }
    }

    @Override
    public void init() {
        if(openType == OPEN_TYPE_CIRCLE
                || openType == OPEN_TYPE_CLOCKWISE
                || openType == OPEN_TYPE_ANTI_CLOCKWISE
                || openType == OPEN_TYPE_SNAKE){
            path = new Path();
        }        
        nextImg(0);
    }

    @Override
    protected void initImgBounds() {
        SmilImgElement imgElement = newImgs.get(currentImgIndex);
        currentWidth = imgElement.width;
        // A region width or height of 0 falls back to the bitmap's own size, which then needs a
        // non-null bitmap.
        if(currentWidth == 0){
            currentWidth = imgElement.bitmap.getWidth();
        }
        currentHeight = imgElement.height;
        if(currentHeight == 0){
            currentHeight = imgElement.bitmap.getHeight();
        }
        currentWidthHalf = currentWidth >> 1;
        currentHeightHalf = currentHeight >> 1;

        //初始化裁剪范围
        offLeft = 0;
        // Every inset starts at 0, so each type sets only the ones it moves.
        offRight = 0;
        offTop = 0;
        offBottom = 0;
        switch (openType) {
            case OPEN_TYPE_LEFT://左向右边展开
                // Width 300 and splitNums 10 give a step of 30 and a starting right inset of 270,
                // so a 30-pixel strip shows first and 9 updates finish the wipe.
                offWidth = currentWidth/splitNums;
                offRight = currentWidth-offWidth;
                break;
            case OPEN_TYPE_RIGHT://右向左边展开
                offWidth = currentWidth/splitNums;
                offLeft = currentWidth-offWidth;
                break;
            case OPEN_TYPE_TOP://上到下展开
                offHeight = currentHeight/splitNums;
                offBottom = currentHeight-offHeight;
                break;
            case OPEN_TYPE_BOTTOM://下到上展开
                offHeight = currentHeight/splitNums;
                offTop = currentHeight-offHeight;
                break;
            case OPEN_TYPE_MIDDLE_TO_LR://中间向左右展开
                // Each side moves by half a step. Width 300 and splitNums 10 give a step of 15 and
                // side insets of 142, a centered 16-pixel strip that widens by 15 on each side per
                // update.
                offWidth = currentWidth/(splitNums<<1);
                offRight = (currentWidth-offWidth)>>1;
                offLeft = offRight;
                break;
            case OPEN_TYPE_LR_TO_MIDDLE://左右向中间展开
                offWidth = currentWidth/(splitNums<<1);
                // These insets bound the excluded middle; they start at half a step and grow until
                // they meet at the half width.
                offRight = offWidth>>1;
                offLeft = offRight;
                break;
            case OPEN_TYPE_MIDDLE_TO_TB://中间向上下展开
                offHeight = currentHeight/(splitNums<<1);
                offBottom = (currentHeight-offHeight)>>1;
                offTop = offBottom;
                break;
            case OPEN_TYPE_TB_TO_MIDDLE://上下向中间展开
                offHeight = currentHeight/(splitNums<<1);
                offBottom = offHeight>>1;
                offTop = offBottom;
                break;
            case OPEN_TYPE_RECT://矩形展开
                offHeight = currentHeight/(splitNums<<1);
                offBottom = (currentHeight-offHeight)>>1;
                offTop = offBottom;
                offWidth = currentWidth/(splitNums<<1);
                offRight = (currentWidth-offWidth)>>1;
                offLeft = offRight;
                break;
            case OPEN_TYPE_CIRCLE://圆形展开
                // Half the diagonal plus 2, so the circle covers the corners: a 300 by 400 image
                // gives 250 + 2 = 252, and with splitNums 10 a step of 25.2.
                radiusLen = (float) Math.sqrt(Math.pow(currentHeightHalf, 2) + Math.pow(currentWidthHalf, 2)) + 2;//外接圆半径
                radiusOff = radiusLen/splitNums;
                radius = radiusOff;
                break;
            case OPEN_TYPE_CLOCKWISE://顺时针展开
            case OPEN_TYPE_ANTI_CLOCKWISE://逆时针展开
                radiusLen = (float) Math.sqrt(Math.pow(currentHeightHalf, 2) + Math.pow(currentWidthHalf, 2)) + 2;//外接圆半径
                int l = imgElement.left+currentWidthHalf;
                int t = imgElement.top+currentHeightHalf;
                // The oval is a square of side 2*radiusLen around the image center, in canvas
                // coordinates, so the wedge reaches every corner.
                oval = new RectF(l-radiusLen, t-radiusLen, l+radiusLen, t+radiusLen);
                // Integer division: splitNums 7 gives 51 degrees, so 7 steps reach 357 and the 8th
                // is clamped to 360.
                angleOff = 360/splitNums;
                angleStart = 0;
                angleEnd = 0;
                break;
            case OPEN_TYPE_SNAKE://蛇形展开
                ySplitNum = splitNums;
                yMoveOff = currentHeight/ySplitNum;
                xMoveOff = currentWidth/splitNums;
                yNum = 0;
                xWidth = 0;
                moveDiration = 1;
                break;

            default:
                break;
        }
    }

    @Override
    public boolean update() {
        // Each branch moves its state one step. On reaching the end it clamps to the exact final
        // shape and returns what updateOver returns; otherwise it returns false.
        boolean isOver = false;
        switch (openType) {
            case OPEN_TYPE_LEFT://左向右边展开
                offRight -= offWidth;
                if(offRight <= 0){
                    offRight = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_RIGHT://右向左边展开
                offLeft -= offWidth;
                if(offLeft <= 0){
                    offLeft = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_TOP://上到下展开
                offBottom -= offHeight;
                if(offBottom <= 0){
                    offBottom = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_BOTTOM://下到上展开
                offTop -= offHeight;
                if(offTop <= 0){
                    offTop = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_MIDDLE_TO_LR://中间向左右展开
                offLeft -= offWidth;
                offRight -= offWidth;
                if(offLeft <= 0 || offRight <= 0){
                    offLeft = 0;
                    offRight = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_LR_TO_MIDDLE://左右向中间展开
                offLeft += offWidth;
                offRight += offWidth;
                if(offLeft >= currentWidthHalf || offRight >= currentWidthHalf){
                    offLeft = currentWidthHalf;
                    offRight = currentWidthHalf;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_MIDDLE_TO_TB://中间向上下展开
                offTop -= offHeight;
                offBottom -= offHeight;
                if(offTop <= 0 || offBottom <= 0){
                    offTop = 0;
                    offBottom = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_TB_TO_MIDDLE://上下向中间展开
                offTop += offHeight;
                offBottom += offHeight;
                if(offTop >= currentHeightHalf || offBottom >= currentHeightHalf){
                    offTop = currentHeightHalf;
                    offBottom = currentHeightHalf;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_RECT://矩形展开
                offLeft -= offWidth;
                // The right and bottom insets copy the left and top ones, so the rectangle stays
                // centered.
                offRight = offLeft;
                offTop -= offHeight;
                offBottom = offTop;
                if(offLeft <= 0 || offRight <= 0 || offTop <= 0 || offBottom <= 0){
                    offLeft = 0;
                    offRight = 0;
                    offTop = 0;
                    offBottom = 0;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_CIRCLE://圆形展开
                radius += radiusOff;
                if(radius >= radiusLen){
                    radius = radiusLen;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_CLOCKWISE://顺时针展开
                angleEnd += angleOff;
                if(angleEnd >= 360){
                    angleEnd = 360;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_ANTI_CLOCKWISE://逆时针展开
                angleEnd -= angleOff;
                if(angleEnd <= -360){
                    angleEnd = -360;
                    isOver = updateOver();
                }
                break;
            case OPEN_TYPE_SNAKE://蛇型展开
                // Widens the current row. At full width it flips direction and moves to the next
                // row, and the effect finishes only once the last row is full.
                xWidth += xMoveOff;
                if(xWidth >= currentWidth){
                    if(yNum < ySplitNum-1){
                        moveDiration = -moveDiration;
                        yNum++;
                        xWidth = 0;
                        if(yNum == ySplitNum-1){
                            // The last row takes all the remaining height, for example 305 - 9*30
                            // = 35, so the rows cover the image exactly; draw depends on this when
                            // it computes top1.
                            yMoveOff = currentHeight - ((ySplitNum-1)*yMoveOff);
                        }
                    }else{
                        isOver = updateOver();
                    }
                }
                break;

            default:
                break;
        }
        return isOver;
    }

}
