/*
 * Arranges child tags in wrapping rows and then stretches each row so that its children fill the
 * width. onMeasure applies the wrap rule against a fixed width of screen width minus 20dp to count
 * rows and size the group. onLayout applies the same rule against the group's real width,
 * gathering one row at a time in mLineViews and passing it to layoutLinesChild. layoutLinesChild
 * widens each child in proportion to its measured width. Every child must be a TextView, because
 * layoutLinesChild casts to that type.
 */
package com.norsavik.android.sfreader.ui.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;

import java.util.ArrayList;

public class ZQCityClassifyInfoTagViewGroup extends ViewGroup {
	public static final int CHILDVIEW_MARGIN_X = ZQUtils.dp2px(6);
	public static final int CHILDVIEW_MARGIN_Y = ZQUtils.dp2px(8);
	
	public static final int THIS_WIDTH = ZQUtils.getScreenWidth() - ZQUtils.dp2px(20);
	
	/**
	 * Scratch list holding the children of the row being laid out, reused on every layout pass.
	 */
	ArrayList<View> mLineViews = new ArrayList<View>();
	
	public ZQCityClassifyInfoTagViewGroup(Context context) {
		super(context);
	}


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int nLines = 0;
        int nHeight = 0;
        int measureWidth = 0;
        // Example with a 12px margin, a 700px limit and 200px children: the running width goes 12,
        // 224, 436, 648, then 860, which breaks, and the new row restarts at 224.
        int nLengthX = CHILDVIEW_MARGIN_X;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);
            // A spec of 0 is UNSPECIFIED, so each child reports its natural size and the parent's
            // constraints are ignored.
            child.measure(0, 0);
            int nWidth = child.getMeasuredWidth();
            // Only the last child's height is kept, so the total height assumes every row is as
            // tall as that child.
            nHeight = child.getMeasuredHeight();
            nLengthX += CHILDVIEW_MARGIN_X + nWidth;
            
            if(nLengthX > THIS_WIDTH){
            	nLines++;
                measureWidth = Math.max(measureWidth, THIS_WIDTH);
            	nLengthX = CHILDVIEW_MARGIN_X + nWidth + CHILDVIEW_MARGIN_X;
            }else{
                measureWidth = Math.max(measureWidth, nLengthX);
            }
        }

        // Two rows of 40px children with a 16px gap give 2 * (16 + 40) = 112; with no children the
        // height is a single margin and the width is 0.
        int nTotalHeight = (nLines + 1) * (CHILDVIEW_MARGIN_Y + nHeight);
        setMeasuredDimension(measureWidth, nTotalHeight);
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mLineViews.clear();
		// r becomes the group's own width, which is the wrap limit here instead of THIS_WIDTH.
		r -= l;
    	      
        int nStartY = CHILDVIEW_MARGIN_Y;
        int nStartX = CHILDVIEW_MARGIN_X;
        
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            int nWidth = child.getMeasuredWidth();
            int nHeight = child.getMeasuredHeight();
  
            nStartX += CHILDVIEW_MARGIN_X + nWidth;

            // The child that overflows is not part of the finished row: the earlier row is laid
            // out first, and this child then opens the next row at the same starting offset that
            // onMeasure uses.
            if (nStartX > r) {
            	//重新布局前一行的视图
            	layoutLinesChild(nStartY, r);
            	
                mLineViews.clear();
                
            	nStartY += CHILDVIEW_MARGIN_Y + nHeight;
            	nStartX = CHILDVIEW_MARGIN_X + nWidth + CHILDVIEW_MARGIN_X;
            }

            mLineViews.add(child);
        }
        
        // Lays out the last row, which never triggers the overflow branch.
        layoutLinesChild(nStartY, r);
	}


    /**
     * Spreads the space left after the two outer margins and the gaps between children across the
     * children, in proportion to their widths. Example: width 700, margin 12, children 200, 100
     * and 100 give 700-24-24 = 652 to share, so the widths are 326, 163 and 163, placed at 12, 350
     * and 525 and ending at 688.
     */
    protected void layoutLinesChild(int nStartY, int nWidth) {
    	int nTotalWidth = 0;
    	int nLineStartX = CHILDVIEW_MARGIN_X;
    	
    	int nLinesCount = mLineViews.size();
    	int nComputeSize = nWidth - CHILDVIEW_MARGIN_X - CHILDVIEW_MARGIN_X - (nLinesCount - 1) * CHILDVIEW_MARGIN_X;
    	
    	//一行视图总宽度
    	for(int j=0; j<nLinesCount; j++){
    		nTotalWidth += mLineViews.get(j).getMeasuredWidth();
    	}
    	
		for (int j = 0; j < nLinesCount; j++){
			TextView child = (TextView)mLineViews.get(j);
            int nLineWidth = child.getMeasuredWidth();

            // Casting to int truncates, so a row can end a few pixels short of the right margin.
            nLineWidth = (int) ((nLineWidth * 1.0 / nTotalWidth) * nComputeSize);

            child.layout(nLineStartX, 
            			 nStartY, 
            			 nLineStartX + nLineWidth, 
            			 nStartY + child.getMeasuredHeight());
            
            nLineStartX += CHILDVIEW_MARGIN_X + nLineWidth;
		}
    }
}
