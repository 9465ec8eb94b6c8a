package com.pelrotra.sfreader.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that shows its first lines and opens to full length on toggle().
 */
public class ExpandableTextView extends TextView {
	private static final int COLLAPSED_LINES = 3;
	private boolean mExpanded;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		collapse();
	}

	public void toggle() {
		if (mExpanded) {
			collapse();
		} else {
			mExpanded = true;
			setMaxLines(Integer.MAX_VALUE);
			setEllipsize(null);
		}
	}

	private void collapse() {
		mExpanded = false;
		setMaxLines(COLLAPSED_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
