/*
 * Hosts the password change screen. onCreate builds the root view and pushes event 13 so the form
 * takes focus and loads the last user, and every pushed event goes to the root view. Popped events
 * either finish the screen (17) or open the login screen (11).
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
 * 修改密码界面
 *
 */
public class ZQModifyPwdActivity extends BaseBusinessActivity {

	// 根容器
	ZQModifyPwdRootView		mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		mRootView = ZQModifyPwdRootView.newZQModifyPwdRootView(this);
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
			// No result is set, because the user-info screen opens this one with plain
			// startActivity.
			finish();
		}else if(11 == nEvent){
			Intent it = new Intent(ZQModifyPwdActivity.this, ZQLoginActivity.class);
			startActivity(it);
		}
	}
}
