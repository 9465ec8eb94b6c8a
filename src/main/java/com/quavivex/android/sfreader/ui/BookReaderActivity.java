/*
 * Shows a chapter-based book in a paged view and handles movement between its chapters. After the
 * first load, every chapter change goes through gotoChapter: from the view's chapter-turn
 * callbacks, the catalog, bookmarks and purchase results. gotoChapter starts a terminable
 * background thread that runs readChapterDataResult. That method loads the chapter through
 * getChapterContent, hands the PageData to bookReaderView, then posts UI work that may start image
 * downloads, shows the view and reports the move. curChapter, curChapterName and tocItemNavLabels
 * are written on the loader thread and read on the UI thread, and a footer clock and battery icon
 * are refreshed from preferences and battery broadcasts.
 */
package com.quavivex.android.sfreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.quavivex.android.sfreader.net.DownloadFile;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BookReaderView;
import com.quavivex.android.sfreader.widgets.CustomDigitalClock;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.IBookCacheIndicator;
import com.quavivex.bookformats.ImageElement;
import com.quavivex.bookformats.ResElement;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.exception.ChapterContentNotFoundException;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.util.ArrayList;

/**
 * 阅读器界面
 */
public class BookReaderActivity extends BaseReaderActivity{
	/**
	 * Cached word count of a chapter above which, or at zero, loadDataWithView shows the loading
	 * dialog.
	 */
	private final int LOADING_WORD_SIZE = 5000;
	/**
	 * Result codes of readChapterDataResult; readChapterData counts NEED_BUY as well as SUCCEED as
	 * success, and only SERVER_FAIL makes loadDataWithView check the network afterwards.
	 */
	private final int READ_CHAPTER_RESULT_NEED_BUY = 0;
	private final int READ_CHAPTER_RESULT_SUCCEED = 1;
	private final int READ_CHAPTER_RESULT_LOAD_DATA_FAIL = 2;
	private final int READ_CHAPTER_RESULT_SERVER_FAIL = 3;
	/**
	 * Most recently started chapter-load thread; gotoChapter replaces it and closeThread cancels
	 * it.
	 */
	private ITerminableThread connectPresenter;
	private BookReaderView bookReaderView;
	private BookReaderActivity activity = this;
	private CustomDigitalClock mCustomDigitalClock;
	/**
	 * Table of contents indexed by chapter index; its size minus one sets chapterMax, and
	 * getChapterContent reloads it if still null.
	 */
	private ArrayList<TOCItem> tocItemNavLabels;
	
	/**
	 * 当前章节索引
	 */
	public int curChapter = 0;
	/**
	 * Label of the current chapter, taken from the TOC entry at curChapter, or empty when that
	 * index is outside the list.
	 */
	private String curChapterName;

	/**
	 * Stays false until postExecute finds a system-format plugin.
	 */
	private boolean isTextSelectHandlErenabled = false;

	@Override
	protected boolean isTextSelectHandlEenabled() {
		return isTextSelectHandlErenabled;
	};
	
	@Override
	protected View newReaderContentView() {
		bookReaderView = new BookReaderView(this);
		bookReaderView.setContentID(mBook.contentID);
		bookReaderView.setTurnChapterListener( new AbsBaseReadView.TurnChapterListener() {
			
			@Override
			public void preChapter() {
				gotoPreChapter();
				
			}
			
			@Override
			public void nextChapter() {
				gotoNextChapter();
			}

			// Keeps the clock padding equal to the content's left padding and rechecks whether the
			// new page holds a bookmark.
			@Override
			public void onCurrentPageChange(int currentPage, int totalPage) {
				int padding = bookReaderView.getContentPaddingLeft();
				mCustomDigitalClock.setPadding(padding, padding, padding, padding);
				reflashCurrentPageBookmark();
			}
		});
		bookReaderView.setTextSelectHandler(getTextSelectHandler());
		return bookReaderView;
	}

	@Override
	protected boolean touchEvent(MotionEvent event) {
		// Returns false while the content view has not been created yet.
		return bookReaderView != null ? bookReaderView.touchEvent(event) : false;
	}
	
