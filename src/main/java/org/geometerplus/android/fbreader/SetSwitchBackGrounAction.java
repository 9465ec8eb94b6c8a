/*
 * When run, calls BaseActivity.setSwitchBackground and ignores any params it is given.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SetSwitchBackGrounAction  extends FBAndroidAction {

	public SetSwitchBackGrounAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.setSwitchBackground();
	}
}
