/*
 * Shows a stream-magazine book one chapter at a time in a StreamMagazineReaderView, filling in the
 * hooks of its parent reader activity. The InitRunnable from getInitRunnable loads the table of
 * contents and opens the bookmarked chapter. Later jumps go through gotoChapter, which runs
 * readChapterData on a background AsyncTask. readChapterData gets PageData through
 * getChapterContent, which also updates curChapter, curChapterName and isStartRead, then passes
 * the pages to the view and finishes the jump on the UI thread. A footer clock and battery icon
 * are built in onFillFootView and kept current by a receiver that onResume registers and onPause
 * removes.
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
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.magazine2.stream.StreamMagazineReaderView;
import com.quavivex.android.sfreader.net.DownloadFile;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.CustomDigitalClock;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.ImageElement;
import com.quavivex.bookformats.ResElement;
import com.quavivex.bookformats.TOCItem;
import com.quavivex.bookformats.ceb.streammagazine.PageData;
import com.quavivex.bookformats.exception.DRMDecryptedException;
import com.quavivex.bookformats.exception.TocItemNotFoundException;

import java.util.ArrayList;

/**
 * 流式杂志阅读界面
 * 
 */
public class StreamMagazineReaderActivity extends ContinuationReaderActivity {
	/**
	 * 当前打开的章节
	 */
	private int curChapter;
	/**
	 * 当前章节名
	 */
	private String curChapterName;
	/**
	 * 流式杂志阅读View
	 */
	private StreamMagazineReaderView streamMagazineReadView;

	/*-----------底部信息条相关-----------*/
	private CustomDigitalClock mCustomDigitalClock;
	/**
	 * Stays null until onFillFootView runs, so the battery receiver checks it before use.
	 */
	private ImageView batteryStatusIV;
	/**
	 * <li>电池bitmap资源数组</li>
	 */
	private static final int []batteryStatusResIds = new int[] {
		R.drawable.battery_level_1,
		R.drawable.battery_level_1,
		R.drawable.battery_level_2,
		R.drawable.battery_level_3,
		R.drawable.battery_level_4,
		R.drawable.battery_level_5,
		R.drawable.battery_level_6,
		R.drawable.battery_level_7,
		R.drawable.battery_level_8,
		R.drawable.battery_level_9,
		R.drawable.battery_level_10
	};
	/**
	 * Created lazily in onResume and set back to null in onPause, so each resume registers a fresh
	 * receiver and each pause unregisters it.
	 */
	private BroadcastReceiver batteryReceiver;
	/*-----------------------------------*/
	
