/*
 * Full-screen activity with no title that hosts ZQCityRecommendMoreRootView. At creation it pushes
 * event 13 carrying the launching Intent. Push events are forwarded to the root view. Pop event 17
 * finishes the activity, and pop event 44 opens book info with the event data.
 */
package com.norsavik.android.sfreader.ui.city;

import android.os.Bundle;
import android.view.Window;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;

import logic.external.base.BaseBusinessActivity;

/**
 * 书城-分类频道-显示图书列表
 *
 */

public class ZQCityRecommendMoreActivity  extends BaseBusinessActivity{
    
    ZQCityRecommendMoreRootView mRootView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = ZQCityRecommendMoreRootView.newZQCityRecommendMoreRootView(this);

        setContentView(mRootView);

        ZQBinder.dispatchPushEvent(this, 13, new ZQBinder.BinderData().setObject(getIntent()), 0);
    }

    @Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		mRootView.handleEvent(nEvent, data);
	}

    @Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
    	
		if(17 == nEvent){
			finish();
		}else if(44 == nEvent){
			//显示图书信息
			ZQUtils.startZQBookInfoActivity(this, data);
		}
	}
}