	@Override
	protected void initRes() {
		curChapter = 0;
	}
	
	/**
	 * Downloads each image URL of a chapter that is not already cached and repaints the current
	 * page after every successful download, so images appear one by one; cancellation is checked
	 * before each URL and before each repaint.
	 */
	private class DownloadImgAsyncTask  extends AsyncTask<Integer, Integer, Integer>{
		private ArrayList<String> imgList;
		
		public DownloadImgAsyncTask(ArrayList<String> strList){
			imgList = strList;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			if(isCancelled()){
				return;
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			String id;
			for(String url : imgList){
				if(isCancelled()){
					break;
				}
				// The same URL always yields the same id, so the cache check and the download
				// agree, and images already on disk are skipped when the chapter is reopened.
				id = String.valueOf(url.hashCode());
				if(!OnlineReadUtil.isCacheReadImageExists(mBook.contentID, id)){
					DownloadFile downloadFile = new DownloadFile();
					if(downloadFile.downloadOnlineFile(url, mBook.contentID, id)){
						// 下载成功则刷新当前页面
						if(!isCancelled() && bookReaderView != null){
							bookReaderView.flashCurrentPage();
						}
					}
				}
			}
			return null;
		}
		
	}
	
	@Override
	protected InitRunnable getInitRunnable() {
		return new InitRunnable() {
			
			@Override
			public boolean run(Bookmark lastBookmark) {
				try {
					// If the TOC cannot be loaded the error is only logged, chapterMax is not set
					// here, and reading still proceeds.
					tocItemNavLabels = mFormatPlugin.getTocItems();
					if(tocItemNavLabels != null){
						setCatalog(tocItemNavLabels);
						// For 12 TOC items chapterMax is 11, giving valid indexes 0 to 11.
						chapterMax = tocItemNavLabels.size() + 0 - 1;
					}
				} catch (TocItemNotFoundException e) {
					LogUtil.e("init catalog", e);
				}
				// Without a saved bookmark reading starts at chapter 0, word 1.
				int gotoId = 0;
				int wordIndex = 1;
				if(lastBookmark != null){
					gotoId = chapterIdToChapterIndex(lastBookmark.chapterID);
					wordIndex = lastBookmark.position;
				}
				// The initial load neither jumps to the chapter end nor plays a turn animation.
				return readChapterData(gotoId, wordIndex, false, false);
			}
			
			@Override
			public void postExecute() {
				// Only system formats unlock user bookmarks, text selection and the bookmark and
				// digest catalog tabs.
				if(mFormatPlugin.isSystemFormat){
					canAddUserBookmark = true;
					isTextSelectHandlErenabled = true;
					findViewById(R.id.lay_catalog_title_bookmark).setVisibility(View.VISIBLE);
					findViewById(R.id.lay_catalog_title_bookdigest).setVisibility(View.VISIBLE);
					showReaderContentView();
				}
			}

		};
	}
	
	@Override
	protected void setAnimSettingChange() {
		super.setAnimSettingChange();
		PreferencesUtil pu = PreferencesUtil.getInstance(this);
		bookReaderView.setAnimType(pu.getAnimType());
		bookReaderView.setAutoStart(isAutoStart, isAutoPause);
	}

	@Override
	public void destroy() {
		// Background work is cancelled before the view's resources are released, so the image
		// task, which checks isCancelled before repainting, stops touching the view.
		cancelDownloadImgAsyncTask();
		closeThread();
		if(bookReaderView != null){
			bookReaderView.releaseRes();
		}
	}
	
	/**
	 * 获取某章节的数据 被多个线程调用；
	 * @param chapterIndex 获取章节的索引
	 * @param wordIndex 获取章节索引的位置
	 * @param gotoChapterEnd 跳到章节尾部
	 * @param needTurnEffect 是否需要翻页效果
	 * @return 是否读取成功（确定有更改目录成功才算；）
	 */
	private boolean readChapterData(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// Folds the result code into a boolean; a chapter that still needs buying counts as
		// success, while -1 from a finishing activity and both fail codes count as failure.
		int result = readChapterDataResult(chapterIndex, wordIndex, gotoChapterEnd, needTurnEffect);
		return result == READ_CHAPTER_RESULT_SUCCEED || result == READ_CHAPTER_RESULT_NEED_BUY;
	}
	
