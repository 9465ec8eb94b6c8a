package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.VolumnInfo;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.DownLoadUtil;
import com.quavivex.android.sfreader.util.FileUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.BookDigestsItemAdapter;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.sfreader.widgets.text.TextSelectHandler;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.bookformats.BookMetaInfo;
import com.quavivex.bookformats.FormatPlugin;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity{
	
	protected Book mBook;
	protected FormatPlugin mFormatPlugin;
	
	//文件信息
	protected ArrayList<ChapterInfo> chapterList = new ArrayList<ChapterInfo>();
	protected int chapterMax;

	private boolean isOutSideCatalog = false;// 是否从外部进入目录页面

	protected ReaderMenuPopWin menuPopupWindow;

	private ImageView mCatalogUnderline;

	private ListView mListView;
	private CatalogAdapter catalogAdapter;
	private BookmakrItemAdapter bookmarkItemAdapter;
	private BookDigestsItemAdapter bookDigestsItemAdapter;
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;

	private TextView catalogPrePageBtn, catalogNextPageBtn;
	private ImageView backBtn;
	private View readerCoverLay;//夜间模式覆盖层
	

	private TextSelectHandler mTextSelectHandler;

	private int toolbarLP, toolbarTP, toolbarRP, toolbarBP;

	private ImageView promptIV, readTipIV;

	private TextView promptPart1, promptPart2, promptPart3;

	private Button deleteCancelBtn, deleteConfirmBtn;

	private View deleteBookmarkLay, leftUnderline, middleUnderline, rightUnderline;

	private BaseReaderActivity this_ = this;

	private TouchHandler mTouchHandler;
	private int mScaledTouchSlop;

	public boolean mIsDestroyed;
	private boolean isShowCatalog;
	private boolean isEditList;

	/**
	 * Price and order flags are always overwritten. Title, author and series fields are replaced
	 * only by non-empty values, so known values survive a sparse header. If the metadata is null,
	 * nothing changes, including chapterList.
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
			// Chapters are flattened in volume order. Volumes that are null or have no chapter
			// list are skipped, and an empty volume list leaves chapterList empty. chapterMax is
			// not updated here.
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

	private boolean isNetAvalible() {
		return DialogUtil.showNetworkSettingDialogWhenInvalid(this_);
	}

	protected void gotoRewardPage() {
		
	}

	/**
	 * Download only when the preference is on, the type is not "4", an SD card exists and the file
	 * fits in the reported storage.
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
				// The 5 second delay runs on the Timer's own thread, so downloadBooks is called
				// off the UI thread. Exceptions thrown there are outside this try.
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

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events reported at exactly (0, 0) skip all reader handling and go straight to the
		// default activity handling.
		if(ev.getX() == 0.0F && ev.getY() == 0.0F) {
			return super.onTouchEvent(ev);
		}
		// While the catalog is shown, page gestures are not processed, so taps on the list cannot
		// open the reader menu.
		if(isShowCatalog) {
			return super.onTouchEvent(ev);
		}
		// The long-press handler gets the first chance only when a subclass enables it.
		// mTouchHandler must be set by then, because this base class never checks it for null.
		if(isLongPressEenabled() && mTouchHandler.onTouchEvent(ev)) {
			return true;
		}
		return handlerTouchEvent(ev);
	}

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
		        // A tap opens the menu only if the finger stayed within the slop and was released
		        // strictly inside the toolbar rectangle. With toolbarLP=100 and toolbarRP=300, a
		        // release at x=100 does not count.
		        if (!mMoved && (x > toolbarLP && x < toolbarRP) && (y > toolbarTP && y < toolbarBP)) {
		        	showMenuWindow();
		        	return true;
		        }
		        break;
		    case MotionEvent.ACTION_MOVE:
		        float xDiff = Math.abs(x - mLastX);
		        float yDiff = Math.abs(y - mLastY);
		        // The distance is measured from the ACTION_DOWN point, not from the previous move.
		        // Once either axis passes the slop, the gesture stays "moved" until the next
		        // ACTION_DOWN.
		        if (xDiff > mScaledTouchSlop || yDiff > mScaledTouchSlop) {
		            mMoved = true;
		        }
		        break;
		    default:
		        break;
		}
		// Every other event, including the moves that set mMoved, is still passed on to
		// touchEvent.
		return touchEvent(ev);
	}

	protected boolean isLongPressEenabled() {
		return false;
	}
	
	protected boolean onLongPress() {
		return false;
	}
	
	private View mGuideView;
	
	protected boolean isCanGotoHotSale(){
		return mFormatPlugin != null
				&& mFormatPlugin.isSystemFormat
				&& !ClientInfoUtil.isGuest()
				&& ApnUtil.isConnected(this_);
	}
	
	/**
	 * Valid chapter indices run from 0 to chapterMax inclusive.
	 */
	protected boolean hasPreChapter() {
		return getCurrentCatalog() - 1 >= 0;
	}
	
	/**
	 * With chapterMax=9, index 8 has a next chapter and index 9 does not.
	 */
	protected boolean hasNextChapter() {
		return getCurrentCatalog() + 1 <= chapterMax;
	}
	
	/**
	 * Returns true only for an index in 0..chapterMax on a live activity. Out-of-range indices
	 * either move to the neighbouring set or show the edge toast, and always return false, so
	 * callers must not navigate themselves.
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
	 * With the default of no sets, hitting either end always shows the edge toast.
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
	
	private boolean isLocal(){
		return String.valueOf(10).equals(mBook.type);
	}

	/**
	 * Back is handled in a fixed order. From an external catalog entry, it leaves the activity. In
	 * catalog edit mode, it only leaves edit mode. In the catalog, it returns to the page.
	 * Otherwise it closes the text selection first, then the guide view, and only then falls back
	 * to the default back behaviour.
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
	  * A placeholder item gives the options menu something to open, so the menu key reaches
	  * onMenuOpened.
	  */
	 @Override
     public boolean onCreateOptionsMenu(Menu menu) {
             menu.add("menu");
             return super.onCreateOptionsMenu(menu);
     }
	
	/**
	 * Returns true only if a selection or edit was active and has been cleared. mTextSelectHandler
	 * must be non-null here.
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
	 * Returning false stops the system menu from showing; the reader's own popup is shown instead.
	 */
	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		showMenuWindow();
		return false;
	}
	
	/**
	 * In the catalog, the menu key runs the delete action for the current tab, and only when the
	 * list is not empty.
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
			// The popup is created on first use and then reused.
			if (menuPopupWindow == null) {
				menuPopupWindow = newMenuPopWin();
			}
			menuPopupWindow.showAtLocation();
			updateStatusBar(true);
		}
		
	}

	private Runnable mRunRemoveUsersBookmark, mRunRemoveUsersBookDigests;

	private enum TitleSelectType{
		CATALOG, BOOKMARK, BOOKDIGEST
	}

	private boolean mMoved = false;
	private float mLastX, mLastY;

	/**
	 * Style 1 selects the night palette; any other value gives the day palette. The catalog title
	 * views, seek bar divider and page buttons are used without null checks, so the layout must
	 * contain them.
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
				// A colour of -1 is 0xFFFFFFFF, which is opaque white.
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
			// After an external catalog entry, the catalog title is forced to black whatever the
			// style.
			if(isOutSideCatalog) {
				((TextView)this.findViewById(R.id.txt_catalog_title_catalog)).
				setTextColor(getResources().getColor(R.color.black));
			}
		}
		
		// This runs even when readerCoverLay is null. resetPrompt then dereferences it whenever
		// the bookmark or digest tab is selected.
		resetPrompt();
	}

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

			// Icons change only while the cover layer is visible. The digest tab changes only
			// readTipIV and leaves promptIV as it was.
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
	
}
