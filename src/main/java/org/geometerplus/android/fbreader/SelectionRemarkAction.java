/*
 * Handles a remark on text. If a Bookmark is passed in params[0], its panel is shown. Otherwise a
 * new bookmark is built from the current selection, with the current content, chapter ids and
 * chapter name, and RemarkActivity is started to edit it.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader.activity.RemarkActivity;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;

public class SelectionRemarkAction extends FBAndroidAction {
	public SelectionRemarkAction(ReadingBookActivity alertActivity, FBReaderApp fbreader) {
		super(alertActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		Bookmark bookmark;
		boolean existingBookmark = false;
		// Any non-empty params counts as an existing bookmark, and its first element must be a
		// Bookmark.
		if (params.length != 0) {
			existingBookmark = true;
			bookmark = (Bookmark) params[0];
		}else {
			FBView fbView = Reader.getTextView();
			String selectText = fbView.getSelectedText();
			bookmark = new Bookmark(Reader.Model.Book, fbView.getModel().getId(),
												fbView.getSelectionStartPosition(),
												fbView.getSelectionEndPosition(),
												selectText, true,
												ReadingBookActivity.contentId,
												ReadingBookActivity.chapterId,
												BaseActivity.myFBReaderApp.chapterName, "","");
			// Cleared only after the text and both selection positions have been read into the
			// bookmark.
			fbView.clearSelection();
		}
		if (existingBookmark) {
			BaseActivity.showBookmarkPanel(bookmark);
		} else {
			Intent intent = new Intent(BaseActivity.getApplicationContext(),
					RemarkActivity.class);
			// The bookmark reaches RemarkActivity through this static field, not the intent; the
			// extra is always false on this path.
			RemarkActivity.myBookmark = bookmark;
			intent.putExtra("existing.bookmark", existingBookmark);
			intent.putExtra("chapterName", BaseActivity.myFBReaderApp.chapterName);

			OrientationUtil.startActivity(BaseActivity, intent);
		}
	}

}
