/*
 * Forced-logout notice built on CommonDialog: it relabels both buttons, shows a title, and blocks
 * dismissal by touching outside. setLogin_time writes the time of the other login into the body
 * text. Confirm pauses downloads and stops playback, finishes the activities, and dispatches event
 * 11 through ZQBinder. Cancel clears ActionConstant, stops the play service, finishes every listed
 * activity and exits the process.
 */
package com.norsavik.android.sfreader.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.brarovan.httpsdk.constant.ActionConstant;

import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

public class SingleSignOnDialog extends CommonDialog {

	public long getLogin_time() {
		return login_time;
	}

	/**
	 * Writes straight into the inherited text view, so call it only once that view exists.
	 */
	public void setLogin_time(long login_time) {
		this.login_time = login_time;
		tvText.setText(getContent(login_time));
	}

	private long login_time;
	private Context context;

	public SingleSignOnDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((Button) vCancel).setText("退出");
		((Button) tvOk).setText("重新登录");
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("下线通知");
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Builds fixed prefix + time in "MM月dd日 HH:mm" form + fixed suffix.
	 */
	private String getContent(long time) {
		StringBuffer sb = new StringBuffer("你的账号于");
		sb.append(Utils.getFormatTime("MM月dd日 HH:mm", time));

		sb.append("在其他终端登录");
		return sb.toString();
	}

	/**
	 * The constructor's context must be a BaseBusinessActivity, or the cast for finishAll below
	 * throws ClassCastException.
	 */
	protected void clickOk(View v) {
		super.clickOk(v);

		/*关闭下载服务*/
		Context c = context;
		AudioBookDownLoadService.pauseAllDownLoad(c);


		/*暂停播放 关闭播放器 并清理所以activity*/
		AudioBookDownLoadService.pauseAllDownLoad(c);
		// The stop command is sent only when PlayManager reports that playback is active.
		if (PlayManager.getPlayStatus()) {
			PlayManager.getInstance(c).sendStopCommand();
		}


		((BaseBusinessActivity) c).finishAll();
		ZQBinder.dispatchPopEvent(c, 11, null, 0);
		dismiss();
	}

	protected void clickCancel(View v) { // 不登陆退出app

		super.clickCancel(v);

		ActionConstant.clear();

		PlayService.cancelService();

		dismiss();
		// Each activity in the static list is finished before System.exit(0) ends the process.
		for (Activity activity : BaseBusinessActivity.activityList) {
			activity.finish();
		}
		System.exit(0);
	}
}
