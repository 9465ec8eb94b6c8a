/*
 * Shows magazine pages in a MagazineReadView and adds a sliding drawer that holds the current
 * page's text. The base SmilReaderActivity calls the overridden hooks: newReaderContentView builds
 * the page view with its chapter and page listeners, and setChapterData, touchEvent and the
 * page-number and set hooks pass their work to it. On each page change the drawer is closed, then
 * hidden if the page has no text, or reset to the top with the new text. The back key closes an
 * open drawer before any other handling.
 */
package com.quavivex.android.sfreader.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.magazine2.MagazineReadView;
import com.quavivex.android.sfreader.magazine2.SmilPageData;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.widgets.AbsBaseReadView;

public class MagazineReaderActivity extends SmilReaderActivity {
    private MagazineReadView magazineReadView;
    private TextView mContentTextView;
    private SlidingDrawer mTextSlidingDrawer;
    @Override
    protected View newReaderContentView() {
        // The page-change listener below uses mTextSlidingDrawer and mContentTextView, so it must
        // not fire before initTextSlidingDrawer has run in onCreate.
        magazineReadView = new MagazineReadView(this);
        magazineReadView.setTurnChapterListener(new AbsBaseReadView.TurnChapterListener() {

            @Override
            public void preChapter() {
                gotoPreChapter();
            }

            @Override
            public void nextChapter() {
                gotoNextChapter();
            }

            @Override
            public void onCurrentPageChange(int curPageNo, int pageCount) {
                closeTextSlidingDrawer();
                    String content = magazineReadView.getContentText();
                    // Empty or null text hides the whole drawer; otherwise the drawer is shown and
                    // scrolled back to the top so a new page starts at its first line, and the
                    // text view is updated in both cases.
                    if(TextUtils.isEmpty(content)){
                        mTextSlidingDrawer.setVisibility(View.GONE);
                    }else{
                        mTextSlidingDrawer.setVisibility(View.VISIBLE);
                        ScrollView scrollView = (ScrollView)mTextSlidingDrawer.getContent().findViewById(R.id.reader_text_content_sd_content_scroll);
                        scrollView.scrollTo(0, 0);
                    }
                    mContentTextView.setText(content);
            }
        });
        magazineReadView.setPrevNextSetCallBack(newPrevNextSetCallBack());
        return magazineReadView;
    }
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTextSlidingDrawer();
    }


    @Override
    protected void sethasPrevSet(boolean hasPrevSet, boolean top) {
        magazineReadView.sethasPrevSet(hasPrevSet, top);
    }

    @Override
    protected void sethasNextSet(boolean hasNextSet, boolean bottom) {
        magazineReadView.sethasNextSet(hasNextSet, bottom);
    }
    
    @Override
    protected boolean isBookViewAnimFinish() {
    	// The base class answers until the page view exists.
    	return magazineReadView!=null?magazineReadView.isStartAnimFinished():super.isBookViewAnimFinish();
    }


    private void initTextSlidingDrawer(){
        // The drawer layout is inflated into the reader content layout supplied by the base class,
        // and the activity's findViewById then reaches it.
        getLayoutInflater().inflate(R.layout.reader_text_content_lay, getReaderContentLay());
        
        mTextSlidingDrawer = (SlidingDrawer) findViewById(R.id.reader_text_content_sd);
        mContentTextView = (TextView)mTextSlidingDrawer.findViewById(R.id.reader_text_content_sd_content_tv);
        mContentTextView.setTextSize(PreferencesUtil.getInstance(this).getReadTextSize());
        mTextSlidingDrawer.findViewById(R.id.reader_text_content_sd_tag_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(mTextSlidingDrawer.isOpened()){
                    mTextSlidingDrawer.animateClose();
                }
            }
        });
        
        // Opening swaps in the down-tag image and makes the drawer clickable; closing reverses
        // both images and clears clickable.
        mTextSlidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            public void onDrawerOpened() {
                ((ImageView)mTextSlidingDrawer.getHandle()).setImageResource(R.drawable.reader_text_sliding_drawer_trans);
                ((ImageView)mTextSlidingDrawer.findViewById(R.id.reader_text_content_sd_tag_down)).setImageResource(R.drawable.reader_text_sliding_drawer_tag_down);
                mTextSlidingDrawer.setClickable(true);
            }
        });
        
        mTextSlidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                ((ImageView)mTextSlidingDrawer.getHandle()).setImageResource(R.drawable.reader_text_sliding_drawer_tag);
                ((ImageView)mTextSlidingDrawer.findViewById(R.id.reader_text_content_sd_tag_down)).setImageResource(R.drawable.reader_text_sliding_drawer_trans);
                mTextSlidingDrawer.setClickable(false);
            }
        });
        final ScrollView scrollView = (ScrollView)findViewById(R.id.reader_text_content_sd_content_scroll);
        // 内容已滚动到顶部时继续下拉则收起抽屉
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // mVariation holds only the last move's delta, which is positive when the finger moves
            // down. For example, a press at y 100 and a move to 130 give 30, and lifting with
            // scrollY 0 closes the drawer. Returning false leaves normal scrolling in place.
            float mLastY = 0f;
            float mVariation = 0f;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = event.getY();
                    mVariation = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    if(mVariation>0&&scrollView.getScrollY()==0){
                        if(mTextSlidingDrawer.isOpened()){
                            mTextSlidingDrawer.animateClose();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mVariation = event.getY()-mLastY;
                    mLastY = event.getY();
                    break;
                }
                return false;
            }
        });
    }
    
    /**
     * Returns true only when the drawer was open and a close animation started.
     */
    public boolean closeTextSlidingDrawer(){
        boolean bClose = false;
        if(mTextSlidingDrawer.isOpened()){
            mTextSlidingDrawer.animateClose();
            bClose = true;
        }
        return bClose;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with an open drawer only closes the drawer and consumes the key; other keys, and
        // back with the drawer already closed, go to the base class.
        if(keyCode != KeyEvent.KEYCODE_BACK||!closeTextSlidingDrawer()){
            return super.onKeyDown(keyCode, event); 
        }
        return true;
    }


    @Override
    protected void setPageNums(int curNum) {
        if(magazineReadView!=null){
            magazineReadView.setShowPageNums(curNum);
        }
    }
    
    @Override
    protected boolean touchEvent(MotionEvent event) {
        return magazineReadView!=null?magazineReadView.touchEvent(event):false;
    }
    
    @Override
    public void destroy() {
        // The base teardown runs first, and then the page view releases its resources if it was
        // built.
        super.destroy();
        if(magazineReadView!=null){
            magazineReadView.releaseRes();
        }
    }
    
    @Override
    protected void setFontSize(int size) {
        // The size argument is ignored; the text view rereads the stored reading text size.
        mContentTextView.setTextSize(PreferencesUtil.getInstance(this).getReadTextSize());
    }
    
    @Override
    protected void setChapterData(SmilPageData data, int selectChapter) {
        // The flag is true when the chosen chapter lies before curChapter, and the index is passed
        // one higher. For example, selectChapter 2 with curChapter 4 gives true and 3.
        magazineReadView.setPageData(data, curChapter>selectChapter, selectChapter+1);
    }
    
    @Override
    protected Bitmap getCurrentPageBitmap() {
        return magazineReadView.getCurrentPageBitmap();
    }
    
    /**
     * Catalog, settings, font zoom and allowPull are turned off for magazines; only brightness
     * turning stays enabled.
     */
    @Override
    protected boolean isShowCatalogViewEnabled() {
        return false;
    }
    @Override
    protected boolean isShowSettingsViewEnabled() {
        return false;
    }
    @Override
    protected boolean isTurnLightnessEnabled() {
        return true;
    }

    @Override
    protected boolean isZoomFontSizeEnabled() {
        return false;
    }
    
    @Override
    protected boolean allowPull() {
        return false;
    }
    @Override
    protected void onFillFootView(ViewGroup footViewLayout) {
        // The footer is inflated without a parent and added to footViewLayout. footViewLayout then
        // gets RelativeLayout params pinning it to its parent's top left at full width, and these
        // rules take effect only when that parent is a RelativeLayout.
        View footView = LayoutInflater.from(this).inflate(R.layout.reader_pagenums_with_clock_lay, null);
        footView.findViewById(R.id.pagenum_cdc).setBackgroundResource(R.drawable.reader_pagenums_bg_up);
        footViewLayout.addView(footView);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        footViewLayout.setLayoutParams(lp1);
        footViewLayout.requestLayout();
    }

}
