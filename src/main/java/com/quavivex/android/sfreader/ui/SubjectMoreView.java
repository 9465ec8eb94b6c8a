/*
 * Shows the contents of one catalog block of a special subject as a list loaded in pages of 18,
 * growing in both directions as the user scrolls. The loaded pages form a window from startPage to
 * lastPage. netHttp fetches tempPage on a TerminableThreadPool thread through DataSaxParser.
 * refreshUI, run on the UI thread, then replaces, appends or prepends rows and moves the window
 * edges. isLoading is set before a fetch and cleared at the end of refreshUI, so one load runs at
 * a time. The host must call onCreate to start loading page 1 and onDestroy to cancel the work.
 */
package com.quavivex.android.sfreader.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.CatalogBlockInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.ContentInfoAdapter;
import com.quavivex.android.sfreader.widgets.FastSeekBarController;

import java.util.ArrayList;

public class SubjectMoreView extends BaseNetPanelView implements INetAsyncTask { 
	
	private Activity mContext; 
	/**
	 * Page being fetched; set before netHttp is called and applied to startPage or lastPage by
	 * refreshUI.
	 */
	private int tempPage;
	private int startPage ;
	private int lastPage ;
	private int pagesNum; // 总页数
	private boolean isConnect; 
	private volatile boolean isLoading; // 是否正在加载（分页加载时的加载标志）
	/**
	 * Becomes true after the first successful result; pagesNum is computed only before that.
	 */
	private boolean isInited = false;
	private boolean isConnectLoading = false; // 连接标志，用于非分页加载的时候的加载标志。
	private ArrayList<ContentInfo> list ;
	private ListView bookGrid;
	private ContentInfoAdapter adapter ;
	private View fastSeekView;
	private FastSeekBarController fastSeekBarController;
	private FrameLayout headerLoadingLay; 
	private FrameLayout footerLoadingLay;
	private View headerloadingView;
	private View footerloadingView;
	private View mOverBottomView;
	private ITerminableThread mTerminableThread;
	/**
	 * Last visible position seen at the first scroll event; used to tell whether the list has
	 * moved before showing the end-of-list view.
	 */
	private int mLastVisibleItem = -1;
	private String specialSubjectID;
	private String catalogBlockID;
	private String catalogName;
	private boolean isVoiceRead;
	public SubjectMoreView(Activity context, String specialSubjectID, String catalogBlockID, 
			String catalogName, boolean isVoiceRead) {
		super(context);
		mContext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.common_catalog_layout, this, true);
		this.specialSubjectID = specialSubjectID;
		this.catalogBlockID = catalogBlockID;
		this.catalogName = catalogName;
		this.isVoiceRead = isVoiceRead;
		fastSeekView = findViewById(R.id.online_seek_id);
		fastSeekBarController = new FastSeekBarController(fastSeekView, new FastSeekBarController.OnActionSeek() {
			@Override
			public void doSeek(int curPage) {
				// Seeks are ignored while loading or beyond the total page count. Otherwise the
				// list is replaced by the chosen page, with the loading view in the footer for
				// page 1 and in the header for any other page.
				if (!isLoading && curPage<= pagesNum) {
					tempPage = curPage;
					if (tempPage>1) {
						netHttp(true,false);
					}else {
						netHttp(true,true);
					}
				}
			}
		}); 
		list = new ArrayList<ContentInfo>();
		bookGrid = (ListView) findViewById(R.id.book_grid);
		adapter = new ContentInfoAdapter(mContext, list); 
		headerLoadingLay = new FrameLayout(mContext);
		footerLoadingLay = new FrameLayout(mContext); 
		headerloadingView = inflater.inflate(R.layout.loading_data_lay, null, false);
		footerloadingView = inflater.inflate(R.layout.loading_data_lay, null, false); 
		mOverBottomView = inflater.inflate(R.layout.over_scroll_layout, null, false);
		
