/*
 * Tab strip that sizes itself to its content and lays its children out in one left-to-right row.
 * onMeasure sums the unconstrained child widths, and onLayout places each child at a running left
 * edge. When the child count differs from the tab count, odd-index children are treated as
 * dividers.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WrapSlidableTabWidget extends SlidableTabWidget{

	public WrapSlidableTabWidget(Context context) {
		super(context);
	}
	
	public WrapSlidableTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WrapSlidableTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measureWidth = 0, measureHeight = 0;
		int count = getChildCount();  
		for (int i = 0; i < count; ++i) {  
			View childView = getChildAt(i);
			// Each child is measured with no limit, so it takes its natural size. Example: widths
			// 50 and 60, heights 20 and 30, and padding 4 on every side give 118 by 38.
			childView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),  
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
			measureHeight = Math.max(measureHeight, childView.getMeasuredHeight());
			measureWidth += childView.getMeasuredWidth();  
		}
		// Height is never below the suggested minimum, and the incoming measure specs are not
		// consulted.
		setMeasuredDimension(getPaddingLeft() + measureWidth + getPaddingRight(),
				Math.max(getPaddingTop() + measureHeight + getPaddingBottom(), getSuggestedMinimumHeight()));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();  
		int left = getPaddingLeft(), top = getPaddingTop(), bottom = getHeight()-getPaddingBottom();
		// Children beyond the tab count are taken as dividers at odd indexes; these keep their
		// current width and start at the top edge rather than at the padding.
		boolean hasDivider = childCount!=getTabCount();
		for (int i = 0; i < childCount; ++i){
			View childView = getChildAt(i);
			final int childWidth = (hasDivider && (i%2!=0)) ? childView.getWidth() : childView.getMeasuredWidth();  
			// Tabs are centred vertically but never start above the top padding. With bottom 40,
			// top 4 and child height 20 this gives 4+(40-4-20)/2 = 12.
			final int topOffset = (hasDivider && (i%2!=0)) ? 0 : Math.max( top+(bottom-top-childView.getMeasuredHeight())/2 , top);
			// Every child stretches down to the bottom padding edge, and left advances by its
			// width so the next child starts flush.
			childView.layout(left, topOffset, left+childWidth, bottom);
			left += childWidth;
		}
	}
}
