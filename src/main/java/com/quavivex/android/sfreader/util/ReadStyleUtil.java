package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.graphics.Color;

import com.norsavik.android.sfreader.ZQReaderApp;

/**
 * The reader's colour styles: 0 white, 1 night, 2 green, 3 rice, 4 pink, 6 blue, 7 brown,
 * 8 dark grey, 9 dark blue, 10 dark green and 100 the user's own colours. All are plain colours.
 */
public class ReadStyleUtil {

	public static final int STYLE_CUSTOM = 100;

	public static int getStyle(Context context) {
		return PreferencesUtil.getInstance(context).getReadStyle();
	}

	public static boolean saveStyle(Context context, int style) {
		return PreferencesUtil.getInstance(context).setReadStyle(style);
	}

	/** Saves the user's colours and makes them the style. */
	public static boolean saveCustomStyle(Context context, int textColor, int bgColor) {
		PreferencesUtil prefs = PreferencesUtil.getInstance(context);
		return prefs.setReadSeflTextColor(textColor) && prefs.setReadSeflBgColor(bgColor) && prefs.setReadStyle(STYLE_CUSTOM);
	}

	public static boolean isColor(int style) {
		return true;
	}

	/** No style has a picture background. */
	public static int getBackgroud(int style) {
		return 0;
	}

	public static int getBackgroudColor(int style) {
		switch (style) {
		case 1:
			return Color.rgb(0x1e, 0x1e, 0x1e);
		case 2:
			return Color.rgb(0xcc, 0xe8, 0xcf);
		case 3:
			return Color.rgb(0xf5, 0xea, 0xcb);
		case 4:
			return Color.rgb(0xf9, 0xde, 0xe2);
		case 6:
			return Color.rgb(0xdc, 0xe8, 0xf4);
		case 7:
			return Color.rgb(0xc9, 0xb2, 0x93);
		case 8:
			return Color.rgb(0x4a, 0x4a, 0x4a);
		case 9:
			return Color.rgb(0x1f, 0x2d, 0x3d);
		case 10:
			return Color.rgb(0x1e, 0x3a, 0x2a);
		case STYLE_CUSTOM:
			return PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getReadSeflBgColor();
		default:
			return Color.WHITE;
		}
	}
}
