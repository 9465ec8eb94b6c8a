/*
 * Hosts the forgot-password screen: onCreate installs ZQFindPasswordRootView as the whole untitled
 * window, then dispatches push event 13, which the content view handles by focusing the phone
 * field and raising the keyboard. Push events are passed straight down to the root view, while pop
 * event 17 closes the screen; the content view sends 17 from the back icon, from the title and
 * after a successful request.
 */
package com.norsavik.android.sfreader.findpassword;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

/**
 * 找回密码
 */
public class ZQFindPasswordActivity extends BaseBusinessActivity
{
	ZQFindPasswordRootView	mRootView;
	
	/**
	 * 令activity直接拥有customized view
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQFindPasswordRootView.newZQFindPasswordRootView(this);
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
		switch (nEvent)
		{
		// 17: 关闭界面
		case 17:
		{
			finish();
			break;
		}
		}
	}
}
