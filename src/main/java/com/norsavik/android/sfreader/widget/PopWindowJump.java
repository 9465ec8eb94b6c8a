/*
 * A page-jump popup whose slider range is the total page count and whose progress is the current
 * page. Both values come from the static ZLTextView.PagePositionPercent fields, read after
 * textView.pagePosition(). A slider drag or the first/last buttons call gotoPage, which moves the
 * text view and then resets and repaints the view widget, and the "current/total" label is updated
 * afterwards. Unlike the other popups, it has a public constructor and no cached instance.
 */
package com.norsavik.android.sfreader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.activity.ReadingBookActivity;
import com.norsavik.android.sfreader10000492.R;

import logic.util.logutil.LogUtil;

import org.geometerplus.zlibrary.text.view.ZLTextView;

public class PopWindowJump extends ReadingPopWindow implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private Button mLeftBtn;
	private Button mRightBtn;
	private TextView mPageText;
	private SeekBar mNavigationBar;

	/**
	 * Each construction inflates its own layout, and nothing is shared between instances.
	 */
	public PopWindowJump(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.menu_pop_jump, null);
		init(context, contentView);
	}

	@Override
	protected void addListener() {
		mNavigationBar.setOnSeekBarChangeListener(this);
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	@Override
	protected void initView(View parentView) {
		mPageText = (TextView) parentView.findViewById(R.id.menu_pop_jump_value_tv);
		mLeftBtn = (Button) parentView.findViewById(R.id.menu_pop_jump_left_btn);
		mRightBtn = (Button) parentView.findViewById(R.id.menu_pop_jump_right_btn);
		mNavigationBar = (SeekBar) parentView.findViewById(R.id.menu_pop_jump_sb);
		setupNavigation();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags made by the user trigger a jump. Calls to setProgress from setupNavigation,
		// reset and onClick arrive with fromUser false and do not navigate again.
		if (fromUser) {
            final int page = progress;
            final int pagesNumber = seekBar.getMax();
            this.gotoPage(page);
            mPageText.setText(makeProgressText(page, pagesNumber));
            LogPrinter.d("PopJump", "init current:" + page + "! init total" + pagesNumber);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}


	private void gotoPage(int page) {
		final ZLTextView textView = ((ReadingBookActivity)context).myFBReaderApp.getTextView();
		// Slider pages are 1-based. Page 1 or below goes home, and any other page N is passed as N-1.
		// Example: slider 5 gives gotoPage(4).
		if (page <= 1)
		{
			textView.gotoHome();
		}
		else
		{
			textView.gotoPage(page - 1);
		}
		((ReadingBookActivity)context).myFBReaderApp.getViewWidget().reset();
		((ReadingBookActivity)context).myFBReaderApp.getViewWidget().repaint();

	}
    public void setupNavigation() {
        final ZLTextView textView = ((ReadingBookActivity)context).myFBReaderApp.getTextView();
        // Runs before PagePositionPercent is read, so the comparison below sees the values as they
        // stand after this call.
        textView.pagePosition();
        // The slider and label are touched only when the slider's max or progress differs from
        // those fields.
        if ((mNavigationBar.getMax() != ZLTextView.PagePositionPercent.CountPage) ||
                (mNavigationBar.getProgress() != ZLTextView.PagePositionPercent.CurrPage)) {
        	LogUtil.d("JumpNav", "--CountPage:"+ZLTextView.PagePositionPercent.CountPage);
        	LogUtil.d("JumpNav", "--CurrPage:"+ZLTextView.PagePositionPercent.CurrPage);
            mNavigationBar.setMax(ZLTextView.PagePositionPercent.CountPage);
            mNavigationBar.setProgress(ZLTextView.PagePositionPercent.CurrPage);
            mPageText.setText(makeProgressText(ZLTextView.PagePositionPercent.CurrPage, ZLTextView.PagePositionPercent.CountPage));
            LogPrinter.d("PopJump", "current:" + ZLTextView.PagePositionPercent.CurrPage + "! total" + ZLTextView.PagePositionPercent.CountPage);
        }
    }

    /**
     * Does the same updates as setupNavigation, but unconditionally and without calling
     * pagePosition first, so it shows whatever the static fields currently hold.
     */
    public void reset() {
        mNavigationBar.setMax(ZLTextView.PagePositionPercent.CountPage);
        mNavigationBar.setProgress(ZLTextView.PagePositionPercent.CurrPage);
        mPageText.setText(makeProgressText(ZLTextView.PagePositionPercent.CurrPage, ZLTextView.PagePositionPercent.CountPage));
    }
	
    private String makeProgressText(int page, int pagesNumber) {
        // Example: page 12 of 300 gives "12/300".
        return page + "/" + pagesNumber;
    }

	@Override
	public void onClick(View v) {
		// The left button jumps to page 1, which gotoPage sends home, and the right button jumps
		// to the slider max. Any other id keeps the current progress. Example: with max 300, the
		// right button calls textView.gotoPage(299), sets the label to 300/300 and moves the
		// slider last, so the jump does not run a second time.
		int page = mNavigationBar.getProgress();
		int pagesNumber = mNavigationBar.getMax();
		switch (v.getId()) {
		case R.id.menu_pop_jump_left_btn:
			page = 1;
			break;
		case R.id.menu_pop_jump_right_btn:
			page = pagesNumber;
			break;
		}
		this.gotoPage(page);
        mPageText.setText(makeProgressText(page, pagesNumber));
        mNavigationBar.setProgress(page); 
	}
}
