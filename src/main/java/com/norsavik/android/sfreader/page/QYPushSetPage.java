/*
 * Shows three push-setting toggles: a master push-message switch plus notice and zhendong
 * switches. Each state is kept in a boolean field and saved through SESharedPerferencesUtil for
 * ActionConstant.user_id. enter reloads all three from preferences and redraws the check icons.
 * onClick flips one field, writes it back and swaps its icon. While the master switch is off, the
 * notice and zhendong rows are hidden, but their stored values are kept.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.external.base.BaseBusinessActivity;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class QYPushSetPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener{
	
	ImageView btnBack,ivMessage,ivNotice,ivZhendong;
	TextView tvTitle;
	RelativeLayout rlNotice,rlZhendong;
	
	/**
	 * These defaults hold only until enter reads preferences; onClick relies on enter having run
	 * so that the fields match what is stored.
	 */
	boolean isPushMessag = true;
	boolean isShowNotice = true;
	boolean isShowZhendong = true;
	
	public QYPushSetPage(BaseBusinessActivity t) {
		super(t);
	}

	@Override
	public <E extends Activity> View createView(E activity, int device) {
		// Later calls return the cached view without inflating again.
		if (curMyView != null) {
			return curMyView;
		}
		initView();
		addListeners();
		return curMyView;
	}
	private void initView(){
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.qy_setting_push_set, null);
		ivMessage = (ImageView) curMyView.findViewById(R.id.push_set_message);
		ivNotice = (ImageView) curMyView.findViewById(R.id.push_set_notice);
		ivZhendong =(ImageView)curMyView.findViewById(R.id.push_set_zhendong);
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
        rlNotice = (RelativeLayout) curMyView.findViewById(R.id.push_set_notice_rl);
        rlZhendong =(RelativeLayout) curMyView.findViewById(R.id.push_set_zhendong_rl);
        tvTitle.setText("推送设置");
	}
	private void addListeners(){
		btnBack.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		ivMessage.setOnClickListener(this);
		ivNotice.setOnClickListener(this);
		ivZhendong.setOnClickListener(this);
	}
	@Override
	public int enter(IUIPage<?> formerPage) {
		// keep the toggle state in step with the stored settings
		isPushMessag = SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getPushMessage();
		isShowNotice = SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getShowNotice();
		isShowZhendong = SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getShowZhendong();
		// The notice and zhendong icons are only redrawn when the master switch is on. When it is
		// off they may stay stale behind the hidden rows.
		if(SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getPushMessage()){
			ivMessage.setImageResource(R.drawable.select_check_on);
			if(SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getShowNotice()){
				ivNotice.setImageResource(R.drawable.select_check_on);
			}else{
				ivNotice.setImageResource(R.drawable.select_check_off);
			}
			if(SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).getShowZhendong()){
				ivZhendong.setImageResource(R.drawable.select_check_on);
			}else{
				ivZhendong.setImageResource(R.drawable.select_check_off);
			}
			rlNotice.setVisibility(View.VISIBLE);
			rlZhendong.setVisibility(View.VISIBLE);
		}else{
			ivMessage.setImageResource(R.drawable.select_check_off);
			rlNotice.setVisibility(View.GONE);
			rlZhendong.setVisibility(View.GONE);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> newPage) {
		return 0;
	}
	@Override
	public void notifyView(int viewID, Bundle bundle) {
	}
	@Override
	public void onClick(View v) {	
		switch(v.getId()){
		case R.id.push_set_message:
			// Turning the master switch off only hides the rows and leaves the notice and zhendong
			// values untouched. Turning it on redraws their icons from the fields, because enter
			// may have skipped them.
			if(isPushMessag){
				isPushMessag = false;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setPushMessage(false);
				ivMessage.setImageResource(R.drawable.select_check_off);
				rlNotice.setVisibility(View.GONE);
				rlZhendong.setVisibility(View.GONE);
			}else{
				isPushMessag = true;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setPushMessage(true);
				ivMessage.setImageResource(R.drawable.select_check_on);
				ivNotice.setImageResource(isShowNotice ? R.drawable.select_check_on : R.drawable.select_check_off);
				ivZhendong.setImageResource(isShowZhendong ? R.drawable.select_check_on : R.drawable.select_check_off);
				rlNotice.setVisibility(View.VISIBLE);
				rlZhendong.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.push_set_notice:
			// Flips the notice value on its own; the master switch value is neither read nor
			// changed.
			if(isShowNotice){
				isShowNotice = false;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setShowNotice(false);
				ivNotice.setImageResource(R.drawable.select_check_off);
			}else{
				isShowNotice = true;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setShowNotice(true);
				ivNotice.setImageResource(R.drawable.select_check_on);
			}
			break;
		case R.id.push_set_zhendong:
			// Works the same way as the notice toggle, for the zhendong setting.
			if(isShowZhendong){
				isShowZhendong = false;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setShowZhendong(false);
				ivZhendong.setImageResource(R.drawable.select_check_off);
			}else{
				isShowZhendong = true;
				SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setShowZhendong(true);
				ivZhendong.setImageResource(R.drawable.select_check_on);
			}
			break;
		// Only the back button leaves the page; the title has a click listener but no case here,
		// so tapping it does nothing.
		case R.id.common_title_back:		

            bActivity.onBackPressed();		
			
			break;
		}	
	}

}
