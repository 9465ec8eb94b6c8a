// Stands in for the FBReader library (org.geometerplus), which no registry serves.
package org.geometerplus.fbreader.fbreader;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brarovan.httpsdk.constant.ActionConstant;

import logic.external.base.BaseBusinessActivity;

import logic.hzdracom.reader.bean.TOCItem;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.BookReadingException;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.formats.ceb.CEBPlugin;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/**
 * The reader: opens a book and one chapter of it at a time into BookTextView, keeps the actions
 * and the chapter's bookmarks.
 */
public final class FBReaderApp extends ZLApplication {
	public final ZLIntegerRangeOption brightOption = new ZLIntegerRangeOption("Options", "Brightness", 0, 100, 50);
	public final ZLStringOption TextSearchPatternOption = new ZLStringOption("TextSearch", "Pattern", "");
	private final ZLStringOption myColorProfileOption = new ZLStringOption("Options", "ColorProfile", ColorProfile.DAY);

	public final BookCollectionShadow Collection;
	public final FBView BookTextView;
	public volatile BookModel Model;
	public String contentId;
	public String chapterId;
	public String chapterName;

	private BaseBusinessActivity myActivity;
	private CEBPlugin myPlugin;
	private ColorProfile myColorProfile;
	private final List<Bookmark> myChapterBookmarks = new ArrayList<Bookmark>();
	private ZLTextPosition myGotoPosition;
	private ZLTextPosition myStoredPosition;
	private boolean myMenuShowing;

	public FBReaderApp(BookCollectionShadow collection) {
		Collection = collection;
		BookTextView = new FBView(this);
		addAction("day", new ProfileAction(ColorProfile.DAY));
		addAction("night", new ProfileAction(ColorProfile.NIGHT));
		addAction("increaseFont", new FontAction(2));
		addAction("decreaseFont", new FontAction(-2));
		addAction("selectionShare", new FBAction(this) {
			@Override
			protected void run(Object... params) {
				final String text = BookTextView.getSelectedText();
				BookTextView.clearSelection();
				final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
				myActivity.startActivity(Intent.createChooser(intent, null));
			}
		});
	}

	/** Runs the SwitchProfileAction passed as the parameter, or switches to its own profile. */
	private final class ProfileAction extends FBAction {
		private final String myName;

		ProfileAction(String name) {
			super(FBReaderApp.this);
			myName = name;
		}

		@Override
		protected void run(Object... params) {
			if (params != null && params.length > 0 && params[0] instanceof ZLAction) {
				((ZLAction) params[0]).checkAndRun();
			} else {
				new SwitchProfileAction(Reader, myName).checkAndRun();
			}
		}
	}

	private final class FontAction extends FBAction {
		private final int myDelta;

		FontAction(int delta) {
			super(FBReaderApp.this);
			myDelta = delta;
		}

		@Override
		protected void run(Object... params) {
			final ZLIntegerRangeOption option = ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption;
			option.setValue(option.getValue() + myDelta);
			getViewWidget().reset();
			getViewWidget().repaint();
		}
	}

	public void setReaderActivity(BaseBusinessActivity activity) {
		myActivity = activity;
	}

	@Override
	public ZLView getCurrentView() {
		return BookTextView;
	}

	public FBView getTextView() {
		return BookTextView;
	}

	public void startTimer() {
	}

	public ColorProfile getColorProfile() {
		if (myColorProfile == null || !myColorProfile.Name.equals(getColorProfileName())) {
			myColorProfile = new ColorProfile(getColorProfileName());
		}
		return myColorProfile;
	}

	public String getColorProfileName() {
		return myColorProfileOption.getValue();
	}

	void setColorProfileName(String name) {
		myColorProfileOption.setValue(name);
	}

	public void setMenuShowing(boolean showing) {
		myMenuShowing = showing;
	}

	public boolean isMenuShowing() {
		return myMenuShowing;
	}

	/** The loading indicator is closed whenever a chapter has been opened, so nothing is kept here. */
	public void setNotCloseLoading(boolean notClose) {
	}

	/** The selection window is the activity's own; the reader keeps no reference to it. */
	public void setPopWindowSelection(Object popWindowSelection) {
	}

	public void openBook(Book book) {
		openBookInternal(book, true);
	}

	/** Makes the book's model and reads its catalog; chapters are read by openChapter. */
	public synchronized void openBookInternal(Book book, boolean force) {
		if (book == null || (!force && Model != null && Model.Book == book)) {
			return;
		}
		Model = BookModel.createModel(book);
		myPlugin = new CEBPlugin(Model);
		try {
			myPlugin.readModel(book.File);
		} catch (BookReadingException e) {
			e.printStackTrace();
		}
		final List<TOCItem> catalog = book.getCatalogList();
		if (catalog != null) {
			for (TOCItem item : catalog) {
				new TOCTree(Model.TOCTree, item.getNavLabel(), 0);
			}
		}
		BookTextView.setModel(null);
	}

