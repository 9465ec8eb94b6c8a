/*
 * Converts dip to pixels and back with the system display density, adding 0.5 so the int cast
 * rounds to nearest.
 */
package com.quavivex.android.sfreader.util;

import android.content.res.Resources;

/** dip and px on the screen's density. */
public class DimensionsUtil {

	private static float density() {
		return Resources.getSystem().getDisplayMetrics().density;
	}

	public static int DIPToPX(int dip) {
		return (int) (dip * density() + 0.5f);
	}

	public static int PXToDIP(float px) {
		return (int) (px / density() + 0.5f);
	}
}
