/*
 * When run, hands the bookmark to the clipboard through BaseActivity.copyBookmarkClipboard and
 * ignores any params.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class BookmarkClopboardAction extends FBAndroidAction {

	public BookmarkClopboardAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.copyBookmarkClipboard();
	}
}
