/*
 * Base for left/right page turns. On touch-up it picks a direction, asks the carver for the
 * neighbouring page and starts a timed animation. dispatchDrawPage then drives that animation
 * frame by frame until the elapsed time reaches mDuration. Subclasses only draw one frame for a
 * given progress; starting, stopping and the redraw loop live here, because each drawn frame
 * requests another invalidate. SlideAnimController shifts both pages horizontally by the content
 * width.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * 左右手势翻页：点击右半屏或左滑翻到下一页，点击左半屏或右滑翻到上一页
 */
public abstract class AbsHorGestureAnimController extends PageAnimController {
	/**
	 * Minimum horizontal travel in pixels for a swipe; smaller moves count as taps.
	 */
	private static final int MIN_SWIPE = 30;

	protected int mFrom, mTo;
	protected boolean mIsNext;
	protected long mStartTime;
	protected boolean mRunning;
	protected long mDuration;
	private float mDownX;
	private boolean mDown;

	protected AbsHorGestureAnimController(Context context, long duration) {
		super(context);
		mDuration = duration;
	}

	/** 视图尺寸改变时结束正在进行的翻页 */
	public void onSizeChanged(PageCarver carver) {
		stopAnim(carver);
	}

	/** 绘制一帧，progress 为 0~1 */
	protected abstract void drawFrame(Canvas canvas, PageCarver carver, float progress);

	@Override
	public void startAnim(int from, int to, boolean isNext, PageCarver carver) {
		mFrom = from;
		mTo = to;
		mIsNext = isNext;
		mStartTime = SystemClock.uptimeMillis();
		mRunning = true;
		carver.onStartAnim(false);
		carver.requestInvalidate();
	}

	@Override
	public void stopAnim(PageCarver carver) {
		// The guard keeps onStopAnim from firing twice for one turn.
		if (mRunning) {
			mRunning = false;
			carver.onStopAnim(false);
			carver.requestInvalidate();
		}
	}

	@Override
	public boolean dispatchDrawPage(Canvas canvas, PageCarver carver) {
		if (!mRunning) {
			return false;
		}
		// A zero or negative duration gives progress 1 on the first frame, so the turn ends with
		// no frame drawn. Example: 150 ms into a 300 ms turn gives 0.5.
		float progress = mDuration <= 0 ? 1 : (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration;
		if (progress >= 1) {
			// Returning false lets the view draw the now-current page itself.
			stopAnim(carver);
			return false;
		}
		drawFrame(canvas, carver, progress);
		carver.requestInvalidate();
		return true;
	}

	@Override
	public boolean isAnimStop() {
		return !mRunning;
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event, PageCarver carver) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDown = true;
			mDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			// Ignores an up that has no matching down, such as one after a cancel.
			if (!mDown) {
				break;
			}
			mDown = false;
			float dx = event.getX() - mDownX;
			// Example: dx -80 is a left swipe, so the next page. dx 10 is a tap, and a tap beyond
			// half the screen width also means next.
			boolean isNext = Math.abs(dx) > MIN_SWIPE ? dx < 0 : event.getX() > carver.getScreenWidth() / 2;
			// Any running turn is ended first, so the current page index read next is up to date.
			stopAnim(carver);
			int from = carver.getCurrentPageIndex();
			Integer to = isNext ? carver.requestNextPage() : carver.requestPrePage();
			// Null means there is no neighbouring page here, so no animation starts.
			if (to != null) {
				startAnim(from, to, isNext, carver);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mDown = false;
			break;
		default:
			break;
		}
	}

	/** 平移翻页 */
	static class SlideAnimController extends AbsHorGestureAnimController {
		SlideAnimController(Context context, long duration) {
			super(context, duration);
		}

		@Override
		protected void drawFrame(Canvas canvas, PageCarver carver, float progress) {
			int w = carver.getContentWidth();
			// Example: w 1080 and progress 0.25 toward the next page put the old page at -270 and
			// the new page at 810, sliding in from the right.
			float off = (mIsNext ? -w : w) * progress;
			canvas.save();
			canvas.translate(off, 0);
			carver.drawPage(canvas, mFrom);
			canvas.restore();
			canvas.save();
			canvas.translate(off + (mIsNext ? w : -w), 0);
			carver.drawPage(canvas, mTo);
			canvas.restore();
		}
	}
}
