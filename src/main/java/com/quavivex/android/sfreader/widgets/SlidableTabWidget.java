/*
 * Lays out the tab strip so that a set number of tabs share the view's width equally. Extra tabs
 * run past the right edge, and the strip scrolls sideways by drag or to keep the focused tab in
 * view. onMeasure works out the width of each tab and the total content width, and onLayout places
 * the children side by side with them. The gesture listener and scrollToFocusTab move the scroll
 * offset within that content width. dispatchTouchEvent gives every event to the gesture detector
 * first and turns a finishing drag into a cancel, so no tab is selected by it. dispatchDraw paints
 * fades at whichever edge still hides content and retries a focus scroll that could not run before
 * layout.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabWidget;

import com.norsavik.android.sfreader10000492.R;

/**
 * 支持左右滑动的TabWidget,当Tab内容总宽度超过控件宽度时将自动支持滑动.<br>
 * 此外当指定setMaxVisibleTabs大于0时将设置为每个Tab将占用相同的宽度.
 */
public class SlidableTabWidget extends TabWidget {
	/** 默认每列显示的Tab个数 */
    private static final int DEFAULT_VISIBLE_TAB = 4;
	/** 每个Tab占用的宽度 */
	private int mTabWidth;
	/** 当前在View中可见的Tab个数,需大于0,当Tab个数大于可见Tab个数时将启用滑动功能 */
	private int mMaxVisibleTabAmount = DEFAULT_VISIBLE_TAB;
	/** 当前已翻到的位置 */
	private int mCurrentTab;
	/** 控制是否启用自动调整Count以适合Tab的个数   */
	private boolean mEnableAdjustColumnNum;
	/** 渐隐颜色 **/
	private int mFadeColor;
	/** 渐隐长度 **/
	private int mFadeWidth;
	/** 是否显示渐隐 **/
	private boolean mEnableFadeEdge = true;
	/** 是否显示渐隐的最小距离 **/
	private int mFadeThreshold;
	/** 滑动到最积右边时右边计数调整   */
	private int mFadeOffsetRight;
	/** 滑动到最积左边时左边计数调整   */
	private int mFadeOffsetLeft;
	/** 手动控制显示的内容区域宽度  */
	private int mScrollPaddingRight;
	/** GradientDrawable 用于增加渐隐效果  */
	private GradientDrawable mGradientLeftRight,mGradientRightLeft;
	/** GestureDetector 用于实现滑动功能 */
	private GestureDetector mGestureDetector;
	/** 所有Tab及Divider内容的总宽度  */
	protected int mContentWidth;
	/** 标识本次触摸是否发生了滑动   */
	private boolean mHasScroll;
	
	/** 标识选中Tab 没有计算滑动情况下使用。  */
	private Integer mScrollFailTab;
	
	public SlidableTabWidget(Context context) {
		super(context);
		init(context);
	}

	public SlidableTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SlidableTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	@Override
	public void focusCurrentTab(int index) {
		super.focusCurrentTab(index);
		// Besides TabWidget's own focus handling, scrolls so the newly focused tab, and its
		// neighbour in the direction of travel, are visible.
		scrollToFocusTab(index);
	}
	
	/**
	 * 设置是否显示渐变
	 * @param value
	 */
	public void setEnableFadeEdge(boolean value) {
		this.mEnableFadeEdge = value;
	}
	
	private void scrollToFocusTab(int tabIndex) {
		// Aims one tab past tabIndex in the direction of travel so the next tab is also shown.
		// Example: moving from tab 2 to tab 5 aims at tab 6. With only 6 tabs, index 6 is out of
		// range and tab 5 itself is used. An out-of-range tabIndex returns without changing
		// mCurrentTab.
		int targetIndex = tabIndex + (int)Math.signum(tabIndex - mCurrentTab);
		if(targetIndex < 0 || targetIndex >= getTabCount()) {
			targetIndex = tabIndex;
			if(tabIndex < 0 || tabIndex >= getTabCount()){
				return;
			}
		}
		// Recorded before scrolling, so a retry from dispatchDraw passes this same index, gets a
		// zero sign and aims at the tab itself.
		mCurrentTab = tabIndex;
		
		View child = getChildTabViewAt(targetIndex);
		// A zero width means the tab has not been laid out and its edges mean nothing yet. The
		// index is kept so dispatchDraw retries on every frame until a call finds a width.
		if(child.getWidth() == 0){
			mScrollFailTab = mCurrentTab;
		}else{
			mScrollFailTab = null;
		}
        int compensation = 0;
        // If the target's right edge plus mScrollPaddingRight lies past the visible right edge,
        // scroll right by the overshoot. If its left edge is left of the visible area, scroll left
        // by the gap. Otherwise stay put. Example: scrollX 0, width 480, right edge 600 and
        // padding 0 give a scroll of 120.
        if (child.getRight() + mScrollPaddingRight > getScrollX() + getWidth()) {
			compensation = child.getRight() + mScrollPaddingRight - getScrollX() - getWidth();
			compensation = Math.max(0, compensation);
		} else if(child.getLeft() < getScrollX()){
			compensation = child.getLeft() - getScrollX();
			compensation = Math.min(0, compensation);
		}
        scrollBy(compensation, 0);
    }
	
