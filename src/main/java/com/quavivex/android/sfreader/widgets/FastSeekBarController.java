/*
 * Drives a page-jump seek bar and its "page X of N" label inside a given view. Pages count from 1
 * while the bar counts from 0, and startProgress (1) is the offset between the two. show makes the
 * bar visible and turns on update, which keeps the bar in step with the reader's position unless
 * the user is dragging. When a drag ends, the chosen page goes to the OnActionSeek callback.
 * Hiding happens either at once or through a delayed message to the handler.
 */
package com.quavivex.android.sfreader.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;

public class FastSeekBarController {

	public static interface OnActionSeek
	{
		void doSeek(int progress);
	}
	
	/**
	 * A placeholder maximum until the first update replaces it with the page count minus one.
	 */
	private static final int MAX_PROGRESS = 1000;
	private final View mFastSeekView;
	private final SeekBar mFastSeekBar;
	private final int mDescriptTextColorNormal;
	private final int mDescriptTextColorOnScroll;
	private final TextView mDescriptTextView;
	private final Handler mHandler;
	private final Animation mDescriptEnterAnim;
	private final Animation mDescriptLeaveAnim;
	private boolean mIsScrolling = false;
	
	private static final int STATUS_NORMAL = 0;
	private static final int STATUS_SCROLL = 1;
	
	private static final int MSG_HIDE = 1;
	private static final int DEFAULT_DELAY = 1500;
	
    private boolean isStartShow =false;
    private boolean needHide =true;
    
    /**
     * 起始偏移量
     */
    private int startProgress;
    /**
     * 结束偏移量
     */
    private int totalProgress;
    
	private final OnActionSeek mAction;
	
	private Context mContext;
	
	/**
	 * 
	 * @param view
	 * 		FastSeek的view
	 * @param action
	 * 		处理seek的回调
	 */
	public FastSeekBarController(View view, OnActionSeek action)
	{
		//resources
		mContext = view.getContext();
		Resources resources = view.getContext().getResources();
		mDescriptTextColorNormal = resources.getColor(R.color.fast_seek_bar_descript_normal);
		mDescriptTextColorOnScroll = resources.getColor(R.color.fast_seek_bar_descript_onscroll);
		mDescriptEnterAnim = null;
		mDescriptLeaveAnim =null;
		
		// Built with the default constructor, so it runs on the looper of the thread that creates
		// the controller, and that thread must have one.
		mHandler = new FastSeekBarControllerHandler();
		mAction = action;
		
		mFastSeekView = view;
		
		startProgress =1;
		totalProgress =0;
		
		//seekbar and text descript 
		mDescriptTextView = (TextView)mFastSeekView.findViewById(R.id.online_seek_text);
		mFastSeekBar = (SeekBar)mFastSeekView.findViewById(R.id.online_seek_bar);
		mFastSeekBar.setMax(MAX_PROGRESS);
		mFastSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener());
	}
	
	public void setNeedHide(boolean hide)
	{	
		needHide=hide;
	}
	
	public void setScrolling(boolean value) {
		mIsScrolling = value;
	}
	
	private boolean seekFromUser;
	private void correctDescript(int descriptNumber, int status)
	{
		int max = mFastSeekBar.getMax();
		// A zero max hides the label. Before the first update totalProgress is 0, so no text is
		// written.
		if(max == 0)
		{
			mDescriptTextView.setVisibility(View.INVISIBLE);
		}
		if(totalProgress ==0)
		{
			return;
		}
		// Clamps to pages 1 through total: with total 20, a value of 0 shows page 1 and 25 shows
		// page 20.
		if(descriptNumber == 0)
		{
			descriptNumber =1;
		}else if(descriptNumber >= totalProgress+startProgress)
		{
			descriptNumber =totalProgress+startProgress;
		}
		mDescriptTextView.setVisibility(View.VISIBLE);
		mDescriptTextView.setText(mContext.getString(R.string.fast_seek_view_page, descriptNumber, totalProgress + startProgress));
	}
	
	public int getCurrentValue()
	{
		return mFastSeekBar.getProgress();
	}
	
	public void hide() {
		hide(0);
	}
	public void hide(int delayed)
	{
		if (delayed<=0) {
			mFastSeekView.setVisibility(View.INVISIBLE);
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_HIDE, delayed);
		}
	}
	
	public void show(int cur,int total)
	{
		// With two or fewer pages the bar is never shown. A pending delayed hide is cancelled so
		// it cannot hide the newly shown bar, and a new hide is scheduled if needHide is set.
		if(total >2)
		{
			isStartShow =true;
			mIsScrolling =false;
			mHandler.removeMessages(MSG_HIDE);
			mFastSeekView.setVisibility(View.VISIBLE);
			update(cur,total);
			if(mDescriptEnterAnim != null)
			{
				mFastSeekView.startAnimation(mDescriptEnterAnim);
			}
			if(needHide)
			{
				hide(DEFAULT_DELAY);
			}
		}
	}
	
	public void update(int cur,int total)
	{
		// Ignored before the first show, while scrolling, and during a user drag, so position
		// updates do not move the thumb under the finger.
		if(total <=2 || mIsScrolling || !isStartShow || seekFromUser)
		{
			return;
		}
		// With cur 5 and total 20, the max becomes 19, the progress 4, and the label shows page 5
		// of 20.
		totalProgress =total-startProgress;
		correctDescript(cur , STATUS_NORMAL);
		mFastSeekBar.setMax(totalProgress);
		int current = cur-startProgress;
		if(current <0)
		{
			current =0;
		}
		mFastSeekBar.setProgress(current);
	}
	
	class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// A user drag cancels any pending hide and keeps the bar visible.
			if(fromUser)
			{
				mHandler.removeMessages(MSG_HIDE);
				mFastSeekView.setVisibility(View.VISIBLE);
			}
			int descriptNumber =progress +startProgress;
			if(fromUser)
			{
				correctDescript(descriptNumber, STATUS_SCROLL);
			} else {
				correctDescript(descriptNumber, STATUS_NORMAL);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seekFromUser =true;
			mFastSeekView.setVisibility(View.VISIBLE);
			mHandler.removeMessages(MSG_HIDE);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Converts back to a page counted from 1: progress 4 seeks to page 5. seekFromUser is
			// cleared only after the callback, so update calls made inside doSeek are still
			// ignored.
			int progress =seekBar.getProgress();
			progress =progress +startProgress;
			if(needHide)
			{
				hide(0);
			}
			if(mAction != null)
			{
				mAction.doSeek(progress);
			}
			seekFromUser =false;
		}
		
	}

	class FastSeekBarControllerHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case MSG_HIDE:
				// Hides only when the bar is still visible, so a bar already hidden by hide(0) is
				// not hidden again.
				if(mFastSeekView.getVisibility() ==View.VISIBLE)
				{
					if(mDescriptLeaveAnim != null)
					{
						mFastSeekView.startAnimation(mDescriptLeaveAnim);
					}
					mFastSeekView.setVisibility(View.INVISIBLE);
				}
				break;
			}
		}
	}
	
}
