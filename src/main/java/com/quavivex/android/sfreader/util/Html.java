/*
 * Wraps android.text.Html so both overloads always parse in FROM_HTML_MODE_LEGACY, which separates
 * block elements with two newlines.
 */
package com.quavivex.android.sfreader.util;

import android.text.Spanned;

/** android.text.Html in its legacy mode. */
public class Html {

	public static Spanned fromHtml(String source) {
		return android.text.Html.fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY);
	}

	public static Spanned fromHtml(String source, android.text.Html.ImageGetter imageGetter,
			android.text.Html.TagHandler tagHandler) {
		return android.text.Html.fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY, imageGetter, tagHandler);
	}
}
