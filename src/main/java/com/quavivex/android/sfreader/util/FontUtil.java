package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * The reader's text size in steps 0 to 10 (14sp to 34sp, 2sp a step) and its line space, a
 * fraction of the text size.
 */
public class FontUtil {

	private static final int MIN_FONT_SIZE = 14;
	private static final int FONT_SIZE_STEP = 2;

	/** Pixels of a size in sp. */
	public static int getFontSize(Context context, int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/** Pixels of the chosen text size. */
	public static int getFontSize(Context context) {
		return getFontSize(context, PreferencesUtil.getInstance(context).getReadTextSize());
	}

	public static int getFontSizeProgress(Context context) {
		return (PreferencesUtil.getInstance(context).getReadTextSize() - MIN_FONT_SIZE) / FONT_SIZE_STEP;
	}

	/** Saves the step and returns its size in pixels. */
	public static int setFontSize(Context context, int progress) {
		int sp = MIN_FONT_SIZE + progress * FONT_SIZE_STEP;
		PreferencesUtil.getInstance(context).setReadTextSize(sp);
		return getFontSize(context, sp);
	}

	public static float getReadLineSpaceType(Context context) {
		return PreferencesUtil.getInstance(context).getReadLineSpaceType();
	}

	public static void setReadLineSpaceType(Context context, float type) {
		PreferencesUtil.getInstance(context).setReadLineSpaceType(type);
	}

	/** The line space in pixels. */
	public static int getReadLineSpace(Context context) {
		return (int) (getFontSize(context) * getReadLineSpaceType(context));
	}
}
