/*
 * Hosts the nickname editing screen. onCreate builds the root view and pushes event 13 so the form
 * loads the stored name, and every pushed event is handed to the root view. Popped events from the
 * form either close the screen with RESULT_OK (17) or open the login screen (11).
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;

import logic.external.base.BaseBusinessActivity;

/**
 * 修改用户名称界面
 *
 */
public class ZQModifyNameActivity extends BaseBusinessActivity {

	// 根容器
	ZQModifyNameRootView		mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		mRootView = ZQModifyNameRootView.newZQModifyNameRootView(this);
		setContentView( mRootView );
		// 13: 初始化事件
		ZQBinder.dispatchPushEvent(this, 13, null, 0);
		
	}
	
	@Override
	public void handlePushEvent(int nEvent, BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}
	
	@Override
	public void handlePopEvent(int nEvent, BinderData data) {
		if( 17 == nEvent )
		{		 
			// RESULT_OK is returned to the user-info screen, which opened this one with request
			// code 12300 and pushes that code back down when the result arrives.
			setResult(RESULT_OK);//设置父activity返回的状态吗
			finish();
		}
		else if (11 == nEvent) {//跳转登录
			Intent it = new Intent(ZQModifyNameActivity.this, ZQLoginActivity.class);
			startActivity(it);
		}
	}
}
