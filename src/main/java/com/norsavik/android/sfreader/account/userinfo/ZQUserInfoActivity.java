/*
 * Hosts the user-info screen. It builds the root view, pushes 13 to initialize it and forwards
 * pushed events to the root view. Popped events become actions: 17 closes, 2 logs out, 11 opens
 * login, 27 opens the nickname editor for a result and 28 opens the password editor. Returned
 * results are pushed down as events numbered by their request code. Logout clears playback and the
 * stored user, then tries a fallback login before the screen finishes.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.util.NetUtil;

import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

/**
 * 用户详细信息页
 *
 */
public class ZQUserInfoActivity extends BaseBusinessActivity {
	
	// 创建的根容器
	ZQUserInfoRootView      mRootView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		mRootView = ZQUserInfoRootView.newZQUserInfoRootView(this);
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
			finish();
		}else if(2 == nEvent){
			// 登出账号
			handleUserLogout();
		}
		else if (11 == nEvent) {//跳转登录
			Intent it = new Intent(ZQUserInfoActivity.this, ZQLoginActivity.class);
			startActivity(it);
		}
		else if (27 == nEvent) {// 修改基本信息
			Intent it = new Intent(ZQUserInfoActivity.this, ZQModifyNameActivity.class);
			startActivityForResult(it, 12300);
		}else if (28 == nEvent) {// 修改密码
			Intent it = new Intent(ZQUserInfoActivity.this, ZQModifyPwdActivity.class);
			startActivity(it);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 12296 and 12300 are pushed with no data, and any other code carries the
		// returned Intent wrapped in BinderData. For example, a nickname edit comes back under
		// 12300 and is pushed as event 12300 whatever its result code.
		if( 12296 == requestCode )
		{
			ZQBinder.dispatchPushEvent(this, requestCode, null, 0);
		}
		else if(12300 == requestCode)//修改用户名称的响应
		{
			ZQBinder.dispatchPushEvent(this, requestCode, null, 0);
		}
		else
		{
			ZQBinder.dispatchPushEvent(this, requestCode, new BinderData().setObject( data ), 0);
		}
	}

	protected void handleUserLogout()
	{
		// 停止当前的播放
		ZQUtils.clearPlayerState(this);
		// The stored user is logged out first. After the fallback login, the callback copies
		// whatever ActionConstant.user_id and phone_number then hold into DataCache.
		User_Dao userDao = new User_Dao(ZQUserInfoActivity.this);
		userDao.LogoutUser(ActionConstant.user_id);
		// 尝试以伪用户重新登录
		final ZQUserInfoActivity activity = this;
		ZQUtils.tryLoginWithPseudoUserOrGod(this, true, new ActionListenerStub() {
			@Override
			public void OK(Object obj) {
				// Each callback posts to mH, so cache updates, toasts and finish run on the thread
				// that created the activity.
				mH.post(new Runnable() {
					
					@Override
					public void run() {
						ActionConstant.imsi = NetUtil.getImsi((Context) activity);
						
						// Prefixing "" passes both values to DataCache as strings, whatever their
						// declared type.
						DataCache.getInstance().setUserID( "" + ActionConstant.user_id);
						DataCache.getInstance().setPhoneNumber( "" + ActionConstant.phone_number );
						
						// RESULT_OK and finish happen only when the fallback login succeeds. On
						// ERROR or HTTPERROR the screen stays open and shows the logout-failure
						// toast.
						setResult( Activity.RESULT_OK );
						finish();
					}
				});
			}

			@Override
			public void ERROR(int resultCode, String message) {
				mH.post(new Runnable() {
					
					@Override
					public void run() {
						Utils.ToastShow((Context) activity, R.string.zq_user_logout_fail);				
					}
				});
			}
			
			@Override
			public void HTTPERROR(int statusCode) {
				mH.post(new Runnable() {
					
					@Override
					public void run() {
						Utils.ToastShow((Context) activity, R.string.zq_user_logout_fail);				
					}
				});
			}
		});
	}
	private Handler mH = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
		}
	};
}
