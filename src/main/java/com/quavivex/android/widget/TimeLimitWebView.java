package com.quavivex.android.widget;

import android.content.Context;
import android.webkit.WebView;

/** The app's WebView, with JavaScript on. */
public class TimeLimitWebView extends WebView {

	public TimeLimitWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}
}
