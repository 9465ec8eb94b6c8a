/*
 * Constants for a three-by-three grid of screen zones and for swipe directions, plus helpers that
 * place the grid lines at thirds of the screen. The screen size is copied from
 * ReadingBookActivity's static fields when an instance is created.
 */
package com.norsavik.android.sfreader.widget;

import android.graphics.Point;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

public class FingerController {
	/**
	 * 上、中、下
	 */
	/**左边**/
	/**左上角**/
	public static final int WELL_lEFT_AND_UP = 5;
	/**左中间**/
	public static final int WELL_lEFT_AND_MIDDLE = 6;
	/**左下角**/
	public static final int WELL_lEFT_AND_RIGHT = 7;
	/**中间**/
	/**中上间**/
	public static final int WELL_MIDDLE_AND_LEFT= 8;
	/**中央**/
	public static final int WELL_MIDDLE_AND_MIDDLE= 9;
	/**中下间**/
	public static final int WELL_MIDDLE_AND_RIGHT = 10;
	/**右边**/
	/**右上角**/
	public static final int WELL_DOWN_AND_LEFT= 11;
	/**右中间**/
	public static final int WELL_DOWN_AND_MIDDLE= 12;
	/**右下角**/
	public static final int WELL_DOWN_AND_RIGHT= 13;
	 
	/**
	 * Travel along one axis must exceed this many pixels, while travel along the other stays below
	 * it, for a move to count as a swipe on that axis.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;  
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private static final int SWIPE_MAX_OFF_PATH=250;
	public static final int DEFAULT = 0;
    public static final int FLING_FROM_LEFT_TO_RIGHT = 1;  
    public static final int FLING_FROM_RIGHT_TO_LEFT = 2;  
    public static final int FLING_FROM_UP_TO_DOWN = 3;  
    public static final int FLING_FROM_DOWN_TO_UP = 4;  
     
    
	/**
	 * Both ints are copied once when the field is initialized, so later changes to the activity's
	 * static fields do not reach an existing instance.
	 */
	private int mWidth = ReadingBookActivity.screenWidth;
	private int mHeight = ReadingBookActivity.screenHeight;
	
	  
	public FingerController(int x1,int y1,int x2,int y2){
		
	}
	public int getType(int x1,int y1,int x2,int y2){
		 
		  // A mostly vertical move needs more than 120 px of vertical travel and less than 120 px
		  // horizontally, and the else branch checks the transposed case. A diagonal move of 200
		  // by 200 therefore matches neither branch.
		  if( Math.abs(y2 - y1) > SWIPE_MIN_DISTANCE && Math.abs(x2 - x1) < SWIPE_MIN_DISTANCE) {  
		        if( x1-getLefetUpPoint().x >=0 ||y1 -getLefetUpPoint().y>=0 ){
		        	//上下
		        }else if(x1-getLefetUpPoint().x <0 ||y1 -getLefetUpPoint().y<0 ){
		        	//中上
		        }
		    }else if( Math.abs(x2 - x1) > SWIPE_MIN_DISTANCE && Math.abs(y2 - y1) < SWIPE_MIN_DISTANCE){  
		        //左右 
		    }

		
		return 0;
	}
	
	/**
	 * Grid points sit at one and two thirds of width and height, using integer division. For
	 * example, a 720 by 1280 screen gives an upper-left point of (240, 426).
	 */
	private Point getLefetUpPoint() {
		return new Point(mWidth / 3, mHeight / 3);
	}// 左上角

	private Point getRightUpPoint() {
		return new Point(mWidth * 2 / 3, mHeight / 3);
	}// 右上角

	private Point getLefetDownPoint() {
		return new Point(mWidth / 3, mHeight * 2 / 3);
	}// 左下角

	private Point getRightDownPoint() {
		return new Point(mWidth * 2 / 3, mHeight * 2 / 3);
	}// 右下角
	
}
