package com.norsavik.android.sfreader.account.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;

import logic.external.base.BaseBusinessActivity;

/*
 * 用户消息中心Activity
 */
public class ZQUserMessageActivity extends BaseBusinessActivity {
 
	ZQUserMessageRootView mRootView;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		mRootView = ZQUserMessageRootView.newZQUserMessageRootView( this );
		setContentView( mRootView );
		ZQBinder.dispatchPushEvent( this , 13 , null , 0 ); // 初始化
	}	
	
	@Override
	public void onWindowFocusChanged( boolean hasFocus ) {
		super.onWindowFocusChanged( hasFocus );
		ZQBinder.dispatchPushEvent( this , 30 , null , 0 ); // 所有Window获取了Focus后
	}

	@Override
	public void handlePushEvent( int nEvent , ZQBinder.BinderData data ) {
		mRootView.handleEvent( nEvent , data );
	}

	@Override
	public void handlePopEvent( int nEvent , ZQBinder.BinderData data ) {
		if ( 17 == nEvent ) { // 关闭页面
			finish();
		} else if ( 44 == nEvent ) { // 打开书籍详情
			ZQUtils.startZQBookInfoActivity( this , data );
		} else if ( 55 == nEvent ) { // 打开系统通知
			Intent intent = new Intent( this , ZQSystemNoticeActivity.class );
			intent.putExtra( "notice" , data.getString() );
			startActivity( intent );
		} else if ( 11 == nEvent ) { // 打开登陆页面
			Intent intent = new Intent( this , ZQLoginActivity.class );
			startActivity( intent );
		}
	}
	
	@Override
	protected void onActivityResult( int requestCode , int resultCode , Intent data ) {
		super.onActivityResult( requestCode , resultCode , data );
		ZQBinder.dispatchPushEvent( this , requestCode , null , 0 );
	}
	
}
