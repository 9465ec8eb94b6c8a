/*
 * Activity for the club news list screen: it installs the list root view and pushes event 13 with
 * the launching intent to fill it. Pop events drive navigation: 17 closes the screen, 41 opens the
 * native detail, 42 opens the web detail, and 11 opens the login screen.
 */
package com.norsavik.android.sfreader.ui.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.main.ZQBinder;

import logic.external.base.BaseBusinessActivity;

public class ZQClubInformationMoreActivity extends BaseBusinessActivity {
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		mRootView= ZQClubInformationMoreRootView.newZQClubInformationMoreRootView(this);
		setContentView(mRootView);
		
		ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
	}
	
	ZQClubInformationMoreRootView mRootView;
	
	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}

	/**
	 * The detail intents carry no extras, because the detail content views read the chosen column
	 * from ZQUtils.getClubEnterpriseColumnInfo instead.
	 */
	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		if (17== nEvent){
			finish();
			
		} 
		else if(42== nEvent){
			Intent intent = new Intent(this, ZQClubInformationInfoWebActivity.class);
			startActivity(intent);
		}
		else if(41== nEvent){
			Intent intent = new Intent(this, ZQClubInformationInfoActivity.class);
			startActivity(intent);
		}
		else if(11== nEvent){
			
			Intent intent = new Intent(this, ZQLoginActivity.class);
			startActivity(intent);
			
		}
	}
}
