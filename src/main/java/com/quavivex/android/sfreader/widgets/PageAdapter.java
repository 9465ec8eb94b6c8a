/*
 * Base for list adapters whose subclasses free row bitmaps by position. Given the visible range,
 * recyclUnVisibleBitmap calls recycleBitmap for every row more than six positions outside it. For
 * example, first 10 and last 15 keeps rows 4 to 21 and recycles 0 to 3 and 22 onward.
 */
package com.quavivex.android.sfreader.widgets;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类，增加了一个按位置回收bitmap的功能
 */
public abstract class PageAdapter extends BaseAdapter {
    /**
     * 按当前显示区域，回收显示区域外的资源
     * @param firstVisiblePosition	第一个显示出的元素位置
     * @param lastVisiblePosition	最后一个显示的元素位置
     */
    public void recyclUnVisibleBitmap(int firstVisiblePosition, int lastVisiblePosition){
		int beforeItemCount = firstVisiblePosition - 6;
		int afterItemCount = lastVisiblePosition + 6;
		int i;
		for(i=0; i<beforeItemCount; i++){
        	recycleBitmap(i);
        }
		int count = getCount();
		for(i=afterItemCount + 1; i<count; i++){
			recycleBitmap(i);
        }
    }
    /**按位置回收bitmap资源*/
    protected abstract void recycleBitmap(int position);
}
