/*
 * When run, forwards all params unchanged to BaseActivity.gotoBookMark.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class GotoBookmarkAction extends FBAndroidAction {
	public GotoBookmarkAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.gotoBookMark(params);
	}
}