	/**
	 * 获取某章节的数据 被多个线程调用；
	 * @param chapterIndex 获取章节的索引
	 * @param wordIndex 获取章节索引的位置
	 * @param gotoChapterEnd 跳到章节尾部
	 * @param needTurnEffect 是否需要翻页效果
	 * @return 是否读取成功（确定有更改目录成功才算）；
	 * -1 说明中途 activity 死亡；返回上级界面；
	 */
	private int readChapterDataResult(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// Out-of-range indexes are clamped: with chapterMax 11, an index of 15 becomes 11 and -3
		// becomes 0.
		if(chapterIndex < 0){
			chapterIndex = 0;
		} else if(chapterIndex > chapterMax){
			chapterIndex = chapterMax;
		}
		
		final int gotoChapterIndex = chapterIndex;
		// 如果第一次阅读则不需要还原到当前章节数据
		int tempCurChapter = curChapter;
		if(!isStartRead){
			tempCurChapter = gotoChapterIndex;
		}
		final int curChapterIndex = tempCurChapter;
		
		// Word positions start at 1, so 0 or negative values become 1.
		if(wordIndex < 1){
			wordIndex = 1;
		}
		try {
			final PageData pageData = getChapterContent(chapterIndex);
			// Checked after the possibly slow load so a closing activity is left untouched.
			if(isFinishing()){
				return -1;
			} else if(pageData != null){
				// Page data is handed to the view on the loader thread, before the UI runnable
				// below runs.
				bookReaderView.setPageData(pageData, gotoChapterEnd, wordIndex, needTurnEffect);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 获取图片地址，并设置去下载
						try {
							// Image URLs are gathered only when fromType is 2; resources tagged
							// "image" are cast to ImageElement, and empty URLs are dropped.
							if(mBook.fromType == 2){
								ArrayList<String> imgList = new ArrayList<String>();
								for(ResElement re : pageData.resList){
									if(TextUtils.equals(re.getTag(), "image")){
										String url = ((ImageElement)re).getImgUrl();
										if(!TextUtils.isEmpty(url)){
											imgList.add(url);
										}
									}
								}
								if(imgList.size() > 0){
									// A still-running task from the previous chapter is cancelled
									// before the field is replaced.
									cancelDownloadImgAsyncTask();
									downloadImgAsyncTask = new DownloadImgAsyncTask(imgList);
									downloadImgAsyncTask.execute();
								}
							}
						} catch (Exception e) {
							LogUtil.e("BookReaderActivity", "readChapterDataResult:" + e.getMessage());
						}
						
						// 如果当前销毁了，则不用显示了
						if(!mIsDestroyed){
							showReaderContentView();
						}
						onGotoChapterDone(curChapterIndex, gotoChapterIndex);
					}
				});
				return READ_CHAPTER_RESULT_SUCCEED;
			}
		} catch (ChapterContentNotChargeException e) {
			// An unpaid chapter returns NEED_BUY without showing an error tip.
			return READ_CHAPTER_RESULT_NEED_BUY;
		} catch (TocItemNotFoundException e) {
			showErrorTip(e);
		} catch (ChapterContentNotFoundException e) {
			showErrorTip(e);
		} catch (DRMDecryptedException e) {
			showErrorTip(e);
		} catch (ResultCodeException e) {
			// 结果码为2016时按需要购买章节处理
			 if("2016".equals(e.getResultCode())){
				 return READ_CHAPTER_RESULT_NEED_BUY;
			 }
			// Any other result code shows its tip and falls through to LOAD_DATA_FAIL.
			showErrorTip(e);
		} catch (Exception e) {
			// Catches everything else, including the generic exception getChapterContent throws
			// for empty data, and reports SERVER_FAIL, which leads to the network check.
			showErrorTip(e);
			return READ_CHAPTER_RESULT_SERVER_FAIL;
		}
		// Reached after one of the typed exceptions above has shown its tip.
		return READ_CHAPTER_RESULT_LOAD_DATA_FAIL;
	}
	
	private void cancelDownloadImgAsyncTask(){
		// Only a task in the RUNNING state is cancelled, and cancel(true) also interrupts its
		// thread.
		if(downloadImgAsyncTask != null && downloadImgAsyncTask.getStatus()==AsyncTask.Status.RUNNING){
            downloadImgAsyncTask.cancel(true);
        }
	}
	
	/**
	 * Shared by the UI runnable in readChapterDataResult and by destroy.
	 */
	private DownloadImgAsyncTask downloadImgAsyncTask;
	
	@Override
	protected int getPageNums() {// 获取一章的总页数
		return bookReaderView != null ?bookReaderView.getPageNums():0;
	}

	@Override
	protected int getCurPage() {// / 获取当前章节的页数
		return bookReaderView != null ? bookReaderView.getCurrentPage() : 0;
	}

	@Override
	protected void gotoPage(int pageNum) {// 翻页
		if (bookReaderView != null) {
			bookReaderView.gotoPage(pageNum);
		}
	}
	
	@Override
	protected boolean isBookViewAnimFinish() {
		// Falls back to the base class answer when no content view exists.
		return bookReaderView != null ? bookReaderView.isStartAnimFinished(): super.isBookViewAnimFinish();
	}
	
	/**
	 * 获取第几章节的数据
	 * 
	 * @param chapterIndex
	 *            章节的索引
	 * @return 阅读到的数据;
	 * @throws Exception
	 */
	private PageData getChapterContent(final int chapterIndex) throws Exception {
		LogUtil.v("getChaptercontent");
		// The TOC is fetched lazily, and a failure is ignored; the chapter name then just stays
		// empty.
		if(tocItemNavLabels == null){
			try {
				tocItemNavLabels = mFormatPlugin.getTocItems();
			} catch (TocItemNotFoundException e) {
				
			}
		}
		PageData pageData = mFormatPlugin.getChapterContent(chapterIndex);
		// Null or empty page data becomes a generic exception carrying the server-error text,
		// which readChapterDataResult maps to SERVER_FAIL.
		if (pageData == null || pageData.resList.size() == 0) {
			throw new Exception(
					getString(R.string.result_code_server_err_other));
		}
		
		// curChapter changes only after content was obtained, so a failed load keeps the previous
		// chapter current.
		curChapter = chapterIndex;
		curChapterName = "";
		try {
			if (tocItemNavLabels != null && chapterIndex > -1 && chapterIndex < tocItemNavLabels.size()) {
				curChapterName = tocItemNavLabels.get(chapterIndex).getNavLabel();
			}
		} catch (Exception e) {
			LogUtil.e("toc item nav labels", e);
		}
		// Gives the text-selection handler the current book and chapter so selected text is tied
		// to them.
		getTextSelectHandler().updateSelectTexts(mBook.contentID, curChapter,
				mBook.name, curChapterName, mBook.fromType, mBook.author, mBook.logoUrl);
		bookReaderView.setChapterName(curChapterName);
		
		// Marks that a chapter has loaded once, which readChapterDataResult uses when choosing the
		// chapter being left.
		isStartRead = true;
		return pageData;
	}
	
	/**
	 * 购买成功的操作
	 */
	@Override
	protected void dealBuyResult(int chapterId) {
		// -1 means no chapter to open; otherwise the bought chapter opens at its start without
		// animation.
		if(chapterId != -1){
			gotoChapter(chapterId, false, false);
		}
	}
	@Override
	protected int getCurrentIndex() {
		return curChapter;
	}
	
	@Override
	protected int getCurrentCatalog() {
		// Catalog positions map one-to-one to chapter indexes.
		int result = curChapter + 0;
		LogUtil.v("result: " + result);
		return result;
	}
	
	/**
	 * 选择目录开始跳转 position从0开始
	 * @param position
	 */
	@Override
	protected void selectCatalog(int position) {
		int temp = position + 0;
		// Positions outside 0 to chapterMax are ignored.
		if(temp >= 0 && temp <= chapterMax){
			gotoChapter(temp, false, false);
		}
	}
	/**
	 * 跳转到书签位置
	 * @param bookmark
	 */
	@Override
	protected void selectBookmark(Bookmark bookmark) {
		// Bookmarks without a chapter ID are ignored; a negative index becomes 0, and a word index
		// of 0 is later raised to 1 by readChapterDataResult.
		if(!TextUtils.isEmpty(bookmark.chapterID)){
			int chapterIndex = chapterIdToChapterIndex(bookmark.chapterID);
			int wordIndex = bookmark.position;
			if(chapterIndex < 0){
				chapterIndex = 0;
			}
			if(wordIndex < 1){
				wordIndex = 0;
			}
			gotoChapter(chapterIndex, wordIndex, false, false);
		}
	}
	
	///////////////////////////////////////////////////////////////////////
	//////////////////////////// 章节获取相关 ////////////////////////////
	///////////////////////////////////////////////////////////////////////
	/**
	 * 进入上一章
	 */
	private void gotoPreChapter() {
		// The previous chapter opens at its end with a turn effect, so paging backwards lands on
		// its last page, while the next chapter opens at its start.
		gotoChapter(curChapter - 1, true, true);
	}

	/**
	 * 进入下一章
	 */
	private void gotoNextChapter() {
		gotoChapter(curChapter + 1, false, true);
	}
	/**
	 * 阅读某章；无书签信息（当前布局只能跳转到章节首字符）
	 * @param chapterIndex
	 * @param gotoChapterEnd
	 * @param needTurnEffect
	 */
	private void gotoChapter(int chapterIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		gotoChapter(chapterIndex, 1, gotoChapterEnd, needTurnEffect);
	}
	
	/**
	 * 阅读某章
	 */
	private void gotoChapter(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// If canGotoChapter refuses, no menu is dismissed and no thread is started.
		if(canGotoChapter(chapterIndex)){
			dismissMenuWindow();
			connectPresenter = loadDataWithView(chapterIndex, wordIndex, gotoChapterEnd, needTurnEffect);
			onGotoChapter(chapterIndex);
		}
	}
	
	/**
	 * 关闭线程
	 */
	private void closeThread(){
		if(connectPresenter != null){
			connectPresenter.cancel();
		}
	}
	
	/**
	 * 读取章节数据的参数
	 */
	private class ReadDataParams{
		public int chapterIndex;
		public int wordIndex;
		public boolean gotoChapterEnd;
		public boolean needTurnEffect;
		
		public ReadDataParams(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect){
			this.chapterIndex = chapterIndex;
			this.wordIndex = wordIndex;
			this.gotoChapterEnd = gotoChapterEnd;
			this.needTurnEffect = needTurnEffect;
		}
	}
	
	private ITerminableThread loadDataWithView(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect){
		// Callers decide through gotoChapterEnd whether the chapter opens at its end.
		final ReadDataParams readDataParams = new ReadDataParams(chapterIndex, wordIndex, gotoChapterEnd, needTurnEffect);
		// 如果文本章节未完全读取完毕
		if(mFormatPlugin instanceof IBookCacheIndicator){
			// A count from 1 to 5000 loads without the dialog; for example, 3000 shows none, while
			// 0 or 6000 shows it, and plugins without a cache indicator always show it.
			int wordCount = ((IBookCacheIndicator)mFormatPlugin).getChapterCachedSize(chapterIndex);
			if(wordCount == 0 || wordCount > LOADING_WORD_SIZE){
				showGetDataDialog(true);
			}
		} else{
			showGetDataDialog(true);
		}
		// Runs the chapter read off the UI thread, then posts dismissal of the dialog; after a
		// SERVER_FAIL with no network available, it offers the network settings dialog.
		ITerminableThread connectPresenter = new TerminableThreadPool() {
			@Override
			public void run(){
				int result = readChapterDataResult(
						readDataParams.chapterIndex, 
						readDataParams.wordIndex, 
						readDataParams.gotoChapterEnd,
						readDataParams.needTurnEffect);
				// 这里是多线程，showWaittingDialog与dismissWaittingDialog(ui操作)同步问题
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(!mIsDestroyed){
							dismissWaittingDialog();
							if(result == READ_CHAPTER_RESULT_SERVER_FAIL &&
									!ApnUtil.isNetAvailable(getApplicationContext())){
								if(!DialogUtil.showNetworkSettingDialogWhenInvalid(activity)){
									// TODO 此处是否需要提示无网提示
								}
							}
						}
					}
				});
			}
		};
		connectPresenter.start();
		return connectPresenter;
	}
	
	/**
	 * The bookmark indicator is toggled on the UI thread because reflashCurrentPageBookmark may
	 * run elsewhere.
	 */
	private void showBookmakrTip(final boolean isShowBookmark){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isShowBookmark){
					showBookmark();
				} else{
					showAddBookmark();
				}
			}
		});
	}
	
	@Override
	protected void reflashCurrentPageBookmark() {
		super.reflashCurrentPageBookmark();
		// A bookmark counts for the page when its chapter ID matches and its position lies in
		// [start, end); with words 200 to 450 on the page, a bookmark at 450 belongs to the next
		// page.
		if(mFormatPlugin != null && mFormatPlugin.isSystemFormat){
			int startIndex = bookReaderView.getWordPositionByPageNumAndLineNum();
			int endIndex = bookReaderView.getWordLastPositionByPageNumAndLineNum();
			boolean isShowBookmark = false;
			String chapterID = chapterIndexToChapterId(curChapter);
			for(Bookmark bookmark : bookmarks){
				if(chapterID.equals(bookmark.chapterID) && bookmark.position >= startIndex && bookmark.position < endIndex){
					isShowBookmark = true;
					break;
				}
			}
			showBookmakrTip(isShowBookmark);
		}
	}
	
	@Override
	protected Bookmark getCurrentUserBookmark() {
		// Returns the first stored bookmark inside the visible word range, otherwise whatever the
		// base class returns.
		int startIndex = bookReaderView.getWordPositionByPageNumAndLineNum();
		int endIndex = bookReaderView.getWordLastPositionByPageNumAndLineNum();
		String chapterID = chapterIndexToChapterId(curChapter);
		for(Bookmark bookmark : bookmarks){
			if(chapterID.equals(bookmark.chapterID) && bookmark.position >= startIndex && bookmark.position < endIndex){
				return bookmark;
			}
		}
		return super.getCurrentUserBookmark();
	}
	
	@Override
	protected void setFontSize(int fontSize) {
		bookReaderView.setFontSize(fontSize);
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
		if(bookReaderView != null){
			bookReaderView.changeDisplay();
		}
		// Re-reads the text color so the clock follows the new reading style.
		setTimeColor();
	}
	
	@Override
	protected Bookmark newSystemBookmark() {
		Bookmark bookmark = null;
		// Returns null without a book, a view or visible text; system formats store the chapter
		// ID, other formats store the chapter index as a string.
		if(mBook != null && bookReaderView != null && !TextUtils.isEmpty(bookReaderView.getContentText())){
			if (TextUtils.isEmpty(curChapterName)) {
				curChapterName = "";
			}
			int position = bookReaderView.getWordPositionByPageNumAndLineNum();
			if(position < 1){
				position = 1;
			}
			if(mFormatPlugin.isSystemFormat){
				bookmark = BookmarkDBHanlder.newLocalSystemBookmark(mBook.contentID, 
						chapterIndexToChapterId(curChapter), curChapterName, 
						position, mBook.type + "", mBook.name, mBook.author, mBook.logoUrl,
						mBook.seriesId, mBook.seriesName);
			} else{
				bookmark = BookmarkDBHanlder.newLocalUnCEBSystemBookmark(mBook.contentID, curChapter + "", curChapterName, 
						position, mBook.type + "", mBook.name, mBook.author);
			}
		}
		return bookmark;
	}
	
	@Override
	protected Bookmark newUserBookmark() {
		// Uses the text of the current line as the bookmark name and, unlike newSystemBookmark,
		// does not require visible content text.
		Bookmark bookmark = null;
		if(mBook != null && bookReaderView != null){
			if (TextUtils.isEmpty(curChapterName)) {
				curChapterName = "";
			}
			int position = bookReaderView.getWordPositionByPageNumAndLineNum();
			if(position < 1){
				position = 1;
			}
			String bookmarkName = bookReaderView.getCurLineString();
			if(TextUtils.isEmpty(bookmarkName)){
				bookmarkName = "";
			}
			if(mFormatPlugin.isSystemFormat){
				bookmark = BookmarkDBHanlder.newLocalUserBookmark(mBook.contentID, 
						bookmarkName, chapterIndexToChapterId(curChapter), curChapterName, 
						position, mBook.type + "", mBook.name, mBook.author, mBook.logoUrl);
			} else{
				bookmark = BookmarkDBHanlder.newLocalUnCEBUserBookmark(mBook.contentID, 
						bookmarkName, curChapter + "", curChapterName, 
						position, mBook.type + "", mBook.name, mBook.author);
			}
		}
		return bookmark;
	}
	
	/**
	 * Indexed by the tens digit of the battery percentage, 0 to 10, over 11 entries; index 0
	 * reuses the level 1 icon.
	 */
	private static final int[] batteryStatusResIds = {
		R.drawable.battery_level_1, // 先占位，上层判断时出现，0-1范围
		R.drawable.battery_level_1,
		R.drawable.battery_level_2,
		R.drawable.battery_level_3,
		R.drawable.battery_level_4,
		R.drawable.battery_level_5,
		R.drawable.battery_level_6,
		R.drawable.battery_level_7,
		R.drawable.battery_level_8,
		R.drawable.battery_level_9,
		R.drawable.battery_level_10,
	};
	private BroadcastReceiver batteryReceiver;
	private ImageView batteryStatusIV;
	
	@Override
	protected void onResume() {
		// Created anew after each onPause clears it, and registered on every resume.
		if(batteryReceiver == null){
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int level = intent.getIntExtra("level", 0);
					int scale = intent.getIntExtra("scale", 100);
					// 取电量百分比的十位作为图标索引
					int lv = (level * 100 / scale / 10);
					if(lv >= 0 && lv <= 10){
						if(batteryStatusIV != null){
							batteryStatusIV.setImageResource(batteryStatusResIds[lv]);
						}
					}
				}
			};
		}
		IntentFilter batteryChangedIntentFilter = new IntentFilter();
		batteryChangedIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The battery-changed broadcast is sticky, so registering delivers the current level at
		// once.
		this.registerReceiver(batteryReceiver, batteryChangedIntentFilter);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		if(batteryReceiver != null){
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onFillFootView(ViewGroup footViewLayout) {
		View view = getLayoutInflater().inflate(R.layout.singleclock_lay, null);
		// Pins the footer to the bottom-right corner only when the parent is a RelativeLayout.
		if(footViewLayout instanceof RelativeLayout){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			view.setLayoutParams(params);
		}
		// The clock must be set here before setTimeColor, onCurrentPageChange or
		// onChangleReadStyle use it.
		mCustomDigitalClock = (CustomDigitalClock) view.findViewById(R.id.time_cdc);
		setTimeColor();
		batteryStatusIV = (ImageView) view.findViewById(R.id.battery_status_iv);
		// Shows the index 4 icon until the first battery broadcast arrives.
		batteryStatusIV.setImageResource(batteryStatusResIds[4]);
		footViewLayout.addView(view);
	}
	
	private void setTimeColor(){
		int color = PreferencesUtil.getInstance(getApplicationContext()).getReadTextColor();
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
    protected boolean allowPull(){
    	return true;
    }
    
}
