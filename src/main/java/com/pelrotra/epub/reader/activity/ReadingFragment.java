/*
 * Hosts a BookView for the file path in the activity's intent data. onViewCreated finds the views,
 * registers this fragment as click and font listener and applies the stored size, spacing and
 * font. onActivityCreated then opens the book at the saved chapter and offset and enables the
 * drawer, closing the activity if the file cannot be read. onPause writes the place back, and the
 * drawer's lists come from getTableOfContents and getBookmarks as NavigationCallback items.
 */
package com.pelrotra.epub.reader.activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader10000492.R;
import com.pelrotra.epub.reader.Configuration;
import com.pelrotra.epub.reader.bookmark.BookmarkDatabaseHelper;
import com.pelrotra.epub.reader.view.NavigationCallback;
import com.pelrotra.epub.reader.view.bookview.BookView;
import com.pelrotra.epubreader.ReadingActivity;
import com.pelrotra.epubreader.views.FontSettingsView;

/**
 * The reading page of an EPUB file (the activity's data Uri): the chapter text, a toolbar with
 * contents, bookmark, search and font buttons, and the font settings panel. The place read is kept
 * per book in Configuration.
 */
public class ReadingFragment extends Fragment implements FontSettingsView.FontSettingsListener, View.OnClickListener {
	private BookView bookView;
	private View toolbar;
	private FontSettingsView fontSettings;
	private Configuration config;
	private String fileName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reading, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bookView = (BookView) view.findViewById(R.id.bookView);
		toolbar = view.findViewById(R.id.layoutReadingToolbar);
		fontSettings = (FontSettingsView) view.findViewById(R.id.viewFontSettings);
		fontSettings.setListener(this);
		bookView.setOnClickListener(this);
		// One listener serves all four toolbar buttons; onClick tells them apart by id.
		for (int id : new int[] { R.id.btnReadingContents, R.id.btnReadingBookmark, R.id.btnReadingSearch, R.id.btnReadingFont }) {
			view.findViewById(id).setOnClickListener(this);
		}
		config = Configuration.createInstance(getActivity());
		bookView.setTextSize(config.getTextSize());
		bookView.setLineSpacing(config.getLineSpacing());
		// Applied before the book opens; the text view keeps these styles when chapters change.
		updateFontFamily(config.getDefaultFontFamilyName());
		// The full path, not just the name, keys the saved place and the bookmarks.
		fileName = getActivity().getIntent().getData().getPath();
	}

	/** The book opens once the activity has its drawer. */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Any IOException here, from a bad zip, a missing container or a missing entry, shows
			// the toast and closes the activity.
			bookView.openBook(fileName, config.getLastIndex(fileName), config.getLastPosition(fileName));
			((TextView) getView().findViewById(R.id.txtReadingTitle)).setText(bookView.getTitle());
			((ReadingActivity) getActivity()).setDrawerUseable(true);
		} catch (IOException e) {
			Toast.makeText(getActivity(), R.string.epub_open_failed, Toast.LENGTH_SHORT).show();
			getActivity().finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// spine is null when openBook failed before parsing, so nothing is saved then.
		if (bookView.getSpine() != null) {
			config.setLastReadPosition(fileName, bookView.getSpine().getPosition(), bookView.getProgressPosition());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (bookView != null) {
			bookView.releaseResources();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bookView) {
			// A tap on the text toggles the toolbar and always hides the font panel.
			toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			fontSettings.setVisibility(View.GONE);
		} else if (id == R.id.btnReadingContents) {
			((ReadingActivity) getActivity()).openNavigationDrawer();
		} else if (id == R.id.btnReadingBookmark) {
			addBookmark();
		} else if (id == R.id.btnReadingSearch) {
			onSearchRequested();
		} else if (id == R.id.btnReadingFont) {
			fontSettings.setVisibility(fontSettings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	private void addBookmark() {
		CharSequence text = bookView.getText();
		int pos = bookView.getProgressPosition();
		// The name is up to 20 characters from the top line, then trimmed; offset 100 in a
		// 110-character chapter takes characters 100 to 109.
		String name = text.subSequence(pos, Math.min(text.length(), pos + 20)).toString().trim();
		// Each call inserts a new row, even for a place already bookmarked.
		BookmarkDatabaseHelper.createInstance(getActivity()).addBookmark(fileName, name, bookView.getSpine().getPosition(), pos);
		Toast.makeText(getActivity(), R.string.epub_bookmark_added, Toast.LENGTH_SHORT).show();
	}

	public void hideToolbar() {
		toolbar.setVisibility(View.GONE);
		fontSettings.setVisibility(View.GONE);
	}

	public BookView getBookView() {
		return bookView;
	}

	public List<NavigationCallback> getTableOfContents() {
		List<NavigationCallback> list = new ArrayList<NavigationCallback>();
		for (final BookView.TocEntry entry : bookView.getTableOfContents()) {
			list.add(new Callback(entry.title, entry.href) {
				public void onClick() {
					try {
						// A false result (href not in the spine) leaves the current chapter shown.
						bookView.navigateTo(entry.href);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.epub_open_failed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		return list;
	}

	public List<NavigationCallback> getBookmarks() {
		List<NavigationCallback> list = new ArrayList<NavigationCallback>();
		final BookmarkDatabaseHelper db = BookmarkDatabaseHelper.createInstance(getActivity());
		for (final BookmarkDatabaseHelper.Bookmark b : db.getBookmarks(fileName)) {
			// The subtitle shows the chapter one-based: stored index 0 shows chapter 1.
			list.add(new Callback(b.name, getString(R.string.epub_bookmark_chapter, b.index + 1)) {
				public void onClick() {
					try {
						bookView.showChapter(b.index, b.position);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), R.string.epub_open_failed, Toast.LENGTH_SHORT).show();
					}
				}

				public void onLongClick() {
					// After deleting, the activity rebuilds its drawer items so the removed entry
					// disappears.
					db.deleteBookmark(b.id);
					((ReadingActivity) getActivity()).initDrawerItems();
				}
			});
		}
		return list;
	}

	public void onSearchRequested() {
		// A query with no match from the current chapter on, or an empty query, shows the
		// none-found toast.
		new DialogFactory().showSearchDialog(R.string.epub_search_title, R.string.epub_search_hint, new DialogFactory.SearchCallBack() {
			public void performSearch(String query) {
				try {
					if (!bookView.search(query)) {
						Toast.makeText(getActivity(), R.string.epub_search_none, Toast.LENGTH_SHORT).show();
					}
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.epub_open_failed, Toast.LENGTH_SHORT).show();
				}
			}
		}, getActivity());
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	/** Back first closes the toolbar; other keys are left to the activity. */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of Back are consumed while the toolbar shows, but it is
		// hidden on up only.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && toolbar.getVisibility() == View.VISIBLE) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				hideToolbar();
			}
			return true;
		}
		return false;
	}

	@Override
	public void updateFontSize(int fontSize) {
		bookView.setTextSize(fontSize);
	}

	@Override
	public void updateFontFamily(String fontFamily) {
		// Any name other than "Default" maps to the serif face.
		bookView.setTypeface("Default".equals(fontFamily) ? Typeface.DEFAULT : Typeface.SERIF);
	}

	@Override
	public void updateParaHeight(int paraHeight) {
		bookView.setLineSpacing(paraHeight);
	}

	@Override
	public void updateColorTheme(int colorTheme) {
	}

	/**
	 * Holds the title and subtitle for the drawer; subclasses supply onClick, and onLongClick does
	 * nothing unless overridden.
	 */
	private abstract static class Callback implements NavigationCallback {
		private final String title;
		private final String subtitle;

		Callback(String title, String subtitle) {
			this.title = title;
			this.subtitle = subtitle;
		}

		public void onLongClick() {
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}
	}
}
