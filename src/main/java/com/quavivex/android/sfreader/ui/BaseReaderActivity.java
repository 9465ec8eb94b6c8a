/*
 * Provides the shared base for every reading screen. Static openReader helpers pick a reader
 * subclass from a content type and build its launch intent, trying a downloaded copy, then a local
 * file, then the online source. The activity side builds the reading surface, the catalog,
 * bookmark and digest side panel, the menu popup and automatic page turning. onCreate reads the
 * Book and bookmark, wires the views and starts InitAsyncTask: init() and the subclass
 * InitRunnable run on a worker thread, then postExecute runs on the UI thread. dispatchTouchEvent
 * routes touches by the isAutoStart and isAutoTypeLRStart flags, and onDestroy saves the system
 * bookmark and releases receivers and the plugin.
 */
package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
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
import android.os.Build;
import android.os.Bundle;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.PluginManager;
import com.pelrotra.epubreader.ReadingActivity;
import com.pelrotra.sfreader.shelf.ShelfManager;
import java.io.File;
import java.lang.reflect.Method;
import logic.dao.external.DLBooks_Dao;
import logic.hzdracom.reader.bean.DownloadInfo;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView.RecyclerListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ScrollView;
import android.widget.SeekBar.OnSeekBarChangeListener;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.PullToRefreshBase.State;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.widgets.AutoTypeLRTouchHandler.AutoTypeLRTouchCallback;
import com.quavivex.android.sfreader.widgets.TwoFingerTouchHandler.TwoFingerTouchCallback;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.CommentTipControlView;
import com.quavivex.android.sfreader.widgets.text.SelectorControlView;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.pelrotra.sfreader.shelf.ShelfManager.SERIES_TYPE;
import com.pelrotra.sfreader.shelf.ShelfManager.ShelfItemInfo;
import de.greenrobot.event.EventBus;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.util.LogUtil;
import java.util.Collections;
import com.quavivex.android.sfreader.dao.BookDigestsDB;
import com.quavivex.android.sfreader.dao.DRMDataDB;
import com.quavivex.android.sfreader.data.drm.ContentTicket;
import com.quavivex.android.sfreader.net.DRMSaxParser;
import com.quavivex.android.sfreader.net.DownloadFile;
import com.quavivex.android.sfreader.net.drm.DRMException;
import com.quavivex.android.sfreader.presenter.BookmarkPresenter;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.OnlineReadUtil;
import com.quavivex.android.util.Base64;
import com.quavivex.bookformats.ceb.CEBPlugin;
import com.quavivex.bookformats.ceb.ocfparse.smil.SmilOnlineFileInterface;
import com.quavivex.bookformats.ceb.resources.ChangeStringInterface;
import com.quavivex.bookformats.ceb.resources.DRMDecryInterface;
import com.quavivex.bookformats.ceb.util.SimpleCrypto;
import com.quavivex.bookformats.exception.ChapterContentNotChargeException;
import com.quavivex.bookformats.online.OnlineReadingPlugin;
import com.quavivex.bookformats.online.OnlineSmilPlugin;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import logic.hzdracom.reader.bean.Offline_Tag_enmu;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import android.graphics.Color;
import android.view.Menu;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.DownLoadUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.ContentResolver;
import android.provider.Settings;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.quavivex.android.widget.BasePopupWindow;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.ui.CartoonReaderCatalogActivity;
import com.pelrotra.sfreader.utils.UmengUtil;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.widget.CheckBox;
import com.quavivex.android.sfreader.util.ActivityTaskUtil;
import com.quavivex.android.sfreader.util.TimeUtil;
import com.quavivex.android.sfreader.widgets.InternalClickableSpan;
import logic.dao.external.BookMarks_Dao;
import android.graphics.PointF;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;
import com.norsavik.android.sfreader.book.ZQBookCommentActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.quavivex.android.sfreader.util.BookmarkUtil;
import com.pelrotra.sfreader.font.FontManager;
import com.pelrotra.sfreader.http.GetSystemBookmarkNew;
import com.pelrotra.sfreader.utils.UIEvent;
import java.util.Iterator;
import android.widget.CheckedTextView;

/**
 * 阅读器基类
 * 抽象的阅读器界面
 *
 * 承接：自动阅读控制，界面基本设定等
 * 阅读activity基类
 *
 * Suppresses lint's API-level check for the whole class, so any call to a newer platform API here
 * must be guarded by the caller's own version check.
 */
