/*
 * Shows a book as a series of SMIL chapters, one chapter per page, and pages through them. On
 * init, the table of contents from mFormatPlugin sets pageNums and chapterMax, and readChapterData
 * then loads the bookmarked chapter. Catalog picks, bottom page numbers, previous/next and
 * purchase results all go through gotoChapter, which runs readChapterData on a
 * TerminableThreadPool thread. When mBook.fromType is 2, DownloadAsyncTask caches chapter files on
 * one worker thread, and getChapterContent waits on its per-chapter state map before parsing.
 * Subclasses draw pages through the three abstract methods.
 */
package com.quavivex.android.sfreader.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.magazine2.SmilPageData;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.DownloadSmilImage;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.sfreader.widgets.CustomDigitalClock;
import com.quavivex.android.sfreader.widgets.IReaderPrevNextSetCallBack;
import com.quavivex.android.util.FileUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.ocfparse.smil.Smil;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.UIEvent;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 连载
 *
 */
public abstract class SmilReaderActivity extends ContinuationReaderActivity {

	/**
	 * Created on the first startDownloadAsyncTask call; later calls only re-seed its queue around
	 * a new chapter index.
	 */
	protected DownloadAsyncTask mDownloadAsyncTask;
	/** 当前章节 */
	protected int curChapter;
	/** 章节总数 */
	protected int pageNums;

	private Object mLock = new Object();

	/**
	 * 更改标题
	 */
	protected IReaderPrevNextSetCallBack newPrevNextSetCallBack() {
		// Builds the series prefix for the bottom clock text and appends the text passed in.
		return new IReaderPrevNextSetCallBack() {
			@Override
			public void onSetPageNums(String extraText) {
				// 返回书籍系列信息，如：第2期；第3辑
				String witchCollection = "";
				if (mBook != null && !TextUtils.isEmpty(mBook.bookSeries)) {
					// If checkBookSeriesStr accepts the series, mBook.type picks the format string
					// (types 3 and 6 use one, type 2 another, any other type leaves the prefix
					// empty); otherwise the raw series plus a space is used.
					if (checkBookSeriesStr(mBook.bookSeries)) {
						if ("3".equals(mBook.type) || "6".equals(mBook.type)) { // 3 期刊
							witchCollection = getString(R.string.witch_period, mBook.bookSeries);
						} else if ("2".equals(mBook.type)) { // 2 辑(丛书)
							witchCollection = getString(R.string.witch_set, mBook.bookSeries);
						}
					} else {
						witchCollection = mBook.bookSeries + " ";
					}
				}

				// 底部显示某辑/某第期
				if (mBottomRightView != null && mBottomRightView.findViewById(R.id.pagenum_cdc) != null) {
					((CustomDigitalClock) mBottomRightView.findViewById(R.id.pagenum_cdc)).setExtraText(witchCollection + extraText);
				}
			}
		};
	}

	@Override
	protected void initRes() {
		// Init always starts from chapter 0 until a bookmark overrides it.
		curChapter = 0;
	}

	@Override
	protected boolean isTextSelectHandlEenabled() {
		// Text selection handles are off for these pages, while long press stays on for the
		// save/share dialog.
		return false;
	}

	@Override
	protected boolean isLongPressEenabled() {
		return true;
	}

	@Override
	protected boolean onLongPress() {
		// 长按弹出保存/分享当前页面的对话框
		Bitmap bitmap = getCurrentPageBitmap();
		// The dialog gets the bitmap the subclass renders, the one-based page number and the
		// chapter count.
		SaveShareDialog saveShareDialog = new SaveShareDialog(this, bitmap, mBook.contentID, mBook.name, getCurPage(), getPageNums());
		saveShareDialog.show();
		return super.onLongPress();
	}

