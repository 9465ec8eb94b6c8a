/*
 * Expands a list to its full height for use inside a scroller, and forwards a static height helper
 * to ZQUtils.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.norsavik.android.sfreader.main.ZQUtils;

/**
 * A list inside a scrolling view: it is as tall as all its rows.
 */
public class MyListView extends ListView {

	public MyListView(Context context) {
		super(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with the largest size a MeasureSpec can hold (its top two bits carry the mode,
		// hence >> 2) makes the list measure every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ZQUtils.setListViewHeightBasedOnChildren(listView);
	}
}
