package com.quavivex.bookformats.ceb.ocfparse.smil;

import android.graphics.Color;

/** 根布局 **/
public class SMILRootLayoutElement {
	/** 页面的宽度 **/
	public int width;
	/** 页面的高度 **/
	public int height;
	/** 页面背景色 默认黑色 **/
	public int bockgroudColor = Color.BLACK;
}
