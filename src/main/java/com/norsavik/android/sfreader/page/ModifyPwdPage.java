/*
 * Shows a change-password form, sends the change to the server, and on success logs the user out
 * to the login page. createView builds, wires and caches the view once, so it must run before
 * enter, which relies on the widgets, the keyboard service and the DAO it sets up. enter also
 * loads the last logged-in user that the success path needs. The save button validates the input
 * and dispatches a ModPasswordAction. Its OK callback sends code 4117 to the activity's update
 * handler, and notifyView acts on that same code.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.pages.AccountPage;
import com.norsavik.android.sfreader.pages.MainTabPage;
import com.norsavik.android.sfreader.play.AudioBookDownLoadService;
import com.norsavik.android.sfreader.play.CountDownObserver;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModPasswordAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.Utils;

public class ModifyPwdPage extends
		AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener,ActionListener {
	
	public ModifyPwdPage(BaseBusinessActivity activity) {
		super(activity);
	}
	private ImageView btnBack;
	private TextView tvTitle;
	private TextView btnSavePwd;
	private EditText etOldPwd,etNewPwd,etNewSure;
	UserBean user;
	User_Dao userDao;
	InputMethodManager mInputMethodManager;
	private String newPwd;
	protected void initView() {
		// Inflated without a parent, so curMyView is the layout's root, which createView and
		// getView return.
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.modify_pwd,
				null);
		
		btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		tvTitle.setText("修改密码");
		btnSavePwd = (TextView) curMyView.findViewById(R.id.modify_save_pwd_btn);
		etOldPwd = (EditText) curMyView.findViewById(R.id.modify_old_pwd_ev);
		etNewPwd = (EditText) curMyView.findViewById(R.id.modify_new_pwd_ev);
		etNewSure = (EditText) curMyView.findViewById(R.id.modify_new_pwd_again_ev);	
		
		
	}
	
	private void addListener()
	{
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnSavePwd.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.modify_save_pwd_btn:
				String oldPwd = etOldPwd.getText().toString().trim();
				newPwd = etNewPwd.getText().toString().trim();
				String sureNewPwd = etNewSure.getText().toString().trim();
				// Only the new and confirmation fields are checked, after trimming. For example, "
				// abc" and "abc " both trim to "abc" and pass, while "abc" and "abd" stop with the
				// mismatch toast and no request is sent.
				if (Utils.isEmpty( newPwd  )) {
					Utils.showToast(bActivity, "请输入新密码");
					break;
				}
				if (Utils.isEmpty(sureNewPwd)) {
					Utils.showToast(bActivity, "请输入确认密码");
					break;
				}
				if (!newPwd.equals(sureNewPwd)) {
					Utils.showToast(bActivity, "两次新密码输入不一致");
					break;
				}
				
				// The request carries ActionConstant.phone_number, the old and new passwords, and
				// this page as its listener. newPwd is kept in a field so notifyView can store it
				// locally after success.
				ModPasswordAction modPwdAction = new ModPasswordAction(context,
						ActionConstant.phone_number,oldPwd, newPwd, this);
				ZQThreadDispatcher.dispatch(modPwdAction);
				break;
			case R.id.common_title_back:
				// Hides the keyboard before going back so it does not stay open.
				Utils.hideInputMethodManager(mInputMethodManager, etNewPwd);
				bActivity.onBackPressed();
				break;
		}
		
	}
	
	@Override
	public <E extends Activity> View createView(E activity, int historyInclude) {
		// Later calls return the cached view, so the input manager and DAO are created only for
		// the first build.
		if (curMyView != null) {
			return curMyView;
		}
		mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		userDao = new User_Dao(bActivity);
		
		initView();
		addListener();
		return curMyView;
	}

	@Override
	public int enter(IUIPage<?> previousPage) {
		getFocus();
		if (!etOldPwd.hasFocus()) {
			etOldPwd.requestFocus();
		}
		mInputMethodManager.showSoftInput(etOldPwd, 0);
		// Read on every entry; notifyView uses its user_id, so a null result would make the
		// success path throw.
		user = userDao.getLastLoginUserBean();
		return 0;
	}
	private void getFocus()
	{
		LinearLayout layout = (LinearLayout) curMyView
				.findViewById(R.id.modify_new_pwd_ll);
		// An Android view can have only one parent, so the old-password field's current parent is
		// cleared before addView. The target layout is also cleared so that only this field
		// remains in it. On a repeat entry the parent is already that layout and the same steps
		// simply rebuild it.
		ViewGroup parent = (ViewGroup) etOldPwd.getParent();
		parent.removeAllViews();
		layout.removeAllViews();
		layout.addView(etOldPwd);
	}
	@Override
	public int leave(IUIPage<?> new_page) {
		return 0;
	}

	@Override
	public void notifyView(int state, Bundle args) {
		switch (state) {
		// password modified successfully
		case 4117:
			Utils.showToast(bActivity, "密码修改成功");
			// Saves the new password locally for the user loaded in enter, then hides the keyboard
			// and logs out.
			userDao.modifyPassword(user.user_id, newPwd);
			Utils.hideInputMethodManager(mInputMethodManager, etNewPwd);
			goLoginPage();
			break;
		}

	}

	@Override
	public void OK(Object resultObj) {
		// Success is reported only by message code; the result object is not read.
		bActivity.updateUIHandler.sendEmptyMessage(4117);
	}
	@Override
	public void ERROR(int errorCode, final String errorMessage) {
		// Posted to the activity's UI handler so the toast with the server's message runs on that
		// handler's thread.
		bActivity.getUIHandler().post(new Runnable(){
			@Override
			public void run() {
				Utils.showToast(bActivity, errorMessage);				
			}
			
		}) ;
				
	}
	@Override
	public void HTTPERROR(int httpStatusCode) {
		
	}
	
	private void goLoginPage() {
		// Tears down pages, downloads, the timer and playback, then opens the login page. The timer is
		// cancelled only when currTimingTag is nonzero, and a stop command is sent only while
		// playing.
		MainTabPage.pageDestory();
		AccountPage.pageDestory();
		// 暂停下载进程
		AudioBookDownLoadService.pauseAllDownLoad(context);
		// 重置定时器
		if (SharedStatic.currTimingTag != 0) {
			SharedStatic.currTimingTag = 0;
			CountDownObserver.getInstance(context).cancelTask();
		}
		// 停止当前的播放service
		if (PlayManager.getPlayStatus()) {
			PlayManager.getInstance(context).sendStopCommand();
		}

		 PlayManager.onDestroy();
		 SharedStatic.clearCurrPlayInfo();
		 PlayService.cancelService();
		bActivity.changePage(QYLoginPage.getInstance(bActivity), -1);
	}
}
