/*
 * Reads and writes the system brightness setting and previews a level on one activity's window;
 * setBrightness does both for a 0..100 bar value.
 */
package com.pelrotra.sfreader.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness: the system value (0..255) and a preview on the activity's window. The bar
 * value 0..100 maps to the system range 120..255.
 */
public class ScreenBrightnessTool {
	private Activity mActivity;

	private ScreenBrightnessTool(Activity activity) {
		mActivity = activity;
	}

	public static ScreenBrightnessTool Builder(Activity activity) {
		return new ScreenBrightnessTool(activity);
	}

	public static void brightnessPreviewFromPercent(Activity activity, float percent) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Clamps to 0.01..1: for example, -0.2 becomes 0.01 and 1.3 becomes 1.
		lp.screenBrightness = Math.max(0.01f, Math.min(1f, percent));
		activity.getWindow().setAttributes(lp);
	}

	public int getSystemBrightness() {
		// Yields -1 when the setting is absent.
		return Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	public void setBrightness(int percent) {
		// Integer maths: 50 gives 120 + 6750/100 = 187, and 100 gives 255.
		Settings.System.putInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120 + percent * 135 / 100);
		// The preview uses the bar value itself, so 50 previews 0.5, not 187/255.
		brightnessPreviewFromPercent(mActivity, percent / 100f);
	}
}