	@Override
	protected void onResume() {
		/*-----电池广播添加-----*/
		if (batteryReceiver == null) {
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Level and scale come from the battery intent extras, with defaults of 0 and
					// 100.
					int level=intent.getIntExtra("level", 0);
					int scale=intent.getIntExtra("scale", 100);
					// Turns the charge into a tenth-step index, for example level 57 of scale 100
					// gives 5700/100 = 57, then 57/10 = 5, which selects battery_level_5; indexes
					// 0 and 1 both show battery_level_1.
					int index = (level*100/scale)/10;
					// A level above scale gives an index past 10 and leaves the icon unchanged.
					if(index>=0 && index<=10){
						if(batteryStatusIV!=null){
							batteryStatusIV.setImageResource(batteryStatusResIds[index]);
						}
					}
				}
			};
		}
        IntentFilter batteryChangedIntentFilter = new IntentFilter();
        batteryChangedIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after it is registered.
        registerReceiver(batteryReceiver, batteryChangedIntentFilter);
        /*-----电池广播添加 end-----*/
        
		super.onResume();
	}

	@Override
	protected void onPause() {
		/*------电池广播注销------*/
		if (batteryReceiver != null) {
			// Unregistering and clearing the field keeps registration paired with onResume.
			unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
		/*------电池广播注销 end------*/
		super.onPause();
	}

	@Override
	protected boolean isTextSelectHandlEenabled() {
		return false;
	}

	@Override
	protected void initRes() {
		curChapter = 0;
	}

	@Override
	protected View newReaderContentView() {
		// Kept in a field that every other override delegates to.
		streamMagazineReadView = new StreamMagazineReaderView(this);
		streamMagazineReadView.setContentID(mBook.contentID);
		// The view calls back here when paging past either end of a chapter and on every page
		// change.
		streamMagazineReadView.setTurnChapterListener(new AbsBaseReadView.TurnChapterListener() {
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
				int padding = streamMagazineReadView.getContentPaddingLeft();
				// The clock has no null check here, so onFillFootView must have run before the
				// first page change.
				mCustomDigitalClock.setPadding(padding,padding,padding,padding);
				reflashCurrentPageBookmark();
			}
		});
		return streamMagazineReadView;
	}
	
	@Override
	protected void sethasPrevSet(boolean value, boolean isNeedupdate) {
		streamMagazineReadView.sethasPrevSet(value, isNeedupdate);
	}
	
	@Override
	protected void sethasNextSet(boolean value, boolean isNeedupdate) {
		streamMagazineReadView.sethasNextSet(value, isNeedupdate);
	}
	
	@Override
	protected void reflashCurrentPageBookmark() {
		super.reflashCurrentPageBookmark();
	}

	@Override
	protected boolean touchEvent(MotionEvent event) {
		if (streamMagazineReadView != null) {
			// Returns false, so the touch counts as unhandled, when the view does not exist yet.
			return streamMagazineReadView.touchEvent(event);
		}
		return false;
	}

	@Override
	protected boolean isBookViewAnimFinish() {
		return streamMagazineReadView!= null ? streamMagazineReadView.isStartAnimFinished() : super.isBookViewAnimFinish();
	}

	@Override
	protected InitRunnable getInitRunnable() {
		InitRunnable initRunnable = new InitRunnable() {

			@Override
			public boolean run(Bookmark bookmark) {
				try {
					// A catalog of 12 items gives chapterMax 11; a null list or a
					// TocItemNotFoundException leaves chapterMax as it was.
					ArrayList<TOCItem> temp = mFormatPlugin.getTocItems();
					if (temp != null) {
						setCatalog(temp);
						chapterMax = temp.size() - 1;
					}
				} catch (TocItemNotFoundException e1) {
					LogUtil.e("init catalog", e1);
				}
				// The defaults open the first chapter at word position 1, the lowest position
				// readChapterData allows.
				int chapterIndex = 0;
				int wordIndex = 1;
				if (bookmark != null) {
					try {
						// A chapter id that does not parse is ignored and chapter 0 is kept, but
						// the bookmark's position is still used.
						chapterIndex = chapterIdToChapterIndex(bookmark.chapterID);
					} catch (NumberFormatException e) {
					}
					wordIndex = bookmark.position;
				}
				return readChapterData(chapterIndex, wordIndex,
						false, true);
			}

			@Override
			public void postExecute() {
				// Hides the bookmark and digest tabs of the catalog panel.
				findViewById(R.id.lay_catalog_title_bookmark).setVisibility(View.GONE);
				findViewById(R.id.lay_catalog_title_bookdigest).setVisibility(View.GONE);
			}
		};
		return initRunnable;

	}

	@Override
	public void destroy() {
		// Stops any image download before the view frees its resources.
		cancelDownloadImgAsyncTask();
		if (streamMagazineReadView != null) {
			streamMagazineReadView.releaseRes();
		}
	}
	
	@Override
	protected void setAnimSettingChange(){
		super.setAnimSettingChange();
		PreferencesUtil pu  = PreferencesUtil.getInstance(this);
		// Pushes the auto-play and pause flags set by the parent, and the stored animation type,
		// into the view.
		streamMagazineReadView.setAutoStart( isAutoStart, isAutoPause);
		streamMagazineReadView.setAnimType(pu.getAnimType());
	}
	
	/**
	 * 设置章内节信息
	 * @param chapterIndex
	 * @param wordIndex
	 * @param gotoChapterEnd
	 * @param needTurnEffect
	 * @return
	 */
	private boolean readChapterData(int chapterIndex, int wordIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// Clamps the target, so -1 becomes 0 and chapterMax + 1 becomes chapterMax.
		if (chapterIndex < 0) {
			chapterIndex = 0;
		} else if (chapterIndex > chapterMax) {
			chapterIndex = chapterMax;
		}
		final int gotoChapterIndex = chapterIndex;
		// Holds the chapter open before the jump; before any chapter has loaded (isStartRead
		// false) it equals the target, so onGotoChapterDone sees the same index twice.
		int tempCurChapter = curChapter;
		if (!isStartRead) {
			tempCurChapter = gotoChapterIndex;
		}
		final int curChapterIndex = tempCurChapter;
		if (wordIndex < 1) {
			wordIndex = 1;
		}
		boolean dataIsReady = true;
		try {
			checkPrevNextSetInfo();
			// On success this also moves curChapter and the chapter name to the new chapter before
			// the view gets the pages.
			final PageData pageData = getChapterContent(chapterIndex);
			if (pageData != null) {
				streamMagazineReadView.setChapterIndex(0, chapterIndex, chapterMax);
				streamMagazineReadView.setPageData(pageData, gotoChapterEnd, wordIndex, needTurnEffect);
				// Posted to the UI thread because this method runs inside
				// ReadDataAsyncTask.doInBackground, and view updates and AsyncTask.execute belong
				// on the main thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// 在线阅读时下载章节中的图片
						if (mBook.fromType == 2) {
							ArrayList<String> imgList = new ArrayList<String>();
							for (ResElement re : pageData.resList) {
								// Only resources tagged "image" are cast to ImageElement, and
								// empty URLs are skipped.
								if (TextUtils.equals(re.getTag(), "image")) {
									String url = ((ImageElement) re).getImgUrl();
									if (!TextUtils.isEmpty(url)) {
										imgList.add(url);
									}
								}
							}
							if (imgList.size() > 0) {
								// Any download still running for an earlier chapter is cancelled
								// before the new one starts.
								cancelDownloadImgAsyncTask();
								downloadImgAsyncTask = new DownloadImgAsyncTask(imgList);
								downloadImgAsyncTask.execute();
							}
						}
						showReaderContentView();
						onGotoChapterDone(curChapterIndex, gotoChapterIndex);
					}
				});
			} else {
				// getChapterContent has already shown the error tip when it returns null.
				dataIsReady = false;
			}
		} catch (Exception e) {
			// Failures inside the view are logged and also reported as data not ready.
			LogUtil.e("read chapter data", e);
			dataIsReady = false;
		}
		return dataIsReady;
	}

	@Override
	protected int getPageNums() {
		return streamMagazineReadView != null ? streamMagazineReadView.getPageNums() : 0;
	}

	@Override
	protected int getCurPage() {
		return streamMagazineReadView != null ? streamMagazineReadView.getCurrentPage() : 0;
	}

	@Override
	protected void gotoPage(int pageNum) {
		if (streamMagazineReadView != null) {
			streamMagazineReadView.gotoPage(pageNum);
		}
	}

	/**
	 * 获取章节内容
	 * 
	 * @param chapterIndex
	 * @return
	 */
	private PageData getChapterContent(int chapterIndex) {
		PageData pageData = null;
		try {
			pageData = mFormatPlugin.getStreamMagazinePage(chapterIndex);
			// A chapter with no resources is treated as an error: the thrown Exception lands in
			// the last catch and the method returns null.
			if(pageData == null || pageData.resList.size() == 0){
				throw new Exception("当前章节没内容！");
			}
			// The name is reset first, so a chapter with no TOC item gets an empty name.
			curChapterName = "";
			TOCItem tocItem = mFormatPlugin.getTOCItemByIndex(chapterIndex);
			if(tocItem != null){
				curChapterName = tocItem.getNavLabel();
			}
			// Chapter state changes only after the content loads, so a failed jump keeps the
			// previous chapter current.
			curChapter = chapterIndex;
			streamMagazineReadView.setChapterName(curChapterName);
			isStartRead = true;
		} catch (TocItemNotFoundException e) {
			pageData = null;
			showErrorTip(e);
		} catch (DRMDecryptedException e) {
			pageData = null;
			showErrorTip(e);
		} catch (Exception e) {
			pageData = null;
			showErrorTip(e);
		}
		return pageData;
	}

	/**
	 * 购买图书后
	 */
	@Override
	protected void dealBuyResult(int chapterId) {
		// -1 means there is no chapter to open after the purchase.
		if (chapterId != -1) {
			gotoChapter(chapterId, false, false);
		}
	}

	@Override
	protected int getCurrentIndex() {
		return curChapter;
	}
	
	@Override
	protected int getCurrentCatalog() {
		// A catalog row position is the same as the chapter index.
		return curChapter;
	}
	
	@Override
	protected void selectCatalog(int position) {
		if(position >= 0 && position <= chapterMax){
			gotoChapter(position, false, false);
		}
	}
	
	private void gotoPreChapter() {
		// Going back opens the previous chapter at its end; going forward opens the next chapter
		// at its start.
		gotoChapter(curChapter - 1, true, true);
	}

	private void gotoNextChapter() {
		gotoChapter(curChapter + 1, false, true);
	}

	/**
	 * 跳转章节，大于等于0
	 * 
	 * @param chapterIndex
	 */
	private void gotoChapter(int chapterIndex, boolean gotoChapterEnd, boolean needTurnEffect) {
		// onGotoChapter is called right after the load starts, before the new chapter's data has
		// arrived.
		if (canGotoChapter(chapterIndex)) {
			dismissMenuWindow();
			new ReadDataAsyncTask().execute(new ReadDataParams(chapterIndex,
					1, gotoChapterEnd, needTurnEffect));
			onGotoChapter(chapterIndex);
		}
	}
	
	@Override
	protected void setFontSize(int fontSize) {
		if (streamMagazineReadView != null) {
			streamMagazineReadView.setFontSize(fontSize);
		}
	}

	@Override
	protected void setFontTypeface(Typeface tf) {
		streamMagazineReadView.setFontTypeface(tf);
	}

	@Override
	protected void onLineSpacingChange() {
		if (streamMagazineReadView != null) {
			streamMagazineReadView.onLineSpacingChange();
		}
	}

	@Override
	protected void onChangleReadStyle() {
		if (streamMagazineReadView != null) {
			streamMagazineReadView.changeDisplay();
		}
		// The clock colour is reapplied because it follows the reading text colour.
		setTimeColor();
	}

	@Override
	protected Bookmark newSystemBookmark() {
		Bookmark bookmark = null;
		if (mBook != null && streamMagazineReadView != null) {
			if(TextUtils.isEmpty(curChapterName)){
				curChapterName = "";
			}
			// The current reading position is saved, raised to at least 1.
			int position = streamMagazineReadView.getWordPositionByPageNumAndLineNum();
			if (position < 1) {
				position = 1;
			}
			// System bookmarks store the converted chapter id, unlike user bookmarks below, which
			// store the raw index as a string.
			bookmark = BookmarkDBHanlder.newLocalSystemBookmark(mBook.contentID,
					chapterIndexToChapterId(curChapter), curChapterName, position,
					mBook.type + "", mBook.name, mBook.author,
					mBook.logoUrl, mBook.seriesId, mBook.seriesName);
		}
		return bookmark;
	}
	
	@Override
	protected Bookmark newUserBookmark() {
		Bookmark bookmark = null;
		if (mBook != null && streamMagazineReadView != null) {
			if(TextUtils.isEmpty(curChapterName)){
				curChapterName = "";
			}
			int position = streamMagazineReadView.getWordPositionByPageNumAndLineNum();
			if (position < 1) {
				position = 1;
			}
			bookmark = BookmarkDBHanlder.newLocalUserBookmark(mBook.contentID, curChapterName,
					"" + curChapter, curChapterName, position,
					mBook.type + "", mBook.name, mBook.author,
					mBook.logoUrl);
		}
		return bookmark;
	}
	
	/**
	 * Only the most recent download task is kept, so cancelling reaches only that one.
	 */
	private DownloadImgAsyncTask downloadImgAsyncTask;

	private void cancelDownloadImgAsyncTask() {
		// cancel(true) is sent only to a task that is running; one that is pending or finished is
		// left alone.
		if (downloadImgAsyncTask != null && downloadImgAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
			downloadImgAsyncTask.cancel(true);
		}
	}

	private class DownloadImgAsyncTask extends AsyncTask<Integer, Integer, Integer> {

		private ArrayList<String> imgList;

		public DownloadImgAsyncTask(ArrayList<String> strList) {
			imgList = strList;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (isCancelled()) {

			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			for (String url : imgList) {
				if (isCancelled()) {
					break;
				}
				// The cache id is the decimal hashCode of the URL, so a URL always maps to the
				// same id and images already cached are not downloaded again.
				String id = String.valueOf(url.hashCode());
				if (!OnlineReadUtil.isCacheReadImageExists(mBook.contentID, id)) {
					DownloadFile downloadFile = new DownloadFile();
					boolean isSuccess = downloadFile.downloadOnlineFile(url, mBook.contentID, id);
					// The current page is redrawn after each image download that succeeds.
					if (isSuccess && !isCancelled() && streamMagazineReadView != null) {
						streamMagazineReadView.flashCurrentPage();
					}
				}
			}
			return null;
		}
	}
	
	/**
	 * Bundles the arguments of readChapterData so they can pass through AsyncTask.execute.
	 */
	private class ReadDataParams {
		public int chapterIndex;
		public int wordIndex;
		public boolean gotoChapterEnd;
		public boolean needTurnEffect;

		public ReadDataParams(int chapterIndex, int wordIndex,boolean gotoChapterEnd, boolean needTurnEffect) {
			this.chapterIndex = chapterIndex;
			this.wordIndex = wordIndex;
			this.gotoChapterEnd = gotoChapterEnd;
			this.needTurnEffect = needTurnEffect;
		}
	}
	
	private class ReadDataAsyncTask extends
			AsyncTask<ReadDataParams, Integer, Long> {

		@Override
		protected void onPostExecute(Long result) {
			// Closes the dialog opened in onPreExecute; whether the chapter loaded is not checked
			// here.
			dismissWaittingDialog();
		}

		@Override
		protected void onPreExecute() {
			showGetDataDialog(true);
		}

		@Override
		protected Long doInBackground(ReadDataParams... params) {
			// The result is ignored because readChapterData already shows errors and finishes the
			// jump itself.
			readChapterData(params[0].chapterIndex, params[0].wordIndex,
					params[0].gotoChapterEnd, params[0].needTurnEffect);
			return null;
		}

	}
	
	@Override
	protected void onFillFootView(ViewGroup footViewLayout){
		View view = getLayoutInflater().inflate(R.layout.singleclock_lay, null);
		// The footer goes to the bottom-right corner only when the parent is a RelativeLayout;
		// otherwise the default layout params are used.
		if(footViewLayout instanceof RelativeLayout){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			view.setLayoutParams(params);
		}
		
		mCustomDigitalClock = (CustomDigitalClock) view.findViewById(R.id.time_cdc);
		setTimeColor();

		batteryStatusIV = (ImageView) view.findViewById(R.id.battery_status_iv);
		// Shows index 4 until the first battery broadcast arrives.
		batteryStatusIV.setImageResource(batteryStatusResIds[4]);
		footViewLayout.addView(view);
	}
	
	private void setTimeColor(){
		int color = PreferencesUtil.getInstance(getApplicationContext()).getReadTextColor();
		mCustomDigitalClock.setTextColor(color);
	}
	
	/**
	 * These switches turn on the catalog, brightness and font zoom, and turn off the settings
	 * panel and pull gesture.
	 */
	@Override
	protected boolean isShowCatalogViewEnabled() {
		return true;
	}
	
	@Override
	protected boolean isShowSettingsViewEnabled() {
		return false;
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
