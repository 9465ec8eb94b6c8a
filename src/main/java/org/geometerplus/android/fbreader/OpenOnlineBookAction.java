/*
 * When run, forwards all params unchanged to BaseActivity.openChapterByAsync.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class OpenOnlineBookAction extends FBAndroidAction {
	public OpenOnlineBookAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.openChapterByAsync(params);
	}
}
