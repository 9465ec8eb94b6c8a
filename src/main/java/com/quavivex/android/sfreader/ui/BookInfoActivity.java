/*
 * Shows one book's detail panel inside a pull-to-refresh scroll view, and lets the user pull to
 * move to the neighbouring book in a cached context list. Static helpers build an intent carrying
 * the content id, name, an optional Mark and a voice flag. onCreate reads these back, finishes
 * when the id is empty, and installs the first BookInfoView. When that view reports its data
 * loaded, the context list is fetched once on a worker thread and stored in the shared cache
 * manager, and checkBookExtremity then decides which pull directions are on. Each pull either
 * loads the cached neighbour into a fresh view, which is swapped in only on success, or first
 * pages the context list by its count.
 */
package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.IPanelView;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.cache.BookInfoReferenceDataCacheManage;
import com.quavivex.android.sfreader.data.Comment;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.util.ActivityTaskUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.PullToRefreshScrollView;
import com.quavivex.android.util.LogUtil;

import java.util.ArrayList;

/**
 * 书籍详情页，支持上下拉切换上一本/下一本书籍
 */
public class BookInfoActivity extends BaseActivity implements IBookInfoActivity{
	/**
	 * Intent extra keys: the private intent builder writes all four and onCreate reads them back.
	 */
	private static final String EXTRA_CONTENT_ID = "EXTRA_CONTENT_ID";
	private static final String EXTRA_CONTENT_NAME = "EXTRA_CONTENT_NAME";
	private static final String EXTRA_MARK = "EXTRA_MARK";
	private static final String EXTRA_IS_VOICE = "EXTRA_IS_VOICE";
	/**
	 * Set when the shown book sits at an edge of the cached list, so the next pull in that
	 * direction pages the server list instead of opening a cached neighbour.
	 */
	private boolean  canLoadNextBooks = false;
	private boolean  canLoadLastBooks = false;
	/**是否需要刷新评论列表*/
	private boolean isNeedRefreshCommentList = false;
	
	public static final String TAG = BookInfoActivity.class.getSimpleName();
	
	/**
	 * 打开书籍详情页
	 * @param context
	 * @param contentID
	 * @param contentName
	 */
	public static void openBookInfoActivity(Context context,String contentID, String contentName){
		// With a null Mark no context list is fetched, and loadContentContext just turns pulling
		// off.
		openBookInfoActivity(context, contentID, contentName, null);
	}
	
	public static void openBookInfoActivity(Context context,String contentID, 
			String contentName, BookInfoReferenceDataCacheManage.Mark mark){
		// A null or empty id starts nothing.
		if(!TextUtils.isEmpty(contentID)){
			Intent intent = getBookInfoActivityIntent(context, contentID, contentName, mark);
			context.startActivity(intent);
		}
	}
	
	public static Intent getBookInfoActivityIntent(Context context,String contentID, String contentName){
		return getBookInfoActivityIntent(context, contentID, contentName, null);
	}
	
	public static Intent getBookInfoActivityIntent(Context context,String contentID, 
			String contentName, BookInfoReferenceDataCacheManage.Mark mark){
		// false selects a book detail; the voice helpers pass true into the same builder.
		return getBookInfoActivityIntent(context, contentID, contentName, mark, false);
	}
	
	public static void openVoiceInfoActivity(Context context,String contentID, String contentName){
		openVoiceInfoActivity(context, contentID, contentName, null);
	}
	
	public static void openVoiceInfoActivity(Context context,String contentID, 
			String contentName, BookInfoReferenceDataCacheManage.Mark mark){
		if(!TextUtils.isEmpty(contentID)){
			Intent intent = getVoiceInfoActivityIntent(context, contentID, contentName, mark);
			context.startActivity(intent);
		}
	}
	
	public static Intent getVoiceInfoActivityIntent(Context context,String contentID, String contentName){
		return getVoiceInfoActivityIntent(context, contentID, contentName, null);
	}
	
