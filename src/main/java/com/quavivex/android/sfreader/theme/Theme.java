package com.quavivex.android.sfreader.theme;

import com.norsavik.android.sfreader10000492.R;

/** Colour resources of a theme style: 1 day, any other night. */
public class Theme {

	public static final int STYLE_DAY = 1;

	private final int mStyle;

	public Theme(int style) {
		mStyle = style;
	}

	public int textColorContent() {
		return mStyle == STYLE_DAY ? R.color.theme_day_text : R.color.theme_night_text;
	}

	public int windowBackgroud() {
		return mStyle == STYLE_DAY ? R.color.theme_day_bg : R.color.theme_night_bg;
	}
}
