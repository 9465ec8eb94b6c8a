/*
 * Text-book reader screen on top of BaseReaderActivity: it supplies a BookTextView as the page
 * view, loads chapter text through mFormatPlugin into it, and turns the view's chapter-edge
 * callbacks into chapter changes. Later loads go through gotoChapter and loadDataWithView, which
 * run readChapterDataResult on a started TerminableThreadPool and post UI work back with
 * runOnUiThread. The first load runs through the InitRunnable handed to the base class.
 * curChapter, tocItemNavLabels and curChapterName are shared by loading, bookmark creation and the
 * catalog, and a footer clock and battery icon are added in onFillFootView.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BookTextView;
import com.quavivex.android.sfreader.widgets.CustomDigitalClock;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;
import com.pelrotra.sfreader.shelf.ShelfManager;

import java.util.ArrayList;

/**
 * 功能：阅读器
 */
public class TextReaderActivity extends BaseReaderActivity{
	/**
	 * Outcomes of readChapterDataResult; NEED_BUY counts as a handled load, so readChapterData
	 * treats it like success and loadDataWithView leaves the waiting dialog open for it.
	 */
	private static final int READ_CHAPTER_RESULT_NEED_BUY = 0;
	private static final int READ_CHAPTER_RESULT_SUCCEED = 1;
	private static final int READ_CHAPTER_RESULT_LOAD_DATA_FAIL = 2;

	/**
	 * One drawable per tenth of charge, indexed 0 to 10 by the battery receiver; indices 0 and 1
	 * share the same drawable.
	 */
	private static final int[] batteryStatusResIds = { R.drawable.battery_level_1,
		R.drawable.battery_level_1, R.drawable.battery_level_2,
		R.drawable.battery_level_3, R.drawable.battery_level_4,
		R.drawable.battery_level_5, R.drawable.battery_level_6,
		R.drawable.battery_level_7, R.drawable.battery_level_8,
		R.drawable.battery_level_9, R.drawable.battery_level_10 };

	private CustomDigitalClock mCustomDigitalClock;
	private ImageView batteryStatusIV;

	private BookTextView bookReaderView;
	private BroadcastReceiver batteryReceiver;
	
	/**
	 * Turned on only in postExecute for system-format books, and read back through
	 * isTextSelectHandlEenabled.
	 */
	private boolean isTextSelectHandlErenabled=false;

