/*
 * Takes an activity with a success and an optional cancel runnable; the short constructor passes
 * null for the cancel one.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;

/**
 * description : 用户登录工具类
 */
public class UserLoginUtil {
	
	public UserLoginUtil(Activity activity, Runnable run){
		this(activity, run, null);
	}

	public UserLoginUtil(Activity activity, Runnable run,Runnable cancelRun){
		if(LoginManage.getInstance().checkLoginStart()){
			
		}
	}
}
