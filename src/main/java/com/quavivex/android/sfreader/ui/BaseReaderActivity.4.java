package com.quavivex.android.sfreader.ui;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.app.BaseContextActivity;
import com.quavivex.android.sfreader.dao.BookmarkDBHanlder;
import com.quavivex.android.sfreader.data.Bookmark;
import com.quavivex.android.sfreader.model.Book;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.FontUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;
import com.quavivex.android.sfreader.widgets.BookDigestsItemAdapter;
import com.quavivex.android.sfreader.widgets.BookmakrItemAdapter;
import com.quavivex.android.sfreader.widgets.CatalogAdapter;
import com.quavivex.android.sfreader.widgets.ReaderMenuPopWin;
import com.quavivex.android.util.LogUtil;
import com.quavivex.bookformats.TOCItem;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public abstract class BaseReaderActivity extends BaseContextActivity {
	/**
	 * Which catalog tab is selected. This drives the underline and whether the seek bar is shown.
	 */
	private enum TitleSelectType{
		CATALOG,BOOKMARK,BOOKDIGEST
	}
	private AbsBaseReadView mReaderView;
    private ViewGroup readerContentLay;
	private View mBookmarkLabel;
	protected Book mBook;
	protected ReaderMenuPopWin menuPopupWindow;
	protected ArrayList<TOCItem> catalogList;
	protected ArrayList<Bookmark> bookmarks;
	private boolean mReverseCatlog = false;
	/**
	 * Alias of this, used by updateStatusBar to reach the window.
	 */
	private BaseReaderActivity this_ = this;
	protected ViewGroup mWaitingView;
	private boolean isOutSideCatalog = false;

	private boolean isCatalogReversed = false;
	private boolean mIsNeedShowLongTimeRemindDialog = false;

    private ImageView backBtn;
    private ImageView reverseBtn;
    private View title_catalog_lay;
    private View title_bookdigest_lay;
    private View title_bookmark_lay;
	private View leftUnderline;
	private View middleUnderline;
	private View rightUnderline;
	private View readerCoverLay;
    private CatalogAdapter catalogAdapter;

    private int totalCatalogNums;
    private int totalCatalogLevels;
    private int currentProgress;
    private ListView mListView;

    private LinearLayout promptLay;
	private View mOverBottomView;
	private FrameLayout footerLoadingLay;
	private LinearLayout catalogSeekBarLay;
	private SeekBar seekBar;
	private TextView seekTV;
	private TextView catalogPrePageBtn;
	private TextView catalogNextPageBtn;
	private Runnable closeSeekTV;

	private View deleteBookmarkLay;
	
	private BookmakrItemAdapter bookmarkItemAdapter;
	private BookDigestsItemAdapter bookDigestsItemAdapter;
	private boolean isShowCatalog;
	private TitleSelectType catalogSelectTitleIndex = TitleSelectType.CATALOG;

    protected void zoomOutFontSize() {
		int currentFontProgress = FontUtil.getFontSizeProgress(getApplicationContext());
		LogUtil.i("font_size", "currentFontProgress缩小前的当前值:"+currentFontProgress);
		// The font size step is kept at 0 or above. zoomInFontSize caps it at 10.
		if(--currentFontProgress < 0){
			currentFontProgress = 0;
		}
		LogUtil.i("font_size", "currentFontProgress缩小:"+currentFontProgress);
		int fontSize = FontUtil.setFontSize(getApplicationContext(), currentFontProgress);
		setFontSize(fontSize);
	}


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
	
	private void deleteBookmarks(ArrayList<Bookmark> tempBookmarks, boolean notify){
        // The local delete happens first and always. The server delete runs on a background thread
        // only with network and a non-guest user. Its exceptions are swallowed, so the local state
        // never waits on or depends on it.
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
		// The in-memory list and the views are updated right away, without waiting for the server
		// call.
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
		// Only the first multiple-key event reaches super. Repeats (repeatCount >= 1) are consumed
		// here.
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
	
	protected void setCatalog(ArrayList<TOCItem> tocItems) {
		if (tocItems != null) {
			// Entries are appended, not replacing earlier ones, and a null list is ignored. The
			// adapter is updated through runOnUiThread so this can be called off the UI thread.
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
	
	private void performGotoPage(int pageNum) {
		// If closeTextSelect() reports true, the tap only closes the selection and the page jump
		// is skipped.
		if (!closeTextSelect()) {
			gotoPage(pageNum);
		}
	}

    @SuppressWarnings("deprecation")
	private void setScreenBrightess(int value){
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The value is a percentage (0..100) mapped to 0.0..1.0. Anything below 0.17, including
		// negative input, is raised to 0.17, so value 10 yields 0.17 rather than 0.1.
		lp.screenBrightness = ((value*1.0f)/100.0f);
		if(lp.screenBrightness<0.17){
			lp.screenBrightness=0.17f;
		}
		this.getWindow().setAttributes(lp);
	}
	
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
		
		// The fade-out runs only when the label is not already INVISIBLE, so repeated calls do not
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
					// Detaching the adapter clears the list after it closes. Edit mode is also
					// reset so the next opening starts out of it.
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
	
	protected void showReaderCatalogView(){
		isShowCatalog = true;
		catalogSelectTitleIndex = TitleSelectType.CATALOG;
		updateUnderlineView();
		fillCatalogView(R.id.lay_catalog_title_catalog, false);
		
		if (!isCatalogReversed) {
			int catalogPosition = getCurrentCatalog();
            if(mReverseCatlog){
                // With the list reversed, the current index is mirrored. With 10 entries, index 2
                // becomes 7. Out-of-range results such as -1 skip the scroll.
                catalogPosition = catalogList.size()-1 - catalogPosition;
            }
			if (catalogPosition > -1 && catalogPosition < catalogList.size()) {
				mListView.setSelection(catalogPosition);
			}
		} else if(mListView.getCount()>0){
			mListView.setSelection(0);
		}
		
		updateStatusBar(true);
		// Opened from outside the reader, the catalog appears without the slide and shows the back
		// and reverse buttons.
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
				// The list and title tabs stay disabled while the cover slides in and are
				// re-enabled when it ends.
				setCatalogViewEnabled(false);
				updatePadding();
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				setCatalogViewEnabled(true);
				// The reader content is hidden only after the cover has fully slid in.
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
			// Without the slide, the page figures are read 200 ms later rather than at once, since
			// they come from the ListView's count and first visible position.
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
	
	private void updatePadding(){
		if (readerCoverLay != null) {
			int statusBarHeight = ZQUtils.getStatusBarHeight();
			readerCoverLay.setPadding(0, statusBarHeight, 0, 0);
		}
		
	}
	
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
		// For book types "6", "10" and "2", or when opened from outside, no underline is shown at
		// all.
		if("6".equals(mBook.type)|| "10".equals(mBook.type)||isOutSideCatalog||"2".equals(mBook.type)){
			leftUnderline.setVisibility(View.GONE);
			middleUnderline.setVisibility(View.GONE);
			rightUnderline.setVisibility(View.GONE);
		}
	}
	
	private void updateCurrentProgress() {
        currentProgress = (mListView.getFirstVisiblePosition()) / 20 + 1;
		// When the last visible row lies on the final page, that page is reported instead. For
		// example, with 45 rows and row 44 visible, 44/20 == 45/20 == 2, so progress becomes 3.
		if ((mListView.getLastVisiblePosition()) / 20 == mListView.getCount() / 20) {
			currentProgress = mListView.getCount() / 20 + 1;
		}
	}
	
	private void showSeekProgress(int currPage, int totalPage) {
		if (seekTV != null) {
			seekTV.setText(getString(R.string.fast_seek_view_page, currPage, totalPage));
		}
	}
	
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
	
	private void updateSeekbarView() {
		View seekbarDivider = findViewById(R.id.divider_seekbar);
		if (catalogSelectTitleIndex==TitleSelectType.CATALOG) {
			// The page seek bar appears only with at least 60 entries, that is, at least three
			// pages of 20.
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
				// The SeekBar is 0-based and pages are 1-based. Three pages give max 2, and page 1
				// maps to progress 0.
				seekBar.setMax(totalCatalogLevels - 1);
				seekBar.setProgress(currentProgress - 1);
				showSeekProgress(currentProgress, totalCatalogLevels);
				postCloseSeekTV(2000);
				// Because there are at least three pages here, first and last are never the same
				// page, so only one button is disabled at a time.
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
	
	private void postCloseSeekTV(long delayTime) {
		// Any pending hide is cancelled first, so only one is ever queued and the latest delay
		// wins.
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
	
	private void initCatalogParams() {
		if (mListView == null || catalogSelectTitleIndex!=TitleSelectType.CATALOG) {
			return;
		}
		totalCatalogNums = mListView.getCount();
		// One catalog page holds 20 entries, rounded up. For example, 45 entries give 3 pages, 40
		// give 2, and an empty list gives 0.
		totalCatalogLevels = (totalCatalogNums % 20 == 0) ? totalCatalogNums / 20 : (totalCatalogNums / 20 + 1);
		// First visible row 19 gives (19+1)/20+1 = 2. The clamp below keeps the value within
		// 1..totalCatalogLevels, except that an empty list leaves it at 0.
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
	
	private void updateStatusBar(boolean isNeedShow){
		if(!isNeedShow){
			if(Build.MANUFACTURER.equals("samsung")){
				// setFlags only changes the bits in the mask. Here, hiding sets FLAG_FULLSCREEN on
				// Samsung and clears FLAG_FORCE_NOT_FULLSCREEN elsewhere.
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else {
				this_.getWindow().setFlags(~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}else{
			if(Build.MANUFACTURER.equals("samsung")){
				// Showing clears FLAG_FULLSCREEN on Samsung, because the value and mask bits
				// differ, and sets FLAG_FORCE_NOT_FULLSCREEN elsewhere.
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}else {
				this_.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}
		}
		// The visible area changes with the status bar, so the reader view drops its cache and
		// takes the current display size.
		if(mReaderView!=null){
			DisplayMetrics dm = getResources().getDisplayMetrics();
			mReaderView.resetCache();
			mReaderView.setBounds(dm.widthPixels, dm.heightPixels);
		}
	}
	
	protected void setCatalogViewEnabled(boolean isCatalogViewEnabled) {
		if (mListView != null) {
			mListView.setEnabled(isCatalogViewEnabled);
		}
		title_catalog_lay.setEnabled(isCatalogViewEnabled);
		title_bookdigest_lay.setEnabled(isCatalogViewEnabled);
		title_bookmark_lay.setEnabled(isCatalogViewEnabled);
	}
	
	private void resetCatlogTitleView(boolean isCatalogViewEnabled) {
		// A false argument becomes true for "2" (isCartoon), "6" (isStreamingMagazine) or local
		// books. When the result is true, the bookmark and digest tabs and all underlines are
		// hidden.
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
}
