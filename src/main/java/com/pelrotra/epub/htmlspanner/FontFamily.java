package com.pelrotra.epub.htmlspanner;

import android.graphics.Typeface;

/**
 * A font of the reader: the typeface it draws with.
 */
public class FontFamily {
	private final Typeface defaultTypeface;

	public FontFamily(Typeface defaultTypeface) {
		this.defaultTypeface = defaultTypeface;
	}

	public Typeface getDefaultTypeface() {
		return defaultTypeface;
	}
}
