/*
 * Shows one catalog's contents as a paged list and opens a detail screen for the tapped item. The
 * constructor turns the fee type and content type into a page-record path, builds the list,
 * adapter and seek bar, and wires a presenter whose load requests run on a terminable pool thread.
 * Each result comes back through the presenter's listener into refreshUI, which moves to the UI
 * thread and adds the page to either end of the shared list. Attaching to a window starts loading
 * through tryStartNetTack, and detaching cancels the thread and sets isDestroy so late results are
 * dropped.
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
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.INetAsyncTask;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.os.TerminableThreadPool;
import com.quavivex.android.sfreader.data.CatalogInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.presenter.CommonCatalogPresenter;
import com.quavivex.android.sfreader.presenter.PagingLoadPresenter;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.CatalogContentAdapter;
import com.quavivex.android.sfreader.widgets.FastSeekBarController;

import java.util.ArrayList;

public class CommonCatalogView extends BaseNetPanelView implements INetAsyncTask {
	
	//内容类型:全部
	public static final String CONTENT_TYPE_ALL = "1";
	//内容类型:书籍
	public static final String CONTENT_TYPE_BOOK = "2";
	//内容类型:连载
	public static final String CONTENT_TYPE_SERIAL = "3";
	//内容类型:免费
	public static final String CONTENT_TYPE_FREE = "4";
	
	//目录普通类型
	public static final String CATALOG_FEE_TYPE_COMMON = "catalog_fee_type_common";
	//目录信息免费类型
	public static final String CATALOG_FEE_TYPE_FREE = "catalog_fee_type_free";
	//目录书籍免费类型
	public static final String CATALOG_FEE_TYPE_FREE_BOOK = "catalog_fee_type_free_book";
	//目录杂志免费类型
	public static final String CATALOG_FEE_TYPE_FREE_MAGAZINE = "catalog_fee_type_free_magazine";
	//目录听书免费类型
	public static final String CATALOG_FEE_TYPE_FREE_VOICE = "catalog_fee_type_free_voice";
	//目录漫画免费类型
	public static final String CATALOG_FEE_TYPE_FREE_CARTOON = "catalog_fee_type_free_cartoon";
	//目录原创免费类型
	public static final String CATALOG_FEE_TYPE_FREE_ORIGINAL = "catalog_fee_type_free_original";
	//目录文学免费类型
	public static final String CATALOG_FEE_TYPE_FREE_PUBLIC = "catalog_fee_type_free_public";
	
	private CommonCatalogPresenter mCommonCatalogPresenter;
	private ITerminableThread mTerminableThread;
	private FastSeekBarController fastSeekBarController;
	private CatalogContentAdapter adapter;
	private ArrayList<ContentInfo> list;
	private ListView bookGrid;
	/**
	 * Read by the UI-thread runnable in refreshUI; cleared in the constructor and onCreate, set in
	 * onDestroy.
	 */
	boolean isDestroy = false;
	private View headerloadingView;
	private FrameLayout headerLoadingLay;
	private View footerloadingView;
	private FrameLayout footerLoadingLay;
	private View emptyView;
	private View fastSeekView;
	private boolean isConnectLoading = false;
	private Activity mContext;
	private View mOverBottomView;
	/**
	 * These three fields are replayed into PathManager on every resume; pathSubValue is set only
	 * by the common-fee branches, so free fee types record a two-level path.
	 */
	private String pathRacord;
	private String pathValue;
	private String pathSubValue;

	public CommonCatalogView(Activity mContext,CatalogInfo catalogInfo,String channelID,String conType) {
		this(mContext,catalogInfo,channelID,conType,CATALOG_FEE_TYPE_COMMON);
	}
	
	public CommonCatalogView(Activity mContext,CatalogInfo catalogInfo,String channelID,String conType,final String catalogFeeType) {
		super(mContext);
		isDestroy = false;
		this.mContext = mContext;
		boolean isFree = false;

		// Free fee types record under TAG_FREEBOOK with a fixed section name and later mark the
		// adapter as free; only the voice branch also uploads the record at once.
		if(CATALOG_FEE_TYPE_FREE_PUBLIC.equals(catalogFeeType)){
			isFree = true;
			pathRacord = PathRecordUtil.TAG_FREEBOOK;
			pathValue = "publish";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_FREEBOOK,"publish");
		}else if(CATALOG_FEE_TYPE_FREE_ORIGINAL.equals(catalogFeeType)){
			isFree = true;
			pathRacord = PathRecordUtil.TAG_FREEBOOK;
			pathValue = "original";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_FREEBOOK,"original");
		}else if(CATALOG_FEE_TYPE_FREE_VOICE.equals(catalogFeeType)){
			isFree = true;
			pathRacord = PathRecordUtil.TAG_FREEBOOK;
			pathValue = "voice";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_FREEBOOK,"voice");
			PathManager.getInstance().uploadPageRecord(mContext);
		}else if(CATALOG_FEE_TYPE_FREE_MAGAZINE.equals(catalogFeeType)){
			isFree = true;
			pathRacord = PathRecordUtil.TAG_FREEBOOK;
			pathValue = "magazine";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_FREEBOOK,"magazine");
		}else if(CATALOG_FEE_TYPE_FREE_CARTOON.equals(catalogFeeType)){
			isFree = true;
			pathRacord = PathRecordUtil.TAG_FREEBOOK;
			pathValue = "cartoon";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_FREEBOOK,"cartoon");
		}else if(CATALOG_FEE_TYPE_COMMON.equals(catalogFeeType) && CONTENT_TYPE_ALL.equals(conType)){
			pathRacord = PathRecordUtil.TAG_CATALOG;
			pathValue = catalogInfo.catalogID;
			pathSubValue = "all";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CATALOG,catalogInfo.catalogID,"all");
		}else if(CATALOG_FEE_TYPE_COMMON.equals(catalogFeeType) && CONTENT_TYPE_BOOK.equals(conType)){
			pathRacord = PathRecordUtil.TAG_CATALOG;
			pathValue = catalogInfo.catalogID;
			pathSubValue = "complete";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CATALOG,catalogInfo.catalogID,"complete");
		}else if(CATALOG_FEE_TYPE_COMMON.equals(catalogFeeType) && CONTENT_TYPE_SERIAL.equals(conType)){
			pathRacord = PathRecordUtil.TAG_CATALOG;
			pathValue = catalogInfo.catalogID;
			pathSubValue = "serial";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CATALOG,catalogInfo.catalogID,"serial");
		}else if(CATALOG_FEE_TYPE_COMMON.equals(catalogFeeType) && CONTENT_TYPE_FREE.equals(conType)){
			pathRacord = PathRecordUtil.TAG_CATALOG;
			pathValue = catalogInfo.catalogID;
			pathSubValue = "free";
			PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_CATALOG,catalogInfo.catalogID,"free");
		}
		boolean isAudioContent = false;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		inflater.inflate(R.layout.common_catalog_layout, this, true);
		fastSeekView = findViewById(R.id.online_seek_id);
		// The seek callback uses mCommonCatalogPresenter, which is assigned further down; it only
		// runs after a user seek, when construction has finished.
		fastSeekBarController = new FastSeekBarController(fastSeekView, new FastSeekBarController.OnActionSeek() {
			@Override
			public void doSeek(int page) {
				mCommonCatalogPresenter.loadData(page);
			}
		});
		
		list = new ArrayList<ContentInfo>();
		bookGrid = (ListView) findViewById(R.id.book_grid);
		// The list and empty view stay hidden until the first refreshUI.
		bookGrid.setVisibility(View.GONE);
		emptyView = findViewById(R.id.empty_lay);
		emptyView.setVisibility(View.GONE);
		// Channel "3" gets the three-argument adapter and never the audio flag; for other channels
		// the voice fee type marks rows as audio.
		if("3".equals(channelID)) {
			adapter = new CatalogContentAdapter(mContext, list,false);
		}else{
			adapter = new CatalogContentAdapter(mContext, list);
			if(CATALOG_FEE_TYPE_FREE_VOICE.equals(catalogFeeType)){
				isAudioContent = true;
				adapter.setAudioContent(isAudioContent);
			}
		}
		if(isFree){
			adapter.setFreeBook();;
		}
		
		// The header and footer containers are added before setAdapter, which older ListView
		// versions require; refreshUI empties both after every load.
		headerLoadingLay = new FrameLayout(mContext);
		footerLoadingLay = new FrameLayout(mContext);
		headerloadingView = inflater.inflate(R.layout.loading_data_lay, null, false);
		footerloadingView = inflater.inflate(R.layout.loading_data_lay, null, false);
		mOverBottomView = inflater.inflate(R.layout.over_scroll_layout, null,false);
		bookGrid.addHeaderView(headerLoadingLay);
		bookGrid.addFooterView(footerLoadingLay);
		bookGrid.setAdapter(adapter);
		// A null catalogInfo passes a null catalog ID to the presenter.
		mCommonCatalogPresenter = new CommonCatalogPresenter(channelID, catalogInfo == null ? null : catalogInfo.catalogID, catalogFeeType,
				new PagingLoadPresenter.PagingLoadStateListener<ContentInfo>() {
					@Override
					public void onLoadData(boolean clearData, Runnable runnabledata) {
						// Each load request replaces mTerminableThread, so onDestroy cancels only
						// the most recent one.
						mTerminableThread = new TerminableThreadPool(runnabledata);
						mTerminableThread.start();
					}

					@Override
					public void onPostLoadData(boolean isSuccess, String errStr, boolean clearData, boolean isNext, ArrayList<ContentInfo> data) {
						refreshUI(isSuccess, errStr, clearData, isNext, data);
					}
				});
		bookGrid.setOnScrollListener(mCommonCatalogPresenter);
		bookGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a header and footer added, ListView returns their data object (null here)
				// for those positions, so the null check ignores taps on them.
				ContentInfo contentInfo = (ContentInfo)parent.getItemAtPosition(position);
				if(contentInfo != null){
					// Voice items open the voice detail screen and finish without a result; other
					// items set RESULT_CODE_FINISH_OK first so the caller can tell.
					if(CATALOG_FEE_TYPE_FREE_VOICE.equals(catalogFeeType)){
						BookInfoActivity.openVoiceInfoActivity(CommonCatalogView.this.mContext,contentInfo.contentID, contentInfo.contentName);//进入音频详情页
						CommonCatalogView.this.mContext.finish();
					}else{
						BookInfoActivity.openBookInfoActivity(CommonCatalogView.this.mContext,contentInfo.contentID, contentInfo.contentName);//进入书籍详情页
						/**设置结果码*/
						CommonCatalogView.this.mContext.setResult(BookInfoView.RESULT_CODE_FINISH_OK);
						/**结束当前Activity*/
						CommonCatalogView.this.mContext.finish();
					}
				}
			}
		});
		bookGrid.setRecyclerListener(new AbsListView.RecyclerListener() {
			
			@Override
			public void onMovedToScrapHeap(View view) {
				if(view != null){
					view.destroyDrawingCache();
				}
			}
		});
	}
	
	/**
	 * Called from the load thread; all view and list changes are posted to the UI thread.
	 */
	private void refreshUI(final boolean isSuccess, final String errStr, 
			final boolean clearData, final boolean isNext, final ArrayList<ContentInfo> catalogItems){
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Results that arrive after onDestroy are discarded.
				if(!isDestroy){
					footerLoadingLay.removeAllViews();
					headerLoadingLay.removeAllViews();
					if(isSuccess){
						if(adapter != null){
							// An empty page shows the empty view only when it replaces the data or
							// the list is already empty; an empty page appended to existing rows
							// leaves the view as it was.
							if(catalogItems.size() == 0 && (clearData || list.size() == 0)){
								emptyView.setVisibility(View.VISIBLE);
							}else if(catalogItems.size() > 0){
								emptyView.setVisibility(View.GONE);
							}
							// The adapter shares this list, so the change and the notify happen
							// under one lock.
							synchronized (list) {
								if(clearData){
									list.clear();
									// A fresh load that did not start at page 0 resets the
									// presenter's first-page offset.
									if(mCommonCatalogPresenter.getStartPage() > 0){
										mCommonCatalogPresenter.setFirstPageOffNum(0);		//告知一下变量修改
									}
								}
								// Next pages are appended; previous pages are inserted at the
								// front.
								if(isNext){
									list.addAll(catalogItems);
								}else{
									list.addAll(0, catalogItems);
								}
								adapter.notifyDataSetChanged();
							}
							if(clearData){
								// Position 0 is the header, so selecting 1 scrolls to the first
								// item after a reload.
								if(list.size() > 1){
									bookGrid.setSelection(1);
								}
							}else{
								if(!isNext){
									// After a prepend, jumping to position 18 keeps the view off
									// the top instead of showing the new rows first; skipped when
									// fewer than 18 items exist.
									if(list.size() >= 18){
										bookGrid.setSelection(18);
									}
								}
							}
							bookGrid.setVisibility(View.VISIBLE);
						}
						if(mCommonCatalogPresenter.getStartPage() == 1){
							headerLoadingLay.removeAllViews();
						}
						hideLoadAndRetryView();
					}else{
						// A failed fresh load offers retry; a failed page load shows a toast,
						// falling back to a default message, and stays silent if the latest thread
						// was cancelled.
						if(clearData){
							showRetryView();
						}else{
							String msg = errStr;
							if(TextUtils.isEmpty(msg)){
								msg = getResources().getString(R.string.err_tip_server_buy);
							}
							if(!(mTerminableThread != null && mTerminableThread.isCancel())){
								ToastUtil.showToastWithStatus(getContext(), msg, false);
							}
						}
					}
					// The list is made visible either way; when it is empty, the empty_view text
					// is set to the no-content string.
					if(list != null && list.size() != 0){
						bookGrid.setVisibility(View.VISIBLE);
					}else{
						TextView tV = (TextView) findViewById(R.id.empty_view);
						tV.setVisibility(View.VISIBLE);
						tV.setText(R.string.result_code_no_serialbook);
						bookGrid.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Attach and detach drive onCreate and onDestroy, so removing and re-adding the view restarts
	 * loading.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onCreate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		onDestroy();
	}

	@Override
	public void onCreate() {
		isDestroy = false;
		tryStartNetTack(this);
	}

	@Override
	public void onDestroy() {
		if(mTerminableThread != null){
			mTerminableThread.cancel();
		}
		isDestroy = true;
	}

	@Override
	public boolean isNeedReStart() {
		return !(mCommonCatalogPresenter.isInit());
	}

	@Override
	public boolean isStop() {
		return !isConnectLoading && !mCommonCatalogPresenter.isLoading();
	}

	@Override
	public void start() {
		mCommonCatalogPresenter.loadData();
	}

	@Override
	public void onActivityResume(boolean isResum) {
		super.onActivityResume(isResum);
		if((!TextUtils.isEmpty(pathRacord))&&(!TextUtils.isEmpty(pathValue))){
			if(TextUtils.isEmpty(pathSubValue)){
				PathManager.getInstance().setPageRecord(pathRacord,pathValue);
			}else{
				PathManager.getInstance().setPageRecord(pathRacord,pathValue,pathSubValue);
			}
		}
	} 

}
