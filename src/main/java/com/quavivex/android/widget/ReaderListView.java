package com.quavivex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A ListView that shows all its rows, to sit inside a ScrollView. */
public class ReaderListView extends ListView {

	public ReaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
