/*
 * Hosts the login screen. onCreate builds the view tree and pushes event 13 so the content view
 * loads saved credentials. Pushed events are passed down to the root view, and pop events raised
 * by the view are turned into navigation here. A registration result comes back through
 * onActivityResult and is pushed down as event 12293. Leaving by any route other than event 15
 * ends QASNetStat in onDestroy.
 */
package com.norsavik.android.sfreader.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.activity.QyCardNoLoginActivity;
import com.norsavik.android.sfreader.findpassword.ZQFindPasswordActivity;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQMainActivity;
import com.norsavik.android.sfreader.register.ZQRegisterActivity;
import com.quavivex.android.sfreader.util.QASNetStat;

import logic.external.base.BaseBusinessActivity;

public class ZQLoginActivity extends BaseBusinessActivity 
{
	ZQLoginRootView mRootView;
	private boolean mIsGotoMain;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Must be called before setContentView on the lines below, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRootView = ZQLoginRootView.newZQLoginRootView(this);
		setContentView( mRootView );
		
		ZQBinder.dispatchPushEvent(this, 13, null, 0);
	}

	@Override
	public void handlePushEvent( int nEvent, ZQBinder.BinderData data )
	{
		mRootView.handleEvent(nEvent, data);
	}
	
	@Override
	public void handlePopEvent( int nEvent, ZQBinder.BinderData data )
	{
		if( 14 == nEvent )
		{
			Intent intent = new Intent(this, QyCardNoLoginActivity.class);			
			startActivity(intent);
		} else if( 15 == nEvent ){
			// Set before finish so that onDestroy skips the QASNetStat exit when the user moves on
			// to the main screen.
			mIsGotoMain = true;
			finish();
			Intent intent = new Intent(this, ZQMainActivity.class);
			// Copies this activity's launch extras to the main screen.
			intent.putExtras(getIntent());
			startActivity(intent);
		}else if( 16 == nEvent ){
			Intent intent = new Intent(this, ZQRegisterActivity.class);
			startActivityForResult(intent, 12293);
		}else if( 18 == nEvent ){			
			final Intent intent = new Intent();
			intent.setClass( this, ZQFindPasswordActivity.class );
			startActivity( intent );
		} else if( 17 == nEvent ){
			// The back button sends 0 and a successful login sends -1, which are RESULT_CANCELED
			// and RESULT_OK for whoever started this activity.
			setResult(data.getInt());
			finish();
		}
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful registration is passed on. The returned Intent is wrapped as the event
        // object, which the content view casts back to an Intent.
        if(  12293 == requestCode && RESULT_OK == resultCode ){
        	ZQBinder.BinderData bd = new ZQBinder.BinderData().setObject(data);
        	ZQBinder.dispatchPushEvent(this, requestCode, bd, 0);
        }
    }

	@Override
	protected void onDestroy()
	{
		
		super.onDestroy();
		if( !mIsGotoMain )
		{
			QASNetStat.getInstance().exit();
		}
	}
}
