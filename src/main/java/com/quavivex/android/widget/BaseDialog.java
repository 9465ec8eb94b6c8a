package com.quavivex.android.widget;

import android.app.Dialog;
import android.content.Context;

/** The app's dialogs, shown in one of its dialog themes. */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
