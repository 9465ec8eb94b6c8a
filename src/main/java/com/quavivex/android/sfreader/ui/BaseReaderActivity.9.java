package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader.book.ZQBookCommentActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.util.BookmarkUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.TOCItem;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.font.FontManager;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.utils.UIEvent;
import com.pelrotra.sfreader.utils.UmengUtil;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
	public boolean mIsDestroyed;
	// ==============================================================================
	// 定义接口
	// ==============================================================================
	protected static class OpenBookResult {
		int result;
		Intent intent;
	}

	public interface TouchHandlerRunnable {
		/**
		 * 长按时间执行的方法
		 */
		abstract void onLongPressRunnable();

		/**
		 * 调用父函数的dispatchTouchEvent
		 * 
		 * @param ev
		 */
		abstract void dispatchTouchEvent(MotionEvent ev);
	}

	public abstract class InitRunnable {
		/**
		 * 执行初始化后的UI操作
		 */
		public abstract void postExecute();

		/**
		 * 执行初始化的操作
		 * 
		 * @return
		 */
		public abstract boolean run(Bookmark bookmark);
	}

	public interface CheckContentTypeCallBack {
		void onPreRunUI();

		void onPostRunUI(String net);
	}

	// ==============================================================================
	// 定义类变量
	// ==============================================================================
	/**
	 * 日志输出
	 */
	private static final String TAG = BaseReaderActivity.class.getSimpleName();

	// ==============================================================================
	// 定义成员变量
	// ==============================================================================
	/**
	 * 使用到的成员变量
	 */
	ImageView imgLoading;
	private Dialog mNetSettingDialog;
	protected boolean isStartRead = false;
	protected boolean isAutoStart = false;
	protected ArrayList<Bookmark> bookmarks;

	protected ArrayList<TOCItem> catalogList;
	private BookmakrItemAdapter bookmarkItemAdapter;
	private CatalogAdapter catalogAdapter;

	protected Book mBook;
	private ZQBookInfo mBookInfo;
	private ITerminableThread mBookInfoThread;
	/**
	 * 广播监听的方法
	 */
	private BroadcastReceiver mBroadcastReceiver;
	private InitAsyncTask mInitAsyncTask;
	private ITerminableThread mTerminableThread;
	private String mPropertyChangeMsg;
	/**
	 * 是否加入书架
	 */
	private boolean mAddToShelf = true;

	private Bookmark mCurrentSystemBookmark;
	private int mLastChapterIndex = -1;

	/**
	 * 定义对象
	 */
	private BaseReaderActivity this_ = this;
	private ScreenListener mScreenListener;
	protected FormatPlugin mFormatPlugin;
	protected ViewGroup mHelpView;

	protected abstract boolean touchEvent(MotionEvent ev);

	@Override
	protected void onDestroy() {
		// Set before any cleanup so other code can tell the activity is being torn down.
		mIsDestroyed = true;
		// Saving the system bookmark comes first because it reads mFormatPlugin, which is recycled
		// further down. The true argument keeps this final save from being uploaded.
		saveSystemBookmark(mAddToShelf, true);
		destroy();
		unregistUpdateRemainReceiver();
		updateChapter(mLastChapterIndex);
		EventBus.getDefault().unregister(this);
		if (mFormatPlugin != null) {
			mFormatPlugin.recyle();
		}
		if (mInitAsyncTask != null) {
			mInitAsyncTask.closeThread();
		}
		if (mScreenListener != null) {
			unregisterReceiver(mScreenListener);
			mScreenListener = null;
		}
		if (mBookInfoThread != null) {
			mBookInfoThread.cancel();
		}
		mHelpView.setBackgroundDrawable(null);
		getWindow().getDecorView().setBackgroundDrawable(null);
		// 上传书签
		BookmarkUtil.uploadUserBookmarkInBackground(this_, mBook.contentID, bookmarks);
		stopLongTimeRemindTask();
		if (mBroadcastReceiver != null) {
			unregisterReceiver(mBroadcastReceiver);
			mBroadcastReceiver = null;
		}
		if (mTerminableThread != null) {
			mTerminableThread.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected abstract void destroy();

	protected abstract InitRunnable getInitRunnable();

	protected abstract boolean isTextSelectHandlEenabled();

	/**
	 * 处理购买结果
	 */
	protected abstract void dealBuyResult(int result);

	/**
	 * 获得当前页码
	 */
	protected abstract int getCurPage();

	/**
	 * 获得当前章节
	 */
	protected abstract int getCurrentCatalog();

	/**
	 * 获得当前位置
	 */
	protected abstract int getCurrentIndex();

	/**
	 * 获得总页数
	 */
	protected abstract int getPageNums();

	/**
	 * 跳转
	 */
	protected abstract void gotoPage(int page);

	/**
	 * 是否允许上下翻页
	 */
	protected abstract boolean allowPull();

	/**
	 * 是否允许显示目录
	 */
	protected abstract boolean isShowCatalogViewEnabled();

	/**
	 * 是否允许亮度设置
	 */
	protected abstract boolean isTurnLightnessEnabled();

	/**
	 * 是否允许缩放字体
	 */
	protected abstract boolean isZoomFontSizeEnabled();

	/**
	 * 是否允许设置
	 */
	protected abstract boolean isShowSettingsViewEnabled();

	/**
	 * 初始化其他资源，子类实现
	 */
	protected abstract void initRes();

	/**
	 * 获取书签
	 * 
	 * @return
	 */
	protected abstract Bookmark newUserBookmark();

	protected abstract Bookmark newSystemBookmark();

	/**
	 * 获取中间页面的具体内容
	 * 
	 * @return
	 */
	protected abstract View newReaderContentView();

	/**
	 * 填充底部View
	 */
	protected abstract void onFillFootView(ViewGroup footView);

	private boolean hasShowSystemBookmark() {
		// For comics that aren't on the shelf themselves, their series being on the shelf also
		// counts as shown.
		boolean hasShown = ShelfManager.getInstance().isAlreadyOnShelf(mBook.contentID, 0);
		// 如果该书没有上书架
		if (!hasShown && ShelfManager.getSeriesTypeByContentType(mBook.type) == ShelfManager.SERIES_TYPE.MANHUA) {
			hasShown = ShelfManager.getInstance().isSeriesAlreadyOnShelf(mBook.seriesId, mBook.type);
		}
		return hasShown;
	}

	/**
	 * 保存系统书签
	 * 
	 * @param isShow
	 *            是否显示到书架、记录首页
	 * @param noUpload
	 *            是否上传到服务器
	 */
	private void saveSystemBookmark(boolean isShow, boolean noUpload) {

		if (mFormatPlugin == null) {
			return;
		}
		// 漫画在信息未加载完成且没有系列ID时不保存进度
		if (ShelfManager.getSeriesTypeByContentType(mBook.type) == ShelfManager.SERIES_TYPE.MANHUA) {
			// 如果是基线漫画并且没有加载完成
			if (!mFormatPlugin.isMetaInfoAcquired() && TextUtils.isEmpty(mBook.seriesId)) {
				return;
			}
		}

		// 如果已经显示到书架，则不允许隐藏
		if (!isShow && hasShowSystemBookmark()) {
			isShow = true;
		}
		// Prefer a fresh bookmark with both chapter and content IDs. Otherwise reuse the last
		// valid one, so a view that can't build a bookmark doesn't lose progress.
		Bookmark bookmark = newSystemBookmark();
		if (bookmark != null && !TextUtils.isEmpty(bookmark.chapterID)
				&& !TextUtils.isEmpty(bookmark.contentID)) {
			mCurrentSystemBookmark = bookmark;
		} else {
			// 无法生成有效书签时使用之前保存的
			bookmark = mCurrentSystemBookmark;
		}
		if (bookmark == null) {
			Log.d(TAG, "Can not create a valid bookmark!");
			return;
		}
		// 往首页的最近阅读增加一条记录
		GetSystemBookmarkNew.ContentInfo contentInfo = bookmark.toNewContentInfo();
		// 使用进度增加
		if (!TextUtils.isEmpty(bookmark.readRatio)) {
			contentInfo.currentChapter = bookmark.readRatio;
		} else {
			int currentChapterNum = chapterIdToChapterIndex(contentInfo.chapterID);
			currentChapterNum++;
			if (currentChapterNum > 0) {
				contentInfo.currentChapter = String.valueOf(currentChapterNum);
			}
		}
		// Books not yet in the records are added only when they have a name. Books already
		// recorded are updated in place.
		boolean hasRecorded = ShelfManager.getInstance().isAlreadyInRecords(bookmark.contentID, 0);
		if (!hasRecorded) {
			if (!TextUtils.isEmpty(mBook.name)) {
				ShelfManager.getInstance().addToRecords(contentInfo, isShow, false, false);
			}
		} else {
			ShelfManager.getInstance().updateShelfItem(bookmark.contentID, bookmark.chapterID,
					bookmark.position, contentInfo.currentChapter, isShow, false, noUpload,
					0);
		}
	}

	/**
	 * 删除书签
	 * 
	 * @param notify
	 *            是否通知
	 */
	private void deleteUserBookmark(boolean notify) {
		Bookmark tempBookmark = getCurrentUserBookmark();
		ArrayList<Bookmark> bookmarkList = new ArrayList<Bookmark>();
		bookmarkList.add(tempBookmark);

		deleteBookmarks(bookmarkList, notify);
	}

	/**
	 * 保存单个书签
	 * 
	 * @param notify
	 *            是否允许通知
	 */
	private void saveUserBookmark(boolean notify) {
		Bookmark bookmark = newUserBookmark();
		if (bookmark != null) {
			if (BookmarkDBHanlder.hasUserBookmark(this, bookmark)) {
				ToastUtil.showToast(this, R.string.reader_save_user_bookmark_had_exist);
			} else {
				// At most five user bookmarks are kept, newest first. Before adding a sixth, the
				// last (oldest) one is removed from the list and soft-deleted.
				if(bookmarks.size() >= 5){
					int lastIndex = bookmarks.size()-1;
					Bookmark removeBookmark = bookmarks.remove(lastIndex);
					BookmarkDBHanlder.softDeleteUserBookmark(this, removeBookmark);
				}
				BookmarkDBHanlder.saveUserBookmark(this, bookmark);
				bookmarks.add(0, bookmark);
				showBookmark();
				// The new bookmark's showTime is rewritten for display only when it has more than
				// one character.
				String strBookMarkTime = bookmarks.get(0).showTime;
				if (strBookMarkTime.length() > 1) {
					bookmarks.get(0).showTime = CommonUtil.getNowDay(strBookMarkTime);
				}
				bookmarkItemAdapter.notifyDataSetChanged();
				if (notify) {
					ToastUtil.showToastWithStatus(this, R.string.reader_save_user_bookmark_success, true);
				}
			}
		}
	}

	protected void showErrorTip(final Exception e) {
		LogUtil.e("showErroTip", e);
		showErrorTip(e.getMessage());
	}

	protected void showErrorTip(final String err) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					ToastUtil.showToastWithStatus(BaseReaderActivity.this, err, false);
					isAutoStart = false;
					setAnimSettingChange();
				}
			}
		});
	}

	/**
	 * 解析索引
	 * 
	 * @param chapterID
	 * @return
	 */
	protected int chapterIdToChapterIndex(String chapterID) {
		// Returns 0 when the ID isn't in the TOC or can't be parsed, so an unknown chapter maps to
		// the first one.
		int chapterIndex = 0;
		try {
			if (mFormatPlugin.isSystemFormat) {
				ArrayList<TOCItem> tocItems = mFormatPlugin.getTocItems();
				for (int i = 0; i < tocItems.size(); i++) {
					if (tocItems.get(i).getId().equals(chapterID)) {
						chapterIndex = i;
						break;
					}
				}
			} else {
				// For non-system formats the chapter ID is the decimal index itself, e.g. "7"
				// gives 7.
				chapterIndex = Integer.valueOf(chapterID);
			}
		} catch (Exception e) {
			LogUtil.e("StreamReaderActivity", "chapterIdToChapterIndex", e);
		}
		return chapterIndex;
	}

	/**
	 * 生成索引
	 * 
	 * @param chpaterIndex
	 * @return
	 */
	protected String chapterIndexToChapterId(int chpaterIndex) {
		// Returns "" when the index is past the TOC or the lookup throws. A negative index throws
		// inside the try and also gives "".
		String result = "";
		if (!mFormatPlugin.isSystemFormat) {
			result = "" + chpaterIndex;
		} else {
			try {
				ArrayList<TOCItem> tocItems = mFormatPlugin.getTocItems();
				int tocItemsSize = tocItems.size();
				if (chpaterIndex < tocItemsSize) {
					TOCItem tocItem = tocItems.get(chpaterIndex);
					if (tocItem != null) {
						result = tocItem.getId();
					}
				}
			} catch (Exception e) {
				LogUtil.e("StreamReaderActivity", "chapterIndexToChapterId", e);
			}
		}
		return result;
	}

	private boolean isHasNetWork() {
		// True only for system-format books with a live connection.
		return mFormatPlugin != null && mFormatPlugin.isSystemFormat && ApnUtil.isConnected(this);
	}

	/**
	 * 跳转到评论界面
	 */
	private void gotoComment() {
		if (ZQUtils.isPseudoUser()) {
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivityForResult(intent, 12291);
		} else {
			Intent intent = new Intent(this, ZQBookCommentActivity.class);
			intent.putExtra("zq_bookinfo", mBookInfo);
			startActivity(intent);
		}
	}

	/**
	 * 显示加载动画
	 */
	private void startLoadingAnimation() {
		imgLoading.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示网络配置的dialog
	 * 
	 * @param msgId
	 */
	private void showNetworkSettingsDialog(int msgId) {
		if (!isFinishing()) {
			// The dialog is built once and reused. Its message is set only at creation, so later
			// calls reshow it with the first msgId's text.
			if (mNetSettingDialog != null) {
				if (!mNetSettingDialog.isShowing()) {
					mNetSettingDialog.show();
				}
			} else {
				CommonUtil.ConfirmListener sureListener = new CommonUtil.ConfirmListener() {

					@Override
					public void onClick(View v) {
						ClientInfoUtil.gotoSettingActivity(BaseReaderActivity.this);
					}
				};

				CommonUtil.CancelListener cancelListener = new CommonUtil.CancelListener() {

					@Override
					public void onClick(View v) {
					}
				};
				mNetSettingDialog = CommonUtil.createSpecialConfirmDialog2(this, R.string.conection_unavailable, sureListener,
						cancelListener, R.string.btn_text_now_setting, R.string.btn_text_next_setting);
				CommonUtil.updateDialogMsg(mNetSettingDialog, getString(msgId));
				mNetSettingDialog.show();
			}
		}
	}

	private void gotoTTS() {
		if (isHasNetWork()) {
			OpenBookAnimManagement.getInstance().stopBookAnim();
		} else {
			showNetworkSettingsDialog(R.string.conection_unavailable_tts);
		}
		UmengUtil.onEvent(this, "tts");
	}

	private class ScreenListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast this receiver gets turns auto start off.
			if (isAutoStart) {
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}

	/**
	 * 把触摸事件转交给父类的dispatchTouchEvent
	 */
	private class TouchEventDispatcher implements AbsTextSelectHandler.ITouchEventDispatcher {
		@Override
		public void dispatchTouchEvent(MotionEvent ev) {
			// The qualified super call runs BaseContextActivity's dispatchTouchEvent, skipping any
			// override in this class or its subclasses.
			BaseReaderActivity.super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 区分单击和长按的触摸处理
	 */
	public class TouchHandler {
		/**
		 * Maximum distance in pixels from the down point that still counts as a press. A move of
		 * (6, 8) is exactly 10 and still counts.
		 */
		private static final float EFFECTIVE_RECT = 10.0F;
		private LongPressRunnable mLongPressRunnable;
		private Handler mHandler = new Handler(Looper.getMainLooper());
		private PointF mTouchDownPoint = new PointF();
		public PointF mCurrentTouchPoint = new PointF();
		private boolean isPressInvalid = false;
		private boolean mHasConsume = false;
		private boolean mHasLongPress = false;
		private boolean isDown = false;
		private TouchHandlerRunnable mTouchHandlerRunnable;
		private Vibrator mVibrator;

		public TouchHandler(TouchHandlerRunnable touchHandlerRunnable) {
			mTouchHandlerRunnable = touchHandlerRunnable;
			mVibrator = (Vibrator) ZQReaderApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
		}

		public boolean onTouchEvent(MotionEvent ev) {
			int key = ev.getAction();
			switch (key) {
			case MotionEvent.ACTION_DOWN:
				isPressInvalid = false;
				// Every gesture starts out consumed, so nothing reaches the views until it is
				// judged a click, a long press or a drag.
				mHasConsume = true;
				mHasLongPress = false;
				isDown = true;
				mTouchDownPoint.set(ev.getX(), ev.getY());
				postCheckForLongClick(0);
				break;
			case MotionEvent.ACTION_UP:
				// An UP after a long press has fired delivers no click.
				if (mHasConsume && isDown) {
					isDown = false;
					if (!mHasLongPress) {
						removeLongPressCallback();
						onClickCallBack(ev);
					}
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (mHasConsume && isDown) {
					// 移动超出范围则不再算作按下
					if (PointF.length(ev.getX() - mTouchDownPoint.x, ev.getY() - mTouchDownPoint.y) > EFFECTIVE_RECT) {
						isPressInvalid = true;
					}
					// Once the finger leaves the press area without a long press, consuming stops.
					// A DOWN at the original point is replayed so the target sees the gesture from
					// where it began.
					if (isPressInvalid && !mHasLongPress) {
						mHasConsume = false;
						removeLongPressCallback();
						// 从按下的位置补发一个按下事件
						MotionEvent temp = MotionEvent.obtain(ev);
						temp.setAction(MotionEvent.ACTION_DOWN);
						temp.setLocation(mTouchDownPoint.x, mTouchDownPoint.y);
						mTouchHandlerRunnable.dispatchTouchEvent(temp);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture delivers neither click nor long press.
				removeLongPressCallback();
				isDown = false;
				break;
			default:
				break;
			}
			return mHasConsume;
		}

		private void removeLongPressCallback() {
			if (mLongPressRunnable != null) {
				mHandler.removeCallbacks(mLongPressRunnable);
			}
		}

		private void postDelayed(Runnable run, long delay) {
			mHandler.postDelayed(run, delay);
		}

		private void postCheckForLongClick(int delayOffset) {
			removeLongPressCallback();
			mLongPressRunnable = new LongPressRunnable();
			// delayOffset shortens the wait. With 0 the callback fires after the full system
			// long-press timeout.
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() - delayOffset);
		}

		protected void onLongPressCallBack() {
			vibrateStartingLongPress();
			mTouchHandlerRunnable.onLongPressRunnable();
		}

		/**
		 * 单击时依次分发按下和抬起事件
		 */
		protected void onClickCallBack(MotionEvent ev) {
			// The click is replayed as a DOWN followed by an UP, both at the position of the real
			// UP.
			MotionEvent temp = MotionEvent.obtain(ev);
			temp.setAction(MotionEvent.ACTION_DOWN);
			mTouchHandlerRunnable.dispatchTouchEvent(temp);
			temp = MotionEvent.obtain(ev);
			temp.setAction(MotionEvent.ACTION_UP);
			mTouchHandlerRunnable.dispatchTouchEvent(temp);
		}

		protected void vibrateStartingLongPress() {
			// The pattern alternates off and on in milliseconds: wait 0, buzz 25, pause 100, buzz
			// 50. A repeat index of -1 plays it once.
			long[] pattern = { 0L, 25L, 100L, 50L };
			mVibrator.vibrate(pattern, -1);
		}

		public class LongPressRunnable implements Runnable {
			@Override
			public void run() {
				// The flag is set before the callback so that the following UP does not also
				// produce a click.
				mHasLongPress = true;
				onLongPressCallBack();
			}
		}
	}

	// ========================================================================================================
	// 字体设置
	// =========================================================================================================
	/**
	 * 设置当前字体，支持两个类型TypeFace（系统自带）和字库
	 * 
	 * @param fr
	 * @return
	 */
	public boolean setFontTypefaceByFontRecord(FontDB.FontRecord fr) {
		boolean success = false;
		try {
			if (fr != null) {
				String preferedPath = FontManager.getPreferedFont();
				String path = FontManager.getFontPathByUrl(fr);
				// When the chosen font is already the preferred one, nothing is reloaded and the
				// method still returns true.
				if (!TextUtils.equals(preferedPath, path)) {
					Typeface tf = Typeface.createFromFile(path);
					setFontTypeface(tf);
					FontManager.setPreferedFont(path);
				}
			} else {
				// A null record switches back to the default typeface and clears the preference.
				setFontTypeface(null);
				FontManager.setPreferedFont(null);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the font manager is told, the default typeface is shown and false is
			// returned. The preferred font path is left unchanged.
			FontManager.getInstance().onLoadFontError(fr);
			// 字库缺少文件，使用默认字库显示
			setFontTypeface(null);
		}
		return success;
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(UIEvent evt) {
		if ("EVT_NOTIFY_PROPERTY_CHANGE".equals(evt.getEvent())) {
			Object o = evt.getObject();
			if (o instanceof String) {
				mPropertyChangeMsg = (String) o;
			}
			notifyPropertyChange();
		} else if ("EVT_BUY_CHAPTER_SUCCESS".equals(evt.getEvent())) {
			if (catalogList == null) {
				return;
			}
			// The event object is "contentID_chapterID", e.g. "123_45". IDs that contain "_" split
			// into more than two parts and are ignored.
			String[] strs = ((String) evt.getObject()).split("_");
			if (strs != null && strs.length == 2) {
				for (TOCItem item : catalogList) {
					if ((item.id.equals(strs[1])) && mBook.contentID.equals(strs[0])) {
						// Only the first matching chapter is marked with type 2 before returning.
						item.setType(2);
						catalogAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	private void notifyPropertyChange() {
		// The message waits until reading has started. It is cleared before posting, so each
		// message is shown once.
		if (isStartRead && !TextUtils.isEmpty(mPropertyChangeMsg)) {
			final String msg = mPropertyChangeMsg;
			mPropertyChangeMsg = null;

			// The toast is delayed by 1000 ms.
			Handler h = new Handler(getMainLooper());
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showPropertyChangeToast(msg);
					}
				}
			}, 1000);
		}
	}

}
