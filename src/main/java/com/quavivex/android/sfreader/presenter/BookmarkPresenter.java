package com.quavivex.android.sfreader.presenter;

import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.util.BookmarkUtil;

import java.util.ArrayList;

/** The user's bookmarks of a book, synchronised with the server off the UI thread. */
public class BookmarkPresenter extends BasePresenter {

	/** onPostRun gets the book's bookmarks after the sync (objs[0], an ArrayList of Bookmark). */
	public static void syncUserBookmark(final String contentID, final LoadDataUIRunnadle callback) {
		if (callback.onPreRun()) {
			return;
		}
		new TerminableThreadPool() {
			@Override
			public void run() {
				final ArrayList<Bookmark> bookmarks = BookmarkUtil.syncUserBookmark(getContext(), contentID);
				runInUI(new Runnable() {
					@Override
					public void run() {
						if (bookmarks == null) {
							callback.onFailUI();
						} else {
							callback.onPostRun(bookmarks);
						}
					}
				});
			}
		}.start();
	}
}
