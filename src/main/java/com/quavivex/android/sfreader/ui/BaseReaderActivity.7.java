package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.RepeatTimerTask;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.widget.BasePopupWindow;
import com.quavivex.bookformats.FormatPlugin;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.ui.CartoonReaderCatalogActivity;
import com.pelrotra.sfreader.utils.UmengUtil;

/**
 * 抽象的阅读器界面
 *
 * 承接：自动阅读控制，界面基本设定等
 */
@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {

	/**
	 * 跳转目录选择按钮的状态列表
	 */
	private enum TitleSelectType{
		CATALOG,//目录跳转
		BOOKMARK,//书签跳转
		BOOKDIGEST,//摘要跳转
		;
	}

	/**
	 * Lets the anonymous callbacks below refer to the activity rather than to themselves.
	 */
	private BaseReaderActivity this_ = this;

	/** 屏幕的宽度 */
	protected int screenWidth;

	/** 屏幕的高度 */
	protected int screenHeight;

	/** 自动阅读状态 */
	protected boolean isAutoStart = false;

	/** 是否可以添加用户书签 */
	protected boolean canAddUserBookmark;

	protected PreferencesUtil mPreferencesUtil;

	private ReaderMenuPopWin.IActionCallback mActionCallback;

	private RepeatTimerTask longTimeRemindTask;

	protected ReaderMenuPopWin menuPopupWindow;
	/** 格式化书籍的插件类 */
	protected FormatPlugin mFormatPlugin;
	private int mLastChapterIndex = -1;
	private boolean isAutoTypeLRStart = false;
	/**
	 * 标示当前是从哪一个列表的点击事件跳转过来的
	 */
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;
	private ListView mListView;
	private int mFirstVisiablePosition;
	private int mOffset;
	private Dialog mNightRemindDialog;

	private Dialog mLongTimeRemindDialog;
	private boolean isLongTimeRemindDialogShowing = false;
	private boolean isShowCatalog;//阅读界面的目录是否显示
	private boolean mIsNeedShowLongTimeRemindDialog = false;

	private ZQBookInfo mBookInfo;
	private ViewGroup readerContentLay;
	protected Book mBook;

	private ReaderMenuPopWin newMenuPopWin(){
		mActionCallback = new ReaderMenuPopWin.IActionCallback(){

			@Override
			public void onShowReaderCatalog() {
				resetCoverLay();
				resetPrompt();
				// Type "2" books with a series id open the cartoon catalog activity with request
				// code 1. All others use the in-page catalog.
				if("2".equals(mBook.type)&&!TextUtils.isEmpty(mBook.seriesId)){
					CartoonReaderCatalogActivity.openActivityForResult(this_,mBook.seriesId,mBook.contentID,1);
				} else {
					this_.showReaderCatalogView();
				}
			}

			@Override
			public void onShowReaderCatalog2() {
			}

			@Override
			public void onShowReaderSettings() {
			}

			@Override
			public void onSetFontSize(int fontSize) {
				this_.setFontSize(fontSize);
			}

			@Override
			public boolean onSetFontTypeface(FontDB.FontRecord fr) {
				return this_.setFontTypefaceByFontRecord(fr);
			}

			@Override
			public void onSaveUserBookmark() {
				this_.saveUserBookmark(true);
			}

			@Override
			public void onDeleteUserBookmark() {
				deleteUserBookmark(true);
			}

			@Override
			public void onGotoDownLoad() {
				CommonUtil.showDownloadSeriesDialog(BaseReaderActivity.this, mBook.contentID, mBook.name, mBook.readPointPrice, mBook.type);
			}

			@Override
			public boolean isNeedBatchBuy() {
				return false;
			}

			@Override
			public boolean isNeedBuy() {
				return false;
			}

			@Override
			public void onGotoRewardPage() {
				gotoRewardPage();
			}

			@Override
			public void onGotoBatchBuyChapters() {
			}

			@Override
			public void onGotoBuyBook() {
			}

			@Override
			public void onGotoGift() {

			}

			@Override
			public void onGotoTTS() {
				gotoTTS();
			}

			@Override
			public void onGotoShare() {
				CommonUtil.showShareBookInfoDialog(BaseReaderActivity.this, mBook.contentID, mBook.name);
			}

			@Override
			public void onGotoPage(int pageNum) {
				this_.performGotoPage(pageNum);
			}

			@Override
			public void onGotoSetAction(boolean isNext) {
				if (isNext) {
					this_.gotoNextSet();
				}else{
					this_.gotoPreSet();
				}
			}

			@Override
			public void onGoToChapterAction(boolean isNext) {
				if (isNext) {
					this_.selectCatalog(getCurrentCatalog()+1);
				}else{
					this_.selectCatalog(getCurrentCatalog()-1);
				}
			}

			@Override
			public void onBackPress() {
				finish();
			}

			@Override
			public void onGotoComment() {
				// Guests get the login dialog, with gotoComment passed as its follow-up action.
				if(ClientInfoUtil.isGuest()){
					CommonUtil.showUserLoginDialog(BaseReaderActivity.this, new Runnable() {

						@Override
						public void run() {
							gotoComment();
						}
					});
					return;
				}
				this_.gotoComment();
			}

			@Override
			public void onChangleReadStyle() {
				this_.dispatchReadStyle();
			}

			@Override
			public void onAnimTypeChange(boolean isAutoStart) {
				updateAutoReadState(isAutoStart);
			}

			@Override
			public void onLineSpacingChange() {
				this_.onLineSpacingChange();
			}
			@Override
			public void onGotoBookInfo() {
				this_.showBookInfo();
			}

			@Override
			public boolean isHadUpdateTip() {
				return mFormatPlugin.isHadUpdateTip();
			}

			@Override
			public void setHadUpdateTip(boolean isHadUpdateTip) {
				mFormatPlugin.setHadUpdateTip(isHadUpdateTip);
			}

			@Override
			public boolean isNetAvailable() {
				return isNetAvalible();
			}

			@Override
			public void setUserScreenOffTime(int millionSec) {
				// Negative values are ignored. A valid value is both saved and applied right away.
				if(millionSec >=0) {
					mPreferencesUtil.setUserScreenTimeOut(millionSec);
					setScreenOffTime(millionSec);
				}
			}

			@Override
			public boolean isHasNetWork() {
				return this_.isHasNetWork();
			}

			@Override
			public int getCurPage() {
				return this_.getCurPage();
			}

			@Override
			public int getPageNums() {
				return this_.getPageNums();
			}

			@Override
			public boolean canAddUserBookmark() {
				return this_.canAddUserBookmark;
			}

			@Override
			public boolean hasPreSet() {
				return this_.hasPreSet();
			}

			@Override
			public boolean hasNextSet() {
				return this_.hasNextSet();
			}

			@Override
			public boolean isAutoStart() {
				return this_.isAutoStart;
			}

			@Override
			public void onChangeAutoState(boolean isAuto) {
				this_.isAutoStart = isAuto;
			}

			@Override
			public int onChangeDayNightStyle() {
				// The cover layer is reset after the style switch. The new style id goes back to
				// the menu.
				int afterStyleId = this_.switchReaderStyle();
				resetCoverLay();
				return afterStyleId;
			}

			@Override
			public int getReaderStyleId() {
				return ReadStyleUtil.getStyle(this_);
			}

			@Override
			public boolean hasPreChapter() {
				return this_.hasPreChapter();
			}

			@Override
			public boolean hasNextChapter() {
				return this_.hasNextChapter();
			}
		};
		ReaderMenuPopWin readerMenuPopWin = new ReaderMenuPopWin(readerContentLay, this_, mBook, mActionCallback, isLocal());
		readerMenuPopWin.setOnShowListener(new BasePopupWindow.OnShowListener() {

			@Override
			public void onShow() {
				// Any text selection is closed when the menu opens.
				closeTextSelect();
			}
		});
		return readerMenuPopWin;
	}

	/**
	 * 按保存的自动阅读方式更新自动阅读状态
	 * @param isAutoStart
	 */
	private void updateAutoReadState(boolean isAutoStart){
		// 保存采用的是哪一种自动阅读
		int autoType = PreferencesUtil.getInstance(this_).getAutoType();
		// Only auto types 0 and 1 are handled. Any other saved value leaves both auto flags and
		// the keep-screen-on state unchanged.
		if(autoType == 0){
			this_.isAutoStart = isAutoStart;
			this_.setAnimSettingChange();
		}else if(autoType == 1){
			this_.isAutoTypeLRStart = isAutoStart;
			this_.setAnimSettingChange();
			//自动阅读从左右间隔几秒
			int autoReadLRIndex = PreferencesUtil.getInstance(this_).getAutoLRDelayed();
			String[] autoReadLRDelayedTime = this_.getResources().getStringArray(R.array.auto_LR_delayed);
			// The saved index picks an entry of R.array.auto_LR_delayed. An index outside the
			// array throws, and so does an entry that is not a plain number. The value goes to
			// updateAutoReadLRStatus as the page-turn cycle.
			long cycle = Long.valueOf(autoReadLRDelayedTime[autoReadLRIndex]);
			updateAutoReadLRStatus(isAutoStart,cycle);
		}
	}
	/**
	 * 跳转到图书详情页
	 */
	protected void showBookInfo(){
		if (!ApnUtil.isNetAvailable(this_)) {
			ToastUtil.showToast(this_, R.string.err_tip_server_buy);
		}else {
			ZQUtils.startZQBookInfoActivity(this, new ZQBinder.BinderData().setObject(mBookInfo));
		}
	}
	/**
	 * 显示目录
	 */
	protected void showCatalogView() {
		this_.showReaderCatalogView();
	}

	/**
	 * 隐藏菜单窗口
	 */
	protected void dismissMenuWindow() {
		if (menuPopupWindow != null) {
			menuPopupWindow.dismiss();
		}
		// The status bar is updated even when no menu was created.
		updateStatusBar(false);
	}



	/**
	 * 获取当前用户的书签
	 */
	protected Bookmark getCurrentUserBookmark() {
		return newUserBookmark();
	}



	/**
	 * 更新当前的页码
	 */
	protected void onCurPageChange(final int curPage){
		// The seek bar is updated on the UI thread. The bookmark refresh below runs on the calling
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(menuPopupWindow != null){
					menuPopupWindow.setJumpSeekBarProgress(curPage);
				}
			}
		});
		reflashCurrentPageBookmark();
	}



	/**
	 * 自动阅读切换，亮屏切换
	 */
	protected void setAnimSettingChange(){
		// The screen stays on while either auto-read mode is active.
		readerContentLay.setKeepScreenOn(isAutoStart||isAutoTypeLRStart);
	}

	/**
	 * 判断当前动画是否处于空闲
	 */
	protected boolean isBookViewAnimFinish() {
		return true;
	}

	@Override
	protected void onResume(){
		// 查看长时间浏览的设置，如果为true的话则开启定时器
		if (isNeedStartLongTimeRemindTask()) {
			// 启动计时器
			startLongTimeRemindTask();
		}
		if(mNightRemindDialog != null){
			// The fix-up waits 1000 ms after resume. The dialog may have been dismissed or the
			// activity may be finishing by then, so both are checked again. The background is
			// cleared and set again, and the window is sized to the full screen.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isFinishing() && mNightRemindDialog.isShowing()){
						WindowManager.LayoutParams lp = mNightRemindDialog.getWindow().getAttributes();
						mNightRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
						mNightRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_bg));
						lp.width = ClientInfoUtil.screenWidth;
						lp.height =ClientInfoUtil.screenHeight;
						mNightRemindDialog.getWindow().setAttributes(lp);
					}
				}
			}, 1000);
		}
		// 恢复时检测一下长时间提醒dialog是否在显示
		if(mLongTimeRemindDialog != null && isLongTimeRemindDialogShowing){
			// Same delayed fix-up for the long-reading reminder, run only if it was showing before
			// the pause.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!isFinishing() && mLongTimeRemindDialog.isShowing()){
						WindowManager.LayoutParams lp = mLongTimeRemindDialog.getWindow().getAttributes();
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_bg));
						lp.width = ClientInfoUtil.screenWidth;
						lp.height = ClientInfoUtil.screenHeight;
						mLongTimeRemindDialog.getWindow().setAttributes(lp);
					}
				}
			}, 1000);
		}
		// 设置屏幕休眠的时间
		setScreenOffTime(mPreferencesUtil.getUserScreenTimeOut());
		resetCoverLay();
		super.onResume();
		UmengUtil.onResume(this_);
		// 恢复目录列表的滚动位置
		if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
			if (mListView != null) {
				mListView.setSelectionFromTop(mFirstVisiablePosition,
						mOffset);
			}
		}
	}

	@Override
	protected void onPause(){
		UmengUtil.onPause(this_);
		// 切换窗口时切换到原来的章节
		updateChapter(mLastChapterIndex);
		// The timer keeps running through a pause when the system timeout is 10 s or less. A
		// timeout that cannot be read (-1) also counts as 10 s or less.
		if (!isLessThanMinTimeOut()) {
			// 停止计时器
			stopLongTimeRemindTask();
		}
		// -1 means no saved system timeout, so the current setting is left alone. Otherwise the
		// value saved before reading is put back, undoing the reader timeout set in onResume.
		if (-1 != mPreferencesUtil.getScreenTimeOut()) {
			// 退出阅读器界面时，恢复屏幕休眠时间设置
			setScreenOffTime(mPreferencesUtil.getScreenTimeOut());
		}
		super.onPause();
		// The catalog list position is saved only for the catalog tab. mOffset is the first
		// visible row's top in pixels, and it keeps its old value when the list has no children.
		if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
			if (mListView != null) {
				// 此处保存好当前listview中的位置
				mFirstVisiablePosition = mListView
						.getFirstVisiblePosition();
				if (mListView.getChildCount() > 0) {
					View child = mListView.getChildAt(0);
					mOffset = child.getTop();
				}
			}
		}
	}

	/**
	 * 屏幕休眠时间是否不超过10秒
	 */
	private boolean isLessThanMinTimeOut() {
		// 10 * 1000 = 10,000 ms.
		return getScreenTimeOut() <= 10 * 1000;
	}
	/**
	 * The system-wide screen timeout is written directly. Any failure, such as a missing
	 * write-settings permission, is only printed and the setting stays as it was.
	 */
	private void setScreenOffTime(int paramInt) {
		try {
			Settings.System.putInt(getContentResolver(),
					"screen_off_timeout", paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	/**
	 *
	 * 获取屏幕休眠时间
	 *
	 */
	private int getScreenTimeOut() {
		// -1 is returned when the setting cannot be read, and the error is dropped.
		int timeout = -1;
		ContentResolver contentResolver = getContentResolver();
		try {
			timeout = Settings.System.getInt(contentResolver,
					"screen_off_timeout");
			LogUtil.i("something", "屏保时间： " + timeout);
		} catch (Exception e) {
		}
		return timeout;
	}

	private void startLongTimeRemindTask() {
		String delayTime = PreferencesUtil.getInstance(this_).getLongTimeRemindDelayTime();
		// "0" turns the reminder off, so no task is created.
		if (!"0".equals(delayTime)) {
			// 单位转为毫秒
			final long cycleTime = Long.valueOf(delayTime)*1000*60;
			// Only one task runs at a time. A changed delay takes effect only after
			// stopLongTimeRemindTask clears the old one.
			if (longTimeRemindTask == null) {
				LogUtil.i("something", "startLongTimeRemindTask");
				longTimeRemindTask = new RepeatTimerTask(new RepeatTimerTask.IActionCallback() {

					@Override
					public void repeat() {
						// 时间到了我们需要弹一个dialog
						if (isNeedShowLongTimeRemindDialog()) {
							// While the catalog is showing, the reminder is only flagged instead
							// of shown, so the dialog does not open over the catalog.
							if(isShowCatalog){
								mIsNeedShowLongTimeRemindDialog = true;
							} else {
								showLongTimeRemindDialog();
							}
						}
					}
				});
				longTimeRemindTask.scheduleAtFixedRate(cycleTime);
			}
		}
	}

	private void stopLongTimeRemindTask() {
		LogUtil.i("something", "stopLongTimeRemindTask");
		if (longTimeRemindTask != null) {
			longTimeRemindTask.stop();
			longTimeRemindTask = null;
		}
	}


	/**
	 *
	 * @return true 可以开启一个新任务
	 */
	private boolean isNeedStartLongTimeRemindTask() {
		// The long-reading reminder applies only to book types "1", "4" and "10", and only when it
		// is enabled in preferences.
		return ("1".equals(mBook.type)
				|| "4".equals(mBook.type) || "10".equals(mBook.type))
				&& PreferencesUtil.getInstance(this_).isNeedShowLongTimeRemindView();

	}

	/**
	 * 判断当前的时间是否可以弹dialog，若可以则弹，否则则不弹
	 *
	 * @return true 当前可以弹出dialog
	 */
	private boolean isNeedShowLongTimeRemindDialog() {
		// Prevents a second reminder while one is already showing.
		return !isLongTimeRemindDialogShowing && PreferencesUtil.getInstance(this_).isNeedShowLongTimeRemindView();
	}
}