	@Override
	protected InitRunnable getInitRunnable() {
		InitRunnable runnable = new InitRunnable() {
			@Override
			public boolean run(Bookmark bookmark) {
				// 初始化目录
				ArrayList<TOCItem> temp = null;
				try {
					// A null or empty catalog fails init; if TocItemNotFoundException is thrown it
					// is only logged, and init goes on with the earlier counts.
					temp = mFormatPlugin.getTocItems();
					if (temp == null || temp.size() <= 0) {
						return false;
					}
					setCatalog(temp);
					pageNums = temp.size();
					// Last valid zero-based index, e.g. 12 TOC items give chapterMax 11.
					chapterMax = 0 + temp.size() - 1;
					setPageNums(pageNums);
				} catch (TocItemNotFoundException e1) {
					LogUtil.e("init catalog", e1);
				}
				int chapterIndex = 0;
				int wordIndex = 1;
				if (bookmark != null) {
					try {
						// newSystemBookmark stores the chapter index as the chapterID string, so
						// it is parsed back here; a non-numeric ID leaves chapter 0.
						chapterIndex = Integer.valueOf(bookmark.chapterID);// 章节
					} catch (NumberFormatException e) {}
					wordIndex = bookmark.position; // 页
				}
				// For fromType 2 the book's cache folder is made, then the opening chapter is
				// fetched into it on this thread before the background prefetch begins. Prefetch
				// starts only when this is not the last chapter.
				if (mBook.fromType == 2){
					OnlineReadUtil.createCacheReadFileDir(mBook.contentID);
					TOCItem item = null;
					try {
						// A failed lookup is swallowed, so item stays null and the direct download
						// is skipped.
						item = mFormatPlugin.getTOCItemByIndex(chapterIndex);
					} catch (Exception e) {}
					if(item != null) {
						// 下载当前章节
						String tempChapterId = item.getId();
						if (!TextUtils.isEmpty(tempChapterId)) {
							try {
								// Runs on this thread so the opening chapter is cached before
								// readChapterData; a not-charged chapter is ignored here.
								downloadSmilFile(tempChapterId);
							} catch (ChapterContentNotChargeException e) {}
						}
					}
					if (chapterIndex < chapterMax) {
						startDownloadAsyncTask(chapterIndex);
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				// 跳转章节
				return readChapterData(chapterIndex, wordIndex, false, false);
			}

			@Override
			public void postExecute() {
				findViewById(R.id.lay_catalog_title_bookmark).setVisibility(View.GONE);
				findViewById(R.id.lay_catalog_title_bookdigest).setVisibility(View.GONE);
			}
		};
		return runnable;
	}

	private boolean readChapterData(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// Clamps out-of-range requests, e.g. -1 becomes 0 and chapterMax + 3 becomes chapterMax.
		if (chapterIndex < 0) {
			chapterIndex = 0;
		} else if (chapterIndex > chapterMax) {
			chapterIndex = chapterMax;
		}
		final int gotoChapterIndex = chapterIndex;
		int tempCurChapter = curChapter;
		// Before any chapter has been parsed, the reported source chapter equals the destination.
		if (!isStartRead) {
			tempCurChapter = gotoChapterIndex;
		}
		final int curChapterIndex = tempCurChapter;
		boolean isSucceed = false;
		try {
			if (isFinishing()) {
				return false;
			}
			//设置上下章
			checkPrevNextSetInfo();
			// May block while the downloader fetches the chapter; a null result means an error tip
			// was already shown.
			SmilPageData pageData = getChapterContent(chapterIndex);//获取当前页面
			if (pageData != null) {
				// 填充章节数据
				setChapterData(pageData, chapterIndex);//展示页面
				// loadDataWithView calls this method on a pool thread, so view updates are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showReaderContentView();
						onGotoChapterDone(curChapterIndex, gotoChapterIndex);
					}
				});
				// Set after posting, so onGotoChapterDone gets the earlier index through the
				// captured curChapterIndex.
				curChapter = chapterIndex;
				isSucceed = true;
			}
		} catch (Exception e) {
			showErrorTip(e);
		}
		// Called on failure too, with the unchanged one-based page.
		onCurPageChange(curChapter + 1);
		return isSucceed;
	}

	private SmilPageData getChapterContent(int chapterIndex) {
		SmilPageData pageData = null;
		try {
			// Re-seeds the downloader around this index, then polls every 25 ms until its state is
			// not DOWNLOADING, so a failed download also ends the wait and getSmilPage reads
			// whatever is cached.
			if (mBook.fromType == 2) {
				//异步下载文件
				startDownloadAsyncTask(chapterIndex);
				while (true) {
					Thread.sleep(25);
					if (mDownloadAsyncTask.isTaskFinish(chapterIndex)) {
						break;
					}
				}
			}
			Smil smil = mFormatPlugin.getSmilPage(chapterIndex);
			pageData = new SmilPageData(smil, mFormatPlugin);
			// Marks that at least one chapter has been parsed, which changes how readChapterData
			// picks the source chapter.
			isStartRead = true;
		} catch (TocItemNotFoundException e) {
			showErrorTip(e);
		} catch (DRMDecryptedException e) {
			showErrorTip(e);
		} catch (Exception e) {
			showErrorTip(e);
		}
		return pageData;
	}

	@Override
	protected void dealBuyResult(int chapterId) {
		// For fromType 2, every TOC item that still needs buying gets type 2 and the bought
		// chapter is queued; a chapterId of -1 updates types only and skips navigation.
		if (mBook.fromType == 2) {
			try {
				ArrayList<TOCItem> items = mFormatPlugin.getTocItems();
				for (TOCItem item : items) {
					if (item.needBuy()) {
						item.setType(2);
					}
				}
			} catch (TocItemNotFoundException e) {}
			if (chapterId != -1) {
				// 下载购买的章节
				startDownloadAsyncTask(chapterId);
			}
		}
		if (chapterId != -1) {
			// Navigation to the bought chapter happens for every fromType.
			gotoChapter(chapterId, false, false);
		}
	}

	@Override
	protected void selectCatalog(int position) {
		int temp = position + 0;
		// Ignores the current chapter and indexes outside 0..chapterMax; moving backwards passes
		// gotoChapterEnd as true.
		if (temp != curChapter && temp >= 0 && temp <= chapterMax) {
			boolean gotoChapterEnd = false;
			if (temp < curChapter) {
				gotoChapterEnd = true;
			}
			gotoChapter(temp, gotoChapterEnd, false);
		}
	}

	@Override
	protected int getCurrentCatalog() {
		return curChapter+ 0;
	}

	@Override
	protected int getCurPage() {
		// 底部页数显示
		return curChapter + 1;
	}
	@Override
	protected int getCurrentIndex() {
		return curChapter;
	}
	
	@Override
	protected int getPageNums() {
		return pageNums;
	}

	@Override
	protected void gotoPage(int progress) {
		//直接点击底部页数跳章节跳转
		selectCatalog(progress > 0 ? progress - 1 : progress);
	}

	protected void gotoPreChapter() {
		// Backward moves pass gotoChapterEnd true; both directions ask for the turn effect and
		// leave range checks to canGotoChapter.
		gotoChapter(curChapter - 1, true, true);
	}

	protected void gotoNextChapter() {
		gotoChapter(curChapter + 1, false, true);
	}

	/**
	 * 跳转到指定章节，需要时显示加载对话框
	 * 
	 * @param chapterIndex
	 *            章节序号
	 * @param gotoChapterEnd
	 *            作为 ReadDataParams.gotoChapterEnd 传入
	 * @param needTurnEffect
	 *            是否需要效果翻页
	 */
	private void gotoChapter(int chapterIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		int type = mBook.fromType;
		if (canGotoChapter(chapterIndex)) {
			boolean needShowDialog = true;
			// fromType 3 or 4 never shows the waiting dialog, and fromType 2 skips it when the
			// chapter has already finished downloading.
			if (4 == type || 3 == type) {
				needShowDialog = false;
			} else if (mBook.fromType == 2 && mDownloadAsyncTask != null && mDownloadAsyncTask.isTaskFinish(chapterIndex)) {
				needShowDialog = false;
			}
			// The returned thread is kept so closeThread can cancel the latest load; the word
			// index is always 1 here.
			connectPresenter = loadDataWithView(needShowDialog, chapterIndex, 1, gotoChapterEnd, needTurnEffect);
			onGotoChapter(chapterIndex);
		}
	}

	/**
	 * Only the most recent load thread is held; each gotoChapter or buy-error reload replaces it.
	 */
	private ITerminableThread connectPresenter;

	private void closeThread() {
		if (connectPresenter != null) {
			connectPresenter.cancel();
		}
	}

	/**
	 * Bundles the arguments the pool thread reads when it calls readChapterData.
	 */
	protected class ReadDataParams {
		public int chapterIndex;
		public int wordIndex;
		public boolean gotoChapterEnd;
		public boolean needTurnEffect;

		/**
		 * @param chapterIndex 读到第几章
		 * @param wordIndex 读到第几页
		 * @param gotoChapterEnd 是否跳章节
		 * @param needTurnEffect 是否需要效果翻页
		 */
		public ReadDataParams(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
			this.chapterIndex = chapterIndex;
			this.wordIndex = wordIndex;
			this.gotoChapterEnd = gotoChapterEnd;
			this.needTurnEffect = needTurnEffect;
		}
	}

	@SuppressWarnings("deprecation")
	private ITerminableThread loadDataWithView(boolean needShowDialog, final int chapterIndex, final int wordIndex, final boolean gotoChapterEnd, final boolean needTurnEffect) {

		final ReadDataParams readDataParams = new ReadDataParams(chapterIndex, wordIndex, gotoChapterEnd, needTurnEffect);
		if (needShowDialog) {
			showGetDataDialog(false);
		}

		// Reads the chapter off the UI thread, then always dismisses the waiting dialog, whether
		// or not one was shown.
		ITerminableThread connectPresenter = new TerminableThreadPool() {
			@Override
			public void run() {
				readChapterData(readDataParams.chapterIndex, readDataParams.wordIndex, readDataParams.gotoChapterEnd, readDataParams.needTurnEffect);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissWaittingDialog();
					}
				});
			}
		};
		connectPresenter.start();
		return connectPresenter;
	}

	@Override
	protected Bookmark newSystemBookmark() {
		Bookmark systemMarker = null;
		if (mBook != null) {
			String curChapterName = "";
			try {
				// The range check gives an empty name instead of a failed lookup when curChapter
				// is outside the catalog.
				if (catalogList != null && curChapter > -1 && curChapter < catalogList.size()) {
					curChapterName = catalogList.get(curChapter).getNavLabel();
				}
			} catch (Exception e) {
				LogUtil.e("toc item nav labels", e);
			}
			// The chapter index is stored as both the chapter ID string and the position, matching
			// how getInitRunnable reads a bookmark back.
			systemMarker = BookmarkDBHanlder.newLocalSystemBookmark(mBook.contentID, curChapter + "", curChapterName, curChapter, mBook.type + "", mBook.name, mBook.author, mBook.logoUrl, mBook.seriesId, mBook.seriesName);
		}
		return systemMarker;
	}

	@Override
	protected Bookmark newUserBookmark() {
		// This reader keeps no user bookmarks.
		return null;
	}

	@Override
	public void destroy() {
		// Cancels the latest load thread and tells the downloader to stop.
		closeThread();
		stopDownloadAsyncTask();
	}

	/*************************************************************************
	 ************************ 连载图片异步下载类 ***********************
	 **************************************************************************/

	private class DownloadAsyncTask extends Thread {
		// 开启最大任务数
		private static final int DOWNLOAD_MAX_SIZE = 5;
		public static final int STATE_FINISH_SUCCEED = 0;
		public static final int STATE_FINISH_FAIL = 1;
		public static final int STATE_DOWNLOADING = 2;

		/**
		 * Checked at the top of each loop pass; a download in progress completes before the thread
		 * exits.
		 */
		private boolean isRunning = true;
		/**
		 * Records a notify that came while the worker was busy, so its next idle pass does not
		 * wait and miss it.
		 */
		private boolean isNotified = false;
		/**
		 * Chapter index to state; entries are never removed, so a chapter that finished
		 * successfully is never queued again.
		 */
		private Hashtable<Integer, Integer> downloadTaskIDMap = new Hashtable<Integer, Integer>();
		/**
		 * Pending chapter indexes, guarded by synchronizing on the list itself.
		 */
		private LinkedList<Integer> downloadTasks = new LinkedList<Integer>();

		public DownloadAsyncTask(int pageStartIndex) {
			initTask(pageStartIndex);
		}

		public void initTask(int pageStartIndex) {
			LogUtil.i("来自 initTask", " pageStartIndex " + pageStartIndex);
			synchronized (downloadTasks) {
				loadTask(pageStartIndex);
			}
		}

		public boolean isTaskFinish(int pageStartIndex) {
			Integer state = getTaskstate(pageStartIndex);
			// A chapter that was never queued has no state and counts as unfinished.
			return state != null && state != STATE_DOWNLOADING;
		}

		public Integer getTaskstate(int pageStartIndex) {
			return downloadTaskIDMap.get(pageStartIndex);
		}

		private void loadTask(int pageStartIndex) {
			// Pending work is dropped so the new window around pageStartIndex replaces the old
			// one.
			downloadTasks.clear();
			int lastIndex = chapterMax;
			int i = pageStartIndex;
			int increment = 1;
			// 从起始页开始，向前后交替扩展加入下载任务
			for (int j = 0; j < DOWNLOAD_MAX_SIZE; j++) {
				// Indexes outside 0..lastIndex are skipped, and ones already downloading or failed
				// are queued again.
				if (i >= 0 && i <= lastIndex) {
					if (!downloadTaskIDMap.containsKey(i)) {
						downloadTaskIDMap.put(i, STATE_DOWNLOADING);
						downloadTasks.add(i);
						LogUtil.i("来自 loadTask", " add " + i + " pageStartIndex " + pageStartIndex + " lastIndex " + lastIndex);
					} else if (downloadTaskIDMap.get(i) != STATE_FINISH_SUCCEED) {
						downloadTaskIDMap.put(i, STATE_DOWNLOADING);
						downloadTasks.add(i);
						LogUtil.i("来自 loadTask", " add " + i + " pageStartIndex " + pageStartIndex + " lastIndex " + lastIndex);
					}
				}
				// Alternates outward from the start, e.g. start 10 gives 10, 11, 9, 12, 8; start 0
				// gives only 0, 1, 2 because negatives are skipped.
				i = pageStartIndex + increment;
				increment *= -1;
				if (increment > 0 && j > 0) {
					increment ++;
				}
			}
			// Wakes the worker in case it is idle waiting.
			reStart();
		}

		public void cancelled() {
			// Wakes a waiting worker so it sees the cleared flag and leaves its loop.
			isRunning = false;
			reStart();
		}

		private void reStart() {
			synchronized (DownloadAsyncTask.this) {
				// Set under the same monitor as the wait, so a notify sent before the worker waits
				// is not lost.
				isNotified = true;
				DownloadAsyncTask.this.notify();
			}
		}

		@Override
		public void run() {
			while (isRunning) {
				boolean hasTask = false;
				int pageIndex = 0;
				// Only the removal is locked; the download runs outside the lock so initTask is
				// not held up.
				synchronized (downloadTasks) {
					if (downloadTasks.size() > 0) {
						hasTask = true;
					}
					if (hasTask) {
						pageIndex = downloadTasks.remove(0);
					}
				}
				LogUtil.i("来自 doInBackground", " hasTask " + hasTask);
				if (hasTask) {
					LogUtil.i("来自 doInBackground", " pageIndex " + pageIndex);
					TOCItem item = null;
					try {
						item = mFormatPlugin.getTOCItemByIndex(pageIndex);
					} catch (TocItemNotFoundException e) {
						// Lookup errors, a null item and an empty ID all mark FAIL so
						// getChapterContent stops polling for this index.
						downloadTaskIDMap.put(pageIndex, STATE_FINISH_FAIL);
						continue;
					} catch (Exception e) {
						LogUtil.e("download asynctask", e);
						downloadTaskIDMap.put(pageIndex, STATE_FINISH_FAIL);
						continue;
					}
					if (item == null) {
						downloadTaskIDMap.put(pageIndex, STATE_FINISH_FAIL);
						continue;
					}
					String chapterId = item.getId();
					if (TextUtils.isEmpty(chapterId)) {
						downloadTaskIDMap.put(pageIndex, STATE_FINISH_FAIL);
						continue;
					}
					boolean succeed = false;
					long tempTime = System.currentTimeMillis();
					try {
						// A not-charged chapter leaves succeed false and is recorded as a failure.
						succeed = downloadSmilFile(chapterId);
					} catch (ChapterContentNotChargeException e) {
					}
					LogUtil.v("download image", "page index: " + pageIndex + "; need time: " + (System.currentTimeMillis() - tempTime) / 1000);
					if (downloadTaskIDMap != null) {
						if (succeed) {
							downloadTaskIDMap.put(pageIndex, STATE_FINISH_SUCCEED);
							LogUtil.i("来自 doInBackground", " finish " + pageIndex + " succeed ");
						} else {
							downloadTaskIDMap.put(pageIndex, STATE_FINISH_FAIL);
							LogUtil.i("来自 doInBackground", " finish " + pageIndex + " fail ");
						}
					}
				} else {
					synchronized (DownloadAsyncTask.this) {
						try {
							// Waits only when no notify arrived since the last idle pass, then
							// clears the flag.
							if (!isNotified) {
								DownloadAsyncTask.this.wait();
							}
							isNotified = false;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

	}

	protected void startDownloadAsyncTask(int pageIndex) {
		if (mDownloadAsyncTask == null) {
			mDownloadAsyncTask = new DownloadAsyncTask(pageIndex);
			mDownloadAsyncTask.start();
		} else {
			mDownloadAsyncTask.initTask(pageIndex);
		}
	}

	protected void stopDownloadAsyncTask() {
		if (mDownloadAsyncTask != null) {
			mDownloadAsyncTask.cancelled();
		}
	}

	private boolean downloadSmilFile(String chapterId) throws ChapterContentNotChargeException {
		boolean success = false;
		try {
			// A cached file is parsed directly; otherwise the chapter is fetched, written to the
			// cache path and parsed from memory.
			String filePath = OnlineReadUtil.getCacheReadTextPath(mBook.contentID, chapterId);
			InputStream ins = null;
			if (FileUtil.isFileExists(filePath)) {
				ins = new FileInputStream(filePath);
			} else {
				ChapterInfo chapterInfo = DataSaxParser.getInstance(this).getChapterInfo("", mBook.contentID, chapterId);
				if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.content)) {
					BufferedWriter bw = null;
					try {
						bw = new BufferedWriter(new FileWriter(filePath));
						bw.write(chapterInfo.content);
						bw.flush();
					} catch (Exception ee) {
						// A write failure returns false without parsing.
						return success;
					} finally {
						if (bw != null) {
							try {
								bw.close();
							} catch (IOException e) {
								return success;
							}
						}
					}
					ins = new ByteArrayInputStream(chapterInfo.content.getBytes("UTF-8"));
				} else {
					// Null chapter info or empty content gives false.
					return success;
				}
			}
			if (ins != null) {
				new DownloadSmilImage(mBook.contentID).parse(ins);
			}
			// True only once DownloadSmilImage.parse returns without throwing.
			success = true;
		} catch (FileNotFoundException e1) {
		} catch (ResultCodeException e) {
			// Result code "2016" is rethrown as ChapterContentNotChargeException; other result
			// codes and the other caught exceptions return false.
			if ("2016".equals(e.getResultCode())) {
				throw new ChapterContentNotChargeException();
			}
		} catch (ServerErrException e) {
		} catch (UnsupportedEncodingException e) {
		} catch (Exception e) {
		}
		return success;
	}

	protected abstract Bitmap getCurrentPageBitmap();

	protected abstract void setPageNums(int pageNums);

	/**
	 * Anything thrown here is caught in readChapterData, shown through showErrorTip, and leaves
	 * curChapter unchanged.
	 */
	protected abstract void setChapterData(SmilPageData smilPageData, int chapterIndex) throws Exception;

	@Override
	protected void onFillFootView(ViewGroup footViewLayout) {
		// Adds the page number and clock layout to the reader footer.
		View bottomRightView = View.inflate(this, R.layout.reader_pagenums_with_clock_lay, null);
		footViewLayout.addView(bottomRightView);
	}

	@Override
	public void onEventMainThread(UIEvent evt) {
		super.onEventMainThread(evt);
		// The event object must be a "contentId_chapterId" string that splits into exactly two
		// parts on the underscore; anything else is ignored.
		if ("EVT_AUTO_BUY_CARTOON_SUCCESS".equals(evt.getEvent())) {
			Object o = evt.getObject();
			if (o instanceof String) {
				String[] components = ((String) o).split("_");
				if (components.length == 2) {
					String notifyContentId = components[0];
					String notifyChapterId = components[1];
					if (notifyContentId.equals(mBook.contentID) && mFormatPlugin != null) {// 来自购买成功的通知&&是本书
						try {
							ArrayList<TOCItem> items = mFormatPlugin.getTocItems();
							for (TOCItem item : items) {
								// After a purchase for this book, every TOC item gets type 2, the
								// shelf is notified and the book is marked ordered before
								// dealBuyResult reloads the chapter.
								item.setType(2);
							}
							ShelfManager.noticeBuyBookSucceed(mBook);
							mBook.isOrdered = true;
							// 设置购买成功的标志为true
							isBuySuccess = true;
							dealBuyResult(Integer.parseInt(notifyChapterId));
							if (menuPopupWindow != null) {
								menuPopupWindow.updateState();
							}
							autoDownload();
						} catch (TocItemNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} 
		// 自动购买漫画失败
		else if ("EVT_AUTO_BUY_CARTOON_ERROR".equals(evt.getEvent())) {
			Object o = evt.getObject();
			if (o instanceof String) {
				String[] components = ((String) o).split("_");
				if (components.length == 2) {
					String notifyContentId = components[0];
					String notifyChapterId = components[1];
					if (notifyContentId.equals(mBook.contentID)) {// 来自购买失败的消息
						// On a failed purchase for this book, the chapter is reloaded with the
						// dialog and turn effect, without gotoChapter's canGotoChapter check.
						connectPresenter = loadDataWithView(true, Integer.parseInt(notifyChapterId), 1, false, true);
					}
				}
			}
		}
	}
}
