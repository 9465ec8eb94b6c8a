package org.geometerplus.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int screenWidth;
	public static int screenHeight;
	public static int densityDpi;
	public static float density = 1f;

	/** Reads the display size and density; called once at start before the other members are used. */
	public static void GetInfo(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		densityDpi = dm.densityDpi;
		density = dm.density;
	}

	public static int dip2px(float dip) {
		return (int) (dip * density + 0.5f);
	}

	/** Screens 720 pixels wide or more get the large covers. */
	public static boolean isBigScreen() {
		return screenWidth >= 720;
	}
}