	protected void init(Context context) {
		// Must run before any touch or draw, since dispatchTouchEvent and dispatchDraw use the
		// detector and gradients made here. Both gradients start with mFadeColor at the outer
		// edge, the left one at its left side and the right one at its right side.
		mGestureDetector = new GestureDetector(context, gestureListener);
		mFadeColor = context.getResources().getColor(R.color.color_E6E6E6);
		int fadeEdgeColor = context.getResources().getColor(R.color.color_00E6E6E6);
		mFadeWidth = context.getResources().getDimensionPixelSize(R.dimen.padding_4dip);
		mFadeThreshold = context.getResources().getDimensionPixelSize(R.dimen.padding_8dip);
		mGradientLeftRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{mFadeColor, fadeEdgeColor});
		mGradientLeftRight.setShape(GradientDrawable.RECTANGLE);
		mGradientLeftRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		mGradientRightLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{mFadeColor, fadeEdgeColor});
		mGradientRightLeft.setShape(GradientDrawable.RECTANGLE);
		mGradientRightLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}
	
	/**
	 * 在多列模式下，不填充满控件，控制滑到最后多少像素。
	 * @param padding
	 */
	public void setScrollPaddingRight(int padding){
		this.mScrollPaddingRight = padding;
		// The right fade is pulled in by the same amount, so it stays at the edge of the shown
		// content.
		this.mFadeOffsetRight = padding;
	}
	
	/**
	 * 设置是否启用自动修正可显示的Tab个数,使其不超过Tab的个数
	 * @param value
	 */
	public void setEnableAutoAdjustColumnNum(boolean value) {
		mEnableAdjustColumnNum = value;
	}
	
	/**
	 * 设置当前在View中可见的Tab个数,需大于0
	 * @param value
	 */
	public void setMaxVisibleTabs(int value) {
		// A value of 0 or below makes onMeasure and onLayout fall back to TabWidget's own
		// behaviour. A new value takes effect on the next measure pass.
		mMaxVisibleTabAmount = value;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, including those children will consume, so a drag that
		// starts on a tab still scrolls the strip.
		boolean handle = mGestureDetector.onTouchEvent(ev);
		int action = ev.getAction();
		// If this gesture scrolled, children get CANCEL instead of UP, so the tab under the finger
		// is not clicked at the end of a drag.
		if(MotionEvent.ACTION_UP == action && mHasScroll){
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		handle = super.dispatchTouchEvent(ev) || handle;
		// The original action is put back because the same event object returns to the caller.
		ev.setAction(action);
		return handle;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each tab gets (available width minus visible dividers) / mMaxVisibleTabAmount. Example:
		// width 480, 4 visible, 6 tabs and 5 dividers of 2 px. Visible dividers take 4×2 = 8, so
		// each tab is 118. The content width is 118×6 + 10 = 718, leaving 238 px to reach by
		// scrolling.
		if(mMaxVisibleTabAmount > 0) {
			int dw = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int dh = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
			
			int heightSpec = MeasureSpec.getMode(heightMeasureSpec);
			int givenHeight = MeasureSpec.getSize(heightMeasureSpec);
			
			int dividerWidth = 0;
            if(mEnableAdjustColumnNum && getTabCount() > 0){
            	// The clamp is written back into the field, so it holds for later measures even if
            	// more tabs are added.
            	mMaxVisibleTabAmount = Math.min(mMaxVisibleTabAmount,getTabCount());
            }
            // Children beyond the tab count are dividers. The code takes them to sit at odd
            // indices, with child 1's layout width as the divider width.
            int mDividerCount = getChildCount() - getTabCount();
            
            // if there are tabs and dividers, adjust the width for the
            // dividers
            int visibleDividerWidth = (mDividerCount > 0
                    ? Math.min(mMaxVisibleTabAmount, mDividerCount) * getChildAt(1).getLayoutParams().width : 0);
            
            if (mDividerCount > 0) {
                dividerWidth = getChildAt(1).getLayoutParams().width * mDividerCount;
            }
            
            mTabWidth = (dw - visibleDividerWidth) / mMaxVisibleTabAmount;
            mContentWidth = mTabWidth * getTabCount() + dividerWidth;
            // Under EXACTLY or AT_MOST, children may be at most the given height; otherwise they
            // are measured unspecified.
            int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec(
            		MeasureSpec.EXACTLY == heightSpec || MeasureSpec.AT_MOST == heightSpec ? givenHeight : dh,
            		MeasureSpec.EXACTLY == heightSpec || MeasureSpec.AT_MOST == heightSpec ? MeasureSpec.AT_MOST : 0);
            final int count = getChildCount();
            int maxHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                // Every tab's layout width is overwritten with mTabWidth while dividers keep
                // theirs, so later passes see the equal widths.
                lp.width = mDividerCount > 0?(i % 2 != 0 ? lp.width : mTabWidth):mTabWidth;
                int widthMeasureSpecNew = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                
                child.measure(widthMeasureSpecNew, heightMeasureSpecNew);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
			// The width is the available width, not the content width; content past it is reached
			// only by scrolling. The height is the tallest child plus vertical padding.
			setMeasuredDimension(dw, getPaddingTop() + maxHeight + getPaddingBottom());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(mMaxVisibleTabAmount > 0) {
			// Places children left to right from the left padding with no wrapping, so the strip
			// can extend past the right edge. Tabs take mTabWidth, start at the top offset that
			// would centre their measured height, and reach the padded bottom. Dividers (odd
			// indices when dividers exist) keep their own width and span from the top.
			int childCount = getChildCount();
	        int childLeft = getPaddingLeft();
	        int childTop = getPaddingTop();
	        int childBottom = getHeight() - getPaddingBottom();
	        boolean check = childCount != getTabCount();
	        for(int i = 0; i < childCount; ++i) {
	            View child = getChildAt(i);
	            int childWidth = child.getWidth();
	            childWidth = (!check || i % 2 == 0)?mTabWidth:childWidth;
	            child.layout(childLeft,
	                    check && i % 2 != 0?0:childTop + Math.max((childBottom - childTop - child.getMeasuredHeight()) / 2, 0),
	                    childLeft + childWidth,  childBottom);
	            childLeft += childWidth;
	        }
		} else {
			super.onLayout(changed, l, t, r, b);
		}
	}
	
	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Retries a focus scroll whose tab had no width yet.
		if(mScrollFailTab != null){
			scrollToFocusTab(mScrollFailTab);
		}
		
		if(mEnableFadeEdge) {
			// The canvas is in scrolled coordinates, so each fade is moved by scrollX to stay
			// fixed at the visible edge. The left fade appears once the strip has scrolled at
			// least mFadeThreshold.
			if(getScrollX() >= mFadeThreshold) {
				canvas.save();
				canvas.translate(getScrollX() + mFadeOffsetLeft, 0);
				mGradientLeftRight.setBounds(0, 0, mFadeWidth, getHeight());
				mGradientLeftRight.draw(canvas);
				canvas.restore();
			}
			// The right fade shows while more than mFadeThreshold of content (less the offset)
			// stays hidden on the right. Example: content 718, width 480, threshold 16 px, offset
			// 0: it shows while scrollX < 222, out of a maximum of 238.
			if(getScrollX() + getWidth() < mContentWidth - mFadeThreshold + mFadeOffsetRight) {
				canvas.save();
				canvas.translate(getScrollX() + getWidth() - mFadeWidth - mFadeOffsetRight , 0);
				mGradientRightLeft.setBounds(0, 0, mFadeWidth, getHeight());
				mGradientRightLeft.draw(canvas);
				canvas.restore();
			}
		}
	}
	
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true marks ACTION_DOWN as handled, so the rest of the gesture keeps coming
			// to this view. The scroll flag is reset for each new touch.
			mHasScroll = false;
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean handle = false;
			// Scrolls only when the content is wider than the view. distanceX is positive when the
			// finger moves left, which raises scrollX. The result is clamped to between 0 and
			// content width minus view width plus mScrollPaddingRight. Example: content 718, width
			// 480 and no padding clamp it to 0–238.
			if(mContentWidth > getWidth()) {
				mHasScroll = true;
				float scrollX = Math.max(0, (float) getScrollX() + distanceX);
				scrollX = Math.min(mContentWidth - getWidth() + mScrollPaddingRight, scrollX);
			    scrollTo((int)scrollX, 0);
			    handle = true;
			}
			return handle;
		}
	};
}
