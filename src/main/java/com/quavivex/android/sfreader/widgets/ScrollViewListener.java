/*
 * Callback for a horizontal scroll view's scroll changes and layout passes.
 */
package com.quavivex.android.sfreader.widgets;

import android.widget.HorizontalScrollView;

public interface ScrollViewListener {

		void onScrollChanged(HorizontalScrollView scrollView, int l, int t, int oldl, int oldt);

		void onLayout(boolean changed, int l, int t, int r, int b);
}
