/*
 * When run, forwards all params unchanged to BaseActivity.changeDirectory.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ChangeDirectoryAction extends FBAndroidAction {
	public ChangeDirectoryAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.changeDirectory(params);
	}
}
