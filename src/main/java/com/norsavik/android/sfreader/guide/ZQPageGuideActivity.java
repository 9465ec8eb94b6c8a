/*
 * Shows the welcome guide. onCreate installs ZQPageGuideRootView and pushes event 13 so that the
 * content view builds its pages; push events go straight down to the root view. Pop event 15, sent
 * by the content view once its login attempt ends, starts ZQMainActivity with this activity's
 * intent extras and finishes. mIsGotoLogin records that hand-off so onDestroy can tell leaving for
 * the main screen apart from any other close.
 */
package com.norsavik.android.sfreader.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQMainActivity;
import com.quavivex.android.sfreader.util.QASNetStat;

import logic.external.base.BaseBusinessActivity;

/**
 * 欢迎界面
 */
public class ZQPageGuideActivity extends BaseBusinessActivity
{
	ZQPageGuideRootView	mRootView;
	/**
	 * Stays false until event 15 is handled, and is set just before finish() so that onDestroy
	 * sees it.
	 */
	private boolean	mIsGotoLogin;
	
	/**
	 * 令activity直接拥有customized view
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQPageGuideRootView.newZQPageGuideRootView(this);
		setContentView(mRootView);

		// 13: 初始化数据
		ZQBinder.dispatchPushEvent(this, 13, null, 0L);
	}

	/**
	 * binder模式的Push事件处理，让msgid对应的handler生效
	 * 
	 * @param nEvent - 消息id
	 * @param lpData - 数据总线
	 */
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData lpData) 
	{
		mRootView.handleEvent(nEvent, lpData);
	}
	
	/**
	 * binder模式的Pop事件处理
	 * 
	 * @param nEvent - 消息id
	 * @param lpData - 数据总线
	 */
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData lpData) 
	{
		Context lpContext = this;
		switch (nEvent)
		{
		// 15: 引导结束，进入主界面
		case 15:
		{
			Intent mainIntent = new Intent(lpContext,ZQMainActivity.class);
			// Copies the extras of the intent that launched the guide onto the main-screen intent.
			mainIntent.putExtras(getIntent());
			startActivity(mainIntent);
			mIsGotoLogin = true;
			finish();
			break;
		}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// QASNetStat.getInstance().exit() runs only when the guide is destroyed without having
		// opened the main screen.
		if (!mIsGotoLogin)
		{
			QASNetStat.getInstance().exit();
		}
		
	}
}
