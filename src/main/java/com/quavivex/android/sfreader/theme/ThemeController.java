/*
 * Lazily created singleton that holds the current style and its Theme. The style is read from the
 * saved preferences once, on first use. setTheme changes both only in memory; nothing here writes
 * the setting back.
 */
package com.quavivex.android.sfreader.theme;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.sfreader.util.PreferencesUtil;

/** The theme in use; it starts from the saved setting. */
public class ThemeController {

	private static ThemeController instance;

	private int mStyle;
	private Theme mTheme;

	private ThemeController() {
		mStyle = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getTheme();
		mTheme = new Theme(mStyle);
	}

	/**
	 * Synchronized so two first callers cannot build two controllers.
	 */
	public static synchronized ThemeController getInstance() {
		if (instance == null) {
			instance = new ThemeController();
		}
		return instance;
	}

	public Theme getTheme() {
		return mTheme;
	}

	public int getCurrentThemeStyle() {
		return mStyle;
	}

	/** True when the style changed. */
	public boolean setTheme(int style) {
		// The same style returns false without building a new Theme, so callers can skip a redraw.
		if (style == mStyle) {
			return false;
		}
		mStyle = style;
		mTheme = new Theme(style);
		return true;
	}
}
