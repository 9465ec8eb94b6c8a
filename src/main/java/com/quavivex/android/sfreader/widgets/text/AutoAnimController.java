/*
 * Turns pages automatically. Each page lasts a duration read from preferences. dispatchDrawPage
 * draws the current page, paints the next page above a line that moves down in proportion to the
 * elapsed time, and when the time is up turns the page through the carver and starts again.
 * advance accumulates elapsed time so that paused stretches are not counted. Touch input is
 * ignored.
 */
package com.quavivex.android.sfreader.widgets.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.PreferencesUtil;

/**
 * 自动翻页：一条横线从上往下扫过，线上方显示下一页，扫到底后翻到下一页并继续
 */
public class AutoAnimController extends PageAnimController {
	private int mFrom, mTo;
	private boolean mRunning;
	private boolean mPause;
	/** 已走过的时间（暂停时不计） */
	private long mElapsed;
	private long mLastTime;
	private long mDuration;
	private Paint mLinePaint = new Paint();

	AutoAnimController(Context context) {
		super(context);
	}

	/** 每页的时长（毫秒），取自设置中的自动阅读速度 */
	private long readDuration() {
		String[] delays = mContext.getResources().getStringArray(R.array.auto_delayed);
		int index = PreferencesUtil.getInstance(mContext).getAutoDelayed();
		// The stored index is clamped into the array. Example: index 9 with 5 entries becomes 4.
		index = Math.max(0, Math.min(index, delays.length - 1));
		// Each entry is parsed as milliseconds per page.
		return Long.parseLong(delays[index]);
	}

	@Override
	public void startAnim(int from, int to, boolean isNext, PageCarver carver) {
		mFrom = from;
		mTo = to;
		mElapsed = 0;
		mLastTime = SystemClock.uptimeMillis();
		mDuration = readDuration();
		mRunning = true;
		carver.onStartAnim(false);
		carver.requestInvalidate();
	}

	/** 暂停或继续，并重新读取速度 */
	public void updateState(boolean isPause, PageCarver carver) {
		// Time is banked before the pause flag flips, so the stretch before pausing counts and the
		// stretch after does not.
		advance();
		mPause = isPause;
		// A new speed applies to the time already spent, so the line jumps to the new proportion.
		mDuration = readDuration();
		carver.requestInvalidate();
	}

	private void advance() {
		long now = SystemClock.uptimeMillis();
		if (mRunning && !mPause) {
			// mLastTime always moves to now, so a paused interval is skipped rather than added on
			// resume.
			mElapsed += now - mLastTime;
		}
		mLastTime = now;
	}

	@Override
	public void stopAnim(PageCarver carver) {
		if (mRunning) {
			mRunning = false;
			carver.onStopAnim(false);
		}
	}

	@Override
	public boolean dispatchDrawPage(Canvas canvas, PageCarver carver) {
		if (!mRunning) {
			return false;
		}
		advance();
		if (mElapsed >= mDuration) {
			stopAnim(carver);
			int from = carver.getCurrentPageIndex();
			// A null next page leaves auto reading stopped.
			Integer next = carver.requestNextPage();
			if (next != null) {
				startAnim(from, next, true, carver);
			}
			return false;
		}
		int w = carver.getContentWidth();
		// Example: height 1600 with 750 of 3000 ms elapsed puts the line at 400.
		int lineY = (int) (carver.getContentHeight() * mElapsed / mDuration);
		carver.drawPage(canvas, mFrom);
		canvas.save();
		canvas.clipRect(0, 0, w, lineY);
		// The area above the line is cleared to the page color first, so the current page does not
		// show through the next one.
		canvas.drawColor(carver.getPageBackgroundColor());
		carver.drawPage(canvas, mTo);
		canvas.restore();
		mLinePaint.setColor(0xff808080);
		canvas.drawLine(0, lineY, w, lineY, mLinePaint);
		// Keeps the frame loop going, also while paused, when the line stays still.
		carver.requestInvalidate();
		return true;
	}

	@Override
	public boolean isAnimStop() {
		return !mRunning;
	}

	@Override
	public void dispatchTouchEvent(MotionEvent event, PageCarver carver) {
	}
}
