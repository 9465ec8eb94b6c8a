package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.widget.BaseDialog;

/**
 * 微博登陆类
 * 
 * 
 */
public class WeiboLoginUtil {
	
	private static final String TAG = WeiboLoginUtil.class.getSimpleName();

	/**
	 * 视图ID 新浪微博
	 */
	public static final byte VIEW_ID_SINA_LOGIN = 1;
	
	/**
	 * 视图ID QZone
	 */
	public static final byte VIEW_ID_QQ_LOGIN = 2;

	private Activity mActivity;

	/**
	 * 微博登录窗口
	 */
	private Dialog mWeiboLoginDlg;
	
	private LayoutInflater inflater;

	private String mUserToken = null;
	private String mUserSecret = null;

	/**
	 * Static, so only one login dialog exists at a time. While it is set, later constructors do
	 * nothing and mActivity stays null. It is cleared when the dialog's window goes away, however
	 * it closes, also when its activity is destroyed with the dialog open.
	 */
	private static boolean isShown = false;
	private String shareContent;
	
	public WeiboLoginUtil(Activity activity, byte viewId) {
		System.out.println("WeiboLoginUtil enter!!!!!: isShown:"+isShown);
		if(!isShown){
			isShown = true;
			mActivity = activity;
			sinaWeiboLoginView();
		}
	}
	
	public WeiboLoginUtil(Activity activity, String shareContent) {
		if (!isShown) {
			isShown = true;
			mActivity = activity;
			this.shareContent = shareContent;
			sinaWeiboLoginView();
		}
	}

	/**
	 * 初始化窗口
	 */
	private void sinaWeiboLoginView() {
		mWeiboLoginDlg = new BaseDialog(mActivity, R.style.WeiboDialog);
		// Outside touches cannot close the dialog.
		mWeiboLoginDlg.setCanceledOnTouchOutside(false);
		mWeiboLoginDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mWeiboLoginDlg.setContentView(R.layout.sina_weibo_login_layout);
		// The window is removed on every close, also when the activity is destroyed with the dialog
		// open (no dismiss listener is called then), so the flag is cleared there.
		mWeiboLoginDlg.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				isShown = false;
			}
		});
		// Back clears the flag, and returning false lets the dialog still handle the key and
		// close.
		mWeiboLoginDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					isShown = false;
					break;
				}
				return false;
			}
		});

		mWeiboLoginDlg.findViewById(R.id.sina_submit_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sinaWeiboLogin();
					}
				});

		mWeiboLoginDlg.findViewById(R.id.sina_register_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismisses the dialog and clears the flag before handing off to the
						// browser.
						finish();
						registerSinaWeibo();
					}
				});

		inflater = LayoutInflater.from(mActivity);
		// The dialog is not shown on an activity that is already finishing.
		if (!mActivity.isFinishing() && mWeiboLoginDlg != null) {
			mWeiboLoginDlg.show();
		} else {
			isShown = false;
		}

	}

	/**
	 * 新浪微博登录
	 */
	private void sinaWeiboLogin() {
	}

	/**
	 * 注册
	 */
	private void registerSinaWeibo() {
		Uri uri = Uri.parse("http://service.weibo.com/reg/regindex.php");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		mActivity.startActivity(intent);
	}

	private void finish() {
		// The dialog is dismissed only while the activity is still alive; otherwise the flag is
		// cleared when the destroyed activity's windows are removed.
		if (mActivity != null && !mActivity.isFinishing()) {
			isShown = false;
			if (mWeiboLoginDlg != null) {
				mWeiboLoginDlg.dismiss();
			}
		}
	}
}