	/**
	 * Shows a chapter: style 1 at its start, 2 at its end (the previous chapter), 3 where the
	 * reader was (reopen), 4 at the position given by setGotoPosition. The chapter id is kept as
	 * the book's current chapter for the user (SESharedPerferencesUtil.getCurrentChapterId).
	 */
	public synchronized void openChapter(String id, int style) {
		if (Model == null) {
			return;
		}
		final ZLTextPosition keep = style == 3 && id.equals(chapterId) ? BookTextView.getStartCursor() : myStoredPosition;
		chapterId = id;
		if (myActivity != null) {
			SESharedPerferencesUtil.getInstance(myActivity, ActionConstant.user_id).setCurrentChapterId(contentId, id);
		}
		Model.Book.setChapterId(id);
		final TOCItem item = getCurrentTOCItem();
		if (item != null) {
			chapterName = item.getNavLabel();
		}
		Model.setCurrentChapterid(id);
		ZLTextModel model = Model.getTextModel();
		if (model == null || model.getParagraphsNumber() == 0) {
			try {
				myPlugin.readChapter(Model.Book.File, id);
			} catch (BookReadingException e) {
				e.printStackTrace();
			}
			model = Model.getTextModel();
		}
		BookTextView.setModel(model);
		if (style == 2) {
			BookTextView.gotoEnd();
		} else if (style == 4 && myGotoPosition != null) {
			BookTextView.gotoPosition(myGotoPosition);
		} else if (style == 3 && keep != null) {
			BookTextView.gotoPosition(keep);
		}
		myGotoPosition = null;
		myStoredPosition = null;
		refreshChapterBookmarks();
		final ZLViewWidget widget = getViewWidget();
		widget.reset();
		widget.repaint();
		if (myActivity != null) {
			myActivity.runOnUiThread(new Runnable() {
				public void run() {
					myActivity.closeLoading();
				}
			});
		}
	}

	/** Opens the book's current chapter again (style 3) on the main thread. */
	public void reopenCurrentChapter() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (Model != null) {
					openChapter(Model.Book.getChapterId(), 3);
				}
			}
		});
	}

	private TOCItem getCurrentTOCItem() {
		final int index = getCurrentChapterIndex();
		return index < 0 ? null : Model.Book.getCatalogList().get(index);
	}

	/** The index of the open chapter in the book's catalog, -1 when it is not there. */
	public int getCurrentChapterIndex() {
		final List<TOCItem> catalog = Model != null ? Model.Book.getCatalogList() : null;
		if (catalog != null && chapterId != null) {
			for (int i = 0; i < catalog.size(); i++) {
				if (chapterId.equals(catalog.get(i).getId())) {
					return i;
				}
			}
		}
		return -1;
	}

	public TOCTree getCurrentTOCElement() {
		final int index = getCurrentChapterIndex();
		return Model == null || index < 0 || index >= Model.TOCTree.subtrees().size() ? null : Model.TOCTree.subtrees().get(index);
	}

	public void setGotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
		myGotoPosition = new ZLTextFixedPosition(paragraphIndex, elementIndex, charIndex);
	}

	/** Keeps the current page's start, to be shown again by the next opening of a chapter. */
	public void storePosition() {
		if (BookTextView.getModel() != null) {
			myStoredPosition = BookTextView.getStartCursor();
		}
	}

	public void onBookUpdated(Book book) {
		getViewWidget().reset();
		getViewWidget().repaint();
	}

	public void onWindowClosing() {
		storePosition();
	}

	/** A bookmark on the current page: its first line, up to maxLength chars. */
	public Bookmark createBookmark(int maxLength, boolean visible, String contentId) {
		final ZLTextPosition start = BookTextView.getStartCursor();
		final ZLTextModel model = BookTextView.getModel();
		String text = "";
		if (model != null && start.getParagraphIndex() < model.getParagraphsNumber()) {
			final String paragraph = model.getParagraphText(start.getParagraphIndex());
			final int from = Math.min(start.getCharIndex(), paragraph.length());
			text = paragraph.substring(from, Math.min(paragraph.length(), from + maxLength));
		}
		return new Bookmark(Model != null ? Model.Book : null, model != null ? model.getId() : null, start, start, text, visible,
				contentId, chapterId, chapterName, "", "");
	}

	/** Reloads the open chapter's bookmarks; those other than plain bookmarks (style 1) are marked in the text. */
	public void refreshChapterBookmarks() {
		myChapterBookmarks.clear();
		BookTextView.Highlights.clear();
		if (Model == null || chapterId == null) {
			return;
		}
		for (BookmarkQuery query = new BookmarkQuery(Model.Book, 50);; query = query.next()) {
			final List<Bookmark> bookmarks = Collection.bookmarks(query);
			if (bookmarks.isEmpty()) {
				break;
			}
			for (Bookmark b : bookmarks) {
				if (chapterId.equals(b.getChapterID())) {
					myChapterBookmarks.add(b);
					if (b.getStyleId() != 1) {
						BookTextView.Highlights.add(new ZLTextPosition[] { b, b.getEnd() });
					}
				}
			}
		}
		getViewWidget().repaint();
	}

	public void deleteChapterBookmarks() {
		refreshChapterBookmarks();
	}

	public void deleteRemarkIcon(Bookmark bookmark) {
		myChapterBookmarks.remove(bookmark);
		for (int i = BookTextView.Highlights.size() - 1; i >= 0; i--) {
			if (BookTextView.Highlights.get(i)[0] == bookmark) {
				BookTextView.Highlights.remove(i);
			}
		}
	}

	/** The marked bookmark (not a plain one) whose text holds this position, or null. */
	public Bookmark getMarkedBookmarkAt(ZLTextPosition position) {
		for (Bookmark b : myChapterBookmarks) {
			if (b.getStyleId() != 1 && b.compareTo(position) <= 0 && b.getEnd().compareTo(position) > 0) {
				return b;
			}
		}
		return null;
	}

	public void addInvisibleBookmark() {
		storePosition();
	}

	public void showBookTextView() {
		getViewWidget().reset();
		getViewWidget().repaint();
	}
}
