/*
 * Defines the contract between the reading view and a page-turn animation. The view implements
 * PageCarver for drawing pages, moving the page index and requesting redraws, and it forwards
 * draws and touches to the controller chosen by create.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * 翻页动画控制：0/1/3 为左右手势翻页（3 无动画），2 为自动翻页
 */
public abstract class PageAnimController {

	/**
	 * Implemented by the reading view. requestPrePage and requestNextPage move the page index as
	 * well as return it, since controllers read getCurrentPageIndex before calling them.
	 */
	public interface PageCarver {
		void drawPage(Canvas canvas, int index);

		/** @return 上一页页码，没有时为 null（换章） */
		Integer requestPrePage();

		/** @return 下一页页码，没有时为 null（换章） */
		Integer requestNextPage();

		void requestInvalidate();

		int getCurrentPageIndex();

		int getContentWidth();

		int getContentHeight();

		int getScreenWidth();

		int getScreenHeight();

		int getPageBackgroundColor();

		void onStartAnim(boolean isCancel);

		void onStopAnim(boolean isCancel);
	}

	protected Context mContext;

	protected PageAnimController(Context context) {
		mContext = context;
	}

	public static PageAnimController create(Context context, int animType) {
		// Only type 2 gives auto reading. Every other value, unknown ones included, gets the slide
		// turn: type 3 with duration 0 so pages change at once, the rest with 300 ms.
		if (animType == 2) {
			return new AutoAnimController(context);
		}
		return new AbsHorGestureAnimController.SlideAnimController(context, animType == 3 ? 0 : 300);
	}

	/** 从 from 页翻到 to 页（from 为 -1 时取屏幕上的当前画面） */
	public abstract void startAnim(int from, int to, boolean isNext, PageCarver carver);

	/** 结束正在进行的翻页，翻到目标页 */
	public abstract void stopAnim(PageCarver carver);

	/** @return 是否已绘制（动画中）；false 时由视图绘制当前页 */
	public abstract boolean dispatchDrawPage(Canvas canvas, PageCarver carver);

	public abstract boolean isAnimStop();

	public abstract void dispatchTouchEvent(MotionEvent event, PageCarver carver);
}
