// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.content.pm.ActivityInfo;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SetScreenOrientationAction extends FBAndroidAction {
	private final String myOptionValue;

	public SetScreenOrientationAction(ReadingBookActivity baseActivity, FBReaderApp fbreader, String optionValue) {
		super(baseActivity, fbreader);
		myOptionValue = optionValue;
	}

	/**
	 * Unlike FBReaderJ, which also stores the value in the orientation option, this stub only asks
	 * the activity.
	 */
	@Override
	protected void run(Object... params) {
		int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
		if ("sensor".equals(myOptionValue)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		} else if ("portrait".equals(myOptionValue)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else if ("landscape".equals(myOptionValue)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else if ("reversePortrait".equals(myOptionValue)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		} else if ("reverseLandscape".equals(myOptionValue)) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		}
		BaseActivity.setRequestedOrientation(orientation);
	}
}
