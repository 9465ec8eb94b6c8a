/*
 * A ToggleButton that adds no behaviour of its own.
 */
package com.quavivex.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** The on/off switch of the settings. */
public class ReaderToggleButton extends ToggleButton {

	public ReaderToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