	public static Intent getVoiceInfoActivityIntent(Context context,String contentID, 
			String contentName, BookInfoReferenceDataCacheManage.Mark mark){
		return getBookInfoActivityIntent(context, contentID, contentName, mark, true);
	}
	
	private static Intent getBookInfoActivityIntent(Context context,String contentID, 
			String contentName, BookInfoReferenceDataCacheManage.Mark mark, boolean isVoice){
		Intent intent = new Intent(context,BookInfoActivity.class);
		intent.putExtra(EXTRA_CONTENT_ID, contentID);
		intent.putExtra(EXTRA_CONTENT_NAME, contentName);
		// onCreate reads this back with getSerializable and casts it to Mark.
		intent.putExtra(EXTRA_MARK, mark);
		intent.putExtra(EXTRA_IS_VOICE, isVoice);
		return intent;
	}

	@Override
	public void showGuideGift(boolean show) {
		super.showGuideGift(show);
	}

	@Override
	public void showGuideRemind(boolean show) {
		super.showGuideRemind(show);
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		// Inflated without a parent; the layout must hold the PullToRefreshScrollView with id
		// book_info_scrollview that onCreate looks up.
		return getLayoutInflater().inflate(R.layout.book_info_scroll_lay, null);
	}

	/** 书籍详情 View */
	private IBookInfoView mBookInfoView;
	/**
	 * The view still loading for a pull, kept here so onDestroy can destroy it; it is cleared when
	 * its load ends.
	 */
	private IBookInfoView mTempBookInfoView;
	private BookInfoReferenceDataCacheManage cacheManage;
	private BookInfoReferenceDataCacheManage.Mark mMark;
	private boolean isVoice;
	
	private ContentInfo mLastContentInfo;
	private ContentInfo mNextContentInfo;
	
