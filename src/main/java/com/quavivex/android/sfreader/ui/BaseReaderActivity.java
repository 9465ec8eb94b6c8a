package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.handmark.pulltorefresh.PullToRefreshScrollView;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.os.ITerminableThread;
import com.quavivex.android.sfreader.animation.OpenBookAnimManagement;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.net.ad.Advertisement;
import com.quavivex.android.sfreader.presenter.BasePresenter;
import com.quavivex.android.sfreader.presenter.RemindUpdatePresenter;
import com.quavivex.android.sfreader.util.ImageLoader;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.AutoTypeLRTouchHandler;
import com.quavivex.android.sfreader.widgets.BookDigestsItemAdapter;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.RepeatTimerTask;
import com.quavivex.android.sfreader.widgets.TwoFingerTouchHandler;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.bookformats.FormatPlugin;
import com.quavivex.bookformats.TOCItem;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import java.util.ArrayList;

import logic.action.AddReadTimeAction;
import logic.dao.external.ReadTime_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.util.NetWorkUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * Suppresses lint's API-level check for the whole class, so any call to a newer platform API here
 * must be guarded by the caller's own version check.
 */
@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity{

	/**
	 * Outcome of preparing a reader launch: a null intent means the book cannot be opened, and
	 * result then holds one of the OPEN_BOOK_RESULT_* codes.
	 */
	protected static class OpenBookResult {
		Intent intent;
		int result;
	}

	private class ScreenListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any intent this receiver gets stops a running auto page turn once; the flag is
			// cleared first so repeated broadcasts do nothing further.
			if (isAutoStart) {
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}

	private enum TitleSelectType {
		CATALOG,
		BOOKMARK,
		BOOKDIGEST
	}

	public static final String ACTION_FINISH_BOOK = "ACTION_FINISH_BOOK";
	/**最大等待时间*/
	public static final int MIN_TIME_OUT = 10000;
	protected static final String EXTRA_IS_CONTINUTION = "extra_is_continution";
	public static final String EXTRA_NAME_BOOK = "extra_name_book";
	public static final String EXTRA_NAME_BOOKMARK = "extra_bookmark";
	protected static final String EXTRA_IS_PRE = "EXTRA_IS_PRE";
	public static final String PUT_OUTSIDE_CHAPTER = "put_outside_chapter";
	public static final String EXTRA_IS_FROM_BOOK_CATALOG = "extra_is_from_book_catalog";
	public static final String EXTRA_IS_CATALOG_REVERSED = "EXTRA_IS_CATALOG_REVERSED";
	public static final String EXTRA_IS_LOAD_BOOK_DATA = "extra_load_book_data";
	
	/**打开书的结果*/
	/**成功打开*/
	public static final int OPEN_BOOK_RESULT_SUCCEED = 0;
	/**SD卡不可用*/
	public static final int OPEN_BOOK_RESULT_NOT_SDCARD = 1;
	/**非本地文件*/
	public static final int OPEN_BOOK_RESULT_NOT_FILE = 2;
	/**无网络*/
	public static final int OPEN_BOOK_RESULT_NOT_NET = 3;
	/**打开失败*/
	public static final int OPEN_BOOK_RESULT_FAIL = 4;
	/**书为空*/
	public static final int OPEN_BOOK_RESULT_EMPTY_FILE = 5;
	/**文件太小*/
	public static final int OPEN_BOOK_RESULT_SMALL_FILE = 6;
	
	
    public static final int AUTO_TYPE_UD = 0; 
    public static final int AUTO_TYPE_LR = 1;
    
    protected static final int CHAPTER_MIN = 0;
    private static final int CATALOG_SCALE = 20;
    private static final int MIN_CATALOG_NUMS = 60;
    private static final String TAG = BaseReaderActivity.class.getSimpleName();
    /**广告处理*/
    private static final int HANDLER_GET_AD = 101;
    
    private static final int AUTO_DOWNLOAD_DELAY = 5000;
    
    private static final int REQUEST_CODE_CARTOON_CATALOG = 1;
    
    private static final int FONT_INCREASE_UNIT = 1;
    
    private static final long CLOSE_DELAY_TIME = 2000;
    
    //键值 
    private String keyValue;

    //book info ,the content id should be the global unique identify
    protected Book mBook;

    private ZQBookInfo mBookInfo;

	protected FormatPlugin mFormatPlugin;

    //preference utility
    protected PreferencesUtil mPreferencesUtil;
    
    protected ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();

    protected boolean isBuySuccess = false;
    
    protected boolean isStartRead = false;
    
    protected Dialog mProgressDialog;
    
    //自动翻页标签
    private int mAutoDelayedType;
     
    /*****************************页面UI控件*****************************/
    //Activity高度
    protected int screenHeight;
    
    //Activity宽度
    protected int screenWidth;

    protected ViewGroup mWaitingView;
    
    private ViewGroup readerContentLay;
    
    protected ViewGroup mHelpView;
    
    protected ViewGroup mBottomRightView;
    
    private View mGuideView;
    
    private View mOverBottomView;
    
    private TextView seekTV;
    
    private SeekBar seekBar;
    
    protected ArrayList<Bookmark> bookmarks;
    
    private ListView mListView;
    
    protected int chapterMax;
    
    protected ReaderMenuPopWin menuPopupWindow;
    
    private ReaderMenuPopWin.IActionCallback mActionCallback;
    
    private BookmakrItemAdapter bookmarkItemAdapter;
    
    private BookDigestsItemAdapter bookDigestsItemAdapter;

    private CatalogAdapter catalogAdapter;
           
    protected ArrayList<TOCItem> catalogList;
   
    private View title_bookmark_lay, title_bookdigest_lay, title_catalog_lay, title_catalog_sort, leftUnderline, middleUnderline, rightUnderline;
       
    private View deleteBookmarkLay;
    
    private Button deleteConfirmBtn, deleteCancelBtn;
    
    private FrameLayout footerLoadingLay;
    
    ImageView imgLoading;
    
    private ImageView backBtn;
    
    //目录和书签不显示标签
    private View mBookmarkLabel;
    
    private AutoTypeLRTouchHandler mAutoTypeLRTouchHandler; 
       
    protected ImageButton mPullLightsIB, addBookmarkIB;
    
    private LinearLayout promptLay; 
       
    private ImageView promptIV;
    
    private ImageView readTipIV;
    
    private ImageView reverseBtn;
    
    private TextView promptPart1, promptPart2, promptPart3;
    
    private int mScaledTouchSlop;
    
    private PullToRefreshScrollView mPullToRefreshView;
    
    private AbsBaseReadView mReaderView;
    
	private long startTime;
	private ReadRecordBean recordBean = null;
	private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;
	/**
	 * Keeps the activity reachable inside anonymous callbacks, where "this" means the callback
	 * object.
	 */
	private BaseReaderActivity this_ = this;
	private View readerCoverLay;

	private int mOffset;
	
	private int mFirstVisiablePosition;
	
	/**
	 * Starts at -1, below any valid list position, until a real index is stored.
	 */
	private int mLastVisibleItem = -1;
	
	private float mLastX;
	
	private float mLastY;
	
	/***************文本选择***************/
    private TextSelectHandler mTextSelectHandler;
    
    public boolean mIsDestroyed;
    
	private boolean mHasDrawnBookCover;
	
	private boolean mMoved = false;

    private boolean mReverseCatlog = false;
	/**
	 * Starts at -1, below any valid chapter index, until a chapter is recorded.
	 */
	private int mLastChapterIndex = -1;
	
	private boolean isAutoTypeLRStart = false;

    private Runnable closeSeekTV;
    private TextView catalogPrePageBtn, catalogNextPageBtn;
    private int totalCatalogNums, totalCatalogLevels;
	protected boolean canAddUserBookmark;
	private LinearLayout catalogSeekBarLay;
	private ImageView mCatalogUnderline;
	private int currentProgress; 
	
	private int toolTouchAreaW, toolTouchAreaH, toolbarTP, toolbarBP, toolbarRP, toolbarLP;
	private SESharedPerferencesUtil xmlUtil;

	private BroadcastReceiver mBroadcastReceiver;
   
    private LinearLayout ll_ad_txt;
    
    private RepeatTimerTask longTimeRemindTask;
    
    private RepeatTimerTask mRepeatTimerTask;
    
    private boolean isEditList;
    
    private boolean isShowCatalog;
    
	private ImageView iv_ad_txt_icon;
	private TextView tv_ad_txt_title;
	private TextView tv_ad_txt_content;
	private ImageView iv_ad_img;
	private RelativeLayout ad_lay;
	private ImageView ad_close_iv;
	private Advertisement mAdvertisement;
	
	private AutoAnimHandler mAutoAnimHandler;
	private AutoAnimSettingView mAutoAnimSettingView;
	private ITerminableThread mBookInfoThread;
	private ITerminableThread mTerminableThread;
	private Bookmark mCurrentSystemBookmark;
	private InitAsyncTask mInitAsyncTask;
	private Dialog mLongTimeRemindDialog;
	private Dialog mNetSettingDialog;
	private Dialog mNightRemindDialog;
	private Dialog mWaittingDialog;
	private String mPropertyChangeMsg;
	private Runnable mRunRemoveUsersBookDigests;
	private Runnable mRunRemoveUsersBookmark;
	private ScreenListener mScreenListener;
	private TouchHandler mTouchHandler;
	private TwoFingerTouchHandler mTwoFingerTouchHandler;
	
	private boolean isOutSideCatalog = false;
	private boolean isCatalogReversed = false;
	private boolean isLogin = false;
	private boolean isSyncUserBookmark = false;
	private boolean isSyncUserBookmarking = false;
	protected boolean isAutoStart = false;
	protected boolean isAutoPause = false;
	/**
	 * The catalog tab is the one selected when the panel first opens.
	 */
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;
	private boolean isLongTimeRemindDialogShowing = false;
	private boolean mIsNeedShowLongTimeRemindDialog = false;
	private boolean mAddToShelf = true;

	private BroadcastReceiver updateRemainBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The local plugin flag and toast change at once; the server is updated only if the
			// network is up (see changeRemindUpdateStatus).
			if (intent.getAction().equals("ACTION_UPDATE_REMAIN_MESSAGE")) {
				if (intent.getExtras().getBoolean("EXTRA_NAME_UPDATE_REMAIN_RESULT")) {
					ToastUtil.showToast(ZQReaderApp.getInstance(), R.string.reader_open_update_remind);
					mFormatPlugin.setHadUpdateTip(true);
					changeRemindUpdateStatus(true);
				} else {
					ToastUtil.showToast(ZQReaderApp.getInstance(), R.string.reader_close_update_remind);
					mFormatPlugin.setHadUpdateTip(false);
					changeRemindUpdateStatus(false);
				}
			}
		}
	};

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread building the
	 * activity, and messages run there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GET_AD:
				if (msg.obj != null) {
					mAdvertisement = (Advertisement) msg.obj;
					switch (mAdvertisement.getAdType()) {
					// Text ad. With an icon URL, nothing is shown until the icon loads; if the
					// bitmap comes back null, the ad stays hidden.
					case 1: {
						// 文字广告
						String ad_txt_icon = mAdvertisement.getAdTextIcon();
						String ad_txt_title = mAdvertisement.getAdTextTitle();
						String ad_txt_content = mAdvertisement.getAdTextContent();
						if (!TextUtils.isEmpty(ad_txt_icon)) {
							ImageLoader imageLoader = new ImageLoader(BaseReaderActivity.this);
							imageLoader.loadImage(ad_txt_icon, ad_txt_icon, new ImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap, String imageUrl, String imageId) {
									if (bitmap != null) {
										iv_ad_txt_icon.setImageBitmap(bitmap);
										iv_ad_txt_icon.setVisibility(View.VISIBLE);
										tv_ad_txt_title.setText(ad_txt_title);
										tv_ad_txt_content.setText(ad_txt_content);
										iv_ad_img.setVisibility(View.GONE);
										ll_ad_txt.setVisibility(View.VISIBLE);
										ad_lay.setVisibility(View.VISIBLE);
									}
								}
							});
							// Leaves the case so the icon-less layout below is not applied as
							// well.
							break;
						}
						// No icon URL: show the title and text at once, with the icon hidden.
						iv_ad_txt_icon.setVisibility(View.GONE);
						tv_ad_txt_title.setText(ad_txt_title);
						tv_ad_txt_content.setText(ad_txt_content);
						iv_ad_img.setVisibility(View.GONE);
						ll_ad_txt.setVisibility(View.VISIBLE);
						ad_lay.setVisibility(View.VISIBLE);
						break;
					}
					// Types 2 and 3 are both shown as a single image. An empty URL or a failed
					// load leaves the ad hidden.
					case 2:
					case 3: {
						// 图片广告
						String imgUrl = mAdvertisement.getImgUrl();
						if (!TextUtils.isEmpty(imgUrl)) {
							ImageLoader imageLoader = new ImageLoader(BaseReaderActivity.this);
							imageLoader.loadImage(imgUrl, imgUrl, new ImageLoader.ImageCallback() {
								@Override
								public void imageLoaded(Bitmap bitmap, String imageUrl, String imageId) {
									if (bitmap != null) {
										iv_ad_img.setImageBitmap(bitmap);
										iv_ad_img.setVisibility(View.VISIBLE);
										ll_ad_txt.setVisibility(View.GONE);
										ad_lay.setVisibility(View.VISIBLE);
									}
								}
							});
						}
						break;
					}
					default:
						break;
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	protected AbsBaseReadView.PageChangedListener mPageChangedListener = new AbsBaseReadView.PageChangedListener() {
		@Override
		public void onPageChanged(int currentPage) {
			// Every page change rewrites the system bookmark, so the reading position survives
			// leaving the reader.
			saveSystemBookmark(false, true);
		}
	};
	
    private void registUpdateRemainReceiver(){
    	IntentFilter filter = new IntentFilter("ACTION_UPDATE_REMAIN_MESSAGE");
    	registerReceiver(updateRemainBroadcastReceiver, filter);
	}

	private void unregistUpdateRemainReceiver(){
		if(updateRemainBroadcastReceiver != null){
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so an unmatched or repeated call is ignored.
			try {
				unregisterReceiver(updateRemainBroadcastReceiver);
			} catch (Exception e) {}
		}
	}

	private void changeRemindUpdateStatus(final boolean isHadUpdateTip) {
		// Without a network nothing is sent and no dialog or toast appears, even though the caller
		// may already have changed the local flag.
		if (isNetAvalible()) {
			RemindUpdatePresenter.changeSerialNoticeStatus(this, isHadUpdateTip, mBook.contentID,
					new BasePresenter.ILoadDataUIRunnadle() {
				@Override
				public boolean onPreRun() {
					showWaittingDialog();
					return false;
				}

				@Override
				public void onPostRun(Object... params) {
					dismissWaittingDialog();
					// The first result parameter is expected to be a Boolean success flag.
					boolean isSuccess = (Boolean) params[0];
					if (isSuccess) {
						// The success toast and the menu state update happen only once the menu
						// callback exists.
						if (mActionCallback != null) {
							if (!isHadUpdateTip) {
								ToastUtil.showToastWithStatus(this_,
										this_.getString(R.string.reader_close_update_remind), true);
							} else {
								ToastUtil.showToastWithStatus(this_,
										this_.getString(R.string.reader_open_update_remind), true);
							}
							mActionCallback.setHadUpdateTip(isHadUpdateTip);
						}
					} else {
						ToastUtil.showToastWithStatus(this_, this_.getString(R.string.remind_err_tip), false);
					}
				}

				@Override
				public void onFailUI(Object... params) {
					ToastUtil.showToastWithStatus(this_, (String) params[0], false);
				}
			}, null);
		}
	}

    /**
     * 保存阅读信息
     */
    protected void syncRecord(){
    	if(null !=recordBean){
    		// Duration is the wall-clock milliseconds since the record began. For example, a start
    		// of 1,000,000 and a current time of 1,180,000 store 180,000 ms, which is three
    		// minutes.
    		recordBean.setTimeLength(System.currentTimeMillis() - recordBean.getStartTime());
        	new ReadTime_Dao(this_).addReadRecord(recordBean);
        	// Cleared after saving, so a second call does nothing until a new record is started.
        	recordBean = null;
        	if(NetWorkUtil.isNetAvailable(this_)){
        		addReadTimeAction.start(recordBean);
        	}
    	}
    	
    }
    
    /**
     * 打开阅读器
     * @param context
     * @param contentId 书的ID
     * @param isShowAnim 是否显示动画
     */
    public static int openReader(Context context, String contentId, String contentName, String contentType,
    		boolean isShowAnim, ZQBookInfo info) {
    	// Opens at the default position, with no bookmark, not from the catalog and not reversed.
    	return openReader(context, contentId, contentName, contentType, null, null, false, isShowAnim, false, info);
    }
    
    /**
     * 打开阅读器
     * @param context
     * @param contentId 书的ID
     * @param chapterID 章节ID
     * @param isShowAnim 是否显示动画
     */
    public static int openReader(Context context, String contentId, String contentName, String contentType, 
    		String chapterID, boolean isShowAnim, ZQBookInfo info) {
    	Bookmark bookmark = null;
    	// A null or empty chapter ID gives no bookmark, so the book opens at its default position.
    	if(!TextUtils.isEmpty(chapterID)) {
    		bookmark = new Bookmark();
    		bookmark.chapterID = chapterID;
    	}
    	return openReader(context, contentId, contentName, contentType, bookmark, null, false, isShowAnim, false, info);
    }
    
    /**
     * 打开阅读器
     * @param context
     * @param contentId 书的id
     * @param bookmark 书签信息类
     * @param isShowAnim 是否显示动画
     */
    public static int openReader(Context context, String contentId, String contentName, String contentType, 
    		Bookmark bookmark, boolean isShowAnim, ZQBookInfo info) {
    	return openReader(context, contentId, contentName, contentType, bookmark, null, false, isShowAnim, false, info);
    }
    
    //打开阅读器
    public static int openReader(Context context, String contentId, String contentName, String contentType, 
    		Bookmark bookmark, Integer requestCode, boolean isShowAnim, ZQBookInfo info) {
    	// Same as the full form, with the catalog and reversal flags set to false.
    	return openReader(context, contentId, contentName, contentType, bookmark, requestCode, false, isShowAnim, false,
    			info);
    }    

	/**
	 * 打开阅读器
	 * @param context
	 * @param contentId 书的id
	 * @param bookmark 书签信息类
	 * @param isOutSideCatalog 是否来自目录
	 * @param isShowAnim 是否显示动画
	 * @param isCatalogReversed 目录是否逆序
	 * @return 打开书的结果
	 */
	public static int openReader(final Context context, String contentId, String contentName, String contentType,
			Bookmark bookmark, Integer requestCode, boolean isOutSideCatalog, boolean isShowAnim,
			boolean isCatalogReversed, ZQBookInfo info) {
		final OpenBookResult openBookResult = getReaderIntent(context, contentId, contentName, contentType, bookmark);
		// Failure: nothing is launched, and the code can be passed to tipOpenBookFailInfo.
		if (openBookResult.intent == null) {
			return openBookResult.result;
		}
		// These extras are added only when true, so a reader that reads them with a default of
		// false sees the same value either way.
		if (isOutSideCatalog) {
			openBookResult.intent.putExtra(EXTRA_IS_FROM_BOOK_CATALOG, isOutSideCatalog);
		}
		if (isCatalogReversed) {
			openBookResult.intent.putExtra(EXTRA_IS_CATALOG_REVERSED, isCatalogReversed);
		}
		openBookResult.intent.putExtra(EXTRA_IS_LOAD_BOOK_DATA, true);
		// If a reader is already in the task, the activities above it are closed and that instance
		// receives the new intent instead of a second copy being stacked.
		openBookResult.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openBookResult.intent.putExtra("zq_bookinfo", info);
		// context must be an Activity, since both branches cast it to start the reader for a
		// result. Whoever handles the result must match the request code used here.
		if (isShowAnim) {
			// With the animation, the launch is deferred until the animation manager runs this
			// runnable.
			OpenBookAnimManagement.getInstance().starOpenBookAnim(new OpenBookAnimManagement.PreRunnable() {
				@Override
				public boolean run() {
					((Activity) context).startActivityForResult(openBookResult.intent, 12299);
					return true;
				}
			});
		} else {
			((Activity) context).startActivityForResult(openBookResult.intent, 12299);
		}
		// Returned right away, before the reader activity has actually started, including when the
		// launch is deferred by the animation.
		return openBookResult.result;
	}

	/**
	 * Shows a toast for each failure code. OPEN_BOOK_RESULT_SUCCEED, OPEN_BOOK_RESULT_FAIL and
	 * unknown codes fall to the default branch and show nothing.
	 */
	public static void tipOpenBookFailInfo(Context context, int result) {
		switch (result) {
		case OPEN_BOOK_RESULT_NOT_SDCARD:
			ToastUtil.showToastWithStatus(context, R.string.sdcard_no_exist_local_tip, false);
			break;
		case OPEN_BOOK_RESULT_NOT_FILE:
			ToastUtil.showToastWithStatus(context, R.string.not_local_file, false);
			break;
		case OPEN_BOOK_RESULT_NOT_NET:
			ToastUtil.showToastWithStatus(context, R.string.appwidget_not_net_work_read_book, true);
			break;
		case OPEN_BOOK_RESULT_EMPTY_FILE:
			ToastUtil.showToast(context, R.string.local_file_is_empty);
			break;
		case OPEN_BOOK_RESULT_SMALL_FILE:
			ToastUtil.showToast(context, R.string.local_file_is_too_small);
			break;
		default:
			break;
		}
	}

}