@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity{

	// ==============================================================================
	// 定义接口
	// ==============================================================================
	/**
	 * Outcome of preparing a reader launch: a null intent means the book cannot be opened, and
	 * result then holds one of the OPEN_BOOK_RESULT_* codes.
	 * result is 0 only when intent is set; otherwise intent stays null and result holds a failure
	 * code.
	 */
	protected static class OpenBookResult {
		Intent intent;
		/**
		 * Starts as OPEN_BOOK_RESULT_SUCCEED in getReaderIntent and is overwritten only when the
		 * download, local and online builders have all failed.
		 */
		int result;
	}

	/**
	 * onCreate registers this receiver only for ACTION_SCREEN_OFF, so switching the screen off
	 * stops up/down auto reading; setAnimSettingChange then drops keep-screen-on unless left/right
	 * auto reading is still running.
	 */
	private class ScreenListener extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any intent this receiver gets stops a running auto page turn once; the flag is
			// cleared first so repeated broadcasts do nothing further.
			// Any broadcast this receiver gets turns auto start off.
			// 自动翻页返回时
			if (isAutoStart) {
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}

	/**
	 * Which tab of the catalog panel is active. It decides how list clicks, long presses and the
	 * delete bar behave.
	 * Which catalog tab is selected. This drives the underline and whether the seek bar is shown.
	 * 跳转目录选择按钮的状态列表
	 * 目录、书签、电子书签的选择类型
	 */
	private enum TitleSelectType {
		/***目录*/
		//目录跳转
		//目录
		CATALOG,
		/*书签*/
		//书签跳转
		//书签
		BOOKMARK,
		/*电子书签*/
		//摘要跳转
		//笔记
		BOOKDIGEST
	}

	/**
	 * onCreate registers a receiver for this action that simply calls finish(), so broadcasting it
	 * closes any open reader instance.
	 */
	public static final String ACTION_FINISH_BOOK = "ACTION_FINISH_BOOK";
	/**最大等待时间*/
	public static final int MIN_TIME_OUT = 10000;
	/**
	 * Read by FlowPresenter: when true the InitRunnable receives a null bookmark instead of
	 * mCurrentSystemBookmark, so the subclass decides the starting position itself.
	 */
	protected static final String EXTRA_IS_CONTINUTION = "extra_is_continution";
	/**
	 * The same key is used for the Book extra by the intent builders, by onSaveInstanceState and
	 * by onCreate when restoring.
	 */
	public static final String EXTRA_NAME_BOOK = "extra_name_book";
	/**
	 * Key for the starting Bookmark extra; onSaveInstanceState stores mCurrentSystemBookmark under
	 * the same key so a recreated activity resumes at the last saved position.
	 */
	public static final String EXTRA_NAME_BOOKMARK = "extra_bookmark";
	protected static final String EXTRA_IS_PRE = "EXTRA_IS_PRE";
	public static final String PUT_OUTSIDE_CHAPTER = "put_outside_chapter";
	/**
	 * When true, onCreate sets isOutSideCatalog: the content view is not shown first, init ends by
	 * opening the catalog, and the back button leaves the activity directly.
	 */
	public static final String EXTRA_IS_FROM_BOOK_CATALOG = "extra_is_from_book_catalog";
	/**
	 * When true, isCatalogReversed makes fillCatalogView reverse the list and select its first row
	 * instead of the current chapter.
	 */
	public static final String EXTRA_IS_CATALOG_REVERSED = "EXTRA_IS_CATALOG_REVERSED";
	/**
	 * openReader always puts true under this key.
	 */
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
	
	
    /**
     * Values stored through PreferencesUtil.setAutoType and used as view tags in
     * AutoAnimSettingView; UD drives isAutoStart, LR drives isAutoTypeLRStart and the repeating
     * page-turn timer.
     */
    public static final int AUTO_TYPE_UD = 0; 
    public static final int AUTO_TYPE_LR = 1;
    
    protected static final int CHAPTER_MIN = 0;
    /**
     * Catalog page size; the paging code (updateCurrentProgress, initCatalogParams, the seek bar
     * and page buttons) uses the literal 20 with the same meaning.
     */
    private static final int CATALOG_SCALE = 20;
    /**
     * Catalog size from which updateSeekbarView shows the paging bar; that method compares
     * totalCatalogNums against the literal 60.
     */
    private static final int MIN_CATALOG_NUMS = 60;
    // ==============================================================================
    // 定义类变量
    // ==============================================================================
    /**
     * 日志输出
     */
    private static final String TAG = BaseReaderActivity.class.getSimpleName();
    /**广告处理*/
    private static final int HANDLER_GET_AD = 101;
    
    /**
     * Matches the 5000 ms delay autoDownload passes to its Timer.
     */
    private static final int AUTO_DOWNLOAD_DELAY = 5000;
    
    /**
     * Matches the request code passed to CartoonReaderCatalogActivity.openActivityForResult in the
     * menu callback.
     */
    private static final int REQUEST_CODE_CARTOON_CATALOG = 1;
    
    private static final int FONT_INCREASE_UNIT = 1;
    
    /**
     * Matches the 2000 ms delay updateSeekbarView passes to postCloseSeekTV.
     */
    private static final long CLOSE_DELAY_TIME = 2000;
    
    //键值 
    private String keyValue;

    //book info ,the content id should be the global unique identify
    protected Book mBook;

    /**
     * Book details taken from the "zq_bookinfo" extra; passed on unchanged to the book info screen
     * and the comment screen.
     */
    private ZQBookInfo mBookInfo;

	/** 格式化书籍的插件类 */
	protected FormatPlugin mFormatPlugin;

    //preference utility
    protected PreferencesUtil mPreferencesUtil;
    
    //文件信息
    protected ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();

    /** 记录购买状态 */
    protected boolean isBuySuccess = false;
    
    //判断是否已经进入阅读状态，主要用于网络获取封面的线程准备更新封面的时候得到阅读状态的判断，，
    protected boolean isStartRead = false;
    
    protected Dialog mProgressDialog;
    
    //自动翻页标签
    //自动翻页的间隔
    private int mAutoDelayedType;
     
    /*****************************页面UI控件*****************************/
    //Activity高度
    /** 屏幕高度像素 */
    /** 屏幕的高度 */
    protected int screenHeight;
    
    //Activity宽度
    /** 屏幕宽度像素 */
    /** 屏幕的宽度 */
    protected int screenWidth;

    // <<<<<<<<<<<<<<<<<<<<<<<阅读器主要图层控件

    protected ViewGroup mWaitingView;
    
    /** 阅读内容图层父layout */
    private ViewGroup readerContentLay;
    
    //阅读遮罩页（引导页面）
    protected ViewGroup mHelpView;
    
    /**
     * Filled by the subclass in onFillFootView and made visible only after init succeeds.
     */
    protected ViewGroup mBottomRightView;
    
    /**
     * Non-null while the first-read guide overlay is attached; onBackPressed removes it before it
     * would leave the activity.
     */
    private View mGuideView;
    
    /**
     * Inflated once in onCreate and reused; it is put into footerLoadingLay when the list scrolls
     * to its end or the catalog is long enough to page.
     */
    private View mOverBottomView;
    
    /**
     * Shows "page x of y" for catalog paging; postCloseSeekTV hides it after a delay.
     */
    private TextView seekTV;
    
    /**
     * One step per 20-row catalog page, so its maximum is totalCatalogLevels minus one.
     */
    private SeekBar seekBar;
    
    /**
     * User bookmarks, newest first: saveUserBookmark inserts at index 0 and caps the list at five,
     * and the bookmark tab adapter shares this list.
     */
    protected ArrayList<Bookmark> bookmarks;
    
    /** 目录列表显示控件 */
    private ListView mListView;
    
    /**
     * Highest valid chapter index; canGotoChapter and hasNextChapter treat any index above it as
     * past the last chapter. It is not assigned in this class.
     */
    protected int chapterMax;
    
    /**
     * Created lazily by newMenuPopWin the first time the menu or bookmark label is needed.
     */
    protected ReaderMenuPopWin menuPopupWindow;
    
    /**
     * Replaced each time newMenuPopWin runs; changeRemindUpdateStatus only updates the menu's
     * reminder state when it is non-null.
     */
    private ReaderMenuPopWin.IActionCallback mActionCallback;
    
    /** 标签列表adapter */
    private BookmakrItemAdapter bookmarkItemAdapter;
    
    /** 笔记列表adapter */
    private BookDigestsItemAdapter bookDigestsItemAdapter;

    /** 目录图层显示控件逻辑处理 */
    private CatalogAdapter catalogAdapter;
           
    /**
     * Table of contents filled by setCatalog. onReverseCatlog reverses it in place, so while
     * mReverseCatlog is true a row position must be mapped back with size minus one minus
     * position.
     */
    protected ArrayList<TOCItem> catalogList;
   
    /** 图层转换title图标 */
    /** 目录排序按钮 */
    //排序按钮
    private View title_bookmark_lay, title_bookdigest_lay, title_catalog_lay, title_catalog_sort, leftUnderline, middleUnderline, rightUnderline;
       
    /**
     * Confirm/cancel bar shown while the bookmark or digest list is in delete mode.
     */
    private View deleteBookmarkLay;
    
    private Button deleteConfirmBtn, deleteCancelBtn;
    
    /**
     * Empty frame added as the list footer; its only child is ever mOverBottomView, added or
     * removed as the list end is reached.
     */
    private FrameLayout footerLoadingLay;
    
    // ==============================================================================
    // 定义成员变量
    // ==============================================================================
    /**
     * 使用到的成员变量
     */
    //加载loading
    ImageView imgLoading;
    
    private ImageView backBtn;
    
    //目录和书签不显示标签
    private View mBookmarkLabel;
    
    /**
     * Receives every touch while left/right auto reading runs, via dispatchTouchEvent.
     */
    private AutoTypeLRTouchHandler mAutoTypeLRTouchHandler; 
       
    protected ImageButton mPullLightsIB, addBookmarkIB;
    
    /** 列表为空时的提示控件 */
    //提示语句
    private LinearLayout promptLay; 
       
    //提示图片ImageView
    private ImageView promptIV;
    
    /** 提示图片 */
    //点击菜单的tip
    private ImageView readTipIV;
    
    //倒序按钮
    private ImageView reverseBtn;
    
    //提示语句的第一部分
    //提示语句的第二部分
    //提示语句的第三部分
    private TextView promptPart1, promptPart2, promptPart3;
    
    /**
     * Platform touch slop; handlerTouchEvent treats a finger that moved further than this as a
     * drag, not a menu tap.
     */
    private int mScaledTouchSlop;
    
    /**
     * Wraps the reader view only when allowPull() is true, where pulling down adds or removes the
     * user bookmark; otherwise onCreate removes it from the layout.
     */
    private PullToRefreshScrollView mPullToRefreshView;
    
    // >>>>>>>>>>>>>>>>>>>>>>>>阅读器主要图层控件
    /** 阅读内容的显示界面 */
    private AbsBaseReadView mReaderView;
    
	// 阅读开始时间
	private long startTime;
	/** 阅读记录 */
	private ReadRecordBean recordBean = null;
	//阅读时长提交类
	private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction;
	/**
	 * Keeps the activity reachable inside anonymous callbacks, where "this" means the callback
	 * object.
	 * 定义对象
	 * Alias of this, used by updateStatusBar to reach the window.
	 * Lets the anonymous callbacks below refer to the activity rather than to themselves.
	 */
	private BaseReaderActivity this_ = this;
	/** 目录图层 */
	//夜间模式覆盖层
	private View readerCoverLay;

	/**
	 * Pixel offset of the first visible catalog row, saved in onPause and restored with
	 * mFirstVisiablePosition in onResume.
	 */
	private int mOffset;
	
	private int mFirstVisiablePosition;
	
	/**
	 * Last visible position captured at the first scroll-state change; the end-of-list footer is
	 * only added when the last visible row differs from it.
	 */
	private int mLastVisibleItem = -1;
	
	/**
	 * Down coordinates kept by handlerTouchEvent to measure how far the finger travelled.
	 */
	private float mLastX;
	
	private float mLastY;
	
	/***************文本选择***************/
    /** 阅读器控件逻辑处理 选择文本，高亮等 */
    private TextSelectHandler mTextSelectHandler;
    
    /**
     * Set first thing in onDestroy; onGotoChapterDone, canGotoChapter and the init completion
     * callback check it and stop.
     */
    public boolean mIsDestroyed;
    
	/**
	 * Set before the cover thread starts so drawBookCover draws the cover at most once.
	 */
	private boolean mHasDrawnBookCover;
	
	private boolean mMoved = false;

    // 是否倒序排列目录
    private boolean mReverseCatlog = false;
	/**
	 * Stays -1 until a chapter finishes loading; updateChapter skips -1, so nothing is recorded
	 * before reading begins.
	 */
	private int mLastChapterIndex = -1;
	
	// 标识自动左右阅读是否开启。
	private boolean isAutoTypeLRStart = false;

    /**
     * Pending runnable that hides seekTV; kept so a new paging action can cancel it before it
     * fires.
     */
    private Runnable closeSeekTV;
    private TextView catalogPrePageBtn, catalogNextPageBtn;
    /**
     * Row count of the list (footer included) and the number of 20-row pages, both computed by
     * initCatalogParams.
     */
    private int totalCatalogNums, totalCatalogLevels;
	/** 是否可以添加用户书签 */
	protected boolean canAddUserBookmark;
	private LinearLayout catalogSeekBarLay;
	private ImageView mCatalogUnderline;
	//当前进度——第几页
	private int currentProgress; 
	
	/**
	 * Bounds of the central tap box that opens the menu, computed in onCreate from the screen
	 * size.
	 */
	private int toolTouchAreaW, toolTouchAreaH, toolbarTP, toolbarBP, toolbarRP, toolbarLP;
	/**本地保存的xml文件工具类  */
	//时长存储工具
	private SESharedPerferencesUtil xmlUtil;

	/**
	 * 广播监听的方法
	 */
	private BroadcastReceiver mBroadcastReceiver;
   
    //文字广告按钮
    private LinearLayout ll_ad_txt;
    
    /**
     * Repeating reminder timer; at most one exists because startLongTimeRemindTask only creates it
     * when this is null.
     */
    private RepeatTimerTask longTimeRemindTask;
    
    /** 循环计时任务 */
    private RepeatTimerTask mRepeatTimerTask;
    
    /**
     * True while a list is in delete mode; the first back press clears it and leaves delete mode
     * instead of closing the panel.
     */
    private boolean isEditList;
    
    //阅读界面的目录是否显示
    //是否显示目录
    private boolean isShowCatalog;
    
	//文字广告带图标的图片
	private ImageView iv_ad_txt_icon;
	//文字广告标题
	private TextView tv_ad_txt_title;
	//文字广告内容
	private TextView tv_ad_txt_content;
	//图片广告
	private ImageView iv_ad_img;
	//广告布局
	private RelativeLayout ad_lay;
	//广告关闭按钮
	private ImageView ad_close_iv;
	/**
	 * Last advertisement received through HANDLER_GET_AD; the image click handler opens its click
	 * URL.
	 */
	private Advertisement mAdvertisement;
	
	// 自动翻页
	private AutoAnimHandler mAutoAnimHandler;
	/**
	 * Rebuilt every time showAutoAnimSettingView runs; onWindowFocusChanged and onStop read its
	 * state.
	 */
	private AutoAnimSettingView mAutoAnimSettingView;
	/**
	 * Cancelled in onDestroy when set.
	 */
	private ITerminableThread mBookInfoThread;
	private ITerminableThread mTerminableThread;
	/**系统本地书签，用于进入阅读器时恢复到以前阅读的位置
	 */
	private Bookmark mCurrentSystemBookmark;
	private InitAsyncTask mInitAsyncTask;
	/**长时间阅读提醒*/
	private Dialog mLongTimeRemindDialog;
	/**
	 * Created once by showNetworkSettingsDialog and shown again on later calls.
	 */
	private Dialog mNetSettingDialog;
	/**自动夜间模式提醒*/
	private Dialog mNightRemindDialog;
	private Dialog mWaittingDialog;
	/**
	 * Pending message from an EVT_NOTIFY_PROPERTY_CHANGE event; notifyPropertyChange shows it once
	 * reading has started and then clears it.
	 */
	private String mPropertyChangeMsg;
	/**
	 * Runnables that put the bookmark or digest list into delete mode; long press and the menu key
	 * both call them.
	 */
	private Runnable mRunRemoveUsersBookDigests;
	private Runnable mRunRemoveUsersBookmark;
	private ScreenListener mScreenListener;
	private TouchHandler mTouchHandler;
	private TwoFingerTouchHandler mTwoFingerTouchHandler;
	
	// 是否从外部进入目录页面
	//从书籍信息页点击目录进入时，需要立即显示目录并且让倒序按钮显示
	private boolean isOutSideCatalog = false;
	/**
	 * Copied from the launch extra in onCreate and cleared when a catalog item of type 0 or 2 is
	 * clicked.
	 */
	private boolean isCatalogReversed = false;
	/**
	 * finish() returns result code 3010 when this or isBuySuccess is set.
	 */
	private boolean isLogin = false;
	/**
	 * The bookmark tab syncs with the server once per activity: the first flag records completion,
	 * the second that a sync is running, which blanks the list meanwhile.
	 */
	private boolean isSyncUserBookmark = false;
	private boolean isSyncUserBookmarking = false;
	/** 自动阅读状态 */
	// 标识是否开启上下自动翻页。
	// 是否显示自动翻页设置窗
	protected boolean isAutoStart = false;
	// 标识是否暂停自动翻页。
	protected boolean isAutoPause = false;
	//记录目录，标签，笔记选择状态
	/**
	 * The catalog tab is the one selected when the panel first opens.
	 * 标示当前是从哪一个列表的点击事件跳转过来的
	 */
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;
	/**
	 * True between the reminder dialog's show and cancel callbacks; it blocks a second reminder
	 * and tells onResume to resize the dialog.
	 */
	private boolean isLongTimeRemindDialogShowing = false;
	/**
	 * Set when the reminder timer fires while the catalog is open; the catalog close animation
	 * then shows the dialog.
	 */
	private boolean mIsNeedShowLongTimeRemindDialog = false;
	/**
	 * 是否加入书架
	 */
	private boolean mAddToShelf = true;

	/**
	 * Reacts to the result of a serial update-reminder toggle: it shows the matching toast, stores
	 * the flag in the plugin, then asks the server to apply it through changeRemindUpdateStatus.
	 */
	private BroadcastReceiver updateRemainBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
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
	 * Created while the activity is constructed, so it posts to the main thread; besides
	 * advertisements it carries the delayed seek-text hide, dialog resizes and popup dismissal.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be an Advertisement; a null object leaves the ad area untouched.
			case HANDLER_GET_AD:
				if (msg.obj != null) {
					mAdvertisement = (Advertisement) msg.obj;
					switch (mAdvertisement.getAdType()) {
					case 1: {
						// 文字广告
						String ad_txt_icon = mAdvertisement.getAdTextIcon();
						String ad_txt_title = mAdvertisement.getAdTextTitle();
						String ad_txt_content = mAdvertisement.getAdTextContent();
						// With an icon URL the ad stays hidden until the icon loads, and a null
						// bitmap leaves it hidden; the break skips the icon-less branch below.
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
							break;
						}
						// Icon-less text ad: shown at once with title and content only.
						iv_ad_txt_icon.setVisibility(View.GONE);
						tv_ad_txt_title.setText(ad_txt_title);
						tv_ad_txt_content.setText(ad_txt_content);
						iv_ad_img.setVisibility(View.GONE);
						ll_ad_txt.setVisibility(View.VISIBLE);
						ad_lay.setVisibility(View.VISIBLE);
						break;
					}
					case 2:
					case 3: {
						// 图片广告
						String imgUrl = mAdvertisement.getImgUrl();
						// Image ads appear only after a non-null bitmap arrives; an empty URL
						// shows nothing.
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

	/**
	 * 页面变化监听器，用于获取当前页码，保存到系统书签中
	 */
	protected AbsBaseReadView.PageChangedListener mPageChangedListener = new AbsBaseReadView.PageChangedListener() {
		@Override
		public void onPageChanged(int currentPage) {
			// Every page change rewrites the system bookmark, so the reading position survives
			// leaving the reader.
			// Every page turn rewrites the system bookmark, so the reading position survives
			// leaving the book.
			saveSystemBookmark(false, true);
		}
	};
	
    /**
     * Called from onCreate; unregistUpdateRemainReceiver swallows the exception thrown if the
     * receiver was never registered.
     */
    private void registUpdateRemainReceiver(){
    	IntentFilter filter = new IntentFilter("ACTION_UPDATE_REMAIN_MESSAGE");
    	registerReceiver(updateRemainBroadcastReceiver, filter);
	}

	private void unregistUpdateRemainReceiver(){
		if(updateRemainBroadcastReceiver != null){
			try {
				unregisterReceiver(updateRemainBroadcastReceiver);
			} catch (Exception e) {}
		}
	}

	/**
	 * isNetAvalible returns false when the network is unusable, and then nothing is sent.
	 * Otherwise the server call shows the waiting dialog and on success mirrors the new flag into
	 * the menu callback.
	 */
	private void changeRemindUpdateStatus(final boolean isHadUpdateTip) {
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
					// params[0] carries the server's success flag as a Boolean.
					boolean isSuccess = (Boolean) params[0];
					if (isSuccess) {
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
    	// Runs only while a record is open: the read time is now minus the record's start time, it
    	// is stored through ReadTime_Dao, and the field is cleared so onStop and the next chapter
    	// change do not write it twice.
    	if(null !=recordBean){
    		recordBean.setTimeLength(System.currentTimeMillis() - recordBean.getStartTime());
        	new ReadTime_Dao(this_).addReadRecord(recordBean);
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
    	// Shortest form: no bookmark, no request code, not from the catalog, not reversed.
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
    	// A chapter ID alone becomes a bookmark holding only chapterID; an empty ID opens at the
    	// saved position instead.
    	Bookmark bookmark = null;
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
		// Asks getReaderIntent which reader can open the book; a null intent means every source
		// failed and the code explains why.
		final OpenBookResult openBookResult = getReaderIntent(context, contentId, contentName, contentType, bookmark);
		if (openBookResult.intent == null) {
			return openBookResult.result;
		}
		// These extras are only added when true; onCreate reads them with false defaults.
		if (isOutSideCatalog) {
			openBookResult.intent.putExtra(EXTRA_IS_FROM_BOOK_CATALOG, isOutSideCatalog);
		}
		if (isCatalogReversed) {
			openBookResult.intent.putExtra(EXTRA_IS_CATALOG_REVERSED, isCatalogReversed);
		}
		openBookResult.intent.putExtra(EXTRA_IS_LOAD_BOOK_DATA, true);
		// With CLEAR_TOP, a reader already in the task is brought forward and the activities above
		// it are closed.
		openBookResult.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		openBookResult.intent.putExtra("zq_bookinfo", info);
		// With the animation, the launch waits until the animation manager runs the PreRunnable.
		// In both paths context must be an Activity because it is cast to start the reader.
		if (isShowAnim) {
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
		// Always OPEN_BOOK_RESULT_SUCCEED here, because a non-null intent only comes with that
		// code.
		return openBookResult.result;
	}

	/**
	 * Maps a failure code to a toast; OPEN_BOOK_RESULT_FAIL and SUCCEED fall to the default and
	 * show nothing.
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


	/**
	 * onPreRunUI runs on the caller's thread; onPostRunUI runs on the caller's thread for a known
	 * type but on a worker thread when the type must be read from the file.
	 */
	public interface CheckContentTypeCallBack {
		void onPreRunUI();

		void onPostRunUI(String contentType);
	}

	/**
	 * 获取ContentType
	 *
	 * @param filePath
	 * @return
	 */
	private static String getCebContentType(String filePath) {
		// Returns null when the file is missing, is not CEB, has no usable metadata, or reading it
		// throws. Otherwise book maps to "1", comic to "2", and magazine to "6" or "3" by layout;
		// a magazine of any other layout stays null.
		String contentType = null;
		if(FileUtil.isFileExists(filePath)) {
			boolean isRepealable = PluginManager.isCEBFormatAtFilePath(filePath);
			if(isRepealable) {
				try {
					FormatPlugin plugin = PluginManager.instance().getPlugin(filePath);
					BookMetaInfo bookMetaInfo = plugin.getBookMetaInfo();
					if(bookMetaInfo != null && !TextUtils.isEmpty(bookMetaInfo.type)) {
						if(bookMetaInfo.bookType.equals("书籍")) {
							contentType = "1";
						} else if(bookMetaInfo.bookType.equals("漫画")) {
							contentType = "2";
						} else if(bookMetaInfo.bookType.equals("杂志")) {
							if(bookMetaInfo.type.equals("流式")) {
								contentType = "6";
							} else if(bookMetaInfo.type.equals("版式")) {
								contentType = "3";
							}

						}
					}
					// Releases the plugin opened only to read metadata; it is skipped when an
					// exception jumps to the catch.
					plugin.recyle();
				} catch(Exception e) {
				}
			}
		}
		return contentType;
	}

	/**
	 * 得到阅读器所需要的intent
	 *
	 * @param context
	 * @param contentID
	 * @param contentName
	 * @param contentType
	 * @return
	 */
	public static OpenBookResult getReaderIntent(Context context, String contentID, String contentName,
			String contentType, Bookmark bookmark) {
		// Tries the downloaded copy, then the local file, then online, and the first success wins.
		// When all fail, the first code that is not OPEN_BOOK_RESULT_FAIL is reported: download
		// NOT_FILE (2), local FAIL (4), online NOT_NET (3) gives 2.
		Intent intent = new Intent();
		OpenBookResult result = new OpenBookResult();
		result.result = OPEN_BOOK_RESULT_SUCCEED;
		int downRet = getDownloadIntent(context, intent, contentID, contentType, bookmark);
		if(downRet == OPEN_BOOK_RESULT_SUCCEED) {
			result.intent = intent;
		} else {
			// For local files contentID carries the file path, since getLocalIntent uses it as its
			// filePath parameter.
			int localresult = getLocalIntent(context, intent, contentID, contentName, contentType, bookmark);
			if(localresult == OPEN_BOOK_RESULT_SUCCEED) {
				result.intent = intent;
			} else {
				int onlineret = getOnlineIntent(context, intent, contentID, contentName, contentType, bookmark);
				if(onlineret == OPEN_BOOK_RESULT_SUCCEED) {
					result.intent = intent;
				} else if(downRet != OPEN_BOOK_RESULT_FAIL) {
					result.result = downRet;
				} else if(localresult != OPEN_BOOK_RESULT_FAIL) {
					result.result = localresult;
				} else {
					result.result = onlineret;
				}
			}
		}

		return result;
	}

	/**
	 * 得到下载的Intent
	 *
	 * @param context
	 * @param intent
	 * @param contentId
	 * @param contentType
	 * @return
	 */
	private static int getDownloadIntent(Context context, Intent intent, String contentId, String contentType,
			Bookmark bookmark) {
		// Looks for a download record. Without a content type it is inferred from the record's CEB
		// file, and if that still gives nothing the method returns FAIL before building anything.
		int ret = OPEN_BOOK_RESULT_FAIL;
		DownloadInfo unit = null;
		boolean contentTypeChecked = false;
		if(TextUtils.isEmpty(contentType)) {
			try {
				DLBooks_Dao dao = new DLBooks_Dao(context);
				unit = dao.getDownloadInfo(contentId);
				if(unit != null) {
					contentType = getCebContentType(unit.filePathLocation);
					contentTypeChecked = true;
				}
			} catch(Exception e) {
			}
			if(TextUtils.isEmpty(contentType)) {
				return ret;
			}
		}
		// fromType 3 marks a downloaded book; the "4" branch switches it to 2, the value other
		// code treats as online.
		Book book = new Book();
		book.contentID = contentId;
		book.fromType = 3;
		//是连载,尝试播放网络
		if("4".equals(contentType)) {
			boolean canReadOnline = true;
			unit = null;
			contentTypeChecked = true;
			book.fromType = 2;
			if(bookmark == null) {
				bookmark = ShelfManager.getInstance().findBookmark(contentId);
			}
			if(bookmark != null && !TextUtils.isEmpty(bookmark.chapterID) && !"-1".equals(bookmark.chapterID)) {
			}

			if(canReadOnline) {
				boolean isNetConnect = ApnUtil.isNetAvailable(context);
				//是连载，没网，且有下载信息时，用下载记录的位置作为书签章节
				if(!isNetConnect) {
					DLBooks_Dao dao = new DLBooks_Dao(context);
					unit = dao.getDownloadInfo(contentId);
					if(unit != null) {
						if(bookmark == null) {
							bookmark = new Bookmark();
							bookmark.contentID = book.contentID;
						}
						bookmark.chapterID = String.valueOf(unit.position);
					}
				}
			}
		} else {
			// Other types look up the download record unless the type-inference step already
			// loaded it.
			if(unit == null) {
				DLBooks_Dao dao = new DLBooks_Dao(context);
				unit = dao.getDownloadInfo(contentId);
			}
		}
		// No record leaves FAIL. A record with a path but no SD card gives NOT_SDCARD, and an
		// empty path or a missing file gives NOT_FILE.
		if(unit != null) {
			File file = null;
			if(!TextUtils.isEmpty(unit.filePathLocation)) {
				if(!FileUtil.isSDcardExist()) {
					return OPEN_BOOK_RESULT_NOT_SDCARD;
				}
				file = new File(unit.filePathLocation);
			}
			if(file != null && file.exists() && file.isFile()) {
				// When the type came from the caller, the file's CEB metadata may still replace
				// it; an empty result keeps the caller's type.
				if(!contentTypeChecked) {
					String temp = getCebContentType(unit.filePathLocation);
					if(!TextUtils.isEmpty(temp)) {
						contentType = temp;
					}
				}
				book.author = unit.authorName;
				book.name = unit.contentName;
				book.type = contentType;
				book.logoUrl = unit.logoUrl;
				// Type "4" gets a virtual path ending in ".online" instead of the file path; init
				// later hands mBook.filePath to PluginManager.getPlugin.
				if("4".equals(contentType)) {
					book.filePath = unit.contentID + ".online";
				} else {
					book.filePath = unit.filePathLocation;
				}
				if(bookmark != null) {
					book.seriesId = bookmark.seriesId;
					book.seriesName = bookmark.seriesName;
				}
				// A type with no reader class leaves the result at FAIL even though the file
				// exists.
				Class<?> cls = getReaderClass(contentType);
				if(cls != null) {
					intent.setClass(context, cls);
					if(bookmark != null) {
						intent.putExtra("extra_bookmark", bookmark);
					}
					intent.putExtra("extra_name_book", book);
					ret = OPEN_BOOK_RESULT_SUCCEED;
				}
			} else {
				ret = OPEN_BOOK_RESULT_NOT_FILE;
			}
		}
		return ret;

	}

	/**
	 * 获得本地的intent，前提条件是阅读的是rcb文件,且contentType必须要有
	 *
	 * @param context
	 * @param intent
	 * @param filePath
	 * @param contentType
	 * @return
	 */
	private static int getLocalIntent(Context context, Intent intent, String filePath, String contentName, String contentType, Bookmark bookmark) {
		// Handles only content type "10"; every other type returns FAIL at once so getReaderIntent
		// moves on to the online builder.
		int ret = OPEN_BOOK_RESULT_FAIL;
		if(String.valueOf(10).equals(contentType)) {
			if(!FileUtil.isSDcardExist()) {
				ret = OPEN_BOOK_RESULT_NOT_SDCARD;
			} else {
				FileUtil.FILE_STATUS status = FileUtil.getFileStatus(filePath);
				// File status decides the specific failure code before any parsing is attempted.
				if(status == FileUtil.FILE_STATUS.NOT_EXSITS) {
					ret = OPEN_BOOK_RESULT_NOT_FILE;
				} else if(status == FileUtil.FILE_STATUS.EXISTS_BUT_EMPTY) {
					ret = OPEN_BOOK_RESULT_EMPTY_FILE;
				} else if(status == FileUtil.FILE_STATUS.EXISTS_BUT_SMALL) {
					ret = OPEN_BOOK_RESULT_SMALL_FILE;
				} else if(PluginManager.isEPUBFormatAtFilePath(filePath)) {
					// EPUBPlugin reads only an EPUB's metadata; its chapters are read by the EPUB reader.
					intent.setClass(context, ReadingActivity.class).setData(Uri.fromFile(new File(filePath)));
					ret = OPEN_BOOK_RESULT_SUCCEED;
				} else {
					// Starts with the path as both contentID and filePath; fromType 4 marks a
					// local file, and isNeedBuy is false.
					Book book = new Book();
					book.fromType = 4;
					book.filePath = filePath;
					book.contentID = filePath;
					book.type = contentType;
					book.name = contentName;
					book.isNeedBuy = false;
					boolean isRepealable = PluginManager.isCEBFormatAtFilePath(filePath);
					if(isRepealable) {
						try {
							FormatPlugin plugin = PluginManager.instance().getPlugin(filePath);
							BookMetaInfo bookMetaInfo = plugin.getBookMetaInfo();
							if(bookMetaInfo != null && !TextUtils.isEmpty(bookMetaInfo.type)) {
								// temp keeps the given type ("10") when bookType matches none of
								// the known values, or a magazine has an unknown layout.
								String temp = contentType;
								if(bookMetaInfo.bookType.equals("书籍")) {
									temp = "1";
								} else if(bookMetaInfo.bookType.equals("漫画")) {
									temp = "2";
								} else if(bookMetaInfo.bookType.equals("杂志")) {
									if(bookMetaInfo.type.equals("流式")) {
										temp = "6";
									} else if(bookMetaInfo.type.equals("版式")) {
										temp = "3";
									}
								}
								book.contentID = bookMetaInfo.contentId;
								book.type = temp;
								book.name = bookMetaInfo.bookTitle;
								book.logoUrl = "temp://" + bookMetaInfo.contentId;
							} else {
								book = null;
							}
							plugin.recyle();
						} catch(Exception e) {
							book = null;
						}
					}

					// Non-CEB files keep type "10" and are mapped through getReaderClass like the
					// others.
					if(book != null) {
						Class<?> cls = getReaderClass(book.type);
						if(cls != null) {
							intent.setClass(context, cls);
							if(bookmark != null) {
								intent.putExtra("extra_bookmark", bookmark);
							}
							intent.putExtra("extra_name_book", book);
							ret = OPEN_BOOK_RESULT_SUCCEED;
						}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * 获得在线阅读的intent,contentType不能为空，地址不能为空
	 *
	 * @param context
	 * @param intent
	 * @param contentID
	 * @param contentName
	 * @param contentType
	 * @param bookmark
	 * @return
	 */
	private static int getOnlineIntent(Context context, Intent intent, String contentID, String contentName,
			String contentType, Bookmark bookmark) {
		// Network availability is checked first, so an offline call returns NOT_NET even for types
		// that cannot be read online.
		int ret = OPEN_BOOK_RESULT_FAIL;
		Book book = new Book();
		book.name = contentName;
		book.contentID = contentID;
		book.type = contentType;

		book.fromType = 2;

		if(bookmark != null) {
			book.seriesId = bookmark.seriesId;
			book.seriesName = bookmark.seriesName;
		}

		if(!ApnUtil.isNetAvailable(context)) {
			return OPEN_BOOK_RESULT_NOT_NET;
		}
		// Types "2" and "3" need the SD card for their cached SMIL files. "6", "1" and "4" only
		// get a suffixed virtual path, and any other type leaves filePath null and returns FAIL.
		if(!TextUtils.isEmpty(contentType)) {
			if(contentType.equals("2") || contentType.equals("3")) {
				// 判断SD卡状态
				if(!FileUtil.isSDcardExist()) {
					ret = OPEN_BOOK_RESULT_NOT_SDCARD;
					return ret;
				}
				book.filePath = contentID + ".online_smil";
			} else if(contentType.equals("6")) {
				book.filePath = contentID + ".online_stream_magazine";
			} else if(contentType.equals("1") || contentType.equals("4")) {
				book.filePath = contentID + ".online";
			}
			if(book.filePath != null) {
				Class<?> cls = getReaderClass(book.type);

				if(cls != null) {
					intent.setClass(context, cls);
					if(bookmark != null) {
						intent.putExtra("extra_bookmark", bookmark);
					}
					intent.putExtra("extra_name_book", book);
					ret = OPEN_BOOK_RESULT_SUCCEED;
				}
			}

		}
		return ret;
	}

	/**
	 * 根据阅读类型，获取阅读器类
	 *
	 * @param contentType
	 * @return
	 */
	public static Class<?> getReaderClass(String contentType) {
		// "1" and "4" share BookReaderActivity; an unmatched type returns null, which every intent
		// builder treats as failure.
		Class<?> cls = null;
		if("1".equals(contentType)||"4".equals(contentType)) {
			cls = BookReaderActivity.class;
		} else if("3".equals(contentType)) {
			cls = MagazineReaderActivity.class;
		} else if("2".equals(contentType)) {
			cls = CartoonReaderActivity.class;
		} else if("6".equals(contentType)) {
			cls = StreamMagazineReaderActivity.class;
		} else if(ContentInfo.CONTENT_TYPE_TEXT.equals(contentType)) {
			cls = TextReaderActivity.class;
		}
		return cls;
	}

	/**
	 * 检查contentType，为空或为版式时在后台线程中重新获取
	 *
	 * @param contentID
	 * @param contentType
	 * @param checkCallBack
	 */
	public static void checkContentType(final String contentID, final String contentType,
			final CheckContentTypeCallBack checkCallBack) {
		// A known type other than "3" is passed straight to onPostRunUI. An empty type or "3" is
		// re-read from the file on a new thread, with contentID used as the path, so the callback
		// may get null.
		if(checkCallBack != null) {
			checkCallBack.onPreRunUI();
		}
		Thread task;
		if(!TextUtils.isEmpty(contentType) && !"3".equals(contentType)) {//contentType 为版式的时候需要二次检查
			if(checkCallBack != null) {
				checkCallBack.onPostRunUI(contentType);
			}
		} else {
			task = new Thread() {
				@Override
				public void run() {
					// 解析本地CEB文件得到contentType
					String type = getCebContentType(contentID);
					if(checkCallBack != null) {
						checkCallBack.onPostRunUI(type);
					}
				}
			};
			task.start();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the book and last system bookmark so onCreate restores them from
		// savedInstanceState in preference to the launch intent.
		outState.putSerializable("extra_name_book", mBook);
		if(mCurrentSystemBookmark != null){
			outState.putSerializable("extra_bookmark", mCurrentSystemBookmark);
		}
		super.onSaveInstanceState(outState);
		
	}
	/**
	 * 判断设备是否带有SmartBar
	 *
	 * @return
	 */
	private boolean hasSmartBar() {
		// Calls Build.hasSmartBar by reflection where it exists; otherwise only device "mx2"
		// counts as having one, and every other device returns false.
		try {
			// 通过反射调用Build.hasSmartBar()
			Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
			return ((Boolean) method.invoke(null)).booleanValue();
		} catch(Exception e) {
		}
		if(Build.DEVICE.equals("mx2")) {
			return true;
		} else if(Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
			return false;
		}
		return false;
	}
	
	/**
	 * onCreate's implementation sends dispatchTouchEvent to handlerTouchEvent and
	 * onLongPressRunnable to onLongPress, so replayed events skip the long-press filter.
	 */
	public interface TouchHandlerRunnable {
		/**
		 * 调用父函数的dispatchTouchEvent
		 *
		 * @param ev
		 */
		void dispatchTouchEvent(MotionEvent ev);
		/**
		 * 长按时间执行的方法
		 */
		void onLongPressRunnable();
	}
	
	/**
	 * Builds the whole screen, but only when there is an intent, a Book and a non-empty book type;
	 * otherwise it finishes early. The order matters: the book is resolved first, views and
	 * adapters are wired next, the reader view is attached, then InitAsyncTask loads content in
	 * the background.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registUpdateRemainReceiver();
		EventBus.getDefault().register(this);
		isEditList = false;
		// Cached so handlerTouchEvent can tell taps from drags without querying ViewConfiguration
		// on each event.
		mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		setContentView(R.layout.reader_layout);
	    mBookmarkLabel = findViewById(R.id.bookmark_label);
		// Session start time passed to updateChapter for the reading-experience record.
		startTime = System.currentTimeMillis();
		// Per-user store for the current chapter ID and index, written by onGotoChapterDone.
		xmlUtil = SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id);
		addReadTimeAction = new AddReadTimeAction<BaseBusinessActivity>(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Portrait gives a tap box one third of the width by half the height; landscape swaps the
		// fractions.
		if (screenHeight > screenWidth) {
			toolTouchAreaW = screenWidth / 3;
			toolTouchAreaH = screenHeight / 2;
		} else {
			toolTouchAreaW = screenWidth / 2;
			toolTouchAreaH = screenHeight / 3;
		}

		// Subtraction binds tighter than the shift, so this is (width - box) / 2. On a 1080x1920
		// screen: box 360x960, left 360, right 720, top 480, bottom 1440.
		toolbarLP = screenWidth - toolTouchAreaW >> 1;
		toolbarRP = screenWidth - toolbarLP;

		toolbarTP = screenHeight - toolTouchAreaH >> 1;
		toolbarBP = screenHeight - toolbarTP;

		mTextSelectHandler = new TextSelectHandler(screenWidth, screenHeight);
		
		mAutoAnimHandler = new AutoAnimHandler();
		
		mHelpView = (ViewGroup) findViewById(R.id.reader_hepl_view);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			isOutSideCatalog = intent.getBooleanExtra("extra_is_from_book_catalog", false);
			isCatalogReversed = intent.getBooleanExtra("EXTRA_IS_CATALOG_REVERSED", false);
			Bundle bundle = intent.getExtras();
            // Saved state wins over intent extras, so a recreated activity resumes at the saved
            // bookmark, not the launch one.
            if (savedInstanceState != null) {
            	mBook = (Book) savedInstanceState.getSerializable("extra_name_book");
    			mCurrentSystemBookmark = (Bookmark) savedInstanceState.getSerializable("extra_bookmark");
            } else if (bundle != null) {
    			mBook = (Book) bundle.getSerializable("extra_name_book");
    			mCurrentSystemBookmark = (Bookmark) intent.getSerializableExtra("extra_bookmark");
            }
		
			if(mBook == null){
				finish();
			} else {
				// Read from the intent bundle even when the book came from saved state.
				mBookInfo = (ZQBookInfo) bundle.getSerializable("zq_bookinfo");
				if(TextUtils.isEmpty(mBook.type)){
					finish();
				} else {
					// 初始化书签
					if(mCurrentSystemBookmark == null){
						// Without an explicit bookmark, the shelf's stored bookmark for this book
						// is used as the resume point.
						mCurrentSystemBookmark = ShelfManager.getInstance().findBookmark(mBook.contentID);
					}
					
					// 从书架获取补全seriesId
	    			SERIES_TYPE seriesType = ShelfManager.getSeriesTypeByContentType(mBook.type);
	    			// Comics and magazines need a series ID and name; missing ones are filled from
	    			// the shelf entry when one exists.
	    			if((seriesType == SERIES_TYPE.MANHUA || seriesType == SERIES_TYPE.ZAZHI) && (TextUtils.isEmpty(mBook.seriesId) || TextUtils.isEmpty(mBook.seriesName))){
						ShelfItemInfo itemInfo = ShelfManager.getInstance().findAllItem(mBook.contentID, null, 0);
						if(itemInfo != null){
							mBook.seriesId = itemInfo.contentInfo.seriesId;
							mBook.seriesName = itemInfo.contentInfo.seriesName;
						}
					}
					// The literal text "null" is treated as no series ID.
					if ("null".equalsIgnoreCase(mBook.seriesId)){
						mBook.seriesId = null;
					}
					FontManager.getInstance().updateFontRecordList();
					// Fetches the cover URL off the UI thread and keeps any existing logoUrl; the
					// cover is drawn only if reading has not started yet. The two server
					// exceptions are printed and an empty URL is kept.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String logoUrl = "";
							try {
								logoUrl = DataSaxParser.getInstance(ZQReaderApp.getInstance()).getContentCover(mBook.contentID, ClientInfoUtil.screenWidth);
							} catch (ResultCodeException e) {
								e.printStackTrace();
							} catch (ServerErrException e) {
								e.printStackTrace();
							}
							if (TextUtils.isEmpty(mBook.logoUrl)) {
								mBook.logoUrl = logoUrl;
							}
							if (!isStartRead) {
								drawBookCover();//在封面显示阶段才执行
							}
						}
					}).start();
					
					PathManager.getInstance().setPageRecord(PathRecordUtil.TAG_READ_BOOK, mBook.contentID);
					initWaitingView();
					// Stays false until a subclass allows user bookmarks.
					canAddUserBookmark = false;
					promptLay = (LinearLayout) findViewById(R.id.prompt_text_lay);
					promptPart1 = (TextView) findViewById(R.id.prompt_part1);
					promptPart2 = (TextView) findViewById(R.id.prompt_part2);
					promptPart3 = (TextView) findViewById(R.id.prompt_part3);
					promptIV = (ImageView) findViewById(R.id.prompt_iv);
					readTipIV = (ImageView) findViewById(R.id.read_tip_iv);
					reverseBtn = (ImageView) findViewById(R.id.reader_title_reverse_btn);
					reverseBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onReverseCatlog();//点击倒序按钮
						}
					});
					backBtn = (ImageView) findViewById(R.id.reader_title_back_btn);
					backBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onBackPressed();
						}
					});
					
					mBottomRightView = (ViewGroup) findViewById(R.id.bottom_right_lay);
					onFillFootView(mBottomRightView);
					deleteBookmarkLay = findViewById(R.id.delete_bookmark_lay);
					readerCoverLay = findViewById(R.id.reader_catalog_lay);
					leftUnderline = findViewById(R.id.left_underline);
					middleUnderline = findViewById(R.id.middle_underline);
					rightUnderline = findViewById(R.id.right_underline);
					
					catalogList = new ArrayList<TOCItem>();
					bookmarks = new ArrayList<Bookmark>();
					mOverBottomView = LayoutInflater.from(this).inflate(R.layout.over_scroll_layout, null);
					footerLoadingLay = new FrameLayout(this_);
					mListView = (ListView) findViewById(R.id.reader_catalog_lv);
					// The footer is added before any adapter is set, which older ListView versions
					// require.
					mListView.addFooterView(footerLoadingLay);
					mCatalogUnderline = (ImageView) findViewById(R.id.catalog_underline);
					
					// The last argument is true for books opened online (fromType 2).
					catalogAdapter = new CatalogAdapter(this_, catalogList, getCurrentCatalog(), mBook.fromType == 2 ? true : false);
					bookmarkItemAdapter = new BookmakrItemAdapter(this, bookmarks);
					bookDigestsItemAdapter = new BookDigestsItemAdapter(this, mTextSelectHandler);
					
					title_catalog_lay = findViewById(R.id.lay_catalog_title_catalog);
					title_bookmark_lay = findViewById(R.id.lay_catalog_title_bookmark);
					title_bookdigest_lay = findViewById(R.id.lay_catalog_title_bookdigest);
					title_catalog_sort = findViewById(R.id.reader_title_catalog_reverse_btn);
					// With a smart bar, or when opened from an outside catalog, the panel shows
					// its own back and reverse buttons and hides the inline sort button.
					if(hasSmartBar() || isOutSideCatalog){
						backBtn.setVisibility(View.VISIBLE);
						reverseBtn.setVisibility(View.VISIBLE);
						title_catalog_sort.setVisibility(View.GONE);
					} else {
						backBtn.setVisibility(View.INVISIBLE);
						reverseBtn.setVisibility(View.INVISIBLE);
					}
					// The bookmark and digest tabs stay disabled until fillCatalogView first runs
					// and enables them.
					title_bookmark_lay.setEnabled(false);
					title_bookdigest_lay.setEnabled(false);
					imgLoading = (ImageView) findViewById(R.id.img_loading_bookcity);
					// The tab click fills the list at once. The underline, page number and seek
					// bar are refreshed 100 ms later, so they read the list after it has laid out
					// the new adapter's rows.
					OnClickListener catalogTitleClickListener = new OnClickListener() {
						@Override
						public void onClick(final View v) {
							fillCatalogView(v.getId(), true);
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									updateUnderlineView();
									updateCurrentProgress();
									updateSeekbarView();
								}
							}, 100);
							if (footerLoadingLay.getChildCount() > 0) {
								footerLoadingLay.removeAllViews();
							}
						}
					};
					
					title_catalog_lay.setOnClickListener(catalogTitleClickListener);
					title_bookmark_lay.setOnClickListener(catalogTitleClickListener);
					title_bookdigest_lay.setOnClickListener(catalogTitleClickListener);
					
					// Frees each row's drawing cache as it is recycled.
					mListView.setRecyclerListener(new RecyclerListener() {
						@Override
						public void onMovedToScrapHeap(View view) {
							if (view != null) {
								view.destroyDrawingCache();
							}
						}
					});

					// A long press puts the current bookmark or digest list into delete mode;
					// returning true stops the press from also firing as a click.
					mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
							if(mRunRemoveUsersBookmark != null && catalogSelectTitleIndex == TitleSelectType.BOOKMARK){
								mRunRemoveUsersBookmark.run();
							}
							if(mRunRemoveUsersBookDigests != null && catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST){
								mRunRemoveUsersBookDigests.run();
							}
							return true;
						}
					});
					// Enters delete mode only when not already editing; an empty list hides the
					// delete bar and leaves isEditList unchanged.
					mRunRemoveUsersBookmark = new Runnable() {
						@Override
						public void run() {
							if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK && !bookmarkItemAdapter.isEdit()){
								bookmarkItemAdapter.setEditMode(true);
								if (bookmarkItemAdapter != null) {
									if(bookmarkItemAdapter.getCount() > 0){
										deleteBookmarkLay.setVisibility(View.VISIBLE);
										isEditList = true;
									}else{
										deleteBookmarkLay.setVisibility(View.GONE);
									}
								}
							}
						}
					};
					// Same as the bookmark runnable but reads emptiness from the text-select
					// handler's digest data.
					mRunRemoveUsersBookDigests = new Runnable() {
						@Override
						public void run() {
							if(catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && !bookDigestsItemAdapter.isEdit()){
								bookDigestsItemAdapter.setEditMode(true);
								if (mTextSelectHandler != null) {
									ArrayList<BookDigests> bookDigests = mTextSelectHandler.getBookDigestsData();
									if(bookDigests != null && bookDigests.size() > 0){
										deleteBookmarkLay.setVisibility(View.VISIBLE);
										isEditList = true;
									}else{
										deleteBookmarkLay.setVisibility(View.GONE);
									}
								}
							}
						}
					};
					// Confirm deletes the selected bookmarks through deleteBookmarks, or the
					// selected digests through the text-select handler. A null selection only
					// shows a toast and keeps delete mode.
					OnClickListener lOnClickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK) {
								ArrayList<com.quavivex.android.sfreader.data.Bookmark> tempBookmarks = bookmarkItemAdapter.getSelectBookmarks();
								if(tempBookmarks != null){
									deleteBookmarks(tempBookmarks, true);
								}else{
									ToastUtil.showToast(BaseReaderActivity.this, R.string.reader_delete_user_bookmark_is_empty);
								}
							} else {
								ArrayList<BookDigests> tempBookDigests = bookDigestsItemAdapter.getSelectBookDigests();
								if(tempBookDigests != null){
									mTextSelectHandler.deleteBookDigestsAll(tempBookDigests);
									
									// The adapter gets the handler's refreshed list so deleted
									// digests disappear, then the list or the empty prompt is
									// shown by the remaining count.
									bookDigestsItemAdapter.setData(mTextSelectHandler.getBookDigestsData());
									bookDigestsItemAdapter.notifyDataSetChanged();
									
									bookDigestsItemAdapter.setEditMode(false);
									deleteBookmarkLay.setVisibility(View.GONE);
									ToastUtil.showToastWithStatus(BaseReaderActivity.this, R.string.reader_delete_user_bookdigests_success, true);
									
									if(bookDigestsItemAdapter.getCount() > 0){
										promptLay.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
									} else {
										showPromptLay();
									}
								}else{
									ToastUtil.showToast(BaseReaderActivity.this, R.string.reader_delete_user_bookdigests_is_empty);
								}
							}
						}
					};
					
					// Cancel leaves delete mode on both adapters and hides the bar.
					OnClickListener rOnClickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							bookmarkItemAdapter.setEditMode(false);
							bookDigestsItemAdapter.setEditMode(false);
							deleteBookmarkLay.setVisibility(View.GONE);
						}
					};
					
					deleteConfirmBtn = (Button) findViewById(R.id.delecte_bookmark_comfirm_btn);
					deleteCancelBtn = (Button) findViewById(R.id.delecte_bookmark_cancel_btn);
					deleteCancelBtn.setOnClickListener(rOnClickListener);
					deleteConfirmBtn.setOnClickListener(lOnClickListener);
					
					// Catalog clicks check bounds, map the row back to a chapter index when the
					// list is reversed, and jump only if that differs from the current chapter.
					// Bookmark and digest clicks either toggle selection in delete mode or jump to
					// the entry.
					mListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
								if(position < 0 || position >= catalogList.size()){
									return;
								}
								// The type check reads catalogList at the display row, which is
								// right because the list itself was reversed; only the index given
								// to selectCatalog is mapped back. With 100 entries reversed, row
								// 0 becomes chapter 99.
								if(catalogList.get(position).getType() == 0 || catalogList.get(position).getType() == 2){
									isOutSideCatalog = false;
									isCatalogReversed = false;
								}
								int catalogPosition = getCurrentCatalog();
								if(mReverseCatlog){
									position = catalogList.size() - 1 - position;
								}
								if(catalogPosition != position){
									selectCatalog(position);
								} else {
									// Tapping the current chapter just closes the panel and runs
									// the night-mode checks in showHelpView.
									showReaderContentView();
									showHelpView();
								}
							} else if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK) {
								if(bookmarkItemAdapter.isEdit()){
									bookmarkItemAdapter.selectBookmark(position);//编辑状态的时候正常操作用户书签
								}else{
									Bookmark bookmark = (Bookmark) adapterView.getItemAtPosition(position);
									if(bookmark != null){
										if (isTextSelectHandlEenabled()) {
											mTextSelectHandler.setBookmarksBookDigests(bookmark);
										}
										selectBookmark(bookmark);
									}
								}
							} else {
								if(bookDigestsItemAdapter.isEdit()){
									bookDigestsItemAdapter.selectBookDigests(position);
								}else{
									// A digest stores a chapter index, so it is converted to a
									// chapter ID and combined with the digest position into a
									// temporary bookmark.
									BookDigests bookDigests = bookDigestsItemAdapter.getItem(position);
									Bookmark bookmark = new Bookmark();
									bookmark.chapterID = chapterIndexToChapterId(bookDigests.getChaptersId());
									bookmark.position = bookDigests.getPosition();
									selectBookmark(bookmark);
								}
							}
						}
					});
					
					catalogSeekBarLay = (LinearLayout) findViewById(R.id.catalog_seek_bar_lay);
					seekTV = (TextView) readerCoverLay.findViewById(R.id.seek_text);
					seekBar = (SeekBar) readerCoverLay.findViewById(R.id.online_seek_bar);
					// The seek bar is zero-based and pages are one-based: releasing at progress 3
					// makes page 4 and scrolls to row 60.
					seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							int progress = seekBar.getProgress();
							currentProgress = progress + 1;
							int selection = progress * 20;
							mListView.setSelection(selection);
							updateSeekbarView();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// Cancels any pending hide so the page text stays visible while
							// dragging.
							seekTV.setVisibility(View.VISIBLE);
							removeCloseSeekTV();
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					});
					
					// Before the catalog loads, totalCatalogNums is 0, so this hides the paging
					// bar.
					updateSeekbarView();
					catalogPrePageBtn = (TextView) findViewById(R.id.catalog_pre_page);
					catalogNextPageBtn = (TextView) findViewById(R.id.catalog_next_page);
					catalogPrePageBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// updateSeekbarView clamps currentProgress to 1..totalCatalogLevels
							// before the selection is computed from it, so pressing past the first
							// or last page stays in range.
							currentProgress--;
							removeCloseSeekTV();
							updateSeekbarView();
							mListView.setSelection((currentProgress - 1) * 20);
						}
					});
					catalogNextPageBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							currentProgress++;
							removeCloseSeekTV();
							updateSeekbarView();
							int selection = (currentProgress - 1) * 20;
							mListView.setSelection(selection);
						}
					});
					
					// In catalog mode every scroll-state change recomputes the page and bar.
					// Reaching the last row of any tab shows the end footer, but only if that
					// tab's list is not empty.
					mListView.setOnScrollListener(new OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
								updateCurrentProgress();
								removeCloseSeekTV();
								updateSeekbarView();
							}
							if(mLastVisibleItem == -1){
								mLastVisibleItem = view.getLastVisiblePosition();
							}
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
									scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
									scrollState == OnScrollListener.SCROLL_STATE_FLING) {
								final int lastVisiblePosition = view.getLastVisiblePosition();
								// getCount includes the footer row, so this fires when the footer
								// itself becomes visible.
								if (lastVisiblePosition == view.getCount() - 1 && view.getLastVisiblePosition() != mLastVisibleItem) {//滚动到末尾
									if (footerLoadingLay.getChildCount() > 0) {
										footerLoadingLay.removeAllViews();
									}
									if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
										if (catalogAdapter.getCount() > 0) {
											footerLoadingLay.addView(mOverBottomView);
										}
									} else if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK){
										if (bookmarkItemAdapter.getCount() > 0) {
											footerLoadingLay.addView(mOverBottomView);
										}
									} else{
										if (bookDigestsItemAdapter.getCount() > 0) {
											footerLoadingLay.addView(mOverBottomView);
										}
									}
								}
							}
						}

						@Override
						public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						}
					});
					
					readerContentLay = (ViewGroup) findViewById(R.id.reader_content_lay);
					// The subclass supplies the content view; only an AbsBaseReadView gets screen
					// bounds and the page listener that keeps the system bookmark current.
					View readerView = newReaderContentView();
					if (readerView instanceof AbsBaseReadView) {
						mReaderView = (AbsBaseReadView)readerView;
						mReaderView.setBounds(screenWidth, screenHeight);
						mReaderView.setPageChangedListener(mPageChangedListener);
					}
					mPullToRefreshView = (PullToRefreshScrollView) readerContentLay.findViewById(R.id.pull_refresh_scrollview);
					// In pull mode the reader view sits inside the pull-to-refresh scroll view,
					// and its touches go through handlerTouchEvent first so menu taps still work.
					if (allowPull()) {
						ScrollView sv = mPullToRefreshView.getRefreshableView();
						sv.addView(readerView);
						sv.setOnTouchListener(new OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// 首先拦截PullToRefreshScrollView事件
								return handlerTouchEvent(event);
							}
						});
						
						mPullToRefreshView.setOnPullEventListener(new OnPullEventListener<ScrollView>() {
							@Override
							public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, State state, Mode direction) {
								// Releasing past the threshold toggles the current page's user
								// bookmark without a toast. Starting a pull sets header texts that
								// say which of the two will happen.
								if(State.RELEASE_TO_REFRESH == state){
									if (menuPopupWindow != null) {
										if(menuPopupWindow.hasUserBookmark()){
											deleteUserBookmark(false);
										}else{
											saveUserBookmark(false);
										}
									}
								}else if(State.PULL_TO_REFRESH == state){
									if (menuPopupWindow != null) {
										if(menuPopupWindow.hasUserBookmark()){
											String pullTip = getString(R.string.ptr_delete_bookmark_text); // 下拉提示
											String releaseTip = getString(R.string.ptr_delete_bookmark_text2); // 释放提示
											mPullToRefreshView.setHeaderUI(pullTip, releaseTip);
										}else{
											String pullTip = getString(R.string.ptr_add_bookmark_text); // 下拉提示
											String releaseTip = getString(R.string.ptr_add_bookmark_text2); // 释放提示
											mPullToRefreshView.setHeaderUI(pullTip, releaseTip);
										}
									}
								}
							}
						});
					} else {
						// Without pull support the wrapper is taken out of the layout and the
						// reader view is added straight to the content layer.
						ViewGroup vp = (ViewGroup) mPullToRefreshView.getParent();
						if (vp != null) {
							vp.removeView(mPullToRefreshView);
						}
						readerContentLay.addView(readerView);
					}
					
					// 初始化亮度设置
					mPreferencesUtil = PreferencesUtil.getInstance(this);
					// A saved reading brightness replaces the system brightness unless the user
					// chose system brightness.
					if(!mPreferencesUtil.getUseSystemBrightness()){
						setScreenBrightess(mPreferencesUtil.getReadLight());
					}
					
					// -1 means the system timeout has not been recorded; it is saved here so
					// onPause can restore it, and the user's reading timeout is applied. onStop
					// sets it back to -1.
					if(-1 == mPreferencesUtil.getScreenTimeOut()){
						int time = getScreenTimeOut();
						mPreferencesUtil.setScreenTimeOut(time);
						setScreenOffTime(mPreferencesUtil.getUserScreenTimeOut());
					}
					
					// When opened from an outside catalog the content layer stays hidden; init
					// later shows the catalog instead.
					if(!isOutSideCatalog){//从书籍信息页点击目录进来时不显示阅读内容
						showReaderContentView();
					}
					// Starts content loading; success runs the subclass postExecute on the UI
					// thread and failure finishes the activity.
					mInitAsyncTask = new InitAsyncTask(getInitRunnable());
					mInitAsyncTask.startThread();
					
					mScreenListener = new ScreenListener();
					registerReceiver(mScreenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
					
					// Starting a text selection or a comment tip stops up/down auto reading before
					// the control appears.
					mTextSelectHandler.setSelectorLocationListener(new SelectorControlView(readerContentLay, this) {
						@Override
						public void onInit(float x, float y,Bitmap bitmap,AbsTextSelectHandler absTextSelectHandler) {
							if(isAutoStart){
								isAutoStart = false;
								setAnimSettingChange();
							}
							super.onInit(x, y, bitmap, absTextSelectHandler);
						}
					});
					
					mTextSelectHandler.SetCommentTipListener(new CommentTipControlView(readerContentLay, this) {
						@Override
						public void onInit(float x, float y,AbsTextSelectHandler absTextSelectHandler) {
							if(isAutoStart){
								isAutoStart = false;
								setAnimSettingChange();
							}
							super.onInit(x, y, absTextSelectHandler);
						}
					});
					
					// readerView在readerContentLay里面的偏移
					mTextSelectHandler.setRectOffset(0, 0);
					// Events the selection handler does not keep are passed on through the
					// superclass dispatch, not this class's routing.
					mTextSelectHandler.setTouchEventDispatcher(new TouchEventDispatcher());
					// Long-press filter used by onTouchEvent when the subclass enables long
					// presses; replayed events go to handlerTouchEvent.
					mTouchHandler = new TouchHandler(new TouchHandlerRunnable() {
						public void onLongPressRunnable() {
							onLongPress();
						}
						@Override
						public void dispatchTouchEvent(MotionEvent ev) {
							handlerTouchEvent(ev);
						}
					});
					
					mAutoTypeLRTouchHandler = new AutoTypeLRTouchHandler(new AutoTypeLRTouchCallback() {
						@Override
						public void showAutoAnimSettingView() {
							this_.showAutoAnimSettingView();
						}
					});
					
					// Two-finger vertical moves step brightness by 10 within 0..100 (95 plus 10
					// gives 100) and store it. A left-to-right move opens the catalog, and pinches
					// zoom the font.
					mTwoFingerTouchHandler = new TwoFingerTouchHandler(this_, isShowCatalogViewEnabled(), 
							isShowSettingsViewEnabled(), isTurnLightnessEnabled(), isZoomFontSizeEnabled(), new TwoFingerTouchCallback() {
						@Override
						public void onMoveUp() {
							int brightness = PreferencesUtil.getInstance(getApplicationContext()).getReadLight();
							brightness += 10;
							if (brightness > 100) {
								brightness = 100;
							}
							setScreenBrightess(brightness);
							PreferencesUtil.getInstance(getApplicationContext()).setReadLight(brightness);
						}
					    @Override
						public void onMoveDown() {
							int brightness = PreferencesUtil.getInstance(getApplicationContext()).getReadLight();
							brightness -= 10;
							if (brightness < 0) {
								brightness = 0;
							}
							setScreenBrightess(brightness);
							PreferencesUtil.getInstance(getApplicationContext()).setReadLight(brightness);
						}
						@Override
						public void onLeft2Right() {
							showCatalogView();
						}
						@Override
						public void onRight2Left() {
						}
						@Override
						public void onZoomIn() {
							zoomInFontSize();
						}
						@Override
						public void onZoomOut() {
							zoomOutFontSize();
						}
						// Unlike TouchEventDispatcher, this goes through the activity's full
						// dispatchTouchEvent, so auto-reading and selection routing still apply.
						@Override
						public void dispatchDownTouchEvent(MotionEvent ev) {
							BaseReaderActivity.this.dispatchTouchEvent(ev);
						}
						@Override
						public int getToolbarLP() {
							return toolbarLP;
						}
						@Override
						public int getToolbarRP() {
							return toolbarRP;
						}
						@Override
						public int getToolbarTP() {
							return toolbarTP;
						}
						@Override
						public int getToolbarBP() {
							return toolbarBP;
						}
						@Override
						public boolean isCatalogShown() {
							return isShowCatalog;
						}

						@Override
						public void showReaderContentView() {
							this_.showReaderContentView();
						}
					});
					mTwoFingerTouchHandler.setTouchEventDispatcher(new TouchEventDispatcher());
					
					PathRecordUtil.getInstance().createPath(PathRecordUtil.TAG_READ_BOOK);
					
					// The long-reading reminder starts only for text types with the reminder
					// enabled.
					if(isNeedStartLongTimeRemindTask()){
						startLongTimeRemindTask();
					}
					
					ad_lay = (RelativeLayout) findViewById(R.id.ad_lay);
					iv_ad_img = (ImageView) findViewById(R.id.iv_ad_img);
					ll_ad_txt = (LinearLayout) findViewById(R.id.ll_ad_txt);
					iv_ad_txt_icon = (ImageView) findViewById(R.id.iv_ad_txt_icon);
					tv_ad_txt_title = (TextView) findViewById(R.id.tv_ad_txt_title);
					tv_ad_txt_content = (TextView) findViewById(R.id.tv_ad_txt_content);
					tv_ad_txt_title.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
					
					ad_close_iv = (ImageView) findViewById(R.id.ad_close_iv);
					ad_close_iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ad_lay.setVisibility(View.GONE);
						}
					});
					iv_ad_img.setOnClickListener(new OnClickListener() {//点击图片广告
						@Override
						public void onClick(View v) {
							if(mAdvertisement != null){
								String url = mAdvertisement.getClkUrl();
								if(!TextUtils.isEmpty(url)){
									CommonUtil.sendBrowser(BaseReaderActivity.this, url);
								}
							}
						}
					});
					
					// The finish receiver is registered only once, and onDestroy unregisters it
					// and clears the field.
					if(mBroadcastReceiver == null){
						mBroadcastReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								finish();
							}
						};
						registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_FINISH_BOOK"));
					}
					// Lets the window extend beyond the screen decorations; updateStatusBar and
					// updatePadding then manage the status bar area.
					BaseReaderActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					startLoadingAnimation();//启动loading动画
					resetCatlogTitleView(isOutSideCatalog);//重置目录书签笔记布局
				}
			}
		}
	}
	
	/**
	 * 把触摸事件转交给父类的dispatchTouchEvent
	 */
	private class TouchEventDispatcher implements
			AbsTextSelectHandler.ITouchEventDispatcher {
		@Override
		public void dispatchTouchEvent(MotionEvent ev) {
			// This calls the superclass dispatchTouchEvent directly. Events handed back by the
			// text-select and two-finger handlers therefore bypass this class's own touch routing
			// instead of re-entering it.
			// The qualified super call runs BaseContextActivity's dispatchTouchEvent, skipping any
			// override in this class or its subclasses.
			BaseReaderActivity.super.dispatchTouchEvent(ev);
		}
	}

    /**
     * Steps the font size progress down by one, clamped at 0, and applies the size FontUtil
     * returns for it; at 0 the size is reapplied unchanged.
     */
    protected void zoomOutFontSize() {
		int currentFontProgress = FontUtil.getFontSizeProgress(getApplicationContext());
		LogUtil.i("font_size", "currentFontProgress缩小前的当前值:"+currentFontProgress);
		if(--currentFontProgress < 0){
			currentFontProgress = 0;
		}
		LogUtil.i("font_size", "currentFontProgress缩小:"+currentFontProgress);
		int fontSize = FontUtil.setFontSize(getApplicationContext(), currentFontProgress);
		setFontSize(fontSize);
	}


	/**
	 * Steps the progress up by one, clamped at 10, then applies the size FontUtil returns.
	 */
	protected void zoomInFontSize() {
		int currentFontProgress = FontUtil.getFontSizeProgress(getApplicationContext());
		LogUtil.i("font_size", "currentFontProgress放大前的当前值:"+currentFontProgress);
		if(++currentFontProgress > 10){
			currentFontProgress = 10;
		}
		LogUtil.i("font_size", "currentFontProgress放大:"+currentFontProgress);
		int fontSize = FontUtil.setFontSize(getApplicationContext(), currentFontProgress);
		setFontSize(fontSize);
	}
	
	/**
	 * Soft-deletes the bookmarks locally first. For a signed-in user with a connected
	 * system-format book, the server delete runs on a background thread with errors ignored. The
	 * in-memory list, delete mode and empty prompt are then updated on the caller's thread.
	 */
	private void deleteBookmarks(ArrayList<Bookmark> tempBookmarks, boolean notify){
        BookmarkDBHanlder.softDeleteUserBookmarks(this, tempBookmarks);
		if(isHasNetWork()&&!ClientInfoUtil.isGuest()){
			new Thread(){
				public void run() {
					ArrayList<String> bookMarksIds =new ArrayList<String>();
					for(Bookmark temp : tempBookmarks){
						bookMarksIds.add(temp.bookmarkID);
					}
					try{
						if(bookMarksIds!=null&&bookMarksIds.size()>0){
							DataSaxParser.getInstance(BaseReaderActivity.this).deleteMultiBookmark(bookMarksIds);
						}
					}catch (Exception e) {
					}
				};
			}.start();
		}
		// removeAll relies on Bookmark equality, so deleteUserBookmark's freshly built bookmark
		// removes only an entry equal to it.
		bookmarks.removeAll(tempBookmarks);
		bookmarkItemAdapter.setEditMode(false);
		deleteBookmarkLay.setVisibility(View.GONE);
		if(notify){
			ToastUtil.showToastWithStatus(this, R.string.reader_delete_user_bookmark_success, true);
		}
		reflashCurrentPageBookmark();
		if(bookmarkItemAdapter.getCount()>0){
			promptLay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}else{
			showPromptLay();
		}
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Repeated multi-key events are consumed so a held key cannot fire many actions at once.
		if(repeatCount < 1){
		    return super.onKeyMultiple(keyCode, repeatCount, event);
		} else {
		    return true;
		}
	}
	
	private void initWaitingView(){
		mWaitingView = (ViewGroup) this.findViewById(R.id.reader_loading_lay);
		mWaitingView.setVisibility(View.GONE);
	}
	
	protected ViewGroup getReaderContentLay(){
	    return readerContentLay;
	}
	
	/**
	 * Appends the entries, which is safe from a worker thread; the adapter refresh is posted to
	 * the UI thread. A second call appends again rather than replacing.
	 */
	protected void setCatalog(ArrayList<TOCItem> tocItems) {
		if (tocItems != null) {
			catalogList.addAll(tocItems);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					catalogAdapter.setCurrentCatalogPosition(getCurrentCatalog());
					catalogAdapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	/**
	 * When a text selection or edit is open, the first page request only closes it.
	 */
	private void performGotoPage(int pageNum) {
		if (!closeTextSelect()) {
			gotoPage(pageNum);
		}
	}

    @SuppressWarnings("deprecation")
	private void setScreenBrightess(int value){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = ((value*1.0f)/100.0f);
		if(lp.screenBrightness<0.17){
			lp.screenBrightness=0.17f;
		}
		this.getWindow().setAttributes(lp);
	}
	
	/**
	 * Marks the page as bookmarked in the menu and fades the corner label in over 200 ms.
	 */
	protected void showBookmark(){
		if (menuPopupWindow == null) {
			menuPopupWindow = newMenuPopWin();
		}
		menuPopupWindow.validateBookmarkState(true);
		
		mBookmarkLabel.setVisibility(View.VISIBLE);
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(200);
		mBookmarkLabel.startAnimation(aa);
	}
	
	protected void showAddBookmark(){
		if (menuPopupWindow == null) {
			menuPopupWindow = newMenuPopWin();
		}
		menuPopupWindow.validateBookmarkState(false);
		
		// The fade-out runs only if the label is not already invisible, so repeated calls do not
		// replay it.
		if (mBookmarkLabel.getVisibility() != View.INVISIBLE) {
			mBookmarkLabel.setVisibility(View.INVISIBLE);
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(200);
			mBookmarkLabel.startAnimation(aa);
		}
	}
	
	protected void reflashCurrentPageBookmark(){
		
	}
	
	/**
	 * Closes the side panel. When it was open it slides out over 500 ms, and the cleanup (status
	 * bar, delete mode, detaching the adapter, a deferred reminder) runs when the animation ends.
	 * Otherwise only the status bar is updated.
	 */
	protected void showReaderContentView(){
		resetCatlogTitleView(isOutSideCatalog);
		readerContentLay.setVisibility(View.VISIBLE);
		if(isShowCatalog){
			Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, -1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, 
					Animation.RELATIVE_TO_SELF, 0.0f);
			animation.setDuration(500);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(menuPopupWindow != null){
						updateStatusBar(menuPopupWindow.isShowing());
					}else {
						updateStatusBar(false);
					}
					bookmarkItemAdapter.setEditMode(false);
					bookDigestsItemAdapter.setEditMode(false);
					deleteBookmarkLay.setVisibility(View.GONE);
					mListView.setAdapter(null);
					if (mIsNeedShowLongTimeRemindDialog) {
						showLongTimeRemindDialog();
					}
				}
			});
			readerCoverLay.startAnimation(animation);
		} else if(menuPopupWindow != null){
            updateStatusBar(menuPopupWindow.isShowing());
        } else {
            updateStatusBar(false);
        }
		readerCoverLay.setVisibility(View.GONE);
		isShowCatalog = false;
	}
	
	/**
	 * Opens the panel on the catalog tab, scrolls to the current chapter (or the top when reversed
	 * from outside), shows the status bar and slides in, except when opened from an outside
	 * catalog.
	 */
	protected void showReaderCatalogView(){
		isShowCatalog = true;
		catalogSelectTitleIndex = TitleSelectType.CATALOG;
		updateUnderlineView();
		fillCatalogView(R.id.lay_catalog_title_catalog, false);
		
		if (!isCatalogReversed) {
			int catalogPosition = getCurrentCatalog();
            if(mReverseCatlog){
                // Maps the chapter index to its display row when the list is reversed.
                catalogPosition = catalogList.size()-1 - catalogPosition;
            }
			if (catalogPosition > -1 && catalogPosition < catalogList.size()) {
				mListView.setSelection(catalogPosition);
			}
		} else if(mListView.getCount()>0){
			mListView.setSelection(0);
		}
		
		updateStatusBar(true);
		if (isOutSideCatalog) {
			backBtn.setVisibility(View.VISIBLE);
			reverseBtn.setVisibility(View.VISIBLE);
			setCatalogShowWithAnim(false);
		} else {
			backBtn.setVisibility(View.INVISIBLE);
			reverseBtn.setVisibility(View.INVISIBLE);
			setCatalogShowWithAnim(true);
		}
	}
	
	/**
	 * Shows the panel and hides the content layer. The slide disables the panel until it ends and
	 * computes the page totals only then; without animation the totals are read after 200 ms so
	 * the list has its rows.
	 */
	private void setCatalogShowWithAnim(boolean isSetAnim) {
		readerCoverLay.setVisibility(View.VISIBLE);
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				setCatalogViewEnabled(false);
				updatePadding();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setCatalogViewEnabled(true);
				readerContentLay.setVisibility(View.GONE);
				initCatalogParams();
                updateSeekbarView();
                updateUnderlineView();
			}
		});
		if (isSetAnim) {
			readerCoverLay.startAnimation(animation);
		} else {
			setCatalogViewEnabled(true);
			updatePadding();
			readerContentLay.setVisibility(View.GONE);
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					initCatalogParams();
					updateSeekbarView();
				}
			}, 200);

			updateUnderlineView();
		}
	}
	
	/**
	 * Pads the panel by the status bar height so its header is not drawn beneath the bar.
	 */
	private void updatePadding(){
		if (readerCoverLay != null) {
			int statusBarHeight = ZQUtils.getStatusBarHeight();
			readerCoverLay.setPadding(0, statusBarHeight, 0, 0);
		}
		
	}
	
	/**
	 * Underlines the active tab. Types "6", "10" and "2", and outside-catalog mode, hide all three
	 * underlines.
	 */
	private void updateUnderlineView(){
		leftUnderline.setVisibility(View.INVISIBLE);
		middleUnderline.setVisibility(View.INVISIBLE);
		rightUnderline.setVisibility(View.INVISIBLE);
		if(catalogSelectTitleIndex==TitleSelectType.CATALOG){
			leftUnderline.setVisibility(View.VISIBLE);
		}else if(catalogSelectTitleIndex==TitleSelectType.BOOKMARK){
			middleUnderline.setVisibility(View.VISIBLE);
		}else {
			rightUnderline.setVisibility(View.VISIBLE);
		}
		if("6".equals(mBook.type)|| "10".equals(mBook.type)||isOutSideCatalog||"2".equals(mBook.type)){
			leftUnderline.setVisibility(View.GONE);
			middleUnderline.setVisibility(View.GONE);
			rightUnderline.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Page of the first visible row; if the last visible row is in the final 20-row block, the
	 * page jumps to the last page. With 95 rows and rows 80..94 visible: 80/20+1 = 5, and 94/20 =
	 * 95/20 = 4, so page 95/20+1 = 5.
	 */
	private void updateCurrentProgress() {
        currentProgress = (mListView.getFirstVisiblePosition()) / 20 + 1;
		if ((mListView.getLastVisiblePosition()) / 20 == mListView.getCount() / 20) {
			currentProgress = mListView.getCount() / 20 + 1;
		}
	}
	
	private void showSeekProgress(int currPage, int totalPage) {
		if (seekTV != null) {
			seekTV.setText(getString(R.string.fast_seek_view_page, currPage, totalPage));
		}
	}
	
	/**
	 * Flips the order flag, reverses catalogList in place, and hands the same list back to the
	 * adapter, so later index math must map rows through mReverseCatlog.
	 */
	public void onReverseCatlog() {
        if(catalogList != null) {
            mReverseCatlog = !mReverseCatlog;
            Collections.reverse(catalogList);
            if(catalogAdapter != null && mListView != null) {
            	catalogAdapter.setReversed(mReverseCatlog);
                catalogAdapter.setDataList(catalogList);
                catalogAdapter.notifyDataSetChanged();
            }
        }
	}
	
	/**
	 * In catalog mode with at least 60 rows it shows the bar, clamps the page and enables the page
	 * buttons by position; otherwise it hides the bar. The divider is shown only on the catalog
	 * tab.
	 */
	private void updateSeekbarView() {
		View seekbarDivider = findViewById(R.id.divider_seekbar);
		if (catalogSelectTitleIndex==TitleSelectType.CATALOG) {
			if (totalCatalogNums >= 60) {
				footerLoadingLay.removeAllViews();
				footerLoadingLay.addView(mOverBottomView);
				catalogSeekBarLay.setVisibility(View.VISIBLE);
				seekTV.setVisibility(View.VISIBLE);
				if (currentProgress < 1) {
					currentProgress = 1;
				} else if (currentProgress > totalCatalogLevels) {
					currentProgress = totalCatalogLevels;
				}
				seekBar.setMax(totalCatalogLevels - 1);
				seekBar.setProgress(currentProgress - 1);
				showSeekProgress(currentProgress, totalCatalogLevels);
				// Each refresh restarts the two-second timer that hides the page text.
				postCloseSeekTV(2000);
				if (currentProgress == 1) {
					catalogPrePageBtn.setEnabled(false);
					catalogNextPageBtn.setEnabled(true);
				} else if (currentProgress == totalCatalogLevels) {
					catalogPrePageBtn.setEnabled(true);
					catalogNextPageBtn.setEnabled(false);
				} else {
					catalogPrePageBtn.setEnabled(true);
					catalogNextPageBtn.setEnabled(true);
				}
			} else {
				catalogSeekBarLay.setVisibility(View.GONE);
				seekTV.setVisibility(View.GONE);
			}
			seekbarDivider.setVisibility(View.VISIBLE);
		} else {
			catalogSeekBarLay.setVisibility(View.GONE);
			seekTV.setVisibility(View.GONE);
			seekbarDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cancels any pending hide before posting a new one, so only the most recent request hides the
	 * text.
	 */
	private void postCloseSeekTV(long delayTime) {
		removeCloseSeekTV();
		closeSeekTV = new Runnable() {
			
			@Override
			public void run() {
				seekTV.setVisibility(View.GONE);
				closeSeekTV = null;
			}
		};
		mHandler.postDelayed(closeSeekTV, delayTime);
	}
	
	/**
	 * Only on the catalog tab. Pages are the row count divided by 20, rounded up (130 rows give 7,
	 * 120 give 6). The page is (first visible + 1)/20 + 1, so first row 19 gives page 2, clamped
	 * to 1..pages.
	 */
	private void initCatalogParams() {
		if (mListView == null || catalogSelectTitleIndex!=TitleSelectType.CATALOG) {
			return;
		}
		totalCatalogNums = mListView.getCount();
		totalCatalogLevels = (totalCatalogNums % 20 == 0) ? totalCatalogNums / 20 : (totalCatalogNums / 20 + 1);
		currentProgress = (mListView.getFirstVisiblePosition() + 1) / 20 + 1;
		if (currentProgress < 1) {
			currentProgress = 1;
		} else if (currentProgress > totalCatalogLevels) {
			currentProgress = totalCatalogLevels;
		}
	}
	
	private void removeCloseSeekTV() {
		if (closeSeekTV != null) {
			mHandler.removeCallbacks(closeSeekTV);
		}
	}
	
	/**
	 * Shows or hides the status bar, using a separate flag combination on Samsung devices. The
	 * reader view cache is then rebuilt at the current display size, since the usable area can
	 * change.
	 */
	private void updateStatusBar(boolean isNeedShow){
		if(!isNeedShow){
			if(Build.MANUFACTURER.equals("samsung")){
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else {
				this_.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}else{
			if(Build.MANUFACTURER.equals("samsung")){
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else {
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
		if(mReaderView!=null){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			mReaderView.resetCache();
			mReaderView.setBounds(dm.widthPixels, dm.heightPixels);
		}
	}
	
	/**
	 * Enables or disables the list and all three tab headers together; the slide-in animation uses
	 * it to block input until it ends.
	 */
	protected void setCatalogViewEnabled(boolean isCatalogViewEnabled) {
		if (mListView != null) {
			mListView.setEnabled(isCatalogViewEnabled);
		}
		title_catalog_lay.setEnabled(isCatalogViewEnabled);
		title_bookdigest_lay.setEnabled(isCatalogViewEnabled);
		title_bookmark_lay.setEnabled(isCatalogViewEnabled);
	}
	
	/**
	 * false means the normal reader: comics ("2"), streaming magazines ("6") and local files hide
	 * the bookmark and digest tabs, other types show them. true (outside catalog) always hides
	 * them, and hiding also removes the three underlines.
	 */
	private void resetCatlogTitleView(boolean isCatalogViewEnabled) {
		if (!isCatalogViewEnabled) {
			boolean isCartoon = "2".equals(mBook.type);
			boolean isStreamingMagazine = "6".equals(mBook.type);
			if (!(isCartoon || isStreamingMagazine || isLocal())) {
				isCatalogViewEnabled = false;
			} else {
				isCatalogViewEnabled = true;
			}
		}
		int i = isCatalogViewEnabled ? View.GONE : View.VISIBLE;
		findViewById(R.id.lay_catalog_title_bookmark).setVisibility(i);
		findViewById(R.id.lay_catalog_title_bookdigest).setVisibility(i);
		if (i == View.GONE) {
			leftUnderline.setVisibility(i);
			middleUnderline.setVisibility(i);
			rightUnderline.setVisibility(i);
		}
	}

	
	/**
	 * @param KeyIsForceSelectCatalog true 强制走选择目录分支
	 */
	protected void fillCatalogView(int id,final boolean KeyIsForceSelectCatalog) {
		// Switches the list to the tab given by the view ID. It always hides the delete bar and
		// loading view and enables the two secondary tabs first, then sets the sort button's
		// visibility by the resulting tab and book type.
		deleteBookmarkLay.setVisibility(View.GONE);
		findViewById(R.id.layout_loading_bookcity).setVisibility(
				View.GONE);
		title_bookmark_lay.setEnabled(true);
		title_bookdigest_lay.setEnabled(true);
		if (id == R.id.lay_catalog_title_catalog) // 目录
		{
			// Reverses when launched reversed, or when the catalog tab is tapped again while the
			// catalog is already showing, which makes the tab a sort toggle (not for comics or
			// outside catalogs).
			if (isCatalogReversed || (
					KeyIsForceSelectCatalog&&
					catalogSelectTitleIndex == TitleSelectType.CATALOG
					&&catalogAdapter != null
					&&mListView.getAdapter()!= null
					&&!isOutSideCatalog
					&&!"2".equals(mBook.type))
					){
				onReverseCatlog();
			}
			catalogSelectTitleIndex = TitleSelectType.CATALOG;
			
			
			mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			catalogAdapter.setCurrentCatalogPosition(getCurrentCatalog());
			mListView.setAdapter(catalogAdapter);
			// Normal mode selects the current chapter's display row; reversed-from-outside mode
			// shows the list from the top.
			if (!isCatalogReversed) {
				int catalogPosition = getCurrentCatalog();
				if(mReverseCatlog) {
					catalogPosition = catalogList.size() - 1 - catalogPosition;
				}
				if (catalogPosition > -1 && catalogPosition < catalogList.size()) {
					mListView.setSelection(catalogPosition);
				}
			} else if (mListView.getCount() > 0) {
				mListView.setSelection(0);
			}
			promptLay.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else if (id == R.id.lay_catalog_title_bookmark) // 标签
		{
			catalogSelectTitleIndex = TitleSelectType.BOOKMARK;
			// The first visit starts a server sync and blanks the list. A visit during a sync only
			// blanks it again, and later visits bind the cached list at once.
			if (!isSyncUserBookmark && !isSyncUserBookmarking) {
				isSyncUserBookmarking = true;
				BookmarkPresenter.syncUserBookmark(mBook.contentID,
						new BasePresenter.LoadDataUIRunnadle() {

							@Override
							public boolean onPreRun() {
								mListView.setAdapter(null);
								return false;
							}

							@Override
							public void onPostRun(Object... objs) {
								// Replaces the in-memory list with the synced one when the result
								// is a list, but binds it only if the bookmark tab is still open.
								if (objs.length > 0
										&& objs[0] instanceof ArrayList<?>) {

									ArrayList<Bookmark> temp = (ArrayList<Bookmark>) objs[0];
									bookmarks.clear();
									if (temp != null && temp.size() > 0) {
										bookmarks.addAll(temp);
										reflashCurrentPageBookmark();
									}
								}
								if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK
										
										&& readerCoverLay.getVisibility() == View.VISIBLE) {
									mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
									mListView.setAdapter(bookmarkItemAdapter);
									if (bookmarkItemAdapter.getCount() > 0) {
										promptLay.setVisibility(View.GONE);
										mListView.setVisibility(View.VISIBLE);
									} else {
										showPromptLay();
									}
									bookmarkItemAdapter.setEditMode(false);
									findViewById(
											R.id.layout_loading_bookcity)
											.setVisibility(View.GONE);
								}
								// Completion is marked even when the result was not a list, so the
								// sync is not retried in this activity.
								isSyncUserBookmarking = false;
								isSyncUserBookmark = true;
							}

							@Override
							public void onFailUI(Object... objs) {

							}
						});
			} else if (isSyncUserBookmarking) {
				mListView.setAdapter(null);
			} else {
				mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
				mListView.setAdapter(bookmarkItemAdapter);
				if (bookmarkItemAdapter.getCount() > 0) {
					promptLay.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					showPromptLay();
				}
				bookmarkItemAdapter.setEditMode(false);
			}
		} else if (id == R.id.lay_catalog_title_bookdigest) // 笔记
		{
			// Digests are reread from the text-select handler on each visit, so deletions and new
			// notes show up.
			catalogSelectTitleIndex = TitleSelectType.BOOKDIGEST;
			bookDigestsItemAdapter.setData(mTextSelectHandler
					.getBookDigestsData());
			mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
			mListView.setAdapter(bookDigestsItemAdapter);
			if (bookDigestsItemAdapter.getCount() > 0) {
				promptLay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				showPromptLay();
			}
			bookDigestsItemAdapter.setEditMode(false);
		}
		
		// The sort button appears only on the catalog tab for reader types other than "2", "6" and
		// "3" when not in outside-catalog mode.
		if(catalogSelectTitleIndex == TitleSelectType.CATALOG
				&&!isOutSideCatalog
				&&!"2".equals(mBook.type)
				&&!"6".equals(mBook.type)
				&&!"3".equals(mBook.type)
				){
			title_catalog_sort.setVisibility(View.VISIBLE);
		}else{
			title_catalog_sort.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Replaces the list with the empty prompt; the bookmark and digest texts and icons are set
	 * only while the panel is visible. resetPrompt then applies day or night colors.
	 */
	private void showPromptLay(){
		mListView.setVisibility(View.GONE);
		promptLay.setVisibility(View.VISIBLE);
		if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK
				&& readerCoverLay.getVisibility() == View.VISIBLE
				){
			promptPart1.setVisibility(View.VISIBLE);
			promptPart2.setVisibility(View.VISIBLE);
			promptPart3.setVisibility(View.VISIBLE);
			promptIV.setVisibility(View.VISIBLE);
			promptPart1.setText(R.string.reader_bookmark_prompt_part1);
			promptPart2.setText(R.string.reader_bookmark_prompt_part2);
			promptPart3.setText(R.string.reader_bookmark_prompt_part3);
			promptIV.setImageResource(R.drawable.bookmark_icon);
			readTipIV.setImageResource(R.drawable.read_tip_bookmark);
		}else if(catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST
				&& readerCoverLay.getVisibility() == View.VISIBLE 
				){
			promptPart1.setVisibility(View.VISIBLE);
			promptPart2.setVisibility(View.VISIBLE);
			promptPart3.setVisibility(View.GONE);
			promptIV.setVisibility(View.GONE);
			promptPart1.setText(R.string.reader_bookdigest_prompt_part1);
			promptPart2.setText(R.string.reader_bookdigest_prompt_part2);
			readTipIV.setImageResource(R.drawable.read_tip_note);
		}
		resetPrompt();
	}

	protected void selectCatalog(int position) {

	}

	protected void selectBookmark(Bookmark bookmark) {

	}

	protected void onGotoChapter(int index) {
	}
	
	/**
	 * Online books (fromType 2) are tagged ONLINE in reading records; all other sources are
	 * DOWNLINE.
	 */
	private String getStatusValue(){
		String statusValue = null;
		
			if(mBook.fromType == 2){
				statusValue = Offline_Tag_enmu.ONLINE.getValue();
			}else{
				statusValue = Offline_Tag_enmu.DOWNLINE.getValue();
			}
		
		return statusValue;
	}
	
	/**
	 * Called when a chapter finishes loading. It closes the previous reading record and saves the
	 * chapter ID and index per book, then opens a new record starting now. It shows the first-read
	 * guide once and saves the system bookmark for types "1", "6" and "4".
	 */
	protected void onGotoChapterDone(int index, final int newIndex) {
		if(mIsDestroyed){
			return;
		}
		mLastChapterIndex = newIndex;
		isStartRead = true;
		syncRecord();

		String chapterId = chapterIndexToChapterId(newIndex);
		xmlUtil.setCurrentChapterId(mBook.contentID, chapterId);
		xmlUtil.setCurrentChapterIndex(mBook.contentID, newIndex);
		
		String chapterName = "";
		// The chapter name comes from the old index when that is within chapterList, else it stays
		// empty; the record also stores that old index.
		if(chapterList.size()>index){
			chapterName = chapterList.get(index).chapterName;
		}
		recordBean = new ReadRecordBean(Long.parseLong(AppConfig.getEnterpriseId()), 
				ActionConstant.phone_number, 
				mBook.contentID, 
				mBook.name, 
				index,
				chapterName, 
				System.currentTimeMillis(), 
				0l, 
				getStatusValue());
		
		if ((readerContentLay != null) && (mGuideView == null)
				// 如果没有显示过提示页则显示
				&& (!(PreferencesUtil.getInstance(this).getHasShownReadGuide()))) {
			mGuideView = LayoutInflater.from(this).inflate(R.layout.guide_read,
					null);

			readerContentLay.addView(mGuideView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			mGuideView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					removeGuideView();
				}
			});
			// The flag is saved as soon as the guide is added, so it appears in only one reading
			// session.
			PreferencesUtil.getInstance(this).setHasShownReadGuide(true);
		}
		notifyPropertyChange();
		
		if(mBook!=null&&
				("1".equals(mBook.type)
						||"6".equals(mBook.type)
						||"4".equals(mBook.type))){
			saveSystemBookmark(false,true);
		}
	}
	
	private void removeGuideView(){
		if((readerContentLay !=null)&&(mGuideView!=null)){
			readerContentLay.removeView(mGuideView);
			mGuideView = null;
		}
	}

	/**
	 * 获取图书封面
	 */
	protected Bitmap getBookCover() {
		// Subclasses return the bitmap drawn with the title and author; null draws the cover
		// without an image.
		return null;
	}

	/** 绘制阅读器封面 */
	protected void drawBookCover() {
		// 确保有内容进行绘制
		if (!mHasDrawnBookCover
				&& 
				mReaderView != null
				&& (!TextUtils.isEmpty(mBook.name)
						|| !TextUtils.isEmpty(mBook.author))) {
			// The flag is set before the thread starts, so a second call (the cover-URL thread
			// also calls this) cannot start another draw.
			mHasDrawnBookCover = true;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					mReaderView.setBookCover(mBook.name, mBook.author,
							getBookCover());

				}
			});
			t.start();
		}
	}
	
	/**
	 * Runs on the init worker thread. It opens the plugin for mBook.filePath and fills book
	 * metadata (at once, or after online metadata arrives). It then loads digests and user
	 * bookmarks and installs the hooks the plugin needs. It returns false on a missing plugin or
	 * any exception, which finishes the activity.
	 */
	private boolean init() {
		try {
			mFormatPlugin = PluginManager.instance().getPlugin(mBook.filePath);
			if(mFormatPlugin == null) {
				return false;
			} else {
				// Online plugins supply metadata later, so updateBookInfo and the menu refresh
				// wait for the acquisition callback; other plugins have it at once.
				if(mFormatPlugin instanceof OnlineReadingPlugin){
					OnlineReadingPlugin orp = (OnlineReadingPlugin) mFormatPlugin;
					orp.setOnMetaInfoAcquiredListener(new OnlineReadingPlugin.OnMetaInfoAcquiredListener() {
						
						@Override
						public void onAcquired() {
							updateBookInfo();
							runOnUiThread(new Runnable() {
								public void run() {
									if(menuPopupWindow != null){
										menuPopupWindow.updateState();	
									}							
								}
							});	
						}
					});
				}else{
					updateBookInfo();
				}
				ArrayList<BookDigests> bookDigests = BookDigestsDB
						.getInstance(this_).getListBookDigests(mBook.contentID);
				// Every stored digest is given the current author and written back, so older
				// digests gain author information.
				if (bookDigests.size() > 0) {
					// 为已有笔记补充作者信息
					for (int i = 0; i < bookDigests.size(); i++) {
						BookDigests bookDigest = bookDigests.get(i);
						bookDigest.setAuthor(mBook.author);
						BookDigestsDB.getInstance(this_)
								.saveOrUpdateBookDigest(bookDigest);
					}
				}

				isBuySuccess = false;
				initRes();
				// User bookmarks exist only for types "1" and "4". The same objects go into
				// bookmarks before their showTime is reformatted, so the list sees the formatted
				// times.
				if ("1".equals(mBook.type) || "4".equals(mBook.type)) {
					ArrayList<Bookmark> tempBookmarks = BookmarkDBHanlder
							.getUserBookmarks(this_, mBook.contentID);
					bookmarks.addAll(tempBookmarks);
					int count = tempBookmarks.size();
					String strCommentTime;
					for (int i = 0; i < count; i++) {
						strCommentTime = tempBookmarks.get(i).showTime;
						tempBookmarks.get(i).showTime = CommonUtil
								.getNowDay(strCommentTime);
					}
				}
				LogUtil.v("bookmark size: " + bookmarks.size());
				// The bookmark adapter must be notified on the UI thread because this runs on the
				// worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bookmarkItemAdapter.notifyDataSetChanged();
					}
				});
				
				// 设置屏幕的宽度和高度
				mFormatPlugin.setScreenWidth(screenWidth);
				mFormatPlugin.setScreenHeight(screenHeight);
				mFormatPlugin.setBooksOnlinePath(Constants.BOOKS_ONLINE);
				mFormatPlugin.setChangeStringInterface(new ChangeStringInterface() {
					@Override
					public String changeString(String str) {
						return ChangeLanguageUtil.changeNetworkString(str);
					}
				});
				// CEB content is decrypted per block. The content key is fetched once per activity
				// into keyValue; a server result code of "1002" becomes
				// ChapterContentNotChargeException and an empty code a ServerErrException. Each
				// block is decrypted with AES-CBC-128 using the Base64-decoded key.
				if(mFormatPlugin instanceof CEBPlugin) {
					mFormatPlugin.setDecryInterface(new DRMDecryInterface() {
						@Override
						public InputStream decryption(byte[] key, byte[] data)
								throws Exception {
							LogUtil.v("decryption");
							ContentTicket mContentTicket;
							if (TextUtils.isEmpty(keyValue)) {
								try {
									// 获取key
									if (mBook.fromType == 3 && ("2".equals(mBook.type)||"3".equals(mBook.type))) {
										byte[] drmContent = SharedStatic
												.getDrmKeyValue(mBook.contentID);
										if (drmContent == null) {
											runOnUiThread(new Runnable() {
												
												@Override
												public void run() {
													showGetDataDialog(false);
												}
											});
										}
									}
									mContentTicket = DRMSaxParser.getInstance(
											this_).getContentTicket(
											mBook.contentID);
									keyValue = mContentTicket.keyValue;
								} catch (Exception e) {
									LogUtil.e("decryption 1", e);
									if (e instanceof DRMException) {
										DRMException d = (DRMException) e;
										if ("1002".equals(d.getResultCode())) {
											// 章节未付费
											throw new ChapterContentNotChargeException(
													"您请求的章节需要付费");
										}
										if (TextUtils.isEmpty(d
												.getResultCode())) {
											throw new ServerErrException(
													"获取数据失败，请确认网络是否正常或是否已登录？");
										}
										throw e;
									} else if(e instanceof ServerErrException){
										throw new ServerErrException(
												"获取数据失败，请确认网络是否正常或是否已登录？");
									}
									throw e;
								}
							}
							InputStream is;
							try {
								byte[] contentBuf = SimpleCrypto
										.decryptAESCBC128(Base64.decode(keyValue),
												key, data);
								is = new ByteArrayInputStream(contentBuf);
							} catch (Exception e) {
								// If decryption fails, the stored ticket is deleted and a new one
								// fetched, then decryption is retried once; a second failure
								// propagates to the plugin.
								LogUtil.e("decryption 3", e);
								// 删除本地保存的内容票据
								DRMDataDB drmDataDB = new DRMDataDB(this_);
								drmDataDB.open();
								drmDataDB.deleteContentTicket(mBook.contentID);
								drmDataDB.close();
								try {
									// 重新获取
									mContentTicket = DRMSaxParser.getInstance(
											this_).getContentTicket(
											mBook.contentID);
									keyValue = mContentTicket.keyValue;
								} catch (Exception e1) {
									LogUtil.e("decryption 2", e1);
									if (e1 instanceof DRMException) {
										DRMException d = (DRMException) e1;
										if ("1002".equals(d.getResultCode())) {
											// 章节未付费
											throw new ChapterContentNotChargeException(
													"您请求的章节需要付费");
										}
									}
									throw e1;
								}
								try {
									byte[] contentBuf = SimpleCrypto
											.decryptAESCBC128(Base64
													.decode(keyValue), key,
													data);
									is = new ByteArrayInputStream(contentBuf);
								} catch (Exception e1) {
									e1.printStackTrace();
									throw e1;
								}
							}
							return is;
						}
					});
				} else if(mFormatPlugin instanceof OnlineSmilPlugin) {
					// SMIL online files are read from the cache path; a missing file is downloaded
					// synchronously on the caller's thread, and the path is returned in either
					// case.
					mFormatPlugin.setSmilOnlineFileInterface(new SmilOnlineFileInterface() {
						
						@Override
						public String getOnlineFilePath(String online, String contentId,
								String fileHref) {
							String onlineFilePath = 
								OnlineReadUtil.getCacheReadFilePath(contentId, fileHref);
							LogUtil.i("file content id: " + contentId + "; path: " + onlineFilePath);
							if(!FileUtil.isFileExists(onlineFilePath)){
								DownloadFile df = new DownloadFile();
								df.downloadOnlineFile(online, contentId, fileHref);
							}
							return onlineFilePath;
						}
					});
				}
				return true;
			}
		} catch (Exception e) {
			// The message is shown as a toast and init returns false, which InitAsyncTask treats
			// as a failed open.
			showErrorTip(e);
		}
		return false;
	}

	/**
	 * Copies price, order and series data from the plugin metadata, replacing name, author and
	 * series only with non-empty values. chapterList is rebuilt from all volumes in order, so
	 * missing metadata leaves it untouched and no volumes leave it empty.
	 */
	private void updateBookInfo() {
		BookMetaInfo bm = mFormatPlugin.getBookMetaInfo();
		if(bm != null) {
			mBook.bookSeries = bm.bookSeries;
			mBook.price = bm.price;
			mBook.offersPrice = bm.offersPrice;
			mBook.readPointPrice = bm.readPointPrice;
			mBook.isOrdered = bm.isOrdered;
			mBook.isNeedBuy = bm.chargeFlag;
			mBook.isFinished = bm.isFinished;
			if(!TextUtils.isEmpty(bm.seriesId)) {
				mBook.seriesId = bm.seriesId;
			}
			if(!TextUtils.isEmpty(bm.seriesName)) {
				mBook.seriesName = bm.seriesName;
			}
			if(!TextUtils.isEmpty(bm.bookTitle)) {
				mBook.name = bm.bookTitle;
			}
			if(!TextUtils.isEmpty(bm.author)) {
				mBook.author = bm.author;
			}
			if(mTextSelectHandler != null) {
				mTextSelectHandler.setBasicInfo(mBook.name, mBook.author, mBook.logoUrl);
			}
			List<VolumnInfo> volumnInfoList = bm.volumnList;
			chapterList.clear();
			if(volumnInfoList != null && !volumnInfoList.isEmpty()) {
				for(VolumnInfo volumnInfo : volumnInfoList) {
					if(volumnInfo != null && volumnInfo.chapterInfoList != null) {
						chapterList.addAll(volumnInfo.chapterInfoList);
					}
				}
			}
		}
	}

	/**
	 * The DialogUtil result gates the update-reminder request and answers the menu's
	 * isNetAvailable.
	 */
	private boolean isNetAvalible() {
		return DialogUtil.showNetworkSettingDialogWhenInvalid(this_);
	}

	protected void gotoRewardPage() {
		
	}

	/**
	 * Starts a delayed download when buy-and-download is on, the type is not "4", the SD card
	 * exists and the file fits in storage. The single-shot Timer fires after five seconds on its
	 * own thread, and any exception is ignored.
	 */
	protected void autoDownload() {
		try {
			if(PreferencesUtil.getInstance(this).isBuyAndDownload() && mBook != null && !"4".equals(mBook.type)
					&& FileUtil.isSDcardExist() && mBook.file_size <= FileUtil.getStorageSize()) {
				ContentInfo contentInfo = new ContentInfo();
				contentInfo.contentID = mBook.contentID;
				contentInfo.contentName = mBook.name;
				contentInfo.authorName = mBook.author;
				contentInfo.contentType = mBook.type;
				contentInfo.logoUrl = mBook.logoUrl;
				final ArrayList<ContentInfo> data = new ArrayList<ContentInfo>();
				data.add(contentInfo);
				Timer downloadTimer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
						DownLoadUtil.downloadBooks(data, this_, false);
					}
				};
				// 延迟5秒开始下载
				downloadTimer.schedule(task, 5000L);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Events at exactly (0,0) and events while the catalog is open go to the default handling.
	 * Otherwise the long-press filter may consume the event, and what remains goes through
	 * handlerTouchEvent.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(ev.getX() == 0.0F && ev.getY() == 0.0F) {
			return super.onTouchEvent(ev);
		}
		if(isShowCatalog) {
			return super.onTouchEvent(ev);
		}
		if(isLongPressEenabled() && mTouchHandler.onTouchEvent(ev)) {
			return true;
		}
		return handlerTouchEvent(ev);
	}

	/**
	 * A tap that stays within the touch slop and lifts inside the central box opens the menu. With
	 * the 1080x1920 box, a tap at (540, 960) opens it and one at (100, 960) goes to touchEvent.
	 * All other events are passed to the subclass's touchEvent.
	 */
	protected boolean handlerTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final float y = ev.getY();
		switch (ev.getAction()) {
		    case MotionEvent.ACTION_DOWN:
		        mMoved = false;
		        mLastX = x;
		        mLastY = y;
		        break;
		    case MotionEvent.ACTION_UP:
		        if (!mMoved && (x > toolbarLP && x < toolbarRP) && (y > toolbarTP && y < toolbarBP)) {
		        	showMenuWindow();
		        	return true;
		        }
		        break;
		    case MotionEvent.ACTION_MOVE:
		        float xDiff = Math.abs(x - mLastX);
		        float yDiff = Math.abs(y - mLastY);
		        if (xDiff > mScaledTouchSlop || yDiff > mScaledTouchSlop) {
		            mMoved = true;
		        }
		        break;
		    default:
		        break;
		}
		return touchEvent(ev);
	}

	/**
	 * Subclasses return true to route touches through TouchHandler so onLongPress fires after the
	 * platform long-press timeout.
	 */
	protected boolean isLongPressEenabled() {
		return false;
	}
	
	protected boolean onLongPress() {
		return false;
	}
	
	/**
	 * Requires a system-format book, a signed-in user and an active connection.
	 */
	protected boolean isCanGotoHotSale(){
		return mFormatPlugin != null
				&& mFormatPlugin.isSystemFormat
				&& !ClientInfoUtil.isGuest()
				&& ApnUtil.isConnected(this_);
	}
	
	/**
	 * Both compare the subclass's current chapter with the range 0..chapterMax.
	 */
	protected boolean hasPreChapter() {
		return getCurrentCatalog() - 1 >= 0;
	}
	
	protected boolean hasNextChapter() {
		return getCurrentCatalog() + 1 <= chapterMax;
	}
	
	/**
	 * An index below 0 or above chapterMax moves to the previous or next set when one exists, or
	 * shows a top/bottom toast, and returns false either way; after destruction it always returns
	 * false.
	 */
	protected boolean canGotoChapter(int chapterIndex) {
		if(mIsDestroyed) {
			return false;
		}
		if (chapterIndex < 0) {
			//判断是否有上一集
			if(!hasPreSet()) {
				ToastUtil.showToast(this, R.string.tip_reach_top);
			} else {
				gotoPreSet();
			}
			return false;
		} else if (chapterIndex > chapterMax) {
			//判断是否有下一集
			if(!hasNextSet()) {
				ToastUtil.showToast(this, R.string.tip_reach_bottom);
			} else {
				gotoNextSet();
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Default: no neighbouring sets, so canGotoChapter shows the edge toast.
	 */
	protected boolean hasPreSet() {
		return false;
	}
	
	protected boolean hasNextSet() {
		return false;
	}
	
	protected void gotoPreSet(){
		
	}
	
	protected void gotoNextSet(){
		
	}
	
	/**
	 * Local files carry content type "10".
	 */
	private boolean isLocal(){
		return String.valueOf(10).equals(mBook.type);
	}

	/**
	 * Back closes things in layers. Outside-catalog mode leaves at once. An open panel first
	 * leaves delete mode, then closes. While reading, an open text selection is closed, then the
	 * guide is removed, and only then does the activity go back.
	 */
	@Override
	public void onBackPressed() {
		if(isOutSideCatalog) {
			super.onBackPressed();
		} else if(isShowCatalog) {
			if(isEditList) {
				if(bookDigestsItemAdapter!=null) {
					bookDigestsItemAdapter.setEditMode(false);
				}
				if(bookmarkItemAdapter!=null) {
					bookmarkItemAdapter.setEditMode(false);
				}
				deleteBookmarkLay.setVisibility(View.GONE);
				
				isEditList = false;
			} else {
				showReaderContentView();
			}
		} else {
			if(!closeTextSelect()) {
				if(mGuideView != null){
					removeGuideView();
				} else {
					super.onBackPressed();
				}
			}
		}
	}
	
	 /**
	  * The placeholder item makes the system menu key active; onMenuOpened answers it with the
	  * custom popup.
	  */
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
             menu.add("menu");
             return super.onCreateOptionsMenu(menu);
     }
	
	/**
	 * Returns whether a selection or edit was open and closed, so callers treat that event as
	 * consumed.
	 */
	private boolean closeTextSelect(){
		boolean isCloseTextSelect = false;
		if(mTextSelectHandler.isSelect() || mTextSelectHandler.isEdit()) {
			mTextSelectHandler.setBookmarksBookDigests(null);
			mTextSelectHandler.setSelect(false);
			mTextSelectHandler.closeEdit();
			isCloseTextSelect = true;
		}
		return isCloseTextSelect;
	}
	
	/**
	 * Returning false stops the system options menu from opening after the custom popup is shown.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showMenuWindow();
		return false;
	}
	
	/**
	 * With the panel open, the menu key puts a non-empty bookmark or digest list into delete mode.
	 * Otherwise it shows the reader menu, creating it on first use, and reveals the status bar.
	 */
	protected void showMenuWindow() {
		if(isShowCatalog) {
			if(mListView != null && mListView.getCount() > 0) {
				if(mRunRemoveUsersBookmark != null && catalogSelectTitleIndex == TitleSelectType.BOOKMARK) {
					mRunRemoveUsersBookmark.run();
				}
				if(mRunRemoveUsersBookDigests != null && catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST) {
					mRunRemoveUsersBookDigests.run();
				}
			}
		} else {
			if (menuPopupWindow == null) {
				menuPopupWindow = newMenuPopWin();
			}
			menuPopupWindow.showAtLocation();
			updateStatusBar(true);
		}
		
	}

	/**
	 * Recolors the side panel for the current reading style: style 1 gets the dark palette, any
	 * other the light one. The adapters are invalidated so visible rows redraw. Outside-catalog
	 * mode keeps a black catalog title.
	 */
	private void resetCoverLay(){
		int styleId = ReadStyleUtil.getStyle(getApplicationContext());
		if(readerCoverLay != null) {
			if(styleId == 1){
				readerCoverLay.setBackgroundColor(getResources().getColor(R.color.color_434343));
				if(backBtn != null) {
					backBtn.setImageResource(R.drawable.btn_back_night);
				}
				((TextView)this.findViewById(R.id.txt_catalog_title_catalog)).
				setTextColor(getResources().getColor(R.color.color_E6E6E6));
	
				((TextView)this.findViewById(R.id.txt_catalog_title_bookmark)).
				setTextColor(getResources().getColor(R.color.color_E6E6E6));
				
				((TextView)this.findViewById(R.id.txt_catalog_title_bookdigest)).
				setTextColor(getResources().getColor(R.color.color_E6E6E6));

				if(leftUnderline != null){
					leftUnderline.setBackgroundColor(getResources().getColor(R.color.color_E6E6E6));
				}
				if(middleUnderline != null){
					middleUnderline.setBackgroundColor(getResources().getColor(R.color.color_E6E6E6));
				}
				if(rightUnderline != null){
					rightUnderline.setBackgroundColor(getResources().getColor(R.color.color_E6E6E6));
				}
				
				if(mListView != null){
					mListView.setDivider(getResources().getDrawable(R.drawable.catalog_divider));
				}
				if(mCatalogUnderline != null){
					mCatalogUnderline.setBackgroundResource(R.drawable.catalog_divider);
				}
				if(catalogAdapter != null){
					catalogAdapter.setNightMode(true);
					catalogAdapter.notifyDataSetInvalidated();
				}
				if(bookDigestsItemAdapter != null){
					bookDigestsItemAdapter.setNightMode(true);
					bookDigestsItemAdapter.notifyDataSetInvalidated();
				}
				if(bookmarkItemAdapter != null){
					bookmarkItemAdapter.setNightMode(true);
					bookmarkItemAdapter.notifyDataSetInvalidated();
				}

				findViewById(R.id.divider_seekbar).setBackgroundColor(getResources().getColor(R.color.catalog_divider_night));

				catalogPrePageBtn.setTextColor(getResources().getColor(R.color.color_E6E6E6));
				catalogNextPageBtn.setTextColor(getResources().getColor(R.color.color_E6E6E6));

				if(deleteCancelBtn != null && deleteConfirmBtn != null){
					deleteCancelBtn.setBackgroundResource(R.drawable.btn_normal_bg_gray);
					deleteConfirmBtn.setBackgroundResource(R.drawable.btn_normal_bg_gray);

					findViewById(R.id.divider_delete_line_1).setBackgroundResource(R.drawable.catalog_divider);
					findViewById(R.id.divider_delete_line_2).setBackgroundResource(R.drawable.catalog_divider);

					deleteCancelBtn.setTextColor(getResources().getColor(R.color.color_E6E6E6));
				}
			} else {
				readerCoverLay.setBackgroundColor(-1);
				if(backBtn != null) {
					backBtn.setImageResource(R.drawable.btn_back);
				}
				((TextView)this.findViewById(R.id.txt_catalog_title_catalog)).
				setTextColor(getResources().getColor(R.color.fragment_level_color));

				((TextView)this.findViewById(R.id.txt_catalog_title_bookmark)).
				setTextColor(getResources().getColor(R.color.fragment_level_color));
				
				((TextView)this.findViewById(R.id.txt_catalog_title_bookdigest)).
				setTextColor(getResources().getColor(R.color.fragment_level_color));

				if(leftUnderline != null){
					leftUnderline.setBackgroundColor(getResources().getColor(R.color.fragment_level_color));
				}
				if(middleUnderline != null){
					middleUnderline.setBackgroundColor(getResources().getColor(R.color.fragment_level_color));
				}
				if(rightUnderline != null){
					rightUnderline.setBackgroundColor(getResources().getColor(R.color.fragment_level_color));
				}
				
				if(mListView != null){
					mListView.setDivider(getResources().getDrawable(R.drawable.catalog_white_divider));
				}
				if(mCatalogUnderline != null){
					mCatalogUnderline.setBackgroundResource(R.drawable.catalog_white_divider);
				}
				if(catalogAdapter != null){
					catalogAdapter.setNightMode(false);
					catalogAdapter.notifyDataSetInvalidated();
				}
				if(bookDigestsItemAdapter != null){
					bookDigestsItemAdapter.setNightMode(false);
					bookDigestsItemAdapter.notifyDataSetInvalidated();
				}
				if(bookmarkItemAdapter != null){
					bookmarkItemAdapter.setNightMode(false);
					bookmarkItemAdapter.notifyDataSetInvalidated();
				}

				findViewById(R.id.divider_seekbar).setBackgroundColor(getResources().getColor(R.color.catalog_divider_day));

				catalogPrePageBtn.setTextColor(getResources().getColor(R.color.fragment_level_color));
				catalogNextPageBtn.setTextColor(getResources().getColor(R.color.fragment_level_color));

				if(deleteCancelBtn != null && deleteConfirmBtn != null){
					deleteCancelBtn.setBackgroundResource(R.drawable.btn_normal_bg);
					deleteConfirmBtn.setBackgroundResource(R.drawable.btn_normal_bg);

					findViewById(R.id.divider_delete_line_1).setBackgroundResource(R.drawable.catalog_white_divider);
					findViewById(R.id.divider_delete_line_2).setBackgroundResource(R.drawable.catalog_white_divider);

					deleteCancelBtn.setTextColor(Color.rgb(0x75, 0x75, 0x75));
				}
			}
			if(isOutSideCatalog) {
				((TextView)this.findViewById(R.id.txt_catalog_title_catalog)).
				setTextColor(getResources().getColor(R.color.black));
			}
		}
		
		resetPrompt();
	}

	/**
	 * Applies prompt text colors for the current style and, while the panel is visible, the
	 * bookmark or note icons that match that style.
	 */
	private void resetPrompt() {

		if(ReadStyleUtil.getStyle(getApplicationContext()) == 1){
			if(promptPart1 != null){
				promptPart1.setTextColor(getResources().getColor(R.color.white));
			}
			if(promptPart2 != null){
				promptPart2.setTextColor(getResources().getColor(R.color.white));
			}
			if(promptPart3 != null){
				promptPart3.setTextColor(getResources().getColor(R.color.white));
			}

			if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK && readerCoverLay.getVisibility() == View.VISIBLE){
				promptIV.setImageResource(R.drawable.bookmark_icon);
				readTipIV.setImageResource(R.drawable.read_tip_bookmark);
			} else if (catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && readerCoverLay.getVisibility() == View.VISIBLE){
				readTipIV.setImageResource(R.drawable.read_tip_note);
			}

		} else {
			if(promptPart1 != null){
				promptPart1.setTextColor(getResources().getColor(R.color.personal_smale_text_color));
			}
			if(promptPart2 != null){
				promptPart2.setTextColor(getResources().getColor(R.color.personal_smale_text_color));
			}
			if(promptPart3 != null){
				promptPart3.setTextColor(getResources().getColor(R.color.personal_smale_text_color));
			}

			if(catalogSelectTitleIndex == TitleSelectType.BOOKMARK && readerCoverLay.getVisibility() == View.VISIBLE){
				promptIV.setImageResource(R.drawable.bookmark_delete_icon);
				readTipIV.setImageResource(R.drawable.my_book_mark);
			} else if (catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST && readerCoverLay.getVisibility() == View.VISIBLE){
				readTipIV.setImageResource(R.drawable.my_notes);
			}
		}
	}

	/**
	 * Builds the reader menu. The callback turns each menu action into a call on this activity
	 * (catalog, fonts, bookmarks, navigation, style, auto reading, screen timeout), and opening
	 * the menu closes any text selection.
	 */
	private ReaderMenuPopWin newMenuPopWin(){
		mActionCallback = new ReaderMenuPopWin.IActionCallback(){

			@Override
			public void onShowReaderCatalog() {
				resetCoverLay();
				resetPrompt();
				// A comic with a series ID opens the separate cartoon catalog screen for result
				// with request code 1 instead of the side panel.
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
					// Steps one chapter from the current one; range checking is left to the
					// subclass's selectCatalog.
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
				// A guest is first asked to log in, and the comment screen opens from the dialog's
				// runnable.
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
				// Negative values are ignored; a valid value is saved as the reading timeout and
				// applied at once.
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
				// Switches day/night and recolors the panel, returning the style actually applied
				// (unchanged if saving failed).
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
		// The saved auto type decides which flag changes. For left/right, the saved index picks an
		// entry of auto_LR_delayed, which is parsed as the timer period to start or stop the
		// repeating page turn.
		if(autoType == AUTO_TYPE_UD){
			this_.isAutoStart = isAutoStart;
			this_.setAnimSettingChange();
		}else if(autoType == AUTO_TYPE_LR){
			this_.isAutoTypeLRStart = isAutoStart;
			this_.setAnimSettingChange();
			//自动阅读从左右间隔几秒
			int autoReadLRIndex = PreferencesUtil.getInstance(this_).getAutoLRDelayed();
			String[] autoReadLRDelayedTime = this_.getResources().getStringArray(R.array.auto_LR_delayed);
			long cycle = Long.valueOf(autoReadLRDelayedTime[autoReadLRIndex]);
			updateAutoReadLRStatus(isAutoStart,cycle);
		}
	}
	/**
	 * 跳转到图书详情页
	 */
	protected void showBookInfo(){
		// The book info screen opens only with a network; otherwise a toast is shown.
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
		// Hides the status bar again even when no menu exists.
		if (menuPopupWindow != null) {
			menuPopupWindow.dismiss();
		}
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
		// May be called off the UI thread, so only the menu's seek bar update is posted there; the
		// bookmark refresh hook runs on the caller's thread.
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
		// Keeps the screen awake while either auto reading mode runs.
		readerContentLay.setKeepScreenOn(isAutoStart||isAutoTypeLRStart);
	}

	/**
	 * 判断当前动画是否处于空闲
	 */
	protected boolean isBookViewAnimFinish() {
		// Default answer is idle; subclasses with page animations may override it.
		return true;
	}

	/**
	 * Restarts the reminder timer, re-applies full-screen size and background to an open night or
	 * reminder dialog after one second, applies the reading timeout and style, and restores the
	 * catalog scroll position.
	 */
	@Override
	protected void onResume(){
		// 查看长时间浏览的设置，如果为true的话则开启定时器
		if (isNeedStartLongTimeRemindTask()) {
			// 启动计时器
			startLongTimeRemindTask();
		}
		if(mNightRemindDialog != null){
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

	/**
	 * Records chapter progress and restores the system screen timeout. The reminder timer is
	 * stopped only when the system timeout is above ten seconds; an unreadable timeout returns -1,
	 * which counts as below. The catalog scroll position is saved for onResume.
	 */
	@Override
	protected void onPause(){
		UmengUtil.onPause(this_);
		// 切换窗口时切换到原来的章节
		updateChapter(mLastChapterIndex);
		if (!isLessThanMinTimeOut()) {
			// 停止计时器
			stopLongTimeRemindTask();
		}
		if (-1 != mPreferencesUtil.getScreenTimeOut()) {
			// 退出阅读器界面时，恢复屏幕休眠时间设置
			setScreenOffTime(mPreferencesUtil.getScreenTimeOut());
		}
		super.onPause();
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
		return getScreenTimeOut() <= 10 * 1000;
	}
	/**
	 * Writes the global timeout through Settings.System, which needs the WRITE_SETTINGS
	 * permission; any exception is printed and ignored.
	 */
	private void setScreenOffTime(int screenOffTime) {
		try {
			Settings.System.putInt(getContentResolver(),
					"screen_off_timeout", screenOffTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 *
	 * 获取屏幕休眠时间
	 *
	 */
	private int getScreenTimeOut() {
		// Returns -1 when the setting cannot be read.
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

	/**
	 * The saved delay is in minutes, and "0" turns the reminder off. "30" gives 30 x 1000 x 60 =
	 * 1,800,000 ms. A timer is created only when none exists.
	 */
	private void startLongTimeRemindTask() {
		String delayTime = PreferencesUtil.getInstance(this_).getLongTimeRemindDelayTime();
		if (!"0".equals(delayTime)) {
			// 单位转为毫秒
			final long cycleTime = Long.valueOf(delayTime)*1000*60;
			if (longTimeRemindTask == null) {
				LogUtil.i("something", "startLongTimeRemindTask");
				longTimeRemindTask = new RepeatTimerTask(new RepeatTimerTask.IActionCallback() {

					@Override
					public void repeat() {
						// 时间到了我们需要弹一个dialog
						if (isNeedShowLongTimeRemindDialog()) {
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
		// The reminder applies only to types "1", "4" and "10", and only while the user has it
		// enabled.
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
		// Blocks a second reminder while one is showing.
		return !isLongTimeRemindDialogShowing && PreferencesUtil.getInstance(this_).isNeedShowLongTimeRemindView();
	}
	
	/**显示长时间阅读提醒布局*/
	private void showLongTimeRemindDialog(){
		// Shows the full-screen reminder. Running auto reading is stopped and restarted on cancel.
		// The checkbox turns the reminder off by setting its delay to "0", and cancelling restarts
		// the timer with the saved delay.
		LogUtil.i("something","showLongTimeRemindDialog~~~~~~~");
		// 如果是自动阅读则取消自动阅读
		boolean isAutoRead = isAutoStart || isAutoTypeLRStart;
		if(isAutoRead){
			updateAutoReadState(false);
		}
		// 布局加载
		View longTimeRemindView = LayoutInflater.from(this_).inflate(R.layout.long_time_remind_lay, null);
		mLongTimeRemindDialog = CommonUtil.customDialog(this_, R.style.Theme_HumanisticCareDialog);
		mLongTimeRemindDialog.setContentView(longTimeRemindView);
		// 点击隐藏布局
		longTimeRemindView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLongTimeRemindDialog.cancel();
			}
		});
		// 设置完成
		final CheckBox cb = (CheckBox)longTimeRemindView.findViewById(R.id.long_time_remind_cb);
		// 去听书
		final Button goToTTSBtn = (Button) longTimeRemindView.findViewById(R.id.long_time_to_TTS);
		goToTTSBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoTTS();
			}
		});
		// 自动阅读
		final Button goToAutoReadBtn = (Button) longTimeRemindView.findViewById(R.id.long_time_to_autoread);
		goToAutoReadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateAutoReadState(true);
				mLongTimeRemindDialog.cancel();
			}
		});
		// 设置路径
		TextView settingPath = (TextView)longTimeRemindView.findViewById(R.id.long_time_settings);
		SpannableString ss = new SpannableString(getString(R.string.long_time_setting_path));
		String content = getString(R.string.long_time_setting_path);
		String clickContent = getString(R.string.settings_eye_exercise);
		int start = content.indexOf(clickContent);
		int end = start + clickContent.length();
		ss.setSpan(new InternalClickableSpan(this_, R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, EyeExerciseAcitivity.class);
				startActivity(intent);
			}
		}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		settingPath.setText(ss);
		settingPath.setMovementMethod(LinkMovementMethod.getInstance());
		// 取消监听
		final boolean wasAutoRead = isAutoRead;
		mLongTimeRemindDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isLongTimeRemindDialogShowing = false;
				PreferencesUtil.getInstance(this_).setNeedShowLongTimeRemindView(!cb.isChecked());
				if(cb.isChecked()){
					PreferencesUtil.getInstance(this_).setLongTimeRemindDelayTime(String.valueOf(0));	
				}
				if(wasAutoRead){
					updateAutoReadState(true);
				}
				stopLongTimeRemindTask();
				startLongTimeRemindTask();
			}
		});
		// 长时间阅读提醒布局展示监听
		mLongTimeRemindDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				isLongTimeRemindDialogShowing = true;
				WindowManager windowManager = this_.getWindowManager();  
				Display display = windowManager.getDefaultDisplay();  
				WindowManager.LayoutParams lp = mLongTimeRemindDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度  
				lp.height = display.getHeight();//设置高度  
				mLongTimeRemindDialog.getWindow().setAttributes(lp); 
			}
		});
		// 设置去听书按钮和设置自动阅读按钮的显隐
		if(ClientInfoUtil.isTTSOpen) {
			if("1".equals(mBook.type)) {
				goToTTSBtn.setVisibility(View.VISIBLE);
			} else {
				goToTTSBtn.setVisibility(View.GONE);
			}
		}
		// The auto-read button is hidden when auto reading was already running, since cancelling
		// resumes it.
		if(isAutoRead){
			goToAutoReadBtn.setVisibility(View.GONE);
		}
		// An open menu is dismissed, and after 510 ms the dialog background is reset, once the
		// menu's dismissal has finished.
		if(menuPopupWindow!=null&&menuPopupWindow.isShowing()){
			menuPopupWindow.dismiss();
			mHandler.postDelayed(new Runnable() {
				public void run() {
					if (mLongTimeRemindDialog !=null && mLongTimeRemindDialog.isShowing()) {
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(null);
						mLongTimeRemindDialog.getWindow().getDecorView().setBackgroundDrawable(getResources().getDrawable(R.drawable.toast_bg));
					}
				}
			}, 510L);
		}
		//取消选中文本
		if (mTextSelectHandler.isSelect()) {
			mTextSelectHandler.setSelect(false);
		} else if (mTextSelectHandler.isEdit()) {
			mTextSelectHandler.closeEdit();
		}
		mIsNeedShowLongTimeRemindDialog = false;
		mLongTimeRemindDialog.show();
	}
	
	/**显示自动夜间模式设置提示布局*/
	private void showAutoSetNightDialog() {
		// 布局加载
		View autoSetNightRemindView = LayoutInflater.from(this_).inflate(R.layout.auto_set_night_remind_dialog, null);
		// Shows the one-time night-mode prompt; the preference is cleared before showing, so it
		// appears only once.
		mNightRemindDialog = CommonUtil.customDialog(this_, R.style.Theme_HumanisticCareDialog);
		mNightRemindDialog.setContentView(autoSetNightRemindView);
		// 自动夜间模式提醒布局展示监听
		mNightRemindDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				WindowManager windowManager = this_.getWindowManager();  
				Display display = windowManager.getDefaultDisplay();  
				WindowManager.LayoutParams lp = mNightRemindDialog.getWindow().getAttributes();
				lp.width = display.getWidth(); //设置宽度  
				lp.height = display.getHeight();//设置高度  
				mNightRemindDialog.getWindow().setAttributes(lp); 
			}
		});
		// 以后不再提示
		TextView noTksTv = (TextView) mNightRemindDialog.findViewById(R.id.no_tks_tv);
		noTksTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		noTksTv.getPaint().setAntiAlias(true);
		noTksTv.setTextColor(getResources().getColor(R.color.white));
		noTksTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferencesUtil.getInstance(this_).setStatusAutoSetNight(false);
				mNightRemindDialog.cancel();
			}
		});
		// 点此阅读
		View clickHereToReadLay = mNightRemindDialog.findViewById(R.id.click_to_read_lay);
		clickHereToReadLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tap switches to night only if the style is still not night, the night time
				// has passed, and the feature is still on.
				int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
				if (ReadStyleUtil.getStyle(this_) != 1 && TimeUtil.isOverTime(hourAndMinValue) && 
						PreferencesUtil.getInstance(this_).isAutoSetNightOpen()) {
					switchReaderStyle();
					resetCoverLay();
					resetPrompt();
				}
				mNightRemindDialog.cancel();
			}
		});
		// 设置自动夜间模式
		TextView settingPath = (TextView)mNightRemindDialog.findViewById(R.id.auto_set_night_settings);
		SpannableString ss = new SpannableString(getString(R.string.settings_auto_set_night_path));
		String content = getString(R.string.settings_auto_set_night_path);
		String clickContent = getString(R.string.settings_auto_set_night);
		int start = content.indexOf(clickContent);
		int end = start + clickContent.length();
		ss.setSpan(new InternalClickableSpan(this_, R.color.white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(this_, SettingActivity.class);
				intent.putExtra("EXTRA_FROM_WHERE", 10);
				startActivity(intent);
			}
		}), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		settingPath.setText(ss);
		settingPath.setMovementMethod(LinkMovementMethod.getInstance());
		// 标记不再显示
		PreferencesUtil.getInstance(this_).setNeedShowAutoSetNightView(false);
		mNightRemindDialog.show();
	}
	
	/**是否需要显示自动夜间模式设置提示*/
	private boolean isNeedShowAutoSetNightDialog() {
		// True only when the prompt is still pending for a text type ("1", "4", "10"), auto night
		// is on, the night time has passed and the style is not yet night.
		boolean isNeedShowNightRemindView = false;
		if (PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView() && 
				("1".equals(mBook.type) || "4".equals(mBook.type) || "10".equals(mBook.type)) && 
				PreferencesUtil.getInstance(this_).isAutoSetNightOpen()) {
			int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
			if (TimeUtil.isOverTime(hourAndMinValue) && ReadStyleUtil.getStyle(getApplicationContext())!=1) {
				isNeedShowNightRemindView = true;
			}
		}
		return isNeedShowNightRemindView;
	}
	
	/**自动夜间模式下，自动设置白天还是夜间效果*/
	private void autoSetDayOrNightStyle() {
		// Once the prompt has been handled, it switches to night after the configured time and
		// back to day during day time, for text types only.
		if ("1".equals(mBook.type) || "4".equals(mBook.type) || "10".equals(mBook.type)) {
			int styleId = ReadStyleUtil.getStyle(this_);
			int hourAndMinValue = PreferencesUtil.getInstance(this_).getAutoSetNightTime();
			if (PreferencesUtil.getInstance(this_).isAutoSetNightOpen() && 
					!PreferencesUtil.getInstance(this_).isNeedShowAutoSetNightView()) {
				if (styleId != 1 && TimeUtil.isOverTime(hourAndMinValue)) {
					switchReaderStyle();
				} else if (styleId == 1 && TimeUtil.isNowTimeDayTime()) {
					switchReaderStyle();
				}
			}
		}
	}



    /**
     * Toggles between night (style 1) and a day style. Leaving night uses the saved day style, or
     * 3 if none. Entering night records the current day style. From style 2 with nothing saved,
     * the result is 1 and the saved day style becomes 2; a failed save keeps the old style.
     */
    protected int switchReaderStyle() {
    	int styleId = ReadStyleUtil.getStyle(getApplicationContext());
    	int tempStyleId = styleId;
    	int userStyleId = PreferencesUtil.getInstance(getApplicationContext()).getUserReadStyle();
        if (styleId == 1) {
        	if(userStyleId != -1){
        		styleId = userStyleId;
        	} else {
        		styleId = 3;
        	}
        } else {
            styleId = 1;
        }
        if (ReadStyleUtil.saveStyle(getApplicationContext(), styleId)) { // 记录下夜间模式之前使用的配色
        	dispatchReadStyle();
        	if(tempStyleId != 1){
        		if(userStyleId != tempStyleId){ // 记录下当前的日间配色
        			PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(tempStyleId);
        		}
        	} else {
        		PreferencesUtil.getInstance(getApplicationContext()).setUserReadStyle(3);
        	}
        } else { // 切换失败
        	styleId = tempStyleId;
        }
        if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
            menuPopupWindow.updateLightState(styleId);
        }
		return styleId;
	}
	
	/**
	 * The first focus loss after the auto settings popup opens is ignored by clearing its
	 * mWillShow flag; any other focus loss stops up/down auto reading.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(mAutoAnimSettingView !=null && mAutoAnimSettingView.isShowing() && mAutoAnimSettingView.ismWillShow()){
			mAutoAnimSettingView.setmWillShow(false);
		}else{
			if(isAutoStart && !hasFocus){
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}

	@Override
	protected void onRestart() {
		// Records the system timeout again after onStop reset it to -1.
		if(-1 == mPreferencesUtil.getScreenTimeOut()){
			mPreferencesUtil.setScreenTimeOut(getScreenTimeOut());
		}
		super.onRestart();
	}

	

	@Override
	protected void onStop() {
		// Stopping the activity ends up/down auto reading, stops the left/right timer, closes the
		// reading record and marks the system timeout as unrecorded.
		if(isAutoStart){
			isAutoStart = false;
			setAnimSettingChange();
			if(mAutoAnimSettingView!=null && mAutoAnimSettingView.isShowing()){
				mAutoAnimSettingView.dismiss();
			}
		}
		if (mRepeatTimerTask != null) {
			mRepeatTimerTask.stop();
		}
		syncRecord(); //同步阅读信息到阅读记录中
		mPreferencesUtil.setScreenTimeOut(-1);
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the volume-key option on, volume up and down turn one page back or forward through
		// performGotoPage and are consumed.
		if (PreferencesUtil.getInstance(this_).hasVolumeBut()) {
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				performGotoPage(getCurPage() - 1);
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				performGotoPage(getCurPage() + 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 更新阅读进度
	 * @param chapterIndex 
	 */
	private void updateChapter(int chapterIndex){	
		// Records reading progress only for a signed-in user (user_id above 0) and once a chapter
		// has loaded; an index past chapterList gives an empty chapter name.
		if(ActionConstant.user_id <= 0 || -1 == chapterIndex){
			return;
		}
		String chapterId = chapterIndexToChapterId(chapterIndex);
		String chapterName;
		if(chapterList.size() <= chapterIndex){
			chapterName = "";
		}else{
			chapterName = chapterList.get(chapterIndex).chapterName;
		}
		BookMarks_Dao dao = new BookMarks_Dao(BaseReaderActivity.this);
		dao.updateLocalUserExperience(ActionConstant.user_id, mBook.contentID, 
				System.currentTimeMillis(), startTime, System.currentTimeMillis(), chapterId, chapterName);
	}

	/**
	 * 改变阅读器风格
	 */
	private void dispatchReadStyle(){
		onChangleReadStyle();
	}
	
	protected void onChangleReadStyle(){}
	
	protected void setFontSize(int textSize){}
	
	protected void setFontTypeface(Typeface tf){}
	

	protected void onLineSpacingChange(){}
	
	/**
	 * Swaps the inline waiting view for a modal dialog; a dialog already showing is kept, and none
	 * is shown while finishing.
	 */
	protected void showWaittingDialog(){
		if(mWaitingView.getVisibility() == View.VISIBLE){
			mWaitingView.setVisibility(View.GONE);
		}
		if(mWaittingDialog==null||!mWaittingDialog.isShowing()){
			mWaittingDialog=CommonUtil.getNetDialog(this);
			if(!isFinishing()){
				mWaittingDialog.show();
			}
		}
	}
	
	/**
	 * 显示提示语
     * @param isForceShowWaittingView 是否强制显示等待提示语
     */
	protected void showGetDataDialog(boolean isForceShowWaittingView){
		// Swaps the dialog for the inline waiting view. In outside-catalog mode the view stays
		// hidden unless forced, so the catalog is not covered.
		if(null != mWaittingDialog && mWaittingDialog.isShowing()){
			mWaittingDialog.dismiss();
		}
		if(mWaitingView.getVisibility() != View.VISIBLE){
			if(isOutSideCatalog && !isForceShowWaittingView){
				mWaitingView.setVisibility(View.GONE);
			}else{
				mWaitingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	protected void dismissWaittingDialog(){
		if(mWaittingDialog!=null&&mWaittingDialog.isShowing()){
			mWaittingDialog.dismiss();
		}
		if(mWaitingView.getVisibility() == View.VISIBLE){
			mWaitingView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * isShown also requires every ancestor to be visible. While it is true, dispatchTouchEvent
	 * swallows all touches and only the back key (which finishes) reaches dispatchKeyEvent.
	 */
	private boolean isWaitingViewShow(){
		return mWaitingView.isShown();
	}
	
	
	/**
	 * When the night prompt is due it is shown and the recoloring waits for the next call;
	 * otherwise the style is adjusted to the time and the panel recolored.
	 */
	private void showHelpView(){
		if(isNeedShowAutoSetNightDialog()){
			showAutoSetNightDialog();
			return;
		}else{
			autoSetDayOrNightStyle();
		}
		resetCoverLay();
        resetPrompt();;
	}
	
	/**
	 * Any key during up/down auto reading only stops it. While loading, every key is consumed and
	 * back finishes. A visible help view takes the key as a click.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!isFinishing()) {
			if (isAutoStart) {
				isAutoStart = false;
				setAnimSettingChange();
				return true;
			} else if (isWaitingViewShow()) {
				if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
					finish();
				}
				return true;
			} else if (mHelpView.isShown()) {
				mHelpView.performClick();
				return true;
			} else
			return super.dispatchKeyEvent(event);
		}
		return false;
	}
	
	/**
	 * Touches are routed in order: the loading view blocks everything, up/down auto reading gets
	 * its own handler, then left/right auto reading, and text selection gets first refusal while
	 * the content is visible.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {		
		if (isWaitingViewShow()) {
			return true;
		}
		if (isAutoStart) {
			return mAutoAnimHandler.handlerAutoAnimTouch(ev);
		}
		else if(isAutoTypeLRStart){
			return mAutoTypeLRTouchHandler.handleTouch(ev);
		}else{
			if(isTextSelectHandlEenabled() && readerContentLay.isShown() && !mHelpView.isShown()){
				// Any touch clears a bookmark-linked highlight before the selection handler sees
				// the event.
				if (mTextSelectHandler.getBookmarksBookDigests() != null) {
					mTextSelectHandler.setBookmarksBookDigests(null);
				}
				if(mTextSelectHandler.handlerTouch(ev)){
					return true;
				}
			}
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * 显示自动阅读效果设置界面
	 */
	private void showAutoAnimSettingView() {
		// Opening the settings pauses auto reading and stops the left/right timer; the popup's
		// onDismiss restarts it with the chosen period.
		mAutoAnimSettingView = new AutoAnimSettingView(readerContentLay);
		mAutoAnimSettingView.setmWillShow(true);
		mAutoAnimSettingView.showAtLocation();
		this_.isAutoPause = true;
		stopAutoReadLR();
		setAnimSettingChange();
	}

	/**
	 * 更新循环计时任务状态
	 * 
	 * @param isRun
	 * @param cycleTime
	 */
	private void updateAutoReadLRStatus(boolean isRun, long cycleTime) {
		// The timer object is created once and rescheduled at the given period on each start;
		// stopping leaves it for reuse.
		if (isRun) {
			if (mRepeatTimerTask == null) {
				mRepeatTimerTask = new RepeatTimerTask(new RepeatTimerTask.IActionCallback() {
					public void repeat() {
						repeatToNextPage();
					}
				});
			}
			mRepeatTimerTask.scheduleAtFixedRate(cycleTime);
		}else{
			if(mRepeatTimerTask !=null){
				mRepeatTimerTask.stop();
			}
		}
	}
	
	
	/**
	 * 停止左右自动翻页任务
	 */
	private void stopAutoReadLR(){
		if(mRepeatTimerTask !=null){
			mRepeatTimerTask.stop();
		}
	}
	
	/**
	 * 自动阅读左右自动翻页
	 */
	private void repeatToNextPage(){
		// Simulates a tap at the right screen edge (x = screen width, y = 0) with down, move and
		// up. It goes through super.dispatchTouchEvent because this class's routing would send it
		// to the left/right touch handler.
		int nextPageX = CommonUtil.getScreenWidth(this_);
		MotionEvent temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
		temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_MOVE, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
		temp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_UP, nextPageX, 0, 0);
		super.dispatchTouchEvent(temp);
	}
	
	protected AbsTextSelectHandler getTextSelectHandler(){
		return mTextSelectHandler;
	}
	
	/**
	 * Clears the reading path, returns 3010 after a purchase or login (else RESULT_CANCELED), and
	 * broadcasts that bookmarks and digests may have changed before finishing.
	 */
	@Override
	public void finish() {
		PathRecordUtil.getInstance().destoryPath(PathRecordUtil.TAG_READ_BOOK);
		if(isBuySuccess){
			setResult(3010);
		}else if(isLogin){
			setResult(3010);
		}else{
			setResult(RESULT_CANCELED);
		}
		sendBroadcast(new Intent("ACTION_USER_BOOKMARK_UPDATE"));
		sendBroadcast(new Intent("ACTION_USER_BOOKDEGIST_UPDATE"));
		ActivityTaskUtil.tryGotoMainActivity(this);
		super.finish();
	}

	/**
	 * 初始化
	 */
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

	/**
	 * Receives every event handlerTouchEvent did not use as a menu tap; subclasses turn pages
	 * here.
	 */
	protected abstract boolean touchEvent(MotionEvent ev);

	/**
	 * mIsDestroyed is set first so callbacks still in flight stop early. The system bookmark is
	 * saved while the subclass and plugin still hold the position, and destroy() runs before the
	 * plugin is recycled. Receivers, threads and the reminder timer are released, and bookmarks
	 * are uploaded in the background.
	 */
	@Override
	protected void onDestroy() {
		mIsDestroyed = true;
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
		if (mBook != null) {
			BookmarkUtil.uploadUserBookmarkInBackground(this_, mBook.contentID, bookmarks);
		}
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
	public abstract void destroy();

	/**
	 * Called once in onCreate; its run gets the resume bookmark on the worker thread.
	 */
	protected abstract InitRunnable getInitRunnable();

	/**
	 * Gates selection handling in dispatchTouchEvent and bookmark-linked highlighting on bookmark
	 * clicks.
	 */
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

	/**
	 * May return null or a bookmark without chapter or content ID; saveSystemBookmark then keeps
	 * the previous one.
	 */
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

	/**
	 * A book counts as shown if it is on the shelf, or, for comics, if its series is.
	 */
	private boolean hasShowSystemBookmark() {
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

		// Does nothing until the plugin exists, or for a comic whose metadata and series ID are
		// both missing. A book already on the shelf is always kept visible. The chapter is the
		// bookmark's read ratio, or its 1-based chapter number. A new book is added to the
		// records; a known one is updated in place.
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
		// A valid fresh bookmark replaces mCurrentSystemBookmark; otherwise the last valid one is
		// written again.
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
			// An unknown chapter ID maps to index 0, which is stored as chapter "1"; index 4 would
			// be stored as "5".
			int currentChapterNum = chapterIdToChapterIndex(contentInfo.chapterID);
			currentChapterNum++;
			if (currentChapterNum > 0) {
				contentInfo.currentChapter = String.valueOf(currentChapterNum);
			}
		}
		boolean hasRecorded = ShelfManager.getInstance().isAlreadyInRecords(bookmark.contentID, 0);
		if (!hasRecorded) {
			// A new record is added only when the book has a name.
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
		// Builds the current page's bookmark and deletes it through the list path; only an equal
		// stored bookmark is removed from memory.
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
		// Ignores a duplicate with a toast. At five bookmarks the oldest (last) entry is removed
		// and soft-deleted before the new one goes in front, so five stays five. The bookmark
		// label is then shown.
		Bookmark bookmark = newUserBookmark();
		if (bookmark != null) {
			if (BookmarkDBHanlder.hasUserBookmark(this, bookmark)) {
				ToastUtil.showToast(this, R.string.reader_save_user_bookmark_had_exist);
			} else {
				if(bookmarks.size() >= 5){
					int lastIndex = bookmarks.size()-1;
					Bookmark removeBookmark = bookmarks.remove(lastIndex);
					BookmarkDBHanlder.softDeleteUserBookmark(this, removeBookmark);
				}
				BookmarkDBHanlder.saveUserBookmark(this, bookmark);
				bookmarks.add(0, bookmark);
				showBookmark();
				String strBookMarkTime = bookmarks.get(0).showTime;
				// Only a showTime longer than one character is reformatted.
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

	/**
	 * Logs the exception and shows its message.
	 */
	protected void showErrorTip(final Exception e) {
		LogUtil.e("showErroTip", e);
		showErrorTip(e.getMessage());
	}

	/**
	 * Posted to the UI thread because init calls it from the worker thread; it also stops up/down
	 * auto reading.
	 */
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
		// System-format books search the TOC for a matching ID; others parse the ID as a number.
		// No match, or any exception, returns 0.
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
		// The inverse mapping: a number as text for non-system formats, the TOC item's ID
		// otherwise. An out-of-range index or an exception returns an empty string.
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

	/**
	 * Network features here need a system-format book and an active connection.
	 */
	private boolean isHasNetWork() {
		return mFormatPlugin != null && mFormatPlugin.isSystemFormat && ApnUtil.isConnected(this);
	}

	/**
	 * 跳转到评论界面
	 */
	private void gotoComment() {
		// A pseudo user is sent to login for result (request 12291); others go straight to the
		// comment screen with the book info.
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
		// The dialog is built once with the given message and shown again on later calls, so the
		// message is only set at creation. Nothing is shown while finishing.
		if (!isFinishing()) {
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

	/**
	 * With network it stops the open-book animation; without it shows the network settings dialog.
	 * The tts event is logged either way.
	 */
	private void gotoTTS() {
		if (isHasNetWork()) {
			OpenBookAnimManagement.getInstance().stopBookAnim();
		} else {
			showNetworkSettingsDialog(R.string.conection_unavailable_tts);
		}
		UmengUtil.onEvent(this, "tts");
	}

	/**
	 * 区分单击和长按的触摸处理
	 */
	public class TouchHandler {
		/**
		 * A move within this radius of the down point still counts as a press.
		 */
		private static final float EFFECTIVE_RECT = 10.0F;
		private LongPressRunnable mLongPressRunnable;
		/**
		 * Main-looper handler used only for the long-press timeout, independent of the activity's
		 * handler.
		 */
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

		/**
		 * Holds back events after a down. An up before the timeout replays down and up as a click.
		 * A move beyond the radius cancels the long press, replays a down at the original point
		 * and returns false so later events flow normally. After a long press the up is not
		 * replayed.
		 */
		public boolean onTouchEvent(MotionEvent ev) {
			int key = ev.getAction();
			switch (key) {
			case MotionEvent.ACTION_DOWN:
				isPressInvalid = false;
				mHasConsume = true;
				mHasLongPress = false;
				isDown = true;
				mTouchDownPoint.set(ev.getX(), ev.getY());
				postCheckForLongClick(0);
				break;
			case MotionEvent.ACTION_UP:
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

		/**
		 * The offset is subtracted from the platform long-press timeout; the only call passes 0.
		 */
		private void postCheckForLongClick(int delayOffset) {
			removeLongPressCallback();
			mLongPressRunnable = new LongPressRunnable();
			postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout() - delayOffset);
		}

		/**
		 * Vibrates, then runs the activity's onLongPress.
		 */
		protected void onLongPressCallBack() {
			vibrateStartingLongPress();
			mTouchHandlerRunnable.onLongPressRunnable();
		}

		/**
		 * 单击时依次分发按下和抬起事件
		 */
		protected void onClickCallBack(MotionEvent ev) {
			// Two separate copies are obtained so the replayed down and up are independent events.
			MotionEvent temp = MotionEvent.obtain(ev);
			temp.setAction(MotionEvent.ACTION_DOWN);
			mTouchHandlerRunnable.dispatchTouchEvent(temp);
			temp = MotionEvent.obtain(ev);
			temp.setAction(MotionEvent.ACTION_UP);
			mTouchHandlerRunnable.dispatchTouchEvent(temp);
		}

		protected void vibrateStartingLongPress() {
			// Waits 0 ms, vibrates 25 ms, pauses 100 ms, vibrates 50 ms; repeat index -1 plays it
			// once.
			long[] pattern = { 0L, 25L, 100L, 50L };
			mVibrator.vibrate(pattern, -1);
		}

		/**
		 * Marks the long press so the following up is not replayed as a click.
		 */
		public class LongPressRunnable implements Runnable {
			@Override
			public void run() {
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
		// A null record restores the default typeface. A record whose file is already preferred
		// changes nothing but still succeeds. Loading failure reports the record to FontManager,
		// falls back to the default face and returns false.
		boolean success = false;
		try {
			if (fr != null) {
				String preferedPath = FontManager.getPreferedFont();
				String path = FontManager.getFontPathByUrl(fr);
				if (!TextUtils.equals(preferedPath, path)) {
					Typeface tf = Typeface.createFromFile(path);
					setFontTypeface(tf);
					FontManager.setPreferedFont(path);
				}
			} else {
				setFontTypeface(null);
				FontManager.setPreferedFont(null);
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
			FontManager.getInstance().onLoadFontError(fr);
			// 字库缺少文件，使用默认字库显示
			setFontTypeface(null);
		}
		return success;
	}

	/**
	 * EventBus delivers this on the main thread; onCreate registers the activity and onDestroy
	 * unregisters it. A bought-chapter event carries "contentId_chapterId"; a split into anything
	 * other than two parts is ignored, and a match marks the catalog item as type 2.
	 */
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
			String[] strs = ((String) evt.getObject()).split("_");
			if (strs != null && strs.length == 2) {
				for (TOCItem item : catalogList) {
					if ((item.getId().equals(strs[1])) && mBook.contentID.equals(strs[0])) {
						item.setType(2);
						catalogAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}

	/**
	 * The message is consumed once and shown one second later, and only after reading has started;
	 * a message that arrives earlier waits for onGotoChapterDone.
	 */
	private void notifyPropertyChange() {
		if (isStartRead && !TextUtils.isEmpty(mPropertyChangeMsg)) {
			final String msg = mPropertyChangeMsg;
			mPropertyChangeMsg = null;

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
 // 标识自动左右阅读是否开启。

    private class InitAsyncTask {
        /**
         * Must match the values FlowPresenter.initData reports.
         */
        private static final int INIT_SUCCESS = 1;
        private static final int INIT_FAULT = 2;
        private InitRunnable initRunnable;

        public InitAsyncTask(InitRunnable initRunnable) {
            this.initRunnable = initRunnable;

        }

        /**
         * Runs the init flow: loadDataWithView shows the waiting view and starts a worker thread.
         * The result is posted to the UI thread, where failure stops the open animation and
         * finishes, and success runs postExecute, shows the footer and opens the catalog or the
         * night checks.
         */
        protected void startThread() {

			FlowPresenter flowPresenter = new FlowPresenter();
			flowPresenter.initData(new IFlowExcute() {
				@Override
				public void onLoadData(Runnable runnable) {
					loadDataWithView(runnable);
				}

				@Override
				public void onPostRunUI(final int result) {
					this_.runOnUiThread(new java.lang.Runnable() {
						@Override
						public void run() {
							// Ignored once the activity is finishing or destroyed, so a late
							// result cannot touch released views.
							if (!isFinishing() && !mIsDestroyed) {
								if (result == INIT_FAULT) {
									OpenBookAnimManagement.getInstance().stopBookAnim();
									finish();
								}
								if (result == INIT_SUCCESS) {
									dismissWaittingDialog();
									if (null != initRunnable)
										initRunnable.postExecute();

									mBottomRightView.setVisibility(View.VISIBLE);
									if (isOutSideCatalog) {
										showCatalogView();
									}else{
										showHelpView();
									}
								}
							}
						}
					});
				}
			});
        }

		/**
		 * The waiting view is shown on the calling thread before the worker starts.
		 */
		private Thread loadDataWithView(final Runnable runnable) {
			showGetDataDialog(false);

			Thread connectPresenter = new Thread() {
				@Override
				public void run() {
					runnable.run();
				}
			};
			connectPresenter.start();
			return connectPresenter;
		}

		protected void closeThread() {
		}

	    /**
	     * Runs init() and the subclass InitRunnable in order on the worker thread and reports one
	     * result; a finishing activity after init reports nothing.
	     */
	    class FlowPresenter extends BasePresenter {
	    	public void initData(final IFlowExcute flowExcute) {

	    		final int INIT_SUCCESS = 1;
	    		final int INIT_FAULT = 2;
	    		Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (!BaseReaderActivity.this.init()) {
							if (flowExcute != null)
								flowExcute.onPostRunUI(INIT_FAULT);
	                    } else if (!BaseReaderActivity.this.isFinishing()) {
							PathManager.getInstance().uploadPageRecord(this_);
	    					boolean isContinuationRead = BaseReaderActivity.this.getIntent().getBooleanExtra("extra_is_continution", false);
	    					if (null != initRunnable) {
								boolean result = false;
								if (!isContinuationRead) {
									if (flowExcute != null)
										result = initRunnable.run(mCurrentSystemBookmark);
								} else {
									if (flowExcute != null)
										result = initRunnable.run(null);
								}

								if (!result) {
									//打开出错了
									if (flowExcute != null)
										flowExcute.onPostRunUI(INIT_FAULT);
								} else {
									if (flowExcute != null)
										flowExcute.onPostRunUI(INIT_SUCCESS);
								}
							}
	                    }
					}
				};
	            if (flowExcute != null)
	                flowExcute.onLoadData(runnable);
	    	}
	    }
	}

	/**
	 * Links FlowPresenter to InitAsyncTask: onLoadData must run the runnable off the UI thread,
	 * and onPostRunUI may be called from that worker thread.
	 */
	public interface IFlowExcute {
		void onLoadData(Runnable runnable);
		void onPostRunUI(int result);
	}

	/**
	 * Popup for choosing the auto-reading mode and speed. Indexes are edited locally and saved in
	 * onDismiss, which also starts or stops the left/right timer.
	 */
	private class AutoAnimSettingView extends BasePopupWindow {
		private Button mReduBtn;
		private Button mAddBtn;
		private TextView mLevelTV;
		private CheckedTextView mAutoTypeLRBtn;
		private CheckedTextView mAutoTypeUDBtn;
		private CheckedTextView mOldAutoTypeBtn;
		private boolean mWillShow = false;
		private int mAutoDelayedType;
        private int mAutoDelayedLRIndex;
        final String[] autoLRDelayedTime = this_.getResources().getStringArray(
                R.array.auto_LR_delayed);
        final String[] autoLRDelayedStrs = this_.getResources().getStringArray(
                R.array.auto_LR_delayed_str);
        final String[] delayedArray = this_.getResources()
				.getStringArray(R.array.auto_delayed);

		public AutoAnimSettingView(View parent) {
			super(parent, -1, -1);
		}


		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#onCreateContentView()
		 */
		@Override
		protected View onCreateContentView() {
			// Reads both saved speed indexes before wiring the buttons. The reduce button raises
			// the index and the add button lowers it, and each disables itself at its end of the
			// array.
			View settingView = LayoutInflater.from(this_).inflate(
					R.layout.reader_menu_auto_settings, null);
			mAutoDelayedType = PreferencesUtil.getInstance(this_).getAutoDelayed();

            mLevelTV = (TextView) settingView.findViewById(R.id.auto_anim_speed_level_tv);
            mReduBtn = (Button) settingView.findViewById(R.id.auto_anim_speed_redu_btn);
			mAddBtn = (Button) settingView.findViewById(R.id.auto_anim_speed_add_btn);
            mAutoDelayedLRIndex = PreferencesUtil.getInstance(this_).getAutoLRDelayed();

			mReduBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    int autoType = PreferencesUtil.getInstance(this_).getAutoType();
                    if (autoType == AUTO_TYPE_UD) {
						mAutoDelayedType++;
						if (mAutoDelayedType > delayedArray.length - 1) {
							mAutoDelayedType = delayedArray.length - 1;
						}else {
							if (mAutoDelayedType == delayedArray.length - 1) {
								v.setEnabled(false);
								mReduBtn.setTextColor(this_.getResources().getColor(
										R.color.menu_btn_text_unselected));
							}
							if (!mAddBtn.isEnabled()) {
								mAddBtn.setEnabled(true);
								mAddBtn.setTextColor(Color.WHITE);
							}
                            // The up/down level shown counts from the other end: with a 10-entry
                            // array, index 0 shows "10" and index 9 shows "1".
                            mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
                        }
                    } else if (autoType == AUTO_TYPE_LR) {
                        mAutoDelayedLRIndex++;
                        if (mAutoDelayedLRIndex > autoLRDelayedTime.length - 1) {
                            mAutoDelayedLRIndex = autoLRDelayedTime.length - 1;
                        } else {
                            if (mAutoDelayedLRIndex == autoLRDelayedTime.length - 1) {
                                v.setEnabled(false);
                                mReduBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mAddBtn.isEnabled()) {
                                mAddBtn.setEnabled(true);
                                mAddBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
                        }
                    }

				}
			});

			mAddBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                    int autoType = PreferencesUtil.getInstance(this_).getAutoType();
                    if (autoType == AUTO_TYPE_UD) {
                        mAutoDelayedType--;
                        if (mAutoDelayedType < 0) {
                            mAutoDelayedType = 0;
                        } else {
                            if (mAutoDelayedType == 0) {
                                v.setEnabled(false);
                                mAddBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mReduBtn.isEnabled()) {
                                mReduBtn.setEnabled(true);
                                mReduBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
                        }
                    } else if (autoType == AUTO_TYPE_LR) {
                        mAutoDelayedLRIndex--;
                        if (mAutoDelayedLRIndex < 0) {
                            mAutoDelayedLRIndex = 0;
                        } else {
                            if (mAutoDelayedLRIndex == 0) {
                                v.setEnabled(false);
                                mAddBtn.setTextColor(this_.getResources().getColor(
                                        R.color.menu_btn_text_unselected));
                            }
                            if (!mReduBtn.isEnabled()) {
                                mReduBtn.setEnabled(true);
                                mReduBtn.setTextColor(Color.WHITE);
                            }
                            mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
                        }
                    }
				}
			});

			// Tapping the content area starts the saved mode and closes the popup.
			settingView.findViewById(R.id.menu_book_content_lay)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							int autoType = PreferencesUtil.getInstance(this_).getAutoType();
							if (autoType == AUTO_TYPE_UD) {
								isAutoStart = true;
							} else if (autoType == AUTO_TYPE_LR) {
								isAutoTypeLRStart = true;
							}
							dismiss();
						}
					});


			settingView.findViewById(R.id.cancle_auto_anim_btn)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isAutoStart = false;
					isAutoTypeLRStart = false;
					dismiss();
				}
			});

            mAutoTypeUDBtn = (CheckedTextView) settingView.findViewById(R.id.menu_auto_type_up);
            mAutoTypeUDBtn.setTag(AUTO_TYPE_UD);
            mAutoTypeLRBtn = (CheckedTextView) settingView.findViewById(R.id.menu_auto_type_lr);
            mAutoTypeLRBtn.setTag(AUTO_TYPE_LR);

            final View.OnClickListener autoTypeBtnClickListener = new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // Choosing the other mode saves it and switches the flags: up/down starts at
                    // once with a tip, left/right starts when the popup's onDismiss schedules the
                    // timer. The popup closes 50 ms later.
                    if (!mOldAutoTypeBtn.equals(v)) {

                        mOldAutoTypeBtn.setChecked(false);

                        mOldAutoTypeBtn = (CheckedTextView) v;
                        mOldAutoTypeBtn.setChecked(true);

                        PreferencesUtil.getInstance(this_).setAutoType((Integer) v.getTag());

                        if ((Integer) v.getTag() == AUTO_TYPE_UD) {
                            isAutoStart = true;
                            isAutoPause = false;
                            isAutoTypeLRStart = false;
                            setAnimSettingChange();
                            ToastUtil.showToast(this_, getString(R.string.reader_menu_auto_tip));
                        } else if ((Integer) v.getTag() == AUTO_TYPE_LR) {
                            isAutoStart = false;
                            isAutoTypeLRStart = true;
                        }
                        // 选择方式后延迟50毫秒再关闭菜单
                        mOldAutoTypeBtn.postDelayed(new java.lang.Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 50);
                    }

                }
            };
            mAutoTypeLRBtn.setOnClickListener(autoTypeBtnClickListener);
            mAutoTypeUDBtn.setOnClickListener(autoTypeBtnClickListener);

            // Initial button states match the saved mode's index ends; the saved mode's button
            // starts checked.
            int autoType = PreferencesUtil.getInstance(this_).getAutoType();
            if (autoType == AUTO_TYPE_UD) {
                if (mAutoDelayedType == 0) {
                    mAddBtn.setEnabled(false);
                    mAddBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                if (mAutoDelayedType == delayedArray.length - 1) {
                    mReduBtn.setEnabled(false);
                    mReduBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                mLevelTV.setText(delayedArray.length - mAutoDelayedType + "");
            } else if (autoType == AUTO_TYPE_LR) {
                if (mAutoDelayedLRIndex == autoLRDelayedTime.length - 1) {
                    mReduBtn.setEnabled(false);
                    mReduBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                } else if (mAutoDelayedLRIndex == 0) {
                    mAddBtn.setEnabled(false);
                    mAddBtn.setTextColor(this_.getResources().getColor(R.color.menu_btn_text_unselected));
                }
                mLevelTV.setText(autoLRDelayedStrs[mAutoDelayedLRIndex]);
            }

            if (autoType == AUTO_TYPE_UD) {
                mOldAutoTypeBtn = mAutoTypeUDBtn;
            } else if (autoType == AUTO_TYPE_LR) {
                mOldAutoTypeBtn = mAutoTypeLRBtn;
            }
            if (mOldAutoTypeBtn != null) {
                mOldAutoTypeBtn.setChecked(true);
            }


			return settingView;
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#onDismiss()
		 */
		@Override
		protected void onDismiss() {
			// Saves both indexes, ends the pause and restarts or stops the left/right timer with
			// the chosen period.
			isAutoPause = false;
			PreferencesUtil.getInstance(this_).setAutoDelayed(mAutoDelayedType);
			setAnimSettingChange();
            PreferencesUtil.getInstance(this_).setAutoLRDelayed(mAutoDelayedLRIndex);
            long autoDelayedLRTime = Long.valueOf(autoLRDelayedTime[mAutoDelayedLRIndex]);

            updateAutoReadLRStatus(isAutoTypeLRStart, autoDelayedLRTime);
			super.onDismiss();
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#dismiss()
		 */
		@Override
		public void dismiss() {
			// Dismissal is deferred 50 ms on the activity handler, and skipped if the activity is
			// finishing.
			if (!this_.isFinishing()) {
				int delayedMillis = 50;
				BaseReaderActivity.this.mHandler.postDelayed(new java.lang.Runnable() {
					@Override
					public void run() {
						delayDismiss();
					}
				}, delayedMillis);
			}
		}

		private void delayDismiss(){
			super.dismiss();
		}

		/* (non-Javadoc)
		 * @see com.quavivex.android.widget.BasePopupWindow#showAtLocation(android.view.View, int, int, int)
		 */
		@Override
		public void showAtLocation(View parent, int gravity, int x, int y) {
			// Skipped while finishing, since showing a popup for a finishing activity's window can
			// fail.
			if (!this_.isFinishing()) {
				super.showAtLocation(parent, gravity, x, y);
			}
		}

		/**
		 * @return the mWillShow
		 */
		public boolean ismWillShow() {
			return mWillShow;
		}

		/**
		 * @param mWillShow the mWillShow to set
		 */
		public void setmWillShow(boolean mWillShow) {
			this.mWillShow = mWillShow;
		}
	}

	/**
	 * Handles every touch during up/down auto reading: a vertical swipe over 50 px changes the
	 * speed, and a plain tap opens the settings popup.
	 */
	private class AutoAnimHandler {
		boolean isDown = false;
		private PointF mTouchDownPoint = new PointF();
		private boolean isMove = false;

		public AutoAnimHandler() {
		}

		private boolean handlerAutoAnimTouch(MotionEvent ev) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				isDown = true;
				isMove = false;
				mTouchDownPoint.set(ev.getX(), ev.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				if (isDown && PointF.length(ev.getX() - mTouchDownPoint.x, ev.getY() - mTouchDownPoint.y) > 50) {
					isMove = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (isMove) {
					mAutoDelayedType = mPreferencesUtil.getAutoDelayed();
					String[] delayedArray = this_.getResources().getStringArray(R.array.auto_delayed);
					// Swiping up raises the saved delay index and swiping down lowers it, clamped
					// to the array. A change is saved and applied, and the event is consumed even
					// at the limits.
					if (ev.getY() < mTouchDownPoint.y) {
						mAutoDelayedType++;
						if (mAutoDelayedType > delayedArray.length - 1) {
							mAutoDelayedType = delayedArray.length - 1;
							return true;
						}else {
							mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
							setAnimSettingChange();
							return true;
						}
					}else if (ev.getY() > mTouchDownPoint.y) {
						mAutoDelayedType--;
						if (mAutoDelayedType < 0) {
							mAutoDelayedType = 0;
							return true;
						}else {
							mPreferencesUtil.setAutoDelayed(mAutoDelayedType);
							setAnimSettingChange();
							return true;
						}
					}
					isMove = false;
				}
				if (isDown) {
					showAutoAnimSettingView();
					isDown = false;
					return true;
				}
				break;
			default:
				break;
			}
			return false;
		}
	}
}