	private PullToRefreshScrollView contentView;
	private ScrollView mScrollView;
	private String mContentID;
	private boolean isInit;
	/**
	 * The last page fetched by loadContentContext; it is written on the worker thread and read on
	 * the UI thread.
	 */
	private ArrayList<ContentInfo> contentInfosForPull;
	private TerminableThreadPool mContentContextThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String contentID = intent.getStringExtra(EXTRA_CONTENT_ID);
		String contentName = intent.getStringExtra(EXTRA_CONTENT_NAME);
		// Assumes the intent has extras; the builders below always add all four.
		BookInfoReferenceDataCacheManage.Mark mark = (BookInfoReferenceDataCacheManage.Mark) intent.getExtras().getSerializable(EXTRA_MARK);
		boolean isVoice = intent.getBooleanExtra(EXTRA_IS_VOICE, false);
		if(TextUtils.isEmpty(contentID)){
			finish();
		}else{
			cacheManage = BookInfoReferenceDataCacheManage.getInstance();
			contentView = (PullToRefreshScrollView) findViewById(R.id.book_info_scrollview);
			// Pulling stays off until checkBookExtremity turns it on after the context list loads.
			contentView.setPullToRefreshEnabled(false);
			mScrollView = contentView.getRefreshableView();
			contentView.setPostRefreshUI(new PullToRefreshScrollView.IPostRefreshUI() {
				@Override
				public void postRefreshUI(final int orientation) {
					// Stays null when no neighbour is cached in the pull direction; the last
					// branch then ends pulling.
					ContentInfo tempContentInfo  = null;
					// 1: 上拉（上一本），2: 下拉（下一本）
					switch (orientation) {
					case 1:
						if(mLastContentInfo!=null){
							tempContentInfo = mLastContentInfo;
						}
						break;
					case 2:
						if(mNextContentInfo!=null){
							tempContentInfo = mNextContentInfo;
						}
						break;
					}
					final ContentInfo currentInfo = tempContentInfo;
					// A pull past a cached neighbour pages the context list instead of switching
					// books. The branch taken follows the pull direction.
					if((canLoadNextBooks && orientation == 2) || (canLoadLastBooks&&orientation == 1)){
						if(canLoadLastBooks && orientation == 1){
							// A start of 1 means the first page is already cached, so the top
							// label shows and pull-up is switched off.
							if(cacheManage.mMark.start==1){
								contentView.onRefreshComplete();
								mBookInfoView.onShowOrHideTopLimitLabel(true);
								contentView.setPullUpRefreshEnabled(false);
								canLoadLastBooks = false;
								return;
							}else{
								// Moves start back one page and clamps at 1: with count 10, a
								// start of 25 becomes 15, and a start of 8 becomes 1.
								if(cacheManage.mMark.start<=cacheManage.mMark.count){
									cacheManage.mMark.start = 1;
								}else{
									cacheManage.mMark.start = cacheManage.mMark.start - cacheManage.mMark.count;
								}
							}
						}else if(canLoadNextBooks && orientation == 2){
							// Moves start forward one page, for example from 11 to 21 with count
							// 10; if that page comes back empty, loadContentContext moves it back.
							cacheManage.mMark.start = cacheManage.mMark.start + cacheManage.mMark.count;
						}
						LogUtil.e(TAG, "pageSize = "+cacheManage.mMark.start);
						// The pull direction is passed, so saveData knows whether
						// the page goes before or after the cached books.
						loadContentContext(orientation == 1,mMark, 
								new Runnable() {
							@Override
							public void run() {
								// An empty page means there are no further books below, so the
								// bottom label shows and pull-down is switched off.
								if(contentInfosForPull!=null&&contentInfosForPull.size()>0){
									contentView.setPullDownRefreshEnabled(true);
									// start is 1-based, so start 21 opens index 20 of the cached
									// list.
									int position = cacheManage.mMark.start-1;
									ContentInfo contentInfo = cacheManage.getContenInfos().get(position);
									loadContentInfoForPull(contentInfo.isVoiceRead,contentInfo.contentID, null);
								}else{
									contentView.onRefreshComplete();
									scrollToBottom();
									mBookInfoView.onShowOrHideBottomLimitLabel(true);
									contentView.setPullDownRefreshEnabled(false);
								}
								// Both flags are cleared either way, so the next pull again tries
								// a cached neighbour first.
								canLoadLastBooks = false;
								canLoadNextBooks  = false;
							}
						});
					}else if(currentInfo!=null){
						// The current view stays shown until the new one has loaded.
						loadContentInfoForPull(currentInfo.isVoiceRead,currentInfo.contentID, 
								new Runnable() {
							@Override
							public void run() {
								// If the newly shown book is at the cache border, the flag for the
								// same direction is set so the next pull pages the list; otherwise
								// both directions are turned back on.
								if(cacheManage.isBorder(currentInfo.contentID)){
									switch (orientation) {
									case 1:
										canLoadLastBooks = true;
										break;
									case 2:
										canLoadNextBooks = true;
										break;
									}
								}else{
									canLoadLastBooks = false;
									canLoadNextBooks = false;
									contentView.setPullUpRefreshEnabled(true);
									contentView.setPullDownRefreshEnabled(true);
								}
							}
						});
					}else{
						// There is no neighbour and no page to fetch, so the pull stops and
						// pulling is turned off entirely.
						canLoadLastBooks = false;
						canLoadNextBooks = false;
						contentView.onRefreshComplete();
						scrollToBottom();
						mBookInfoView.onShowOrHideBottomLimitLabel(true);
						contentView.setPullToRefreshEnabled(false);
					}
				}
			});
			// This runs after the refresh callback is installed; the view's first successful load
			// calls onLoadDataSucceed, which starts the context fetch.
			setContentView(contentID,contentName,mark,isVoice);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Reloads the current book through the shown view with no callback; onResume calls it when
	 * isNeedRefreshCommentList is set.
	 */
	private void refreshCommentList(){
		if(mBookInfoView!=null){
			mBookInfoView.refreshData(mContentID, null);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Destroys both the shown view and any view still loading for a pull, and cancels a
		// running context fetch.
		super.onDestroy();
		if(mBookInfoView != null){
			((IPanelView)mBookInfoView).onDestroy();
		}
		if(mTempBookInfoView != null){
			((IPanelView)mTempBookInfoView).onDestroy();
		}
		if(mContentContextThread!=null){
			mContentContextThread.cancel();
		}
	}
	
	/**
	 * 设置内容View
	 * @param contentId
	 * @param contentName
	 * @param mark
	 * @param isVoiceTemp
	 */
	private void setContentView(String contentId,String contentName,
			BookInfoReferenceDataCacheManage.Mark mark,  boolean isVoiceTemp){
		mContentID = contentId;
		mMark = mark;
		isVoice = isVoiceTemp;
		// The view is added to the scroll view before its load starts, so its results appear in
		// place.
		View contentViewTemp = new BookInfoView(this, mContentID);
		mScrollView.addView(contentViewTemp);
		mBookInfoView = (IBookInfoView)contentViewTemp;
		// The cast assumes BookInfoView is a BaseNetPanelView.
		BaseNetPanelView netPanelView = (BaseNetPanelView) mBookInfoView;
		netPanelView.onCreate();
		mBookInfoView.startLoadData();
	}
	
	private void loadContentContext(BookInfoReferenceDataCacheManage.Mark mark){
		loadContentContext(false, mark, null);
	}
	
	/**
	 * Fetches one page of the context list off the UI thread, then stores it and recomputes pull
	 * state on the UI thread; loadContentInfoRunnable runs only when the page is non-empty.
	 */
	private void loadContentContext(final boolean isOritentationUp, final BookInfoReferenceDataCacheManage.Mark mark, final Runnable loadContentInfoRunnable){
		if(mark == null){
			contentView.setPullToRefreshEnabled(false);
		}else{
			LogUtil.v(TAG, mark.toString());
			// If the same mark is already cached and no paging is pending, the cache is reused
			// with no network call.
			if(cacheManage.isSameMark(mark)&&!canLoadLastBooks&&!canLoadNextBooks){
				checkBookExtremity();
			}else{
				final int tempStart;
				// Paging runs use the start just moved in cacheManage.mMark; the first load uses
				// the start of the Mark from the intent.
				if(loadContentInfoRunnable!=null){
					tempStart = cacheManage.mMark.start+0;
				}else{
					tempStart = mark.start+0;
				}
				mContentContextThread = new TerminableThreadPool() { 
					@Override
					public void run() {
						try {
							// Cleared first, so that a thrown exception leaves null and the
							// UI-thread block takes the empty branch.
							contentInfosForPull = null;
							contentInfosForPull = DataSaxParser.getInstance(this_).getContentContext(mark.interfaceId, 
									tempStart, mark.count, mark.recommendId);
							if(contentInfosForPull != null){
								for (ContentInfo contentInfo : contentInfosForPull) {
									LogUtil.v(TAG, "id："+contentInfo.contentID+",name："+contentInfo.contentName);
								}
							}
						} catch (ResultCodeException e) {
							e.printStackTrace();
						} catch (ServerErrException e) {
							e.printStackTrace();
						}
						// Both exceptions are only printed, and the UI update below runs either
						// way.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(contentInfosForPull!=null&&contentInfosForPull.size()>0){
									cacheManage.saveData(isOritentationUp, mark, contentInfosForPull);
									checkBookExtremity();
									if(loadContentInfoRunnable!=null){
										loadContentInfoRunnable.run();
									}
								}else{
									contentView.onRefreshComplete();
									if(loadContentInfoRunnable!=null){
										/**
										 * 如果下拉加载失败
										 */
										if(canLoadNextBooks){
											if(cacheManage!=null&&cacheManage.mMark!=null){
												cacheManage.mMark.start = cacheManage.mMark.start - cacheManage.mMark.count;
											}
											scrollToBottom();
											mBookInfoView.onShowOrHideBottomLimitLabel(true);
											contentView.setPullDownRefreshEnabled(false);
											canLoadNextBooks = false;
										}
									}else{
										// If the first load returns nothing, pulling stays off.
										contentView.setPullToRefreshEnabled(false);
									}
								}
							}
						});
					} 
				}; 
				mContentContextThread.start();
			}
		}
	}

	@Override
	public void onLoadDataSucceed(String contentID) {
		// The context is loaded only after the first success; later successful loads only update
		// the current id.
		mContentID = contentID;
		if(!isInit){
			isInit = true;
			loadContentContext(mMark);
		}
	}
	
	/**
	 * Loads contentID into a new view held aside. On success it replaces the shown view; on
	 * failure it is destroyed and a toast shows, so the current book stays visible. postRunnable
	 * runs in both cases, after the refresh spinner stops.
	 */
	private void loadContentInfoForPull(final boolean isVoiceTemp, final String contentID, final Runnable postRunnable) {
		mBookInfoView.onShowOrHideBottomLimitLabel(false);
		mBookInfoView.onShowOrHideTopLimitLabel(false);
		View contentViewTemp = new BookInfoView(this, contentID);
		final IBookInfoView bookInfoView = (IBookInfoView)contentViewTemp;
		((IPanelView)bookInfoView).onCreate();
		mTempBookInfoView = bookInfoView;
		bookInfoView.refreshData(contentID, new ILoadDataPostRunnable() {
			@Override
			public void onPostRun(boolean isSucceed) {
				mTempBookInfoView = null;
				contentView.onRefreshComplete();
				if (!isSucceed) {
					// The new view is destroyed only if it has not become the shown view.
					if(!bookInfoView.equals(mBookInfoView)){
						((IPanelView)bookInfoView).onDestroy();
					}
					ToastUtil.showToastWithStatus(this_, R.string.tip_no_content, false);
				}else{
					mScrollView.smoothScrollTo(0, 0);
					mContentID = contentID;
					isVoice = isVoiceTemp;
					// Neighbours are recomputed for the new id, so the next pull and the loading
					// tips follow the new position.
					mLastContentInfo = cacheManage.getLastBook(contentID);
					mNextContentInfo = cacheManage.getNextBook(contentID);
					mScrollView.removeAllViews();
					((IPanelView)mBookInfoView).onDestroy();
					mScrollView.addView((View)bookInfoView);
					mBookInfoView = bookInfoView;
					setPullData();
				}
				if(postRunnable!=null){
					postRunnable.run();
				}
				
			}
		});
	}
	
	/**
	 * Turns pulling on, sets the flags and limit labels from the code returned by extremityWhere,
	 * and then refreshes the neighbours and tips. Codes -2 and 2 set one flag and leave the other
	 * as it was. Code 0 clears both flags, 3 shows the top label, -1 turns pulling off again, and
	 * any other code only refreshes the neighbours.
	 */
	private void checkBookExtremity() {
		contentView.setPullToRefreshEnabled(true);
		int whereState = cacheManage.extremityWhere(mContentID);
		switch (whereState) {
		case -2://只能下拉加载
			canLoadNextBooks = true;
			break;
		case 0:
			canLoadLastBooks = false;
			canLoadNextBooks = false;
			mBookInfoView.onShowOrHideBottomLimitLabel(false);
			mBookInfoView.onShowOrHideTopLimitLabel(false);
			break;
		case 2://只能上拉加载
			canLoadLastBooks = true;
			break;
		case 3:
			// An oldStart of 1 means the first page is already cached, so there is nothing to page
			// above.
			if(cacheManage.oldStart==1){
				canLoadLastBooks  = false;
				contentView.setPullUpRefreshEnabled(false);
			}else{
				canLoadLastBooks  = true;
				contentView.setPullUpRefreshEnabled(true);
			}
			mBookInfoView.onShowOrHideTopLimitLabel(true);
			break;
		case -1://不能上下拉加载
			contentView.setPullToRefreshEnabled(false);
			mBookInfoView.onShowOrHideBottomLimitLabel(false);
			mBookInfoView.onShowOrHideTopLimitLabel(false);
			break;
		default:
			break;
		}
		mLastContentInfo = cacheManage.getLastBook(mContentID);
		mNextContentInfo = cacheManage.getNextBook(mContentID);
		setPullData();
	}
	
	@Override
	public void startManagingCursor(Cursor c) {
		// From HONEYCOMB on, the call is dropped and the activity does not manage the cursor.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			super.startManagingCursor(c);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while the open-book animation runs, and an open help layout takes the
		// press first.
		if(!OpenBookAnimManagement.getInstance().isAnimOpen()){
			if (!hideHelpLayout()) {
				// Unless mQuickReturn is set, the app tries to go to the main activity before this
				// one closes.
				if(!mQuickReturn){
					ActivityTaskUtil.tryGotoMainActivity(this);
				}
				super.onBackPressed();
			}
		}
	}
	
	/**
	 * Neighbour names become the pull tips; when a neighbour or its name is missing, the default
	 * strings stay.
	 */
	private void setPullData() {
		String lastContentName = getString(R.string.pull_to_load_last_books);
		String nextContentName = getString(R.string.pull_to_load_next_books); 
		if(mNextContentInfo!=null&&!TextUtils.isEmpty(mNextContentInfo.contentName)){
			nextContentName = mNextContentInfo.contentName;
		}
		if(mLastContentInfo!=null&&!TextUtils.isEmpty(mLastContentInfo.contentName)){
			lastContentName = mLastContentInfo.contentName;
		}
		contentView.setLoadingLayoutTip(lastContentName, nextContentName);
		getCurrentFocus();
	}
	
	/**
	 * 滚动到底
	 */
	private void scrollToBottom(){
		// Posted so the scroll runs after pending layout, once the new content has its height.
		mScrollView.post(new Runnable() 
		{
	        @Override
	        public void run() 
	        {
	        	mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	        }
	    });
	}

	/**
	 * 界面类接口
	 */
	public static interface IBookInfoView {
		/**
		 * 开始载入数据
		 */
		public void startLoadData();
		
		/**
		 * 刷新数据
		 */
		public void refreshData(String contentID, ILoadDataPostRunnable postRunnable);
		
		/**
		 * 根据参数控制是否显示 头部限制Label
		 * @param isShow 是否需要显示
		 */
		public void onShowOrHideTopLimitLabel(boolean isShow);
		
		/**
		 * 根据参数控制是否显示 底部限制Label
		 * @param isShow 是否需要显示
		 */
		public void onShowOrHideBottomLimitLabel(boolean isShow);
		
		/**
		 * 增加评论
		 * @param item
		 */
		public void addComment(Comment item);
		
	}
	
	/**
	 * 载入数据后回调
	 */
	public static interface ILoadDataPostRunnable{
		
		/**
		 * 载入完毕回调
		 * @param isSucceed 是否载入成功
		 */
		public void onPostRun(boolean isSucceed);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Posted so the scroll offset saved in onPause is restored after layout.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mScrollView != null){
					mScrollView.scrollTo(0, mLastScrollY);
				}
			}
		});
		if(isNeedRefreshCommentList){
			refreshCommentList();
			isNeedRefreshCommentList = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mScrollView != null){
			mLastScrollY = mScrollView.getScrollY();
		}
	}
	
	/**
	 * Scroll offset saved in onPause and restored in onResume.
	 */
	private int mLastScrollY;
	private boolean mQuickReturn;
	private Handler mHandler = new Handler();
	
	
	public static interface IActionClickSpan {
		void onActionClick(View v);
	}

	public static interface IActionMagazineMore {
		void onActionMoreClick();
	}
	
	public static interface INeedGotoRead {
		void gotoRead();
	}
}
