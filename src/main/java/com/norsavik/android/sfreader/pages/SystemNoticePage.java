/*
 * Shows a system notice message with a title bar whose back arrow and title both close the page.
 * setSysMsg stores the text, and enter copies it into the notice view each time the page is
 * entered. A static instance is shared, and getInstance replaces it whenever a different activity
 * is passed in. checkActivity reports whether MainActivity is at the top of any running task.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader10000492.R;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.List;

import logic.external.base.BaseBusinessActivity;

public class SystemNoticePage extends AbstractUIPage<BaseBusinessActivity> implements OnClickListener {

	TextView tvTitle;

	ImageView btnBack;

	TextView tvNotice;

	private String sysMsg;

	/**
	 * Holds one page for one activity, so a new activity always gets a new page instead of reusing
	 * a page bound to an earlier activity.
	 */
	private static SystemNoticePage instance;
	private AlarmManager mAlarmManager;
	private PendingIntent mPendingIntent;
	private int ID;
	private boolean isFromNotifation = false;

	public String getSysMsg() {
		return sysMsg;
	}

	public void setSysMsg(String sysMsg) {
		this.sysMsg = sysMsg;
	}

	public void setSysId(int id) {
		this.ID = id;
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// Re-reading sysMsg on every enter shows a message that was set after the view was
		// created.
		tvNotice.setText(sysMsg);
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	public static SystemNoticePage getInstance(BaseBusinessActivity t) {
		if (instance == null || instance.bActivity != t) {
			instance = new SystemNoticePage(t);
		}
		return instance;
	}

	public SystemNoticePage(BaseBusinessActivity t) {
		super(t);
	}

	@Override
	public <E extends Activity> View createView(E activity, int flags) {
		// Returns the cached view, so initView and addListener run at most once per page.
		if (null != curMyView) {
			return curMyView;
		}
		initView();
		addListener();
		return curMyView;
	}

	public void setIsNotifation(boolean is) {
		isFromNotifation = is;
	}

	void initView() {

	}

	void addListener() {
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
		// Has no break, so a tap on the title acts the same as a tap on the back arrow.
		case R.id.common_title_tv:

			bActivity.onBackPressed();
			// 判断程序是否在后台运行
			if (!checkActivity()) {
			}
			break;

		}
	}

	boolean checkActivity() {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获得当前运行的task,并取得运行在栈顶的activity全名
		List<RunningTaskInfo> mRunningTask = mActivityManager.getRunningTasks(100);
		boolean isRunning = false;

		for (RunningTaskInfo taskinfo : mRunningTask) {
			// The loop does not stop after a match, but the result is the same because the flag is
			// only ever set to true.
			if (taskinfo.topActivity.getClassName().equals("com.norsavik.android.sfreader.activity.MainActivity")) {
				isRunning = true;
			}
		}
		return isRunning;
	}
}
