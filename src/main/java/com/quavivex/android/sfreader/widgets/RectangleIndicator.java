/*
 * Draws mNum equal rectangles side by side, painting the one at mSelectedIndex in the selected
 * color and the rest in the unselected color. onMeasure derives the total width from slot width,
 * spacing and padding, capped at the width the parent allows, and works out the drawn slot width.
 * onLayout then stores each slot's rectangle in mSlotRect, and onDraw paints from it. The num,
 * space and width setters only store values, while selected() asks for a redraw.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 矩形指示器
 */
public class RectangleIndicator extends View {

	private int mSelectedColor;
	private int mUnselectedColor;
	private int mSpace;
	private int mSlotWidth;
	private int mMeasuredSlotWidth;
	private int mNum;
	private int mSelectedIndex;

	private Paint mPaint = new Paint();
	/**
	 * Per slot, holds left, top, right, bottom in view pixels.
	 */
	private int[][] mSlotRect;

	public RectangleIndicator(Context context) {
		super(context);
		this.init(context);
	}

	public RectangleIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.init(context);
	}

	public RectangleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	protected void init(Context context) {
		// The defaults are a blue for the selected slot and a light grey for the others.
		mSelectedColor = Color.rgb(0, 120, 255);
		mUnselectedColor = Color.rgb(189, 189, 189);
	}

	public void setNum(int num) {
		this.mNum = Math.max(0, num);
	}

	public void setSpace(int space) {
		this.mSpace = Math.max(0, space);
	}

	public void setSelectedColor(int color) {
		this.mSelectedColor = color;
	}

	public void setUnselectedColor(int color) {
		this.mUnselectedColor = color;
	}

	public void setSlotWidth(int width) {
		this.mSlotWidth = Math.max(0, width);
	}

	public void selected(int position) {
		// The position is clamped to [0, mNum - 1]: position 5 with 3 slots selects 2, and with 0
		// slots the index becomes -1 and no slot is highlighted.
		this.mSelectedIndex = Math.min(Math.max(0, position), mNum - 1);
		this.postInvalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// With no slots, the size computed by the superclass is kept.
		if (mNum > 0) {
			// Example: 3 slots of 10 px with 4 px spacing and no padding give 30 + 8 = 38 px.
			int width = getPaddingLeft() + getPaddingRight() + mSlotWidth * mNum + mSpace * Math.max(0, mNum - 1);
			width = Math.min(getMeasuredWidth(), width);
			setMeasuredDimension(width, getMeasuredHeight());
			// Drawn slot width is recomputed from the possibly capped width. A 30 px cap gives (30 - 8)
			// / 3 = 7, while later passes start from the configured width.
			mMeasuredSlotWidth = (width - getPaddingLeft() - getPaddingRight() - mSpace * Math.max(0, mNum - 1)) / mNum;
			// The array is reallocated whenever mNum grows beyond its size.
			if (mSlotRect == null || mSlotRect.length < mNum) {
				mSlotRect = new int[mNum][4];
			}
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mNum > 0) {
			int locLeft = getPaddingLeft();
			int locTop = getPaddingTop();
			// Every slot fills the full height inside the vertical padding.
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

			for (int i = 0; i < mNum; i++) {
				mSlotRect[i][0] = locLeft;
				mSlotRect[i][1] = locTop;
				mSlotRect[i][2] = locLeft + mMeasuredSlotWidth;
				mSlotRect[i][3] = locTop + height;
				// Each next slot starts one drawn slot width plus the spacing further right.
				locLeft += mMeasuredSlotWidth + mSpace;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The null check skips drawing when onMeasure has not yet allocated the rectangles.
		for (int i = 0; i < mNum && mSlotRect != null; i++) {
			mPaint.setColor(i == mSelectedIndex ? mSelectedColor : mUnselectedColor);
			canvas.drawRect(mSlotRect[i][0], mSlotRect[i][1], mSlotRect[i][2], mSlotRect[i][3], mPaint);
		}
	}
}
