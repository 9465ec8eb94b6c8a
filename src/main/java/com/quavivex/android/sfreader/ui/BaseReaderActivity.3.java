package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView.RecyclerListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.PullToRefreshBase.State;
import com.handmark.pulltorefresh.PullToRefreshScrollView;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.entity.BookDigests;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.ad.Advertisement;
import com.quavivex.android.sfreader.net.exception.ResultCodeException;
import com.quavivex.android.sfreader.net.exception.ServerErrException;
import com.quavivex.android.sfreader.path.PathManager;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.AutoTypeLRTouchHandler;
import com.quavivex.android.sfreader.widgets.AutoTypeLRTouchHandler.AutoTypeLRTouchCallback;
import com.quavivex.android.sfreader.widgets.BookDigestsItemAdapter;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.TwoFingerTouchHandler;
import com.quavivex.android.sfreader.widgets.TwoFingerTouchHandler.TwoFingerTouchCallback;
import com.quavivex.android.sfreader.widgets.text.AbsTextSelectHandler;
import com.quavivex.android.sfreader.widgets.text.CommentTipControlView;
import com.quavivex.android.sfreader.widgets.text.SelectorControlView;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.bookformats.TOCItem;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.pelrotra.sfreader.shelf.ShelfManager;
import com.pelrotra.sfreader.shelf.ShelfManager.SERIES_TYPE;
import com.pelrotra.sfreader.shelf.ShelfManager.ShelfItemInfo;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;

import logic.action.AddReadTimeAction;
import logic.external.base.BaseBusinessActivity;