	@Override
	protected void onResume() {
		// onPause nulls the receiver, so each resume builds a fresh one, and battery updates
		// arrive only between onResume and onPause.
		if (batteryReceiver == null) {
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent batteryChanged) {
					int level = batteryChanged.getIntExtra("level", 0);
					int scale = batteryChanged.getIntExtra("scale", 100);
					// Integer math gives tenths of full charge: level 57, scale 100 gives 5700 /
					// 100 = 57, then 57 / 10 = 5, which is battery_level_5; a full 100 of 100
					// gives 10, the last entry.
					int batteryStatus = level * 100 / scale / 10;
					// The range check keeps the index inside the 11-entry table, and the null
					// check covers a broadcast arriving before the footer view exists.
					if (batteryStatus>=0&&batteryStatus<=10&&batteryStatusIV!=null) {
						batteryStatusIV.setImageResource(batteryStatusResIds[batteryStatus]);
					}
				}
			};
		}
		IntentFilter batteryChangedIntentFilter = new IntentFilter();
		batteryChangedIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, batteryChangedIntentFilter);
		super.onResume();
	}

	@Override
	protected void onPause() {
		if (batteryReceiver != null) {
			// Nulling it avoids a second unregister and makes the next onResume create and
			// register a new receiver.
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		super.onPause();
	}


	@Override
	protected void initRes() {
		curChapter = 0;
	}
	@Override
	protected boolean isTextSelectHandlEenabled() {
		return isTextSelectHandlErenabled;
	}
	@Override
	protected View newReaderContentView() {
		bookReaderView = new BookTextView(this);
		bookReaderView.setTurnChapterListener(new AbsBaseReadView.TurnChapterListener() {
			@Override
			public void preChapter() {
				gotoPreChapter();
			}

			@Override
			public void nextChapter() {
				gotoNextChapter();
			}

			@Override
			public void onCurrentPageChange(int currentPage, int totalPage) {
				// Clock padding follows the reader's left content padding so it lines up with the
				// text, then the bookmark indicator is recomputed for the new page.
				int padding = bookReaderView.getContentPaddingLeft();
				mCustomDigitalClock.setPadding(padding, padding, padding,
						padding);
				reflashCurrentPageBookmark();
			}
		});
		bookReaderView.setTextSelectHandler(getTextSelectHandler());
		return bookReaderView;
	}

	@Override
	protected boolean touchEvent(MotionEvent event) {
		return bookReaderView != null ? bookReaderView.touchEvent(event)
				: false;
	}

	@Override
	protected InitRunnable getInitRunnable() {
		InitRunnable initRunnable = new InitRunnable() {
			@Override
			public boolean run(com.quavivex.android.sfreader.data.Bookmark bookmark) {
				try {
					// A missing catalog is only logged so the book can still open; in that case
					// chapterMax is left unchanged here.
					tocItemNavLabels = mFormatPlugin.getTocItems();
					if (tocItemNavLabels != null) {
						setCatalog(tocItemNavLabels);
						// Last valid chapter index: 12 entries in the table of contents give
						// chapterMax 11.
						chapterMax = tocItemNavLabels.size() + 0 - 1;
					}
				} catch (TocItemNotFoundException e) {
					LogUtil.e("init catalog", e);
				}
				// Without a bookmark, reading starts at chapter 0, word 1; word positions count
				// from 1 in this class.
				int chapterIndex = 0;
				int wordIndex = 1;
				if (bookmark != null) {
					chapterIndex = chapterIdToChapterIndex(bookmark.chapterID);
					wordIndex = bookmark.position;
				}
				// Loads on the runnable's own call rather than through loadDataWithView, so no
				// extra thread or waiting dialog is started; a need-buy result still counts as
				// success.
				return readChapterData(chapterIndex, wordIndex, false,
						false);
			}

			@Override
			public void postExecute() {
				// Only system-format books get user bookmarks, text selection and the bookmark and
				// digest catalog tabs; other formats hide those tabs.
				if (mFormatPlugin.isSystemFormat) {
					canAddUserBookmark = true;
					isTextSelectHandlErenabled=true;
					findViewById(R.id.lay_catalog_title_bookmark).setVisibility(
							View.VISIBLE);
					findViewById(R.id.lay_catalog_title_bookdigest)
							.setVisibility(View.VISIBLE);
					showReaderContentView();
				} else {
					findViewById(R.id.lay_catalog_title_bookmark).setVisibility(
							View.GONE);
					findViewById(R.id.lay_catalog_title_bookdigest)
							.setVisibility(View.GONE);
				}
			}
		};
		return initRunnable;
	}

	@Override
	protected void setAnimSettingChange() {
		super.setAnimSettingChange();
		PreferencesUtil pu = PreferencesUtil.getInstance(this);
		bookReaderView.setAutoStart(isAutoStart, isAutoPause);
		bookReaderView.setAnimType(pu.getAnimType());
	}

	/**
	 * 描述：释放资源
	 */
	public void destroy() {
		// Cancels any chapter load still running before the view frees its resources.
		closeThread();
		if (bookReaderView != null) {
			bookReaderView.releaseRes();
		}
	}

	/**
	 * 描述：读取章节内容
	 */
	private boolean readChapterData(int index, int wordIndex,
			boolean goLastPage, boolean needAnimation) {
		int result = readChapterDataResult(index, wordIndex, goLastPage,
				needAnimation);
		// A finishing activity (-1) and LOAD_DATA_FAIL both give false.
		return result == READ_CHAPTER_RESULT_SUCCEED
				|| result == READ_CHAPTER_RESULT_NEED_BUY;
	}

	/**
	 * 描述：读取章节内容
	 */
	private int readChapterDataResult(int index, int wordIndex,
			boolean goLastPage, boolean needAnimation) {
		int result = READ_CHAPTER_RESULT_SUCCEED;
		// Out-of-range requests are clamped rather than rejected, e.g. index 15 with chapterMax 11
		// loads chapter 11, and word positions below 1 become 1.
		if (index < 0) {
			index = 0;
		} else if (index > chapterMax) {
			index = chapterMax;
		}
		if (wordIndex < 1) {
			wordIndex = 1;
		}
		try {
			String contentStr = getChapterContent(index);
			// Stops without touching the view once the activity is finishing; -1 matches none of
			// the result constants.
			if (isFinishing()) {
				return -1;
			}
			if (!TextUtils.isEmpty(contentStr)) {
				bookReaderView.setPageData(contentStr, goLastPage, wordIndex,
						needAnimation);
				// Posted to the UI thread because this method runs on the worker thread when
				// called from loadDataWithView.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showReaderContentView();
					}
				});
			} else {
				result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
			}
		} catch (ChapterContentNotChargeException e) {
			result = READ_CHAPTER_RESULT_NEED_BUY;
		} catch (TocItemNotFoundException e) {
			result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
			showErrorTip(e);
		} catch (ChapterContentNotFoundException e) {
			result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
			showErrorTip(e);
		} catch (DRMDecryptedException e) {
			result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
			showErrorTip(e);
		} catch (ResultCodeException e) {
			// A ResultCodeException with code "2016" is handled like
			// ChapterContentNotChargeException, with no error tip; any other code shows one.
			if ("2016".equals(e.getResultCode())) {
				result = READ_CHAPTER_RESULT_NEED_BUY;
			} else {
				result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
				showErrorTip(e);
			}
		} catch (Exception e) {
			result = READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
			showErrorTip(e);
		}
		return result;
	}

	@Override
	protected int getPageNums() {
		return bookReaderView != null ? bookReaderView.getPageNums() : 0;
	}

	@Override
	protected int getCurPage() {
		return bookReaderView != null ? bookReaderView.getCurrentPage() : 0;
	}

	@Override
	protected void gotoPage(int pageNum) {
		if (bookReaderView != null) {
			bookReaderView.gotoPage(pageNum);
		}
	}

	@Override
	protected boolean isBookViewAnimFinish() {
		return bookReaderView != null ? bookReaderView.isStartAnimFinished()
				: super.isBookViewAnimFinish();
	}

	/**
	 * 描述：获取章节内容
	 *
	 * @param index
	 * @throws Exception
	 */
	private String getChapterContent(int index) throws Exception {
		LogUtil.v("getChaptercontent");
		// Retries reading the catalog if it is still missing; a failure here is ignored, and the
		// chapter name then stays empty.
		if (tocItemNavLabels == null) {
			try {
				tocItemNavLabels = mFormatPlugin.getTocItems();
			} catch (TocItemNotFoundException e) {
			}
		}
		curChapterName = "";
		try {
			if (tocItemNavLabels != null) {
				totalChapter = tocItemNavLabels.size();
				// The name is looked up only for an index inside the table of contents; any error
				// is logged and leaves the name empty instead of failing the load.
				if (index > -1 && index < totalChapter) {
					curChapterName = tocItemNavLabels.get(index)
							.getNavLabel();
				}
			}
		} catch (Exception e) {
			LogUtil.e("toc item nav labels", e);
		}
		String textStr = mFormatPlugin.getChapterHtmlText(index);
		LogUtil.v("getChaptercontent had get text");
		// Empty text is turned into an exception so readChapterDataResult reports a load failure;
		// curChapter changes only after content is found.
		if (TextUtils.isEmpty(textStr)) {
			throw new Exception("当前章节没内容！");
		}
		// curChapter is set before the selection handler and the view's chapter name are updated,
		// so both refer to the chapter just loaded.
		curChapter = index;
		getTextSelectHandler().updateSelectTexts(mBook.contentID, curChapter,
				mBook.name, curChapterName, mBook.fromType, mBook.author, mBook.logoUrl);
		bookReaderView.setChapterName(curChapterName);
		isStartRead = true;
		return textStr;
	}

	@Override
	protected void dealBuyResult(int isBuySuccess) {
		// -1 means nothing to open; any other value is used as the chapter index to load.
		if (isBuySuccess != -1) {
			gotoChapter(isBuySuccess, false, false);
		}
	}

	@Override
	protected int getCurrentIndex() {
		return curChapter;
	}

	@Override
	protected int getCurrentCatalog() {
		int result = curChapter + 0;
		LogUtil.v("result: " + result);
		return result;
	}

	@Override
	protected void selectCatalog(int which) {
		int temp = which + 0;
		// Catalog picks outside 0 to chapterMax are ignored.
		if (temp >= 0 && temp <= chapterMax) {
			gotoChapter(temp, false, false);
		}
	}

	@Override
	protected void selectBookmark(Bookmark bookmark) {
		// Bookmarks without a chapter id are ignored, and an unknown chapter (negative index)
		// falls back to chapter 0.
		if (!TextUtils.isEmpty(bookmark.chapterID)) {

			int chapterIndex = chapterIdToChapterIndex(bookmark.chapterID);
			int wordIndex = bookmark.position;
			if (chapterIndex < 0) {
				chapterIndex = 0;
			}
			if (wordIndex < 1) {
				wordIndex = 0;
			}
			gotoChapter(chapterIndex, wordIndex, false, false);
		}
	}

	private void gotoPreChapter() {
		// Going back opens the previous chapter on its last page, while going forward opens the
		// next chapter at its start; both animate.
		gotoChapter(curChapter - 1, true, true);
	}

	private void gotoNextChapter() {
		gotoChapter(curChapter + 1, false, true);
	}

	private void gotoChapter(int chapter, boolean goLastPage,
			boolean needAnimation) {
		gotoChapter(chapter, 1, goLastPage, needAnimation);
	}

	private void gotoChapter(int chapter, int wordIndex, boolean goLastPage,
			boolean needAnimation) {
		// Keeps the load's handle in connectPresenter so closeThread can cancel it; onGotoChapter
		// gets the requested index right away, before the background load ends.
		if (canGotoChapter(chapter)) {
			dismissMenuWindow();
			connectPresenter = loadDataWithView(chapter, wordIndex,
					goLastPage, needAnimation);
			onGotoChapter(chapter);
		}
	}

	private void closeThread() {
		if (connectPresenter != null) {
			connectPresenter.cancel();
		}
	}

	private ITerminableThread connectPresenter;
	private int curChapter;
	private ArrayList<TOCItem> tocItemNavLabels;
	private int totalChapter;
	private String curChapterName;

	private ITerminableThread loadDataWithView(int index, int wordIndex,
			boolean goLastPage, boolean needAnimation) {
		// The request is bundled into one object that the thread body reads.
		ReadDataParams readDataParams = new ReadDataParams(index, wordIndex,
				goLastPage, needAnimation);
		// The dialog opened here is closed on the UI thread once the load returns, except for a
		// need-buy result, where it is left open.
		showGetDataDialog(false);
		ITerminableThread connectPresenter = new TerminableThreadPool() {
			@Override
			public void run() {
				final int result = readChapterDataResult(
						readDataParams.chapterIndex,
						readDataParams.wordIndex,
						readDataParams.gotoChapterEnd,
						readDataParams.needTurnEffect);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result != READ_CHAPTER_RESULT_NEED_BUY) {
							dismissWaittingDialog();
						}
					}
				});
			}
		};
		connectPresenter.start();
		return connectPresenter;
	}

	private class ReadDataParams{
		public int chapterIndex;
		public int wordIndex;
		public boolean gotoChapterEnd;
		public boolean needTurnEffect;

		public ReadDataParams(int chapterIndex, int wordIndex,
				boolean gotoChapterEnd, boolean needTurnEffect) {
			this.chapterIndex = chapterIndex;
			this.wordIndex = wordIndex;
			this.gotoChapterEnd = gotoChapterEnd;
			this.needTurnEffect = needTurnEffect;
		}
	}

	private void showBookmakrTip(final boolean isShowBookmark) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isShowBookmark) {
					showBookmark();
				} else {
					showAddBookmark();
				}
			}
		});
	}

	/**
	 * Shows the bookmark mark when any bookmark of the current chapter lies in the page's word
	 * range, first word inclusive and last exclusive: a page covering 200 to 450 matches a
	 * bookmark at 200 but not one at 450. Only system-format books are checked.
	 */
	protected void reflashCurrentPageBookmark() {
		super.reflashCurrentPageBookmark();
		if (mFormatPlugin.isSystemFormat) {
			int startIndex = bookReaderView
					.getWordPositionByPageNumAndLineNum();
			int endIndex = bookReaderView
					.getWordLastPositionByPageNumAndLineNum();
			boolean isShowBookmark = false;
			String chapterID = chapterIndexToChapterId(curChapter);
			for (Bookmark bookmark : bookmarks) {
				if (chapterID.equals(bookmark.chapterID)) {
					if (bookmark.position >= startIndex
							&& bookmark.position < endIndex) {
						isShowBookmark = true;
						break;
					}
				}
			}
			showBookmakrTip(isShowBookmark);
		}
	}

	/**
	 * Uses the same page-range test as reflashCurrentPageBookmark and returns the first match,
	 * otherwise whatever the base class returns.
	 */
	protected Bookmark getCurrentUserBookmark() {
		int startIndex = bookReaderView
				.getWordPositionByPageNumAndLineNum();
		int endIndex = bookReaderView
				.getWordLastPositionByPageNumAndLineNum();

		String chapterID = chapterIndexToChapterId(curChapter);
		for (Bookmark bookmark : bookmarks) {
			if (chapterID.equals(bookmark.chapterID)) {
				if (bookmark.position >= startIndex
						&& bookmark.position < endIndex) {
					return bookmark;
				}
			}
		}
		return super.getCurrentUserBookmark();
	}

	@Override
	protected void setFontSize(int fontSize) {
		bookReaderView.setTextSize(fontSize);
	}

	@Override
	protected void setFontTypeface(Typeface tf) {
		bookReaderView.setFontTypeface(tf);
	}

	@Override
	protected void onLineSpacingChange() {
		bookReaderView.onLineSpacingChange();
	}

	@Override
	protected void onChangleReadStyle() {
		if (bookReaderView != null) {
			bookReaderView.changeDisplay();
		}
		// The clock color follows the reading text color from preferences; mCustomDigitalClock is
		// set in onFillFootView, which must have run first.
		setTimeColor();
	}

	@Override
	protected Bookmark newSystemBookmark() {
		final Bookmark b;
		// No bookmark is built without a book, a view or non-empty page text.
		if (mBook == null) {
			b = null;
		} else if (bookReaderView == null) {
			b = null;
		} else {
			StringBuilder sb = bookReaderView.getContentText();
			if (sb == null) {
				b = null;
			} else if (sb.length() == 0) {
				b = null;
			} else {
				if (TextUtils.isEmpty(curChapterName)) {
					curChapterName = "";
				}

				int position = bookReaderView
						.getWordPositionByPageNumAndLineNum();
				if (position < 1) {
					position = 1;
				}

				// Percent read: each chapter weighs 1/totalChapter, plus the share of the current
				// chapter up to position. With 10 chapters, curChapter 3 and position 500 of 2000
				// characters: 0.3 + 0.1 × 500 / 2000 = 0.325, so 32.5, stored as "32%". It stays 0
				// when the chapter count is unknown.
				float ratio = 0;
				if (totalChapter > 0) {
					float avg1 = 1.0f / totalChapter;
					float ratio1 = curChapter * avg1;
					float ratio2 = 0;
					if (sb.length() > 0) {
						ratio2 = avg1 * position / sb.length();
					}
					ratio = ((ratio1 + ratio2) * 100f);
				}

				// System-format bookmarks name the chapter by its chapter id, while other formats
				// use the chapter index as text; readRatio is left unset for UMD content.
				if (mFormatPlugin.isSystemFormat) {
					b = BookmarkDBHanlder.newLocalSystemBookmark(
							mBook.contentID, chapterIndexToChapterId(curChapter),
							curChapterName, position, mBook.type + "",
							mBook.name, mBook.author, mBook.logoUrl,
							mBook.seriesId, mBook.seriesName);
					if(b != null && !ShelfManager.isUMD(mBook.contentID, ContentInfo.CONTENT_TYPE_TEXT)){
						// The format pads to width 2, so a ratio of 5 becomes " 5%".
						b.readRatio = String.format("%1$2d%%", (int)ratio);
					}
				} else {
					b = BookmarkDBHanlder.newLocalUnCEBSystemBookmark(
							mBook.contentID, curChapter + "", curChapterName,
							position, mBook.type + "", mBook.name, mBook.author);
					if(b != null && !ShelfManager.isUMD(mBook.contentID, ContentInfo.CONTENT_TYPE_TEXT)){
						b.readRatio = String.format("%1$2d%%", (int)ratio);
					}
				}
			}
		}
		return b;
	}

	@Override
	protected Bookmark newUserBookmark() {
		Bookmark bookmark = null;
		if (mBook != null) {
			if (bookReaderView != null) {
				if (TextUtils.isEmpty(curChapterName)) {
					curChapterName = "";
				}
				int position = bookReaderView
						.getWordPositionByPageNumAndLineNum();
				if (position < 1) {
					position = 1;
				}
				// The bookmark is named after the current line's text, or an empty string.
				String bookmarkName = bookReaderView.getCurLineString();
				if (TextUtils.isEmpty(bookmarkName)) {
					bookmarkName = "";
				}
				if (mFormatPlugin.isSystemFormat) {
					bookmark = BookmarkDBHanlder.newLocalUserBookmark(
							mBook.contentID, bookmarkName,
							chapterIndexToChapterId(curChapter), curChapterName,
							position, mBook.type + "", mBook.name,
							mBook.author, mBook.logoUrl);
				} else {
					bookmark = BookmarkDBHanlder
							.newLocalUnCEBUserBookmark(mBook.contentID,
									bookmarkName, curChapter + "",
									curChapterName, position, mBook.type + "",
									mBook.name, mBook.author);
				}
			}
		}
		return bookmark;
	}

	@Override
	protected void onFillFootView(ViewGroup footViewLayout) {
		View view = getLayoutInflater()
				.inflate(R.layout.singleclock_lay, null);
		// Pins the clock and battery footer to the bottom-right corner when the footer is a
		// RelativeLayout.
		if (footViewLayout instanceof RelativeLayout) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			view.setLayoutParams(params);
		}

		mCustomDigitalClock = (CustomDigitalClock) view
				.findViewById(R.id.time_cdc);
		setTimeColor();
		batteryStatusIV = (ImageView) view
				.findViewById(R.id.battery_status_iv);
		// Shows index 4 until the first battery broadcast replaces it.
		batteryStatusIV.setImageResource(batteryStatusResIds[4]);
		footViewLayout.addView(view);
	}

	private void setTimeColor() {
		int color = PreferencesUtil.getInstance(getApplicationContext())
				.getReadTextColor();
		mCustomDigitalClock.setTextColor(color);
	}

	@Override
	protected boolean isShowCatalogViewEnabled() {
		return true;
	}

	@Override
	protected boolean isShowSettingsViewEnabled() {
		return true;
	}

	@Override
	protected boolean isTurnLightnessEnabled() {
		return true;
	}

	@Override
	protected boolean isZoomFontSizeEnabled() {
		return true;
	}

	@Override
	protected boolean allowPull() {
		return false;
	}
}
