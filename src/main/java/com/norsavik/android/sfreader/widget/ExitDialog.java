/*
 * An exit confirmation sheet that spans the screen width and sits at the bottom. Confirming it
 * takes the app down in order: it destroys the main and account pages, pauses all audio downloads,
 * cancels an active countdown timer, stops playback if it is running, destroys PlayManager, clears
 * the current play info and cancels PlayService. After that teardown it logs out the user with
 * ActionConstant.user_id. Cancel, the menu key or a touch outside only close the dialog.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavik.android.sfreader.pages.AccountPage;
import com.norsavik.android.sfreader.pages.MainTabPage;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.CountDownObserver;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import logic.dao.external.User_Dao;
import logic.hzdracom.reader.data.SharedStatic;

public class ExitDialog extends Dialog implements android.view.View.OnClickListener {
	private TextView btnSure;																			//确定
	private TextView btnCancel;																			//取消
	private Context context;
	private User_Dao user_Dao;

	public ExitDialog(Context context) {
		super(context, R.style.common_dialog);
		this.context = context;
		// A single User_Dao is created per dialog and is used only for the logout on confirm.
		user_Dao = new User_Dao(context);
		setCanceledOnTouchOutside(true);															//状态栏以及点击边界都消失
		findViews();
		setListeners();
		// This full-width layout together with Gravity.BOTTOM turns the dialog into a bottom
		// sheet.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
	}
	
	private void findViews() {
		View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);
		btnSure = (TextView) view.findViewById(R.id.exit_sure);
		btnCancel = (TextView) view.findViewById(R.id.exit_cancel);
		setContentView(view);
	}
	
	private void setListeners() {
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key closes the dialog, but the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		dismiss();
        switch (v.getId()) {
		case R.id.exit_sure:
			MainTabPage.pageDestory();
			AccountPage.pageDestory();

			{
				// Downloads are paused before playback is stopped and the play service is
				// cancelled.
				AudioBookDownLoadService.pauseAllDownLoad(context);

				// A nonzero SharedStatic.currTimingTag counts as a running countdown: it is reset
				// to 0 and its task is cancelled. When the tag is 0, nothing is cancelled.
				if (SharedStatic.currTimingTag != 0) {
					SharedStatic.currTimingTag = 0;
					CountDownObserver.getInstance(context).cancelTask();
				}
				// A stop command is sent only while getPlayStatus reports true.
				// PlayManager.onDestroy and the steps after it run either way.
				if(PlayManager.getPlayStatus()){
					PlayManager.getInstance(context).sendStopCommand();
				}
				PlayManager.onDestroy();
				SharedStatic.clearCurrPlayInfo();           //清空当前播放信息
				PlayService.cancelService();
			}

			dismiss();

			//如果用户已经登录，则退出登录
			user_Dao.LogoutUser(ActionConstant.user_id);
			break;
		
		case R.id.exit_cancel:
			dismiss();
			break;
		}
	}

}
