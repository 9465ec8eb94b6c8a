/*
 * A plain View subclass whose three constructors pass their arguments straight to View, adding no
 * behaviour of its own.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AbsBaseReadView extends View {

	public AbsBaseReadView(Context context) {
		super(context);
	}

	public AbsBaseReadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbsBaseReadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
