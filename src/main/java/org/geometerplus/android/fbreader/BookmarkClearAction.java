/*
 * When run, clears the selection bookmark through BaseActivity.clearSelectionBookmark and ignores
 * any params.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class BookmarkClearAction extends FBAndroidAction {
	public BookmarkClearAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.clearSelectionBookmark();
	}
}
