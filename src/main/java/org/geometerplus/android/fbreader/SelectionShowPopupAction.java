/*
 * Shows the selection popup only when given exactly three params: x, y and a Bookmark.
 */
package org.geometerplus.android.fbreader;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShowPopupAction extends FBAndroidAction {

	public SelectionShowPopupAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		// Any other count, including null, does nothing.
		if ((params == null) || (params.length != 3)) {
		} else {
			// Both coordinates fall back to 0 unless params[0] and params[1] are both Integers;
			// params[2] must be a Bookmark or null.
			BaseActivity.showPopWindowValid(params[0] instanceof Integer && params[1] instanceof Integer ? 
					Integer.valueOf(params[0].toString()) : 0,
					(params[0] instanceof Integer) && (params[1] instanceof Integer) ?
							Integer.valueOf(params[1].toString()) : 0,
							(Bookmark) params[2]);
		}
	}
}
