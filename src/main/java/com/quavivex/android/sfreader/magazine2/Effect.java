/*
 * Base for timed transitions that go from a list of old images to a list of new ones, revealing
 * the new images one at a time. Subclasses implement init, update, draw and initImgBounds, and
 * update is called repeatedly. When one image's animation ends, the subclass calls updateOver.
 * updateOver sets the flag that stops the old images being drawn and advances through nextImg,
 * which recomputes bounds for the next index.
 */
package com.quavivex.android.sfreader.magazine2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Smil特效类
 */
public abstract class Effect {
	/** 旧图片列表，新特效图片 */
	public ArrayList<SmilImgElement> oldImgs;
	/** 新图片列表，旧特效图片 */
	public ArrayList<SmilImgElement> newImgs;
	/** 旧图片数量，新特效图片 */
	public int oldImgSize;
	/** 新图片数量，旧特效图片 */
	public int newImgSize;

	/** 当前特效类型 */
	public int flyType;

	/** 视图类 */
	public View view;
	/** 特效切分的个数 */
	protected int splitNums = 8;

	/** 画笔类 */
	public Paint paint = new Paint();

	/** x控制位，图片初始默认位置x偏差 */
	private int x = 50;
	/** y控制位，图片初始默认位置y偏差 */
	private int y = 100;

	/** 所属布局宽 */
	public int layoutWidth;
	/** 所属布局高 */
	public int layoutHeight;

	/** 当前图片宽 */
	protected int currentWidth;
	/** 当前图片高 */
	protected int currentHeight;
	/** 当前图片宽的一半 */
	protected int currentWidthHalf;
	/** 当前图片高的一半 */
	protected int currentHeightHalf;
	/** 当前图片索引 */
	protected int currentImgIndex;

	/** 新图片区域左顶点x位置 */
	public int left;
	/** 新图片区域上顶点y位置 */
	public int top;
	/** 新图片区域右底点x位置 */
	public int rWidth;
	/** 新图片区域底顶点y位置 */
	public int rHeight;

	/** 图片宽 */
	public int picWidth;
	/** 图片高 */
	public int picHeight;

	/** 是否为PageIn命令，否则为PageOut命令 */
	public boolean isPageIn;

	/** 是否清空上一页数据 */
	public boolean isClearLastSeqData;

	/**
	 * 构造函数
	 * 
	 * @param oldImgs
	 *            起初的图片列表
	 * @param newImgs
	 *            结束的图片列表
	 * @param view
	 *            当前视图
	 */
	public Effect(ArrayList<SmilImgElement> oldImgs,
			ArrayList<SmilImgElement> newImgs, View view, int layoutWidth,
			int layoutHeight) {
		this.oldImgs = oldImgs;
		this.newImgs = newImgs;
		this.view = view;
		this.isClearLastSeqData = false;

		this.layoutWidth = layoutWidth;
		this.layoutHeight = layoutHeight;

		// A null list leaves its size at 0, so updateOver then reports completion after the first
		// image.
		if (oldImgs != null) {
			this.oldImgSize = oldImgs.size();
		}
		if (newImgs != null) {
			this.newImgSize = newImgs.size();
		}
		this.currentImgIndex = 0;
	}

	/**
	 * 初始化数据
	 */
	public abstract void init();

	/**
	 * 特效更新（增量更新）
	 * 
	 * @return true，如果更新完成则返回true，否则false
	 */
	public abstract boolean update();

	/** 图片绘制 */
	public abstract void draw(Canvas canvas);

	/** 当前结束 */
	protected boolean updateOver() {
		// 设置为清空上一区域数据
		isClearLastSeqData = true;
		// With three new images, indexes 0 and 1 advance and return false; index 2 returns true,
		// which ends the effect.
		if (currentImgIndex < newImgSize - 1) {
			nextImg(currentImgIndex + 1);
			return false;
		}

		return true;
	}

	/** 切换到下一张图片 */
	protected void nextImg(int index) {
		if (newImgs == null) {
			return;
		}

		// Out-of-range indexes are ignored, leaving the current index and bounds as they were.
		if (index >= newImgSize || index < 0) {
			return;
		}

		currentImgIndex = index;

		initImgBounds();
	}

	/** 初始化图片边界数据 */
	protected abstract void initImgBounds();

	/** 图片绘制 */
	public void onDraw(Canvas canvas) {
		try {
			// Exceptions thrown by a subclass draw are swallowed, so a failing frame stops drawing
			// at that point instead of propagating to the caller.
			draw(canvas);
		} catch (Exception e) {
		}
	}

	/***
	 * 释放资源
	 */
	public void dispose() {
		// Drops only the view and paint references; the image lists are left as they are.
		view = null;
		paint = null;
	}

}
