/*
 * Base class for a paged reading view. It measures the page area and keeps the page on screen and
 * the page being turned to as recorded pictures. A pluggable page-turn controller drives
 * transitions through the PageCarver callbacks, while subclasses supply settings, colors and the
 * actual drawing in drawPageContent. Construction reads settings and the font, and the first
 * onSizeChanged computes geometry and calls the subclass init. setAnimType must create a
 * controller before gotoPage, stopAnim, touchEvent or isStartAnimFinished are used, because those
 * call it without a null check. During a turn, requestNextPage or requestPrePage sets the
 * requested index, onStartAnim reports it, and onStopAnim either commits it as current or rolls it
 * back.
 */
package com.quavivex.android.sfreader.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.magazine2.MagazineReadView;
import com.quavivex.android.sfreader.util.DimensionsUtil;
import com.quavivex.android.sfreader.util.ReadStyleUtil;
import com.quavivex.android.sfreader.widgets.text.AbsHorGestureAnimController;
import com.quavivex.android.sfreader.widgets.text.AutoAnimController;
import com.quavivex.android.sfreader.widgets.text.IPagePicture;
import com.quavivex.android.sfreader.widgets.text.PageAnimController;
import com.quavivex.android.sfreader.widgets.text.PageBitmapPicture;
import com.quavivex.android.sfreader.widgets.text.PagePicture;
import com.quavivex.android.sfreader.widgets.text.TextDrawUtil;
import com.quavivex.android.util.LogUtil;
import com.pelrotra.sfreader.font.FontDB;
import com.pelrotra.sfreader.font.FontManager;

import java.io.InputStream;

public abstract class AbsBaseReadView extends View implements PageAnimController.PageCarver {
    private static final String TAG = AbsBaseReadView.class.getSimpleName();
    /**
     * Sentinel meaning no page has been chosen yet. drawPage treats it as a request for whatever
     * mCurrentPage holds, and the loading cover picture is tagged with it.
     */
    public static final int OLD_PAGE_INDEX = -1;
    /**
     * Defaults used when getSettingParam returns null. initVar copies readStyle, bgColor,
     * textSize, textColor, font_size_frame and fontPath from it into the view's own fields. As an
     * inner class, each instance belongs to an enclosing view.
     */
    public class SettingParam {
        public int readStyle = 0;
        public int bgColor = Color.WHITE;
        public int textSize = 8;
        public int textColor = Color.BLACK;
        public int animType = 0;
        public int font_size_frame = 18;
        /**
         * The preferred font path is read from FontManager when the object is created; an empty
         * path leaves mTypeface null in initVar.
         */
        public String fontPath = FontManager.getPreferedFont();

    }
    /**
     * Settings snapshot read once in initVar; the later setters change the copied fields, not this
     * object.
     */
    private SettingParam settingParam;
    protected int readStyle;
    protected int textSize;
    protected String fontPath;
    protected Typeface mTypeface;
    protected int textColor;
    protected int bgColor;
    /**
     * Each is 44 dp, set in inItAnim, and both are subtracted from the view height to give
     * pageContentHeight.
     */
    protected int pageHeaderHeight, pageFooterHeight;
    /**
     * Full view height, passed together with pageWidth to beginRecording so each cached picture
     * covers a whole page.
     */
    protected int pageHight;
    /**
     * Width of one page: half the view in two-page landscape mode, the full view width in
     * portrait.
     */
    protected int pageWidth;
    protected int pageContentHeight;  //显示文字的高度
    private int halfScreenWidth; //半个屏幕的宽度
    protected int halfScreenHeight; //半个屏幕的高度

    protected int FONT_SIZE_FRAME = 18;     /** 字体大小（帧）*/
    /** 两边边距 */
    protected static int PADDING_TOP = 10; //上下边距
    /**
     * Static, so a change affects every instance; textWidth subtracts this value twice, using the
     * left padding for both sides.
     */
    protected static int PADDING_LEFT = 20; //左右边距
    protected static int PADDING_RIGHT = 10;
    protected Context mContext;
    protected int mHeight;
    protected int mTextHeight; //文字高度
    protected TurnChapterListener mTurnChapterListener;
    /**
     * One-based index of the page on screen, OLD_PAGE_INDEX until a page is chosen. It changes
     * only in setCurrentPage, a direct jump in setPageStart, or a completed turn in onStopAnim.
     */
    protected int mCurrentPageIndex;
    private int mRequestPageIndex;//只用于标志请求的本页的页码
    /**
     * Page count of the loaded chapter. Valid indices are 1 to mPageNums, and anything outside
     * that range becomes a chapter change in setPageStart, requestPrePage and requestNextPage.
     */
    protected int mPageNums;

    private float density;

