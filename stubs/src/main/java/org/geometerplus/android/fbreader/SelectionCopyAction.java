// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.android.fbreader;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/** Copies the text of the bookmark passed, or else the selection, to the clipboard. */
public class SelectionCopyAction extends FBAndroidAction {
	public SelectionCopyAction(ReadingBookActivity baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
		final String text = params != null && params.length > 0 && params[0] instanceof Bookmark
				? ((Bookmark) params[0]).getText() : Reader.getTextView().getSelectedText();
		Reader.getTextView().clearSelection();
		((ClipboardManager) BaseActivity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, text));
		Toast.makeText(BaseActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