import org.geometerplus.android.util.SESharedPerferencesUtil;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
	protected PreferencesUtil mPreferencesUtil;
	protected ViewGroup mBottomRightView;
	private ScreenListener mScreenListener;
	private InitAsyncTask mInitAsyncTask;
	private ViewGroup readerContentLay;
	private PullToRefreshScrollView mPullToRefreshView;
	protected int screenWidth;
	protected int screenHeight;
	private TextSelectHandler mTextSelectHandler;
	private TouchHandler mTouchHandler;
	private AutoTypeLRTouchHandler mAutoTypeLRTouchHandler;
	private TwoFingerTouchHandler mTwoFingerTouchHandler;
	private int mScaledTouchSlop;
	private int toolTouchAreaW, toolTouchAreaH;
	private int toolbarLP, toolbarRP, toolbarTP, toolbarBP;
	
	private Button deleteConfirmBtn;
	private Button deleteCancelBtn;
	private CatalogAdapter catalogAdapter;
	private BookmakrItemAdapter bookmarkItemAdapter;
	private BookDigestsItemAdapter bookDigestsItemAdapter;
	private ListView mListView;
	private ImageView mCatalogUnderline;
	private LinearLayout catalogSeekBarLay;
	private TextView seekTV;
	private SeekBar seekBar;
	private FrameLayout footerLoadingLay;
	private TextView catalogPrePageBtn;
	private TextView catalogNextPageBtn;
	private View deleteBookmarkLay;
	
	private View title_catalog_lay, title_bookmark_lay, title_bookdigest_lay;
	private View title_catalog_sort;//排序按钮
	
	private View readerCoverLay;
	private View leftUnderline;
	private View middleUnderline;
	private View rightUnderline;
	protected ReaderMenuPopWin menuPopupWindow;
	
	protected Book mBook;
	private ZQBookInfo mBookInfo;
	protected boolean canAddUserBookmark;
	protected ArrayList<TOCItem> catalogList;
	protected ArrayList<Bookmark> bookmarks;
	private int currentProgress;//当前进度——第几页
	private int mLastVisibleItem = -1;
	private boolean isEditList;
	private View mOverBottomView;
	
	private Bookmark mCurrentSystemBookmark;
	
	private AutoAnimHandler mAutoAnimHandler; // 自动翻页
	
	private View mBookmarkLabel;
	private AbsBaseReadView mReaderView;
	private Runnable mRunRemoveUsersBookmark;
	private Runnable mRunRemoveUsersBookDigests;
	private BroadcastReceiver mBroadcastReceiver;
	private boolean mReverseCatlog = false;
	
	protected boolean isStartRead = false;//判断是否已经进入阅读状态，主要用于网络获取封面的线程准备更新封面的时候得到阅读状态的判断，，
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;
	private ImageView reverseBtn;//倒序按钮
	private ImageView backBtn;
	
	private ImageView readTipIV;//点击菜单的tip
	
	private LinearLayout promptLay;//提示语句
	private ImageView promptIV;//提示图片ImageView
	private TextView promptPart1;//提示语句的第一部分
	private TextView promptPart2;//提示语句的第二部分
	private TextView promptPart3;//提示语句的第三部分
	ImageView imgLoading;//加载loading
	private RelativeLayout ad_lay;//广告布局
	private Advertisement mAdvertisement;
	private TextView tv_ad_txt_title;//文字广告标题
	private TextView tv_ad_txt_content;//文字广告内容
	private LinearLayout ll_ad_txt;//文字广告按钮
	private ImageView iv_ad_txt_icon;//文字广告带图标的图片
	private ImageView iv_ad_img;//图片广告
	private ImageView ad_close_iv;//广告关闭按钮
	
	private boolean isShowCatalog;//是否显示目录
	private boolean isOutSideCatalog = false;//从书籍信息页点击目录进入时，需要立即显示目录并且让倒序按钮显示
	protected ViewGroup mHelpView;//阅读遮罩页（引导页面）
	private BaseReaderActivity this_ = this;
	private long startTime; // 阅读开始时间
	
	private SESharedPerferencesUtil xmlUtil;//时长存储工具
	private AddReadTimeAction<BaseBusinessActivity> addReadTimeAction; //阅读时长提交类
	
	private boolean isCatalogReversed = false;
	
	protected boolean isAutoStart = false;// 是否显示自动翻页设置窗
	/**
	 * 页面变化监听器，用于获取当前页码，保存到系统书签中
	 */
	protected AbsBaseReadView.PageChangedListener mPageChangedListener = new AbsBaseReadView.PageChangedListener() {
		@Override
		public void onPageChanged(int currentPage) {
			// Every page turn rewrites the system bookmark, so the reading position survives
			// leaving the book.
			saveSystemBookmark(false, true);
		}
	};
	
	/**
	 * Callbacks from TouchHandler: a long press, and an ordinary event to route through the
	 * reader's touch handling.
	 */
	public interface TouchHandlerRunnable {
		void dispatchTouchEvent(MotionEvent ev);
		void onLongPressRunnable();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registUpdateRemainReceiver();
		EventBus.getDefault().register(this);
		isEditList = false;
		// The platform touch slop is used to tell taps from drags.
		mScaledTouchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
		setContentView(R.layout.reader_layout);
	    mBookmarkLabel = findViewById(R.id.bookmark_label);
		// This is the start of the reading-time measurement, recorded per user through xmlUtil and
		// submitted by addReadTimeAction.
		startTime = System.currentTimeMillis();
		xmlUtil = SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id);
		addReadTimeAction = new AddReadTimeAction<BaseBusinessActivity>(this);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// In portrait the central menu area is a third of the width by half the height. In
		// landscape it is half the width by a third of the height, so the box stays roughly
		// square-ish either way.
		if (screenHeight > screenWidth) {
			toolTouchAreaW = screenWidth / 3;
			toolTouchAreaH = screenHeight / 2;
		} else {
			toolTouchAreaW = screenWidth / 2;
			toolTouchAreaH = screenHeight / 3;
		}

		// Subtraction binds tighter than the shift, so this is (screenWidth - toolTouchAreaW) / 2.
		// The menu touch area is a box centred on the screen. For a 1080x1920 portrait screen the
		// area is 360x960, so left = 360, right = 720, top = 480 and bottom = 1440.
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
            // Saved state takes precedence over the launching intent, so a recreated activity
            // reopens the book and bookmark it had.
            if (savedInstanceState != null) {
            	mBook = (Book) savedInstanceState.getSerializable("extra_name_book");
    			mCurrentSystemBookmark = (Bookmark) savedInstanceState.getSerializable("extra_bookmark");
            } else if (bundle != null) {
    			mBook = (Book) bundle.getSerializable("extra_name_book");
    			mCurrentSystemBookmark = (Bookmark) intent.getSerializableExtra("extra_bookmark");
            }
		
			// Without a book, or without a book type, the activity finishes. All setup below is
			// skipped and the view fields stay null.
			if(mBook == null){
				finish();
			} else {
				mBookInfo = (ZQBookInfo) bundle.getSerializable("zq_bookinfo");
				if(TextUtils.isEmpty(mBook.type)){
					finish();
				} else {
					// 初始化书签
					if(mCurrentSystemBookmark == null){
						// With no bookmark passed in, the shelf's stored bookmark for this content
						// is used.
						mCurrentSystemBookmark = ShelfManager.getInstance().findBookmark(mBook.contentID);
					}
					
					// 从书架获取补全seriesId
	    			SERIES_TYPE seriesType = ShelfManager.getSeriesTypeByContentType(mBook.type);
	    			// Comics and magazines need a series id and name. If either is missing, both
	    			// are taken from the shelf entry, when the shelf has one.
	    			if((seriesType == SERIES_TYPE.MANHUA || seriesType == SERIES_TYPE.ZAZHI) && (TextUtils.isEmpty(mBook.seriesId) || TextUtils.isEmpty(mBook.seriesName))){
						ShelfItemInfo itemInfo = ShelfManager.getInstance().findAllItem(mBook.contentID, null, 0);
						if(itemInfo != null){
							mBook.seriesId = itemInfo.contentInfo.seriesId;
							mBook.seriesName = itemInfo.contentInfo.seriesName;
						}
					}
					// A literal "null" string for the series id is treated as no series id.
					if ("null".equalsIgnoreCase(mBook.seriesId)){
						mBook.seriesId = null;
					}
					// The cover URL is fetched off the UI thread. On a server or result-code error
					// the URL stays empty. It fills mBook.logoUrl only when the book has no logo
					// yet. The cover is drawn only while reading has not started.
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
					// The footer is added here, before any adapter is attached in this method.
					// Older platforms require footers to be added before setAdapter. The footer
					// stays empty until the list is scrolled to its end.
					mListView.addFooterView(footerLoadingLay);
					mCatalogUnderline = (ImageView) findViewById(R.id.catalog_underline);
					
					// Books with fromType 2 pass true to the catalog adapter.
					catalogAdapter = new CatalogAdapter(this_, catalogList, getCurrentCatalog(), mBook.fromType == 2 ? true : false);
					bookmarkItemAdapter = new BookmakrItemAdapter(this, bookmarks);
					bookDigestsItemAdapter = new BookDigestsItemAdapter(this, mTextSelectHandler);
					
					title_catalog_lay = findViewById(R.id.lay_catalog_title_catalog);
					title_bookmark_lay = findViewById(R.id.lay_catalog_title_bookmark);
					title_bookdigest_lay = findViewById(R.id.lay_catalog_title_bookdigest);
					title_catalog_sort = findViewById(R.id.reader_title_catalog_reverse_btn);
					// With a smart bar, or when opened from the book info page's catalog, the back
					// and reverse buttons in the title are shown and the catalog sort button is
					// hidden. Otherwise the buttons are INVISIBLE, so they still keep their layout
					// space.
					if(hasSmartBar() || isOutSideCatalog){
						backBtn.setVisibility(View.VISIBLE);
						reverseBtn.setVisibility(View.VISIBLE);
						title_catalog_sort.setVisibility(View.GONE);
					} else {
						backBtn.setVisibility(View.INVISIBLE);
						reverseBtn.setVisibility(View.INVISIBLE);
					}
					// The bookmark and note tabs start disabled.
					title_bookmark_lay.setEnabled(false);
					title_bookdigest_lay.setEnabled(false);
					imgLoading = (ImageView) findViewById(R.id.img_loading_bookcity);
					OnClickListener catalogTitleClickListener = new OnClickListener() {
						@Override
						public void onClick(final View v) {
							fillCatalogView(v.getId(), true);
							// The underline, page number and seek bar are refreshed 100 ms later
							// instead of inline, so they read the list after the tab switch has
							// been applied.
							v.postDelayed(new Runnable() {
								@Override
								public void run() {
									updateUnderlineView();
									updateCurrentProgress();
									updateSeekbarView();
								}
							}, 100);
							// Switching tabs drops the end-of-list marker left over from the
							// previous tab.
							if (footerLoadingLay.getChildCount() > 0) {
								footerLoadingLay.removeAllViews();
							}
						}
					};
					
					title_catalog_lay.setOnClickListener(catalogTitleClickListener);
					title_bookmark_lay.setOnClickListener(catalogTitleClickListener);
					title_bookdigest_lay.setOnClickListener(catalogTitleClickListener);
					
					mListView.setRecyclerListener(new RecyclerListener() {
						@Override
						public void onMovedToScrapHeap(View view) {
							if (view != null) {
								// Cached drawing bitmaps of rows moved to the scrap heap are
								// released, so they do not pile up while scrolling long catalogs.
								view.destroyDrawingCache();
							}
						}
					});

					mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
							if(mRunRemoveUsersBookmark != null && catalogSelectTitleIndex == TitleSelectType.BOOKMARK){
								mRunRemoveUsersBookmark.run();
							}
							if(mRunRemoveUsersBookDigests != null && catalogSelectTitleIndex == TitleSelectType.BOOKDIGEST){
								mRunRemoveUsersBookDigests.run();
							}
							// Returning true consumes the long press, so no item click follows it.
							return true;
						}
					});
					mRunRemoveUsersBookmark = new Runnable() {
						@Override
						public void run() {
							// Edit mode is entered only once per long press sequence. The delete
							// bar appears only when there is something to delete.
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
					OnClickListener lOnClickListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (catalogSelectTitleIndex == TitleSelectType.BOOKMARK) {
								ArrayList<com.quavivex.android.sfreader.data.Bookmark> tempBookmarks = bookmarkItemAdapter.getSelectBookmarks();
								// A null selection means nothing was ticked, so the user gets a
								// toast and nothing is deleted.
								if(tempBookmarks != null){
									deleteBookmarks(tempBookmarks, true);
								}else{
									ToastUtil.showToast(BaseReaderActivity.this, R.string.reader_delete_user_bookmark_is_empty);
								}
							} else {
								ArrayList<BookDigests> tempBookDigests = bookDigestsItemAdapter.getSelectBookDigests();
								if(tempBookDigests != null){
									mTextSelectHandler.deleteBookDigestsAll(tempBookDigests);
									
									// After deletion the adapter is reloaded from the handler's
									// data. If no notes remain, the empty prompt replaces the
									// list.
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
					
					mListView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
							if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
								if(position < 0 || position >= catalogList.size()){
									return;
								}
								// Choosing an entry of type 0 or 2 clears the "opened from
								// catalog" and "reversed" flags taken from the intent.
								if(catalogList.get(position).getType() == 0 || catalogList.get(position).getType() == 2){
									isOutSideCatalog = false;
									isCatalogReversed = false;
								}
								int catalogPosition = getCurrentCatalog();
								if(mReverseCatlog){
									// The index is mirrored only after the bounds check, because
									// the list shows the catalog reversed. With 10 entries, a tap
									// on row 0 selects entry 9.
									position = catalogList.size() - 1 - position;
								}
								// Picking the chapter already being read only closes the catalog
								// instead of reloading it.
								if(catalogPosition != position){
									selectCatalog(position);
								} else {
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
									BookDigests bookDigests = bookDigestsItemAdapter.getItem(position);
									Bookmark bookmark = new Bookmark();
									// A note stores a chapter index, so it is converted to a
									// chapter id before being opened as a temporary bookmark.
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
					seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							int progress = seekBar.getProgress();
							currentProgress = progress + 1;
							// Catalog pages hold 20 entries. The seek bar progress is 0-based and
							// currentProgress is 1-based. Progress 3 gives currentProgress 4 and
							// jumps to row 60.
							int selection = progress * 20;
							mListView.setSelection(selection);
							updateSeekbarView();
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							seekTV.setVisibility(View.VISIBLE);
							removeCloseSeekTV();
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						}
					});
					
					updateSeekbarView();
					catalogPrePageBtn = (TextView) findViewById(R.id.catalog_pre_page);
					catalogNextPageBtn = (TextView) findViewById(R.id.catalog_next_page);
					catalogPrePageBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Stepping back one page moves to the first row of that page. Going
							// from page 4 to page 3 selects row (3 - 1) * 20 = 40.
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
							// Going from page 3 to page 4 selects row (4 - 1) * 20 = 60.
							int selection = (currentProgress - 1) * 20;
							mListView.setSelection(selection);
						}
					});
					
					mListView.setOnScrollListener(new OnScrollListener() {
						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {
							if (catalogSelectTitleIndex == TitleSelectType.CATALOG) {
								updateCurrentProgress();
								removeCloseSeekTV();
								updateSeekbarView();
							}
							// The last visible row is recorded only once, on the first scroll
							// event after it is -1.
							if(mLastVisibleItem == -1){
								mLastVisibleItem = view.getLastVisiblePosition();
							}
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE ||
									scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL ||
									scrollState == OnScrollListener.SCROLL_STATE_FLING) {
								final int lastVisiblePosition = view.getLastVisiblePosition();
								// getCount() includes the footer view, so this fires when the
								// footer row becomes visible. It is skipped while the last visible
								// row is still the one recorded at the first scroll event.
								if (lastVisiblePosition == view.getCount() - 1 && view.getLastVisiblePosition() != mLastVisibleItem) {//滚动到末尾
									// The footer is emptied before mOverBottomView is added. A
									// view can have only one parent, so adding it a second time
									// would throw.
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
					View readerView = newReaderContentView();
					// Only an AbsBaseReadView gets screen bounds and the page listener. Other
					// content views get neither.
					if (readerView instanceof AbsBaseReadView) {
						mReaderView = (AbsBaseReadView)readerView;
						mReaderView.setBounds(screenWidth, screenHeight);
						mReaderView.setPageChangedListener(mPageChangedListener);
					}
					mPullToRefreshView = (PullToRefreshScrollView) readerContentLay.findViewById(R.id.pull_refresh_scrollview);
					// When pulling is allowed, the reader view sits inside the pull-to-refresh
					// scroll view, and a pull toggles the user bookmark. Otherwise the pull view
					// is removed and the reader view is added directly.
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
								// Releasing past the threshold deletes the page's user bookmark if
								// it has one, and adds one otherwise.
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
						ViewGroup vp = (ViewGroup) mPullToRefreshView.getParent();
						if (vp != null) {
							vp.removeView(mPullToRefreshView);
						}
						readerContentLay.addView(readerView);
					}
					
					// 初始化亮度设置
					mPreferencesUtil = PreferencesUtil.getInstance(this);
					// The stored reading brightness is applied only when the user has not chosen
					// the system brightness.
					if(!mPreferencesUtil.getUseSystemBrightness()){
						setScreenBrightess(mPreferencesUtil.getReadLight());
					}
					
					// -1 means no timeout has been stored yet. The first run seeds it from the
					// current system timeout.
					if(-1 == mPreferencesUtil.getScreenTimeOut()){
						int time = getScreenTimeOut();
						mPreferencesUtil.setScreenTimeOut(time);
						setScreenOffTime(mPreferencesUtil.getUserScreenTimeOut());
					}
					
					// When entered from the book info page's catalog, the catalog is shown first
					// instead of the page content.
					if(!isOutSideCatalog){//从书籍信息页点击目录进来时不显示阅读内容
						showReaderContentView();
					}
					mInitAsyncTask = new InitAsyncTask(getInitRunnable());
					mInitAsyncTask.startThread();
					
					mScreenListener = new ScreenListener();
					// Turning the screen off stops auto page turning.
					registerReceiver(mScreenListener, new IntentFilter(Intent.ACTION_SCREEN_OFF));
					
					mTextSelectHandler.setSelectorLocationListener(new SelectorControlView(readerContentLay, this) {
						@Override
						public void onInit(float x, float y,Bitmap bitmap,AbsTextSelectHandler absTextSelectHandler) {
							// Auto page turning is stopped before the selection handles appear, so
							// the page does not turn under a selection.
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
							// Auto page turning is stopped before a comment tip is shown.
							if(isAutoStart){
								isAutoStart = false;
								setAnimSettingChange();
							}
							super.onInit(x, y, absTextSelectHandler);
						}
					});
					
					// readerView在readerContentLay里面的偏移
					mTextSelectHandler.setRectOffset(0, 0);
					mTextSelectHandler.setTouchEventDispatcher(new TouchEventDispatcher());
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
					
					mTwoFingerTouchHandler = new TwoFingerTouchHandler(this_, isShowCatalogViewEnabled(), 
							isShowSettingsViewEnabled(), isTurnLightnessEnabled(), isZoomFontSizeEnabled(), new TwoFingerTouchCallback() {
						@Override
						public void onMoveUp() {
							// Brightness moves in steps of 10 and is clamped to 0..100. At 95, one
							// step up gives 100. At 5, one step down gives 0.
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
						@Override
						public void dispatchDownTouchEvent(MotionEvent ev) {
							// This goes through the activity's full dispatchTouchEvent, unlike
							// TouchEventDispatcher, which goes straight to the superclass.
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
					
					// The finish receiver is registered at most once. Any "ACTION_FINISH_BOOK"
					// broadcast closes this reader.
					if(mBroadcastReceiver == null){
						mBroadcastReceiver = new BroadcastReceiver() {
							@Override
							public void onReceive(Context context, Intent intent) {
								finish();
							}
						};
						registerReceiver(mBroadcastReceiver, new IntentFilter("ACTION_FINISH_BOOK"));
					}
					// The window may extend past the screen decorations, so the reader can draw
					// under the status bar area.
					BaseReaderActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
					startLoadingAnimation();//启动loading动画
					resetCatlogTitleView(isOutSideCatalog);//重置目录书签笔记布局
				}
			}
		}
	}

	/**
	 * On screen off, a running auto page turn is stopped.
	 */
	private class ScreenListener extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, android.content.Intent intent) {
			if(isAutoStart){// 自动翻页返回时
				isAutoStart = false;
				setAnimSettingChange();
			}
		}
	}
	
	private class TouchEventDispatcher implements
			AbsTextSelectHandler.ITouchEventDispatcher {
		@Override
		public void dispatchTouchEvent(MotionEvent ev) {
			// This calls the superclass dispatchTouchEvent directly. Events handed back by the
			// text-select and two-finger handlers therefore bypass this class's own touch routing
			// instead of re-entering it.
			BaseReaderActivity.super.dispatchTouchEvent(ev);
		}
	}
	
	/**
	 * Which tab of the catalog panel is active. It decides how list clicks, long presses and the
	 * delete bar behave.
	 */
	private enum TitleSelectType {
		CATALOG,//目录
		BOOKMARK, //书签
		BOOKDIGEST//笔记
	}
}