		bookGrid.addHeaderView(headerLoadingLay);
		bookGrid.addFooterView(footerLoadingLay);
		bookGrid.setAdapter(adapter); 
		bookGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) { 
					if (!isLoading) {
						if (mLastVisibleItem == -1) {
							mLastVisibleItem = view.getLastVisiblePosition();
						}
						int firstPosition = view.getFirstVisiblePosition(); 
						int lastPosition = view.getLastVisiblePosition();
						// Page shown at the bottom: for example startPage 3 and last visible
						// position 40 give 40/18 + 3 = 5, then clamped to pagesNum.
						int tempCurPage =  lastPosition / 18 + startPage;
						if (tempCurPage > pagesNum) {
							tempCurPage = pagesNum;
						}
						fastSeekBarController.show(tempCurPage, pagesNum);
						// Reaching the last position (the footer) loads lastPage + 1 and appends
						// it. Once all pages are loaded, the over-scroll view is shown instead,
						// but only if the list has moved since the first scroll event.
						if (view.getLastVisiblePosition() == view.getCount() - 1) { 
							if (lastPage<pagesNum) {
								tempPage = lastPage +1 ; 
								netHttp(false,true); 
								// Returning here skips the previous-page check, since netHttp has
								// just set isLoading.
								return;
							} else {
								if (pagesNum >= 1 && view.getLastVisiblePosition() != mLastVisibleItem) { 
									footerLoadingLay.removeAllViews();
									footerLoadingLay.addView(mOverBottomView);
								}
							}
						}
						// Position 0 is the header frame; reaching it while pages exist before
						// startPage loads startPage - 1 and prepends it.
						if (firstPosition == 0) {
							if (startPage>1) {
								tempPage = startPage -1;
								netHttp(false,false);
							}
						}
						
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			} 
		});
		bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				ContentInfo info = (ContentInfo) adapter.getItemAtPosition(position);
				if(info !=null) {
					// Voice-read lists open the voice info page; other lists open the book info
					// page.
					if (isVoiceRead) {
						BookInfoActivity.openVoiceInfoActivity(mContext, info.contentID, info.contentName);
					}else {
						BookInfoActivity.openBookInfoActivity(mContext, info.contentID, info.contentName);
					}
				}
			} 
		});
	}

	/**
	 * Starts one load of tempPage, or returns at once if a load is running. clearData replaces the
	 * list. isNext chooses footer or header for the loading view, and whether refreshUI appends or
	 * prepends.
	 */
	private void netHttp(final boolean clearData,final boolean isNext){
	    if(isLoading) return;
	    isLoading = true;
		fastSeekBarController.setScrolling(true);
		fastSeekBarController.hide();
		if (isNext) {
			footerLoadingLay.removeAllViews();
			footerLoadingLay.addView(footerloadingView);
		}else {
			headerLoadingLay.removeAllViews();
			headerLoadingLay.addView(headerloadingView);
		}
		(mTerminableThread = new TerminableThreadPool(new Runnable() { 
			@Override
			public void run() { 
				isLoading = true;
				boolean isSuccess = false; 
				String errStr ="";
				ArrayList<ContentInfo> tempContentInfos = new ArrayList<ContentInfo>();
				try {
				    int start = tempPage;
				    int nums = 18;
				    CatalogBlockInfo items = null;
					// Voice mode makes no request, leaving items null so the result counts as
					// failed.
					if (!isVoiceRead) {
						items = DataSaxParser.getInstance(mContext).getSubjectMore(specialSubjectID, catalogBlockID, start, nums);
					}
					
					if (items!=null) {
						isSuccess  = true;
						if (items.contentInfoList != null) {
							tempContentInfos.addAll(items.contentInfoList);
						}
						if (!isInited) {
							if (items.totalRecordCount>0) {
								// Total pages rounded up, for example 37 records give ceil(37/18f)
								// = 3; a count of 0 leaves pagesNum unchanged.
								pagesNum = (int) Math.ceil(items.totalRecordCount/18f);
							}
						}
					}
					
					isConnect = false;
				} catch (ServerErrException e) {
					// Exceptions only set the message; refreshUI still runs, so isLoading is
					// cleared.
					errStr = e.getMessage(); 
				} catch (ResultCodeException e) { 
					errStr = e.getMessage();
				} 
				refreshUI(isSuccess, errStr, clearData, isNext, tempContentInfos); 
			}
		})).start();
		
	};
	
	private void refreshUI(final boolean isSuccess,final String errStr, final boolean clearData,final boolean isNext, final ArrayList<ContentInfo> contentInfos) {
		// Moves to the UI thread, since the list, the adapter and the views must be changed there.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				/**
				 *清除原来的加载视图
				 */
				footerLoadingLay.removeAllViews();
				headerLoadingLay.removeAllViews();
				if (isSuccess) { 
					if (adapter!=null) { 
						synchronized (list) { 
							if (clearData) { 
								list.clear(); 
								// A full reload resets the window to the single fetched page; the
								// isNext branch below then sets the same value again.
								startPage = lastPage = tempPage;
							}
							if (isNext) {
								list.addAll(contentInfos);
								lastPage = tempPage;
							}else {
								list.addAll(0, contentInfos);
								startPage = tempPage;
							}
							adapter.notifyDataSetChanged();  	
						} 
						if (clearData) {
							// Row 1 skips the header frame when the reload was not for page 1.
							if (list.size()>1 && lastPage !=1) {
								bookGrid.setSelection(1);
							}
						}else {
							// After prepending 18 rows, position 18 is the last new row, which
							// keeps the earlier rows near view.
							if (!isNext&& list.size()>=18) { 
								bookGrid.setSelection(18);
							}
						} 
						bookGrid.setVisibility(VISIBLE);
					}
					
					if (startPage == 1 ) {
						headerLoadingLay.removeAllViews();
					}
					if (!isInited) {
						isInited = true;
					}
					hideLoadAndRetryView();
				} else { 
					// A failed full reload shows the retry view; a failed page load keeps the rows
					// and shows a toast unless the thread was cancelled.
					if (clearData) {
						showRetryView();
					} else {
						String msg = errStr;
						if (TextUtils.isEmpty(msg)) {
							msg = getResources().getString(R.string.err_tip_server_buy);
						}
						if (mTerminableThread == null || !mTerminableThread.isCancel()) {
							ToastUtil.showToastWithStatus(getContext(), msg, false);
						} 
					}
				} 
				// Cleared on every outcome so the next scroll or seek can load.
				isLoading = false;
				bookGrid.setVisibility(VISIBLE);
			}
		}); 

	}  
	
	public void onCreate() { 
		// The window starts at page 1 before tryStartNetTack, whose start call fetches tempPage
		// into the empty list.
		lastPage = 1;
		tempPage = lastPage;
		startPage = lastPage;
		PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT_MORE,catalogBlockID);
		tryStartNetTack(this);
	}
	
	public void onDestroy() {
		// After cancelling, refreshUI skips the error toast for a failure that arrives late.
		removeAllViews();
		if (mTerminableThread != null) {
			mTerminableThread.cancel();
		} 
	}

	@Override
	public boolean isNeedReStart() {
		return !isInited;
	}

	@Override
	public boolean isStop() { 
		// Idle when neither a paged load nor a connect load is running.
		return !isLoading && !isConnectLoading;
	}

	@Override
	public void start() {
		netHttp(true, true);
	}
	
	@Override
	public void onActivityResume(boolean isFirst) {
		super.onActivityResume(isFirst);
		// Records the page path with the block ID again on each resume.
		PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_SUBJECT_MORE,catalogBlockID);
	}
}
