package com.pelrotra.epub.htmlspanner;

import android.graphics.Typeface;

/**
 * A named font of the reader and the typeface it draws with.
 */
public class FontFamily {
	private final String name;
	private final Typeface defaultTypeface;

	public FontFamily(String name, Typeface defaultTypeface) {
		this.name = name;
		this.defaultTypeface = defaultTypeface;
	}

	public String getName() {
		return name;
	}

	public Typeface getDefaultTypeface() {
		return defaultTypeface;
	}
}