    /**
     * Set in inItAnim to pageWidth minus twice PADDING_LEFT.
     */
    protected int textWidth;
    protected Paint mPaint;
    private PageAnimController mPageAnimController;
    /**
     * Last type given to setAnimType; onDraw falls back from 0 to 1, and setAutoStart uses it to
     * rebuild the manual controller after auto play.
     */
    private int mAnimType = 0;
    /**
     * Set once the first onSizeChanged has run initRes; setBounds reloads data only after that.
     */
    private boolean hadInit;
    protected boolean isTurning;
    protected int mWidth;
    protected Paint textPaint,imgPaint;
    /**-------------横屏相关------------------*/
    private int displayPageNum;
    protected Bitmap bookCoverBitmap;
    protected String bookName;
    protected String author;
    protected int bookNameTextPosition;
    protected int bookNameTextSize;
    protected int bookAuthorTextSize;
    protected int chapterNameTextSize;

	public AbsBaseReadView(Context context) {
        super(context);
        initVar();
    }

    public AbsBaseReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVar();
    }

    public AbsBaseReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initVar();
    }
    /**
     * Each picture comes from createPagePicture, which alternates cache slots, so consecutive
     * fetches for these two fields get different objects.
     */
    private IPagePicture mCurrentPage, mRequestPage;//当前画面和要翻到的下一个画面
    /**
     * Ensures the loading cover is recorded at most once per view; nothing here resets it.
     */
    private boolean mHasDrawnCover;
    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Flipped on every cache fetch to choose slot 0 or slot 1.
     */
    private boolean mUsePrimaryCache;
    /**
     * Two reusable page pictures, enough to hold the current page and the page being turned to at
     * the same time.
     */
    private IPagePicture[] mCache = new IPagePicture[2];
    /**
     * Every page picture goes through the alternating cache, so nothing new is allocated once both
     * slots exist.
     */
    private IPagePicture createPagePicture(int index) {
        return getPagePictureFromCache(index);
    }
    /**
     * 从缓存中获得PagePicture
     * 
     * @param index
     *            需要获得的PagePicture对应的索引
     */
    private IPagePicture getPagePictureFromCache(int index) {
        // Hands out slot 0 and slot 1 in turn. A slot is created lazily as a PagePicture or a
        // PageBitmapPicture according to preferPictureCache, then retagged with the index.
        // Example: fetching pages 5, 6 and 7 returns slot 0 tagged 5, slot 1 tagged 6, then slot 0
        // again retagged 7, so any field still holding slot 0 now points at page 7. A slot's type
        // is fixed at creation; a changed preference applies only after resetCache or clearCache
        // empties the slot.
        IPagePicture temp;
        if (mUsePrimaryCache) {
            if (mCache[0] == null) {
                if (preferPictureCache()) {
                    mCache[0] = new PagePicture(index);
                } else {
                    mCache[0] = new PageBitmapPicture(index);
                }
            }
            temp = mCache[0];
        } else {
            if (mCache[1] == null) {
                if (preferPictureCache()) {
                    mCache[1] = new PagePicture(index);
                } else {
                    mCache[1] = new PageBitmapPicture(index);
                }
            }
            temp = mCache[1];
        }
        temp.setIndex(index);
        mUsePrimaryCache = !mUsePrimaryCache;
        return temp;
    }
    /** 是否优先绘制到PagePicture */
    public abstract boolean preferPictureCache();
    /**
     * Called from every constructor, before any subclass constructor body runs, so getSettingParam
     * executes while subclass fields still hold their default values.
     */
    protected void initVar() {
        mContext = getContext();
        settingParam = getSettingParam();
        if(settingParam==null){
            settingParam = new SettingParam();
        }

        FONT_SIZE_FRAME = settingParam.font_size_frame;
        textSize = settingParam.textSize;
        fontPath = settingParam.fontPath;
        if(!TextUtils.isEmpty(fontPath)){
            // If the font file cannot be loaded, the failure is reported to FontManager with the
            // matching font record, and mTypeface stays null.
            try{
                Typeface tf = Typeface.createFromFile(fontPath);
                mTypeface = tf;
            } catch (Exception e) {
                e.printStackTrace();
                FontDB.FontRecord fr = FontManager.getInstance().findFontRecordByPath(fontPath);
                FontManager.getInstance().onLoadFontError(fr);
            }
        }

        textColor = settingParam.textColor;
        bgColor = settingParam.bgColor;
        readStyle = settingParam.readStyle;
        setBackgroundColor(bgColor);
        mPaint = new Paint();
        imgPaint = new Paint();
        // Both indices start at OLD_PAGE_INDEX so that drawBookCover can tell no page has been
        // shown yet.
        mCurrentPageIndex = OLD_PAGE_INDEX;
        mRequestPageIndex = OLD_PAGE_INDEX;
    }



    /**
     * 修改字体
     * @param tf
     */
    public void setFontTypeface(Typeface tf){
        // Passing the same Typeface object does nothing. Otherwise TextDrawUtil's character widths
        // are cleared before reLoadData redoes the layout with the new face.
        if(mTypeface!=tf){
            mTypeface = tf;
            TextDrawUtil.clearCharWidth();
            reLoadData();
        }
    }



    /**
     * 初始化资源和绘笔
     */
    private void initRes() {

        // Requires a parent View with layout params. In landscape the parent gets 27-pixel left
        // and right margins, otherwise none, matching onConfigurationChanged. Geometry is computed
        // before the subclass init runs, so init can rely on pageWidth, pageHight and textWidth.
        View parentView = (View)this.getParent();
        ViewGroup.LayoutParams lp = parentView.getLayoutParams();

        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            if(getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                rlp.leftMargin = 27;
                rlp.rightMargin = 27;
            }else{
                rlp.leftMargin = 0;
                rlp.rightMargin = 0;
            }

        } else if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            if(getContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                flp.leftMargin = 27;
                flp.rightMargin = 27;
            }else{
                flp.leftMargin = 0;
                flp.rightMargin = 0;
            }
        }
        parentView.setLayoutParams(lp);
        inItAnim(getMeasuredWidth(), getMeasuredHeight());

		init();

        postInvalidate();
    }



    /**
     * 初始化一些参数
     * @param width
     * @param height
     */
    private void inItAnim(int width, int height) {
        // Example in portrait at 1080x1920 with density 3: header and footer are 132 each,
        // pageContentHeight is 1656, one page is 1080 wide and textWidth is 1040. In landscape at
        // 1920x1080 there are two pages, each 960 wide, with textWidth 920.
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mWidth = width;
        mHeight = height;
        // getResolution runs after mWidth and mHeight are set but before density and the page
        // sizes, so a subclass sees only the new screen size there.
        getResolution(mWidth, mHeight);


        density = dm.density;
        halfScreenWidth = mWidth >> 1;
        halfScreenHeight = mHeight >> 1;

        pageHeaderHeight = (int)(44 * density);
        pageFooterHeight = (int)(44 * density);
        pageContentHeight = mHeight - pageHeaderHeight- pageFooterHeight;
        if(width>height){
            displayPageNum = 2;
            pageWidth = (halfScreenWidth);
        }else{
            displayPageNum = 1;
            pageWidth = (mWidth);
            // In portrait a single page fills the view, so the half width is overwritten with the
            // full width.
            halfScreenWidth = mWidth;
        }
        pageHight = mHeight;
        textWidth = pageWidth - (PADDING_LEFT << 1);
    }

    public int getContentPaddingLeft(){
    	return PADDING_LEFT;
    }
    public int getContentPaddingRight(){
    	return PADDING_RIGHT;
    }

    /**
     * Does nothing when the size is unchanged. Otherwise it recomputes geometry and lets a
     * horizontal gesture controller adapt to the new size. Content is reloaded only after the
     * first initialisation, since before that initRes performs the setup.
     */
    public void setBounds(int width, int height) {
        if (mWidth != width || mHeight != height) {
            inItAnim(width, height);
            if (mPageAnimController instanceof AbsHorGestureAnimController) {
                ((AbsHorGestureAnimController)mPageAnimController).onSizeChanged(this);
            }
            if(hadInit){
                this.reLoadData();
            }
        }
    }

    /**
     * Gives both indices the same page, so no turn is pending. postInvalidate is used because this
     * may run off the UI thread.
     */
    public void setCurrentPage(final int currentPage) {
        mCurrentPageIndex = currentPage;
        mRequestPageIndex = currentPage;
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mTurnChapterListener!=null&&mCurrentPageIndex!=currentPage)
                    if(mTurnChapterListener!=null)
                    {
                    	mTurnChapterListener.onCurrentPageChange(currentPage, mPageNums);
                    }
            }
        });
        postInvalidate();
    }

    /**
     * Clamps the target into range. With 10 pages, 0 becomes 1 and 15 becomes 10, while
     * gotoPageEnd goes to page 10 as a backward move. With 0 pages the target clamps to 1 and then
     * to 0, which setPageStart treats as before the chapter, so it reports preChapter.
     */
    protected void setPageDataGoto(boolean gotoPageEnd, int gotoPage,boolean needTurnEffect) {
        if(gotoPageEnd){
            setPageStart(false,mPageNums,needTurnEffect);
        }else{
        	if(gotoPage<1)
        	{
        		gotoPage = 1;
        	}
            setPageStart(true,gotoPage > mPageNums ? mPageNums: gotoPage,needTurnEffect);
        }
    }
    /**
     * On the main thread the work runs immediately, so UI-thread callers see its effect
     * synchronously. From other threads it is queued on mHandler and runs later.
     */
    protected void runInUIThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    /**
     * Always runs on the UI thread. An index below 1 or above mPageNums is not shown; it is passed
     * to the TurnChapterListener as a chapter change, or ignored when no listener is set.
     */
    private void setPageStart(final boolean isNext, final int pageIndex, final boolean needStartAnim) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
            	if(pageIndex<1)
            	{
                    if(mTurnChapterListener!=null)
                    	mTurnChapterListener.preChapter();
            	}
            	else if(pageIndex>mPageNums)
            	{
                    if(mTurnChapterListener!=null)
                    	mTurnChapterListener.nextChapter();
            	}
            	else
            	{
	                // A direct jump drops both pictures so that drawPage records the new page
	                // afresh. An auto-play controller always goes through startAnim, even when no
	                // effect is requested.
	                if(!needStartAnim&&!(mPageAnimController instanceof AutoAnimController)){
	                	//直接跳转
	                    mCurrentPageIndex = pageIndex;
	                    mRequestPageIndex = pageIndex;
	                    mCurrentPage = null;
	                    mRequestPage = null;
	                    invalidate();
	                }else{
	                    mRequestPageIndex = pageIndex;
	                    // The start index is OLD_PAGE_INDEX, which drawPage resolves to
	                    // mCurrentPage or, if that is null, to mCurrentPageIndex.
	                    mPageAnimController.startAnim(OLD_PAGE_INDEX, pageIndex,isNext, AbsBaseReadView.this);
	                }
            	}
            }
        });
    }

    public void stopAnim() {
        mPageAnimController.stopAnim(this);
    }

    /**
     * In two-page mode an even page above 1 moves to the odd page before it, so spreads begin on
     * odd pages: 4 becomes 3, while 1 stays 1. A running animation is stopped first, and asking
     * for the current page starts nothing. Returns the index actually used.
     */
    public int gotoPage(int pageIndex) {
    	if(pageIndex%2==0 && displayPageNum == 2 && pageIndex > 1){
            pageIndex --;
        }
    	stopAnim();
        if (pageIndex > mCurrentPageIndex) {
            setPageStart(true,pageIndex,true);
        } else if (pageIndex < mCurrentPageIndex) {
            setPageStart(false,pageIndex,true);
        }

        return pageIndex;
    }	

    public int getPageNums(){
    	return mPageNums;
    }
    public void setPageNums(int pageNums){
    	this.mPageNums = pageNums;
    }

    public int getReadStyle() {
        return this.readStyle;
    }

    /**
     * Retags both slots as OLD_PAGE_INDEX and forgets them without destroying them. mCurrentPage
     * or mRequestPage may still reference those objects, and the next fetch creates fresh slots.
     */
    public void resetCache() {
        if (mCache[0] != null) {
            mCache[0].setIndex(OLD_PAGE_INDEX);
            mCache[0] = null;
        }
        if (mCache[1] != null) {
            mCache[1].setIndex(OLD_PAGE_INDEX);
            mCache[1] = null;
        }
    }

    /**
     * Destroys the current and requested pictures, then both cache slots, and nulls every
     * reference, so the next draw records from scratch. releaseRes relies on this.
     */
    public void clearCache() {
        if (mCurrentPage != null) {
            mCurrentPage.destroy();
            mCurrentPage = null;
        }
        if (mRequestPage != null) {
            mRequestPage.destroy();
            mRequestPage = null;
        }
        if (mCache != null) {
            if (mCache[0] != null) {
                mCache[0].destroy();
                mCache[0] = null;
            }
            if (mCache[1] != null) {
                mCache[1].destroy();
                mCache[1] = null;
            }
        }
    }

	/**
	 * 设置读书背景样式
	 *
	 * @param aReadStyle
	 */
	protected void changeReadStyle(int aReadStyle, int bgColorSaved) {
		// The custom style is reapplied even when unchanged, because bgColorSaved may differ;
		// other styles take their color from getStyleBackgroudColor. Only the view background is
		// updated here.
		if (aReadStyle != this.readStyle || this.readStyle==ReadStyleUtil.STYLE_CUSTOM) {
			this.readStyle = aReadStyle;
			//触发垃圾回收
			System.gc();
			if (this.readStyle == ReadStyleUtil.STYLE_CUSTOM) {
				bgColor = bgColorSaved;
			} else {
				bgColor = getStyleBackgroudColor(this.readStyle);
			}
			setBackgroundColor(bgColor);
		}
	}

    /**
     * textPaint is not created in this class, so it must be assigned before this is called.
     * mTextHeight is recomputed from the new size.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        this.mTextHeight = this.getTextHeight(textPaint);
        this.postInvalidate();
    }

    /**
     * Redraws by jumping to the current page without an effect, which drops both cached pictures.
     * An index of OLD_PAGE_INDEX clamps to page 1.
     */
    public void setBGColor(int color) {
        this.bgColor = color;
        setPageDataGoto(false,mCurrentPageIndex,false);
    }

    /**
     * Updates textPaint, then forces the same effect-free jump to the current page as setBGColor
     * so the cached pictures are recorded again.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        setPageDataGoto(false,mCurrentPageIndex,false);
    }

    public void setTurnChapterListener(TurnChapterListener turnChapterListener) {
        mTurnChapterListener = turnChapterListener;
    }

    /**
     * Notified only when an animated turn completes, in onStopAnim.
     */
    protected PageChangedListener mPageChangedListener;

    public void setPageChangedListener(PageChangedListener pageChangedListener) {
        mPageChangedListener = pageChangedListener;
    }
    /**
     * The full line extent from the integer font metrics; for example, top -30 and bottom 8 give
     * 38.
     */
    protected int getTextHeight(Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm.bottom - fm.top;
    }

    /**
     * Re-records the current page into a newly fetched slot only when a current picture exists for
     * the current index. It invalidates either way, so an uncached page is drawn on the next
     * onDraw.
     */
    public void flashCurrentPage() {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPage != null && mCurrentPage.equals(mCurrentPageIndex) && mCurrentPageIndex != OLD_PAGE_INDEX) {
                    mCurrentPage = createPagePicture(mCurrentPageIndex);
                    drawPageContent(mCurrentPage.beginRecording(pageWidth, pageHight), mCurrentPageIndex);
                }
                invalidate();
            }
        });
    }

    /**
     * 得到当前页面索引
     */
    public int getCurrentPage() {
        // During a turn this is the target page; after a cancelled turn, onStopAnim has reset it
        // to the current page.
        return mRequestPageIndex;
    }

    /**
     * Draws the given page either onto a recording canvas of pageWidth by pageHight, when the
     * result is cached, or straight onto the view's canvas.
     */
    protected abstract void drawPageContent(Canvas canvas, int pageIndex);

    /**
     * When the controller reports that it drew the frame, nothing else is drawn. Otherwise the
     * current picture is replayed, or drawPage renders the current index. An
     * UnsupportedOperationException under animation type 0 forces a switch to type 1.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            if ( mPageAnimController == null || !mPageAnimController.dispatchDrawPage(canvas, this)) {
                if (mCurrentPage != null) {
                    mCurrentPage.draw(canvas);
                } else {
                    drawPage(canvas, mCurrentPageIndex);
                }
            }
        } catch (UnsupportedOperationException e) {
            if(mAnimType==0){
                setAnimType(1, true);
            }
            e.printStackTrace();
        }
    }

    /**
     * OLD_PAGE_INDEX replays the current picture if there is one, such as the loading cover, and
     * otherwise stands for the current index. Out-of-range indices draw nothing. The requested
     * page and then the current page are recorded on first use and replayed; any other index is
     * drawn directly without caching. Example: with page 5 current and page 6 requested,
     * drawPage(6) records and replays a picture, while drawPage(7) draws page 7 straight away.
     */
    @Override
    public void drawPage(Canvas canvas, int index) {
        if (OLD_PAGE_INDEX == index) {
            if (mCurrentPage != null) {
                mCurrentPage.draw(canvas);
                return;
            }
            index =  mCurrentPageIndex;
        }

        if (index < 1 || index > mPageNums) {
            return;
        }
        if (mRequestPageIndex == index) {
            if (mRequestPage == null || !mRequestPage.equals(index)) {
                LogUtil.i(TAG,"create mRequestPage="+index);
            	mRequestPage = createPagePicture(index);
                drawPageContent(mRequestPage.beginRecording(pageWidth, pageHight), index);
            }
            if (mRequestPage != null) {
                mRequestPage.draw(canvas);
            }
        } else if(mCurrentPageIndex == index){
            if (mCurrentPage == null || !mCurrentPage.equals(index)) {
                LogUtil.i(TAG,"create mCurrentPage="+index);
                mCurrentPage = createPagePicture(index);
                drawPageContent(mCurrentPage.beginRecording(pageWidth, pageHight), index);
            }
            if(mCurrentPage!=null)
            {
            	mCurrentPage.draw(canvas);
            }
        }
        else
        {
        	drawPageContent(canvas, index);
        }
    }

    /**
     * Returns the previous index to animate to, or null at page 1 after asking the listener for
     * the previous chapter. Clearing mRequestPage makes drawPage record the new target.
     */
    @Override
    public Integer requestPrePage() {
        int pageIndex = mCurrentPageIndex - 1;
        Integer result = null;
        if (pageIndex < 1) {
        	if(mTurnChapterListener!=null)
            	mTurnChapterListener.preChapter();
        } else {
        	mRequestPageIndex = pageIndex;
			mRequestPage = null;
			result = mRequestPageIndex;
        }
        return result;
    }

    /**
     * Mirror of requestPrePage: returns null past the last page after calling nextChapter, and at
     * that point an auto-play controller has setAnimType called with the current type.
     */
    @Override
    public Integer requestNextPage() {
        int pageIndex = mCurrentPageIndex + 1;

        Integer result = null;
        if (pageIndex > mPageNums) {
        	if(mTurnChapterListener!=null)
            	mTurnChapterListener.nextChapter();
            if(mPageAnimController instanceof AutoAnimController){
                setAnimType(mAnimType);
            }
        } else {
			mRequestPageIndex = pageIndex;
			mRequestPage = null;
			result = mRequestPageIndex;
        }
        return result;
    }

    @Override
    public void requestInvalidate() {
        invalidate();
    }

    @Override
    public int getCurrentPageIndex() {
        return mCurrentPageIndex;
    }

    @Override
    public int getContentWidth() {
        return pageWidth;
    }

    @Override
    public int getContentHeight() {
        return pageHight;
    }

    @Override
    public int getScreenWidth() {
        LogUtil.e(TAG," getScreenWidth:"+String.valueOf(mWidth));
        return mWidth;
    }

    @Override
    public int getScreenHeight() {
        LogUtil.e(TAG," getScreenHeight:"+String.valueOf(mHeight));
        return mHeight;
    }

    @Override
    public int getPageBackgroundColor() {
        return bgColor;
    }

    /**
     * Reports the target page to the listener as soon as a turn starts, unless the turn is
     * cancelled.
     */
    @Override
    public void onStartAnim(boolean isCancel) {
        if(!isCancel && mTurnChapterListener!=null)
        {
        	mTurnChapterListener.onCurrentPageChange(mRequestPageIndex, mPageNums);
        }
    }

    /**
     * A finished turn promotes the requested index and picture to current, so that page does not
     * need to be recorded again; a cancelled turn resets the requested index to current.
     * mRequestPage is cleared in both cases, and only finished turns notify mPageChangedListener.
     */
    @Override
    public void onStopAnim(boolean isCancel) {
        if (!isCancel) {
            mCurrentPageIndex = mRequestPageIndex;
            mCurrentPage = mRequestPage;
            if (mPageChangedListener != null) {
                mPageChangedListener.onPageChanged(mCurrentPageIndex);
            }
        } else {
            mRequestPageIndex = mCurrentPageIndex;
        }
        mRequestPage = null;
    }
    public void setAnimType(int animType) {
        setAnimType(animType, false);
    }

    /**
     *
     * @param animType 和设置选项中的选项值对应
     * @param isForce anim_type没变的情况下, 是否强制设置Anim
     */
    @SuppressLint("NewApi")
    public void setAnimType(int animType, boolean isForce) {
        // The controller is rebuilt only when none exists, the type changes, or isForce is set,
        // and the old one is stopped first. MagazineReadView always gets type 1, while mAnimType
        // still stores the value requested. setLayerType exists from API 11, hence the check
        // SDK_INT > 10. Type 1 switches to a software layer only when picture caching is
        // preferred; every other type always does. Nothing here switches back to hardware.
        if (mPageAnimController == null || mAnimType != animType || isForce) {
            mAnimType = animType;


            if (mPageAnimController != null) {
                mPageAnimController.stopAnim(this);
            }
            if (this instanceof MagazineReadView) {
                mPageAnimController = PageAnimController.create(getContext(), 1);
            } else {
                mPageAnimController = PageAnimController.create(getContext(), animType);
            }
        }
        if (mAnimType == 1) {
            if(Build.VERSION.SDK_INT>10){
                if(preferPictureCache()){
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            }
        } else {
            if(Build.VERSION.SDK_INT>10){
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }


    }

    /**
     * Runs the subclass release first, then resets the turning flag, destroys all pictures and
     * lets the screen turn off.
     */
    public void releaseRes() {
        release();
        isTurning = false;
        clearCache();
        System.gc();
		setKeepScreenOn(false);
    }

    /**
     * Empty hook; setFontTypeface and setBounds call it to rebuild content.
     */
    protected void reLoadData(){
        ;
    }
    protected abstract int getStyleBackgroud(int readStyle);

    /**
     * Called from inItAnim with the new size, before the page geometry is derived.
     */
    protected abstract void getResolution(int mWidth,int mHeight);


    protected abstract int getStyleBackgroudColor(int readStyle);

    protected abstract boolean checkStyleIsColor(int readStyle);

    protected abstract void init();
    protected abstract void release();

    protected abstract SettingParam getSettingParam();

    protected abstract int getCoverBitmapRes();
    /**
     * initRes runs only on the first size change; later resizes have to go through setBounds.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!hadInit) {
            initRes();
            hadInit = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY uses the spec size; AT_MOST uses the smaller of mWidth and the spec; UNSPECIFIED
     * uses mWidth. mWidth is 0 until inItAnim runs, so a non-exact spec measures 0 before
     * initialisation.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// 明确指定了
            result = specSize;
        } else {
            result = mWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                // 取最小值
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Same rule as measureWidth, applied to mHeight.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {// 明确指定了
            result = specSize;
        } else {
            result = mHeight;
            if (specMode == MeasureSpec.AT_MOST) {
                // 取最小值
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Stopping acts only when the auto controller is active: keep-screen-on is cleared and a
     * controller for mAnimType is forced back in. Starting forces a software layer and reuses or
     * creates a type 2 controller, which the cast assumes is an AutoAnimController. An idle,
     * unpaused controller then starts from the current page to the next; a running one just
     * receives the pause flag. If there is no next page, requestNextPage returns null and nothing
     * starts.
     */
    public void setAutoStart(final boolean autoStart,final boolean isPause) {
        runInUIThread(new Runnable() {
            @Override
            @SuppressLint("NewApi")
            public void run() {
                if (!autoStart) {
                    if(mPageAnimController instanceof AutoAnimController){
                        setKeepScreenOnRunUIThread(false);
                        setAnimType(mAnimType, true);
                    }
                } else {
                    if(Build.VERSION.SDK_INT>10){
                        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                    AutoAnimController autoAnimController;
                    if(mPageAnimController instanceof AutoAnimController){
                        autoAnimController = ((AutoAnimController)mPageAnimController);
                    }else{
                        if (mPageAnimController != null) {
                            mPageAnimController.stopAnim(AbsBaseReadView.this);
                        }
                        mPageAnimController = PageAnimController.create(getContext(), 2);
                        autoAnimController = (AutoAnimController)mPageAnimController;
                    }
                    if (autoAnimController.isAnimStop()) {
                        if(!isPause){
	                        if (requestNextPage() != null) {
	                            autoAnimController.startAnim(mCurrentPageIndex, mRequestPageIndex, true, AbsBaseReadView.this);
	                        }
                        }
                    } else {
                        autoAnimController.updateState(isPause, AbsBaseReadView.this);
                    }
                }
            }
        });
    }

    /**
     * Always posts, even from the UI thread, so the flag changes only after the current message
     * finishes.
     */
    private void setKeepScreenOnRunUIThread(final boolean isKeep) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setKeepScreenOn(isKeep);
            }
        });
    }

    public boolean isStartAnimFinished(){
        return mPageAnimController.isAnimStop();
    }

    /**
     * Forwards every event to the controller and always reports it as consumed.
     */
    public boolean touchEvent(MotionEvent event) {
        mPageAnimController.dispatchTouchEvent(event, this);
        return true;
    }

    /**
     * Same margin rule as initRes, but based on the new configuration's orientation; the 27 is in
     * raw pixels. Only the parent's margins change here, and page geometry is not recomputed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {

        View parentView = (View) this.getParent();
		ViewGroup.LayoutParams lp = parentView.getLayoutParams();

		if (lp instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
			if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
				rlp.leftMargin = 27;
				rlp.rightMargin = 27;
			}else{
				rlp.leftMargin = 0;
				rlp.rightMargin = 0;
			}

		} else if (lp instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
			if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE){
				flp.leftMargin = 27;
				flp.rightMargin = 27;
			}else{
				flp.leftMargin = 0;
				flp.rightMargin = 0;
			}
		}
		parentView.setLayoutParams(lp);
		parentView.postInvalidate();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed && hadInit) {
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Returns null if decoding fails. A bitmap whose height equals the view height is returned as
     * is. Any other is stretched into a new mWidth by mHeight RGB_565 bitmap, and the decoded
     * original is recycled.
     */
    protected Bitmap getCoverBitmap(int resId){
        Bitmap temp;
        Bitmap bm = BitmapFactory.decodeResource(mContext.getResources(), resId);
        if(bm==null){
            temp = null;
        }else{
            int imgW = bm.getWidth();
            int imgH = bm.getHeight();
            if( imgH == mHeight ){
                temp = bm;
            }else{
                Rect srcR = new Rect(0,0,imgW,imgH);
                Rect dstR = new Rect(0,0,mWidth,mHeight);
                Paint paint = new Paint();
                temp = Bitmap.createBitmap( mWidth, mHeight, Bitmap.Config.RGB_565 );
                Canvas canvas = new Canvas(temp);
                if( temp != null )
                    canvas.drawBitmap(bm,srcR,dstR,paint);
                if(!bm.isRecycled()){
                    bm.recycle();
                    System.gc();
                }
            }
        }
        return temp;
    }

    /**
     * Stores the title, author and bitmap, then tries to draw the loading cover.
     */
    public void setBookCover(final String title, final String author, final Bitmap bitmap) {

        bookCoverBitmap = bitmap;

        this.bookName = title;
        this.author = author ;
        drawBookCover();
    }

    /**
     * Draws only before any page has been shown and only once. The cover is recorded into the
     * current picture, tagged OLD_PAGE_INDEX, so onDraw and drawPage(OLD_PAGE_INDEX) show it until
     * a real page replaces it. Any exception ends drawing quietly, and because the flag is already
     * set it is not retried.
     */
    private void drawBookCover() {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mCurrentPageIndex == OLD_PAGE_INDEX && !mHasDrawnCover) {
                    mHasDrawnCover = true;
                    try {
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        if (mCurrentPage == null) {
                            mCurrentPage = createPagePicture(OLD_PAGE_INDEX);
                        }

                        Canvas canvas = mCurrentPage.beginRecording(pageWidth, pageHight);
                        int yPos = DimensionsUtil.DIPToPX(160);

                        //第一行是书名
                        if( !TextUtils.isEmpty(bookName) ){
                            paint.setTextSize(bookNameTextSize);
                            paint.setColor(textColor);
                            int contentWidth = (pageWidth - (PADDING_LEFT + PADDING_RIGHT) * 2) ;
                            int x;
                            // Centre of the title area inset by twice each padding: with pageWidth
                            // 1080, contentWidth is 1080 - 60 = 1020 and x is 510 + 40 = 550.
                            x = contentWidth/2+PADDING_LEFT*2;
                            TextDrawUtil.drawBookTitleForLoading(canvas, bookName, x, yPos, paint, contentWidth, pageWidth,DimensionsUtil.DIPToPX(50));

                        }
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // RGB_565 uses half the memory of ARGB_8888; the purgeable flags matter
                        // only on older platform releases.
                        opt.inPreferredConfig = Bitmap.Config.RGB_565;
                        opt.inPurgeable = true;
                        opt.inInputShareable = true;
                        // 获取资源图片
                        InputStream is = getContext().getResources().openRawResource(R.drawable.bookloading_icon);
                        Bitmap bitmapLoading;
                        try {
                            bitmapLoading = BitmapFactory.decodeStream(is, null, opt);
                        } finally {
                            // The stream is closed even if decoding throws.
                            is.close();
                        }
                        if ( bitmapLoading != null && !bitmapLoading.isRecycled() ) 
                        {
                        	// The loading icon is 67 by 30 dp, horizontally centred, with its
                        	// bottom edge 40 dp above the page bottom.
                        	int disWidth = DimensionsUtil.DIPToPX(67);
                        	int disHeight = DimensionsUtil.DIPToPX(30);
                        	int top = pageHight - disHeight - DimensionsUtil.DIPToPX(40);
                        	int left = (pageWidth - disWidth)/2;
                        	RectF disRect = new RectF(left,top,left+disWidth,top+disHeight);
                        	canvas.drawBitmap(bitmapLoading, null, disRect, paint);
                        	bitmapLoading.recycle();
                        }
                    } catch (Exception e) {
                        System.gc();
                    }
                    invalidate();
                }
            }
        });
    }

    /**
     * Null or empty gives "". Otherwise the title must fit within two thirds of mWidth. Example:
     * with mWidth 900 the limit is 600, so a title measuring 750 is cut to the characters that fit
     * in 600 minus the width of "...", and then "..." is appended. Shorter titles are unchanged.
     */
    protected String dealBookTitle(Paint paint,String bookTitle){
        if(TextUtils.isEmpty(bookTitle)){
            bookTitle = "";
        }else{
            final String OMIT = "...";
            final int contentWidth = mWidth*2/3;
            float chapterNameLen = paint.measureText(bookTitle);
            if( chapterNameLen > contentWidth ){
                float omitLen = paint.measureText(OMIT);
                float limit = contentWidth-omitLen;
                int location = paint.breakText(bookTitle, true, limit, null);
                bookTitle = bookTitle.substring(0, location);
                bookTitle += OMIT;
            }
        }
        return bookTitle;
    }

    /**
     * Returns a new page-sized ARGB_8888 bitmap. It replays the current picture when that picture
     * matches the current index, and otherwise renders through drawPage, which may create a cached
     * picture.
     */
    public Bitmap getCurrentPageBitmap(){
        Bitmap selBitmap = Bitmap.createBitmap( pageWidth, pageHight,Bitmap.Config.ARGB_8888 );
        Canvas can = new Canvas(selBitmap);
        if (mCurrentPage != null && mCurrentPage.equals(mCurrentPageIndex) ) {
            mCurrentPage.draw(can);
        } else {
            drawPage(can, mCurrentPageIndex);
        }
        return  selBitmap;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Redraws when the window regains focus.
        if (hasWindowFocus) {
            this.invalidate();
        }
    	super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * nextChapter and preChapter fire when a turn or jump leaves the page range.
     * onCurrentPageChange receives the new index and the page count when a turn starts, and from
     * setCurrentPage.
     */
    public interface TurnChapterListener {
        public void nextChapter();
        public void preChapter();
        public void onCurrentPageChange(int index, int pageCount);
    }
    /**
     * Called only after an animated turn has finished and its page has become current.
     */
    public interface PageChangedListener {
        public void onPageChanged(int index);
    }
}
