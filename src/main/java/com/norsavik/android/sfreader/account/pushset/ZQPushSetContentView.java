/*
 * Shows three on/off switches, for push messages, notices and vibration, each an ImageView whose
 * drawable shows its state. The notice and vibration rows are hidden while pushing is off. Event
 * 13 from handleEvent loads the saved values for the current ActionConstant.user_id into the
 * boolean fields and the images. Each click then flips a field, writes it back through
 * SESharedPerferencesUtil and swaps the drawable, so the fields, the stored settings and the
 * images move together. The back button sends pop event 17 instead of closing anything itself.
 */
package com.norsavik.android.sfreader.account.pushset;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ZQPushSetContentView extends FrameLayout implements View.OnClickListener{
	Context mContext;
	ImageView ivMessage;
	ImageView ivNotice;
	ImageView ivZhendong;
	
	TextView tvTitle;
	ImageView btnBack;
	
	RelativeLayout rlNotice;
	RelativeLayout rlZhendong;
	
	
	
	/**
	 * Cached switch states, true until event 13 reads the stored ones. onClick flips these fields
	 * rather than rereading storage, so a tap that arrives before that load starts from true.
	 */
	boolean isPushMessag = true;
	boolean isShowNotice = true;
	boolean isShowZhendong = true;

	public static ZQPushSetContentView newZQPushSetContentView(final Context c) {
		return new ZQPushSetContentView(c);
	}
	
	private ZQPushSetContentView(final Context c) 
	{
		super(c);
		mContext = c;
		
		buildLayoutTree(c);
		addListeners();
	}
	
	private void buildLayoutTree(final Context c) 
	{
		final View v = View.inflate(c, R.layout.pushset_view,null);
		addView(v, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		ivMessage = (ImageView) findViewById(R.id.push_set_message);
		ivNotice = (ImageView) findViewById(R.id.push_set_notice);
		ivZhendong = (ImageView) findViewById(R.id.push_set_zhendong);
		
		tvTitle = (TextView)findViewById(R.id.common_title_tv);
		btnBack = (ImageView)findViewById(R.id.common_title_back);
		rlNotice = (RelativeLayout)findViewById(R.id.push_set_notice_rl);
		rlZhendong = (RelativeLayout)findViewById(R.id.push_set_zhendong_rl);
		
		tvTitle.setText("推送设置");
	}
	
	
	private void  addListeners(){
		btnBack.setOnClickListener(this);
		// The title gets this listener too, but onClick has no case for its id, so a tap on it
		// falls through the switch without effect.
		tvTitle.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		ivNotice.setOnClickListener(this);
		ivZhendong.setOnClickListener(this);
	}
	
	/**
	 * Only event 13 is acted on; any other event number is ignored.
	 */
	public void handleEvent(final int nEvent, final ZQBinder.BinderData data) 
	{
		switch(nEvent){
			case 13:
				handleInitData();
				break;
		}
	}

	protected void handleInitData()
	{
		final Context c = mContext;		
		// 开关状态与已保存的设置保持一致
		isPushMessag = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getPushMessage();
		isShowNotice = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getShowNotice();
		isShowZhendong = SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getShowZhendong();
		// The notice and vibration images are set only in this branch. While pushing is off, their
		// rows are hidden and the images keep whatever drawable they had before.
		if(SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getPushMessage())
		{
			//推送已开启：按保存的设置显示各开关
			ivMessage.setImageResource(R.drawable.pushset_check_on);
			
			if(SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getShowNotice())
			{
				ivNotice.setImageResource(R.drawable.pushset_check_on);
			}
			else
			{
				ivNotice.setImageResource(R.drawable.pushset_check_off);
			}
			
			if(SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).getShowZhendong())
			{
				ivZhendong.setImageResource(R.drawable.pushset_check_on);
			}else {
				ivZhendong.setImageResource(R.drawable.pushset_check_off);
			}
			
			rlNotice.setVisibility(View.VISIBLE);
			rlZhendong.setVisibility(View.VISIBLE);
			
		}else {
			//推送已关闭：隐藏提示和震动选项
			ivMessage.setImageResource(R.drawable.pushset_check_off);
			
			rlNotice.setVisibility(View.GONE);
			rlZhendong.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each switch case flips the cached field, persists the new value and swaps the image. For
	 * example, with isShowNotice true, a tap stores false and shows pushset_check_off, and a
	 * second tap restores both.
	 */
	@Override
	public void onClick(final View v) {
		final Context c = mContext;	
	
		switch (v.getId()) {
		case R.id.push_set_message:
			if(isPushMessag)
			{
				// Turning push off leaves the stored notice and vibration values untouched and
				// only hides their rows. Turning it back on shows them again with their previous
				// images.
				isPushMessag = false;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setPushMessage(false);
				ivMessage.setImageResource(R.drawable.pushset_check_off);
				
				rlNotice.setVisibility(View.GONE);
				rlZhendong.setVisibility(View.GONE);
			}else {
				isPushMessag = true;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setPushMessage(true);
				ivMessage.setImageResource(R.drawable.pushset_check_on);
				
				rlNotice.setVisibility(View.VISIBLE);
				rlZhendong.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.push_set_notice:
			
			if(isShowNotice)
			{
				isShowNotice = false;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setShowNotice(false);
				ivNotice.setImageResource(R.drawable.pushset_check_off);
			}else {
				isShowNotice = true;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setShowNotice(true);
				ivNotice.setImageResource(R.drawable.pushset_check_on);
			}
			
			break;
			
		case R.id.push_set_zhendong:
			if(isShowZhendong)
			{
				isShowZhendong = false;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setShowZhendong(false);
				ivZhendong.setImageResource(R.drawable.pushset_check_off);
			}else {
				isShowZhendong = true;
				SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id).setShowZhendong(true);
				ivZhendong.setImageResource(R.drawable.pushset_check_on);
			}
			break;
			
		case R.id.common_title_back:
			// Back goes out as pop event 17 rather than calling finish here;
			// ZQPushSetActivity.handlePopEvent finishes on 17.
			ZQBinder.dispatchPopEvent(c, 17, null, 0);
			break;
		}
	}
}
