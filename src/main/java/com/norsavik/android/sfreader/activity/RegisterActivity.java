/*
 * Runs a two-step phone registration screen: the user requests an SMS check code and submits it
 * for validation, then sets and confirms a password, after which the activity registers and logs
 * in automatically. Each server call is an action object started with a listener whose OK, ERROR
 * and HTTPERROR callbacks post their UI work through uiHandler. registerStep decides whether the
 * single register button validates the code or submits the password. A background thread and
 * TimeRunningHandler run a 60-second resend countdown on the check-code button. After
 * registration, login either runs directly or first queries the account's enterprise list; a
 * successful login stores account data and switches the static bActivity to the main tab page, and
 * a failed one returns the account and password to the caller through setResult.
 */
package com.norsavik.android.sfreader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.dialog.IDialogClickListener;
import com.norsavik.android.sfreader.dialog.LoginChooseEnterpriseDialog;
import com.norsavik.android.sfreader.dialog.NetworkDialog;
import com.norsavik.android.sfreader.pages.MainTabPage;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.bean.EnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryEnterpriseListByAccountAction;
import com.brarovan.httpsdk.http.face.norsavik.UserGetCheckCodeAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.brarovan.httpsdk.http.face.norsavik.UserRegisterAction;
import com.brarovan.httpsdk.http.face.norsavik.UserValidateCheckCodeAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;

import java.util.List;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.util.AppConfig;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * 注册页面
 * 获取验证码，设置密码，
 *
 */
public class RegisterActivity extends BaseBusinessActivity implements View.OnClickListener{

	/**
	 * Set through setBaseActivity and shared by every instance because it is static; the
	 * successful-login path calls changePage on it, so it must be non-null by then.
	 */
	private static BaseBusinessActivity bActivity;
	private EditText et_account,et_checkcode,et_password,et_confirmpwd;
	private TextView tv_getcheckcode,tv_errorhint,tv_title;
	private Button btn_register;
	private ImageView backBtn;
	private LinearLayout ll_getcheckcode,ll_sendedthecheckcode,ll_setpassword,ll_progress;
	/**
	 * Only 1 and 2 are used: onClick dispatches the register button on this value and swithcUI
	 * toggles between the two.
	 */
	private int registerStep=1;//1、获取校验码 2、设置密码
	private RegisterActivity mContext;
	/**
	 * mAccount is filled when a code is requested or submitted, then reused for registration,
	 * login and the result bundle; mPassword likewise feeds login and the stored credentials.
	 */
	private String mAccount,mCheckCode,mPassword,mConfirmPassword;
	InputMethodManager mInputMethodManager;
	private User_Dao userDao;
	/**
	 * Last logged-in user, read once at creation; after login it decides whether the stored
	 * password is overwritten.
	 */
	private UserBean user;
	private TimeRunningHandler handler;
	private TimeRunningThread timeRunningThread;
	/**
	 * Enterprise used for login, either the single result of the enterprise query or the one
	 * picked in the dialog; it stays null when the query is skipped, and setAppInfo then stores an
	 * empty name and logo.
	 */
	private EnterpriseInfo currEnterpriseInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start at the check-code step; until swithcUI advances this to 2, the register button
		// submits the code.
		registerStep=1;
		mInputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		findViews();
		setListener();
		// Created on the UI thread, so the countdown messages that TimeRunningThread sends are
		// handled there and may touch views.
		handler = new TimeRunningHandler();
		mContext=this;
		userDao = new User_Dao(mContext);
		user = userDao.getLastLoginUserBean();
	}

	public static void setBaseActivity( BaseBusinessActivity baseActivty ) {
		bActivity = baseActivty;
	}

	private void setListener() {
		backBtn.setOnClickListener(this);
		tv_getcheckcode.setOnClickListener(this);
		btn_register.setOnClickListener(this);	
	}

	private void findViews() {
		setContentView(R.layout.register_layout);
		tv_title=(TextView)findViewById(R.id.common_title_tv);
		tv_title.setText("新用户注册");
		backBtn = (ImageView)findViewById(R.id.common_title_back);		
		et_account = (EditText) findViewById(R.id.et_account);
		et_checkcode = (EditText) findViewById(R.id.et_checkcode);
		et_password = (EditText) findViewById(R.id.et_password);
		et_confirmpwd = (EditText) findViewById(R.id.et_confirmpwd);
		tv_getcheckcode=(TextView) findViewById(R.id.tv_getcheckcode);
		tv_errorhint=(TextView)findViewById(R.id.tv_errorhint);
		btn_register=(Button) findViewById(R.id.btn_register);
		ll_getcheckcode=(LinearLayout) findViewById(R.id.ll_getcheckcode);//输入手机号 获取校验码框
		ll_sendedthecheckcode=(LinearLayout) findViewById(R.id.ll_sendedthecheckcode);//已经发送校验码 框 
		ll_setpassword=(LinearLayout) findViewById(R.id.ll_setpassword);  
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		// Prefills the phone field from the caller's usercode extra; a missing extra becomes an
		// empty string, so setText never receives null.
		String account = getIntent().getStringExtra("usercode");
		if(Utils.isEmpty(account))
			account="";
		et_account.setText(account);
		et_account.requestFocus();
		Utils.showInputMethodManager(this);
	}


	public android.os.Handler getUIHandler() {
		return uiHandler;
	}

	/**
	 * Posted runnables from the action listeners run here on the main thread; plain messages are
	 * forwarded to curPage.notifyView together with the message's bundle.
	 */
	android.os.Handler uiHandler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			curPage.notifyView(msg.what,
					msg!=null&&msg.getData()!=null?msg.getData():null);
		};
	};

	@Override
	public void onPause() {
		Utils.hideInputMethodManager(mInputMethodManager, et_account);
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Interrupting makes the countdown thread's sleep throw, so it returns without sending
		// more messages; clearing the handler then drops ticks already queued, which would
		// otherwise update views of a destroyed activity.
		if (timeRunningThread != null) {
			timeRunningThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * ll_progress is the loading overlay: it is shown when a request starts and hidden again by
	 * the listener callbacks.
	 */
	public void showLoading(){
		ll_progress.setVisibility(View.VISIBLE);
	}
	public void closeLoading(){
		ll_progress.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_back:
			// 返回键
			Utils.hideInputMethodManager(mInputMethodManager, et_account);
			finish();
			break;
		case R.id.tv_getcheckcode://获取校验码
			getCheckCode();
			break;
		case R.id.btn_register://提交校验码
			// The same button serves both steps: at step 1 it validates the SMS code, and at step
			// 2 it submits the password for registration.
			if(registerStep==1){
				submitCheckCode();
			}else if(registerStep==2){//注册
				setPassWord();
			}
			break;
		}//end switch
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode() {
		// 获取校验码
		mAccount = et_account.getText().toString().trim();
		// Checks run in order (empty, then phone format, then network), and only when all pass is
		// the request sent and the button locked, so bad input never disables the button.
		if (Utils.isEmpty(mAccount)) {
			Utils.showToast(RegisterActivity.this, "请输入手机号");
		}
		else if (!Utils.isMobile(mAccount)) {
			Utils.showToast(RegisterActivity.this, "请输入正确的手机号");
		} else if (NetWorkUtil.isNetAvailable(mContext)) {
			new UserGetCheckCodeAction(this, mAccount,
					new GetCheckCodeActionListener()).start();
			// The button is locked right away so a second request cannot be fired while this one
			// is pending; the listener then either starts the countdown or restores the button.
			changeGetButtonGray();
		} else {
			Utils.hideInputMethodManager(mInputMethodManager, et_account);
			new NetworkDialog(mContext).show();
		}
	}
	/**
	 * 将获取校验码的按钮置灰
	 */
	private void changeGetButtonGray(){
		showLoading();
		// Also locks the account field, so the number cannot be edited while the code request is
		// in flight.
		tv_getcheckcode.setClickable(false);
		et_account.setEnabled(false);
		tv_getcheckcode
		.setBackgroundResource(R.drawable.bg_regetcheckcode);
		tv_getcheckcode.setTextColor(Color.WHITE);

	}
	/**
	 * 将获取校验码的按钮恢复
	 */
	private void restoreGetButton(){
		closeLoading();
		tv_getcheckcode.setClickable(true);
		et_account.setEnabled(true);
		tv_getcheckcode
		.setBackgroundResource(R.drawable.bg_getcheckcode);
		tv_getcheckcode.setTextColor(Color.parseColor("#33B5E6"));
	}
	/**
	 * 提交验证码
	 */
	private void submitCheckCode() {
		String tempAccount = et_account.getText().toString().trim();
		// If no code was requested yet, or the field no longer matches the number the code was
		// requested for, the current text is validated and adopted; for example, after the
		// countdown ends and the number is edited, the code is checked against the edited number.
		if (Utils.isEmpty(mAccount)||!mAccount.equals(tempAccount)) {
			mAccount=tempAccount;
			if (Utils.isEmpty(mAccount)) {
				Utils.showToast(RegisterActivity.this, "请输入手机号");
				return;
			}
			if (!Utils.isMobile(mAccount)) {
				Utils.showToast(RegisterActivity.this, "请输入正确的手机号");
				return;
			}
		}
		mCheckCode = et_checkcode.getText().toString().trim();
		if (Utils.isEmpty(mCheckCode)) {
			Utils.showToast(RegisterActivity.this, "请输入验证码");
		} else if (NetWorkUtil.isNetAvailable(mContext)) {

			// The screen advances to the password step only in the listener's OK; on any error it
			// stays at step 1.
			new UserValidateCheckCodeAction(this,mAccount, mCheckCode,
					new ValidateCheckCodeActionListener()).start();
			showLoading();

		} else {
			Utils.showToast(mContext, "没有网络");
		}
	}
	/**
	 * 设置密码及确认密码
	 */
	private void setPassWord(){
		mPassword = et_password.getText().toString().trim();
		if (Utils.isEmpty(mPassword)) {
			Utils.showToast(RegisterActivity.this, "密码不能为空");
			tv_errorhint.setText("密码不能为空");
		} else {
			// The length counts the trimmed text, so "  abc123  " counts as 6 characters and
			// passes, while 5 or 17 characters are rejected.
			int len=mPassword.length();
			if(len<6||len>16){
				Utils.showToast(RegisterActivity.this, "密码为6-16位哦");
				tv_errorhint.setText("密码为6-16位哦");
			}else{
				mConfirmPassword = et_confirmpwd.getText().toString().trim();
				if (Utils.isEmpty(mConfirmPassword)) {
					Utils.showToast(RegisterActivity.this, "确认密码不能为空");
					tv_errorhint.setText("确认密码不能为空");
				} else if (!mPassword.equals(mConfirmPassword)) {
					Utils.showToast(RegisterActivity.this, "两次输入的密码不一致");
					tv_errorhint.setText("两次输入的密码不一致");
				}else if (NetWorkUtil.isNetAvailable(mContext)) {
					// 请求注册接口注册
					new UserRegisterAction(this, mAccount, mPassword, new RegisterActionListener()).start();
					showLoading();
				} else {
				Utils.showToast(this, "没有网络");
				}
			}
		}
	}
	/**
	 * 切换注册不同阶段的界面
	 */
	private void swithcUI(){
		// Called only from a successful code validation, so in practice it moves step 1 to step 2;
		// the other branch restores the code-entry layout and focus.
		if(registerStep==1){//第一次提交验证码后切换为密码输入页
			registerStep=2;
			tv_title.setText("设置密码");
			ll_getcheckcode.setVisibility(View.GONE);
			ll_setpassword.setVisibility(View.VISIBLE);
			//界面切换
			et_password.requestFocus();
			Utils.showInputMethodManager(this);
		}else if(registerStep==2){
			registerStep=1;
			tv_title.setText("新用户注册");
			ll_getcheckcode.setVisibility(View.VISIBLE);
			ll_setpassword.setVisibility(View.GONE);
			//界面切换
			et_account.requestFocus();
			Utils.showInputMethodManager(this);
		}
	}
	/**
	 * Result of checking the SMS code; every callback hides the loading overlay through a post to
	 * uiHandler.
	 */
	class ValidateCheckCodeActionListener implements ActionListener{//验证校验码是否正确
		@Override
		public void OK(Object obj) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					//隐藏该功能模块,显示输入密码的编辑框
					closeLoading();
					swithcUI();
				}
			});
		}

		@Override
		public void ERROR(final int result, String msg) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
					String hintInfo="";
					// Codes 2102, 2103, 1002 and 9999 map to fixed hints and then refocus the code
					// field with its text selected for retyping; any other code uses ResultCode's
					// text, or a generic retry hint when that text is empty, and returns without
					// refocusing.
					if(result==2102){
						hintInfo = "验证码已失效，请重新获取";
					}else if(result==2103){
						hintInfo="验证码错误";
					}else if(result==1002){
						hintInfo = "请输入正确的手机号";
					}else if(result==9999){
						hintInfo = "注册人数已满";
					}else{
						String hintStr=ResultCode.getResultText(result);
						if(Utils.isEmpty(hintStr))
							hintStr = "检验验证码失败, 请重试";
						Utils.showToast(RegisterActivity.this, hintStr);
						return;
					}
					Utils.showToast(RegisterActivity.this, hintInfo);
					et_checkcode.setSelectAllOnFocus(true);
					et_checkcode.requestFocus();
				}
			});
		}

		@Override
		public void HTTPERROR(int result) {			
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
				}
			});		
			Utils.showToast(RegisterActivity.this, "网络连接超时，请稍后再试!");
		}
	}

	/**
	 * On success the resend countdown starts and the "code sent" notice appears; on failure
	 * restoreGetButton re-enables the button and account field that getCheckCode locked.
	 */
	class GetCheckCodeActionListener implements ActionListener{//向服务器请求校验码

		@Override
		public void OK(Object obj) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
					setGetCodeButton();
					ll_sendedthecheckcode.setVisibility(View.VISIBLE);
					et_checkcode.requestFocus();
				}
			});
		}
		@Override
		public void ERROR(final int result, String msg) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					restoreGetButton();
					// For 1108 the account text is left selected, so the user can replace the
					// number that is already registered.
					if(result==1108){//该用户已注册
						Utils.showToast(RegisterActivity.this, "该号码已注册，您可以用手机号直接登录");
						et_account.setSelectAllOnFocus(true);
						et_account.requestFocus();
					}else if(result == 2104){
						Utils.showToast(RegisterActivity.this, "校验码请求太频繁");
					}else if(result==1002){
						Utils.showToast(RegisterActivity.this, "请输入正确的手机号");
					}else{
						String hintStr=ResultCode.getResultText(result);
						if(Utils.isEmpty(hintStr))
							hintStr = "获取验证码失败";
						Utils.showToast(RegisterActivity.this, hintStr);
					}
				}
			});
		}

		@Override
		public void HTTPERROR(int result) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					restoreGetButton();
				}
			});
			Utils.showToast(RegisterActivity.this, "网络连接超时，请稍后再试!");
		}
	}

	/**
	 * Countdown length in seconds; TimeRunningThread sends one tick per second.
	 */
	private static final int DEFAULT_MAX_PERIOD = 60;
	private int currentRunTime;//验证码倒计时

	/**
	 * 按钮的倒计时
	 */
	class TimeRunningThread extends Thread{
		@Override
		public void run() {
			// Sends what=1 once per second while currentRunTime is above zero; the handler
			// decrements it on the UI thread, so the loop ends after about 60 ticks and then sends
			// what=2 to reset the button.
			while(currentRunTime>0){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Interrupted by onDestroy: return without sending the final reset message.
					return;
				}
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}


	class TimeRunningHandler extends Handler{
		@Override
		public void dispatchMessage(Message msg) {
			// super.dispatchMessage first runs any posted callback or handleMessage; the countdown
			// codes are then handled here.
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				// Shows the current value and then decrements it: at 60 the label reads "60s" and
				// the counter becomes 59, so the last tick shows 1s and leaves 0, which ends the
				// thread's loop.
				tv_getcheckcode.setText("重新获取 "+currentRunTime--+"s");
				break;
			case 2:
				resetGetCodeButton();
				break;
			}
		}
	}
	/**
	 * 开始获取校验码的倒计时
	 */
	private void setGetCodeButton(){
		// Set before the thread starts because its loop reads the value at once; a value of 0
		// would end the loop immediately and reset the button.
		currentRunTime = DEFAULT_MAX_PERIOD;
		tv_getcheckcode.setClickable(false);
		// The button stays unclickable until the reset message, so a new countdown thread is only
		// started after the previous countdown has finished.
		timeRunningThread = new TimeRunningThread();
		timeRunningThread.start();
		et_account.setEnabled(false);
		tv_getcheckcode
		.setBackgroundResource(R.drawable.bg_regetcheckcode);
		tv_getcheckcode.setTextColor(Color.WHITE);
	}
	/**
	 * 重置获取验证码的按钮
	 */
	private void resetGetCodeButton(){
		tv_getcheckcode.setClickable(true);
		// After the first countdown the label becomes a resend label.
		tv_getcheckcode.setText("重新获取");
		et_account.setEnabled(true);
		tv_getcheckcode.setBackgroundResource(R.drawable.bg_getcheckcode);
		tv_getcheckcode.setTextColor(Color.parseColor("#33B5E6"));
	}

	//------------------以下是注册成功后登录相关---------------------------

	class RegisterActionListener implements ActionListener{

		@Override
		public void OK(Object obj) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					Utils.hideInputMethodManager(mInputMethodManager, et_password);
					// On registration success the loading overlay stays up and login follows with
					// the same account and password.
					login();//注册成功后，进行登录操作
				}
			});
		}

		@Override
		public void ERROR(final int result, String msg) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
					// Unlike the code request, 1108 here selects no field; the overlay closes and
					// the screen stays on the password step.
					if(result==1108){
						Utils.showToast(RegisterActivity.this, "此账号已存在，请退出并重新注册");
					}else{
						String hintStr=ResultCode.getResultText(result);
						if(Utils.isEmpty(hintStr)){
							hintStr = "注册失败, 请重试";
						}
						Utils.showToast(RegisterActivity.this, hintStr);

					}
				}//end run
			});//end getuihandle
		}

		@Override
		public void HTTPERROR(int result) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
				}
			});
			Utils.showToast(RegisterActivity.this, "网络连接超时，请稍后再试!");			
		}

	}
	/**
	 * With multiple enterprises enabled, the account's enterprise list is fetched first and
	 * EnterpriseAccountAction decides how to log in; otherwise UserLoginAction runs directly with
	 * the registered credentials.
	 */
	private void login() {
		// 多企业，先去请求一下，根据接口返回结果操作

		if (AppConfig.isMultiEnterprise()) {
			new QryEnterpriseListByAccountAction(mContext, mAccount,
					AppConfig.getKeyChannelType(), mPassword, "1",
					new EnterpriseAccountAction()).start();
		} else {
			new UserLoginAction(mContext, "1", mAccount, mPassword,
					new UserLoginActionListener()).start();
		}

	}

	class EnterpriseAccountAction implements ActionListener {

		@Override
		public void OK(Object obj) {
			// More than one enterprise: a choice dialog gets the list and DialogClick starts login
			// for the pick. Exactly one: it becomes currEnterpriseInfo and the enterprise number
			// in ActionConstant before login. Null or empty: login runs with no enterprise set.
			final List<EnterpriseInfo> infos = (List<EnterpriseInfo>) obj;
			if (infos != null && infos.size() > 1) {
				getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						LoginChooseEnterpriseDialog dialog = new LoginChooseEnterpriseDialog(
								RegisterActivity.this, new DialogClick());
						dialog.setEnterprises(infos);
					}
				});
			} else {
				if (infos != null && infos.size() == 1) {
					currEnterpriseInfo = infos.get(0);
					ActionConstant.enterprise_number = infos.get(0).getEnterpriseId();
				}

				// 多企业，走这步，
				new UserLoginAction(mContext, "1", mAccount, mPassword,
						new UserLoginActionListener()).start();
			}

		}

		@Override
		public void ERROR(int result, String msg) {
			// A failed enterprise query closes the overlay and goes to gotoLoginView, which hands
			// the credentials back to the caller.
			Utils.showToast(RegisterActivity.this, ResultCode.getResultText(result));
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
 					closeLoading();
 					gotoLoginView();	 					
 				}
			});	
		}

		@Override
		public void HTTPERROR(int result) {
			Utils.showToast(RegisterActivity.this, "网络连接超时，请稍后再试!");
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					closeLoading();
					gotoLoginView();	 		 					
					
				}
			});	

		}

	}

	class UserLoginActionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			final String type = (String) obj;
			// Only the result string "AuthenticateByOtherWayAction" counts as a completed login;
			// any other string is ignored.
			if (type.equals("AuthenticateByOtherWayAction")) {// 此时才是真正登录成功
	 
				getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						//存入appName,logoUrl
						setAppInfo(currEnterpriseInfo);
						// Preferences are keyed by ActionConstant.user_id, which the login action
						// has set by now; the account, id and password are all stored under it.
						SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setLoginAccount(mAccount);
						SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setUserID(ActionConstant.user_id);
						SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setLoginPassword(mPassword);
						// The user row is built from the values login left in ActionConstant plus
						// the IMSI, and is then marked as the last-login user.
						userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number,
								NetUtil.getImsi(mContext), ActionConstant.pwd, ActionConstant.login_token);
						userDao.setLastLoginUser(ActionConstant.user_id);
						SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setLastLoginEnterpriseId(AppConfig.getEnterpriseId());

						// 注册经过重新覆盖了密码,设置User中的密码

						if (user != null
								&& Utils.isEmpty(user.password)
								&& !Utils.isEmpty(ActionConstant.pwd)) {
							userDao.modifyPassword(ActionConstant.user_id,
									ActionConstant.pwd);
						}
						// 跳转至首页
						MainTabPage mainPage = MainTabPage.getInstance(bActivity);
						bActivity.changePage(mainPage, -1);
						closeLoading();
						mContext.finish();
					}
				});

			}

		}

		@Override
		public void ERROR(int resultCode, String msg) {
			LogPrinter.d("fw","resultCode:"+resultCode+"text:"+ResultCode.getLoginErrorText(resultCode));
			final int result=resultCode;
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					// 1106 and 1107 show ResultCode's login error text and other codes a generic
					// message; every path then returns to the login page.
					if(result==1106||result==1107){
						Utils.showToast(mContext, ResultCode.getLoginErrorText(result));
					}else{
						Utils.showToast(mContext, "登录失败，跳转到登录页面重试");
					}
 					closeLoading();
 					gotoLoginView();	 					
				}
			});	

		}

		@Override
		public void HTTPERROR(int statusCode) {
			getUIHandler().post(new Runnable() {
				@Override
				public void run() {
 					closeLoading();
 					Utils.showToast(mContext, "网络连接超时，请稍后再试!");
					gotoLoginView();	 		 					
					
				}
			});	

		}
	}
	/**
	 * ok repeats the single-enterprise login with the picked enterprise but does not write
	 * ActionConstant.enterprise_number; cancel does nothing.
	 */
	private class DialogClick implements IDialogClickListener {

		@Override
		public void ok(EnterpriseInfo info) {
			currEnterpriseInfo = info;
			// 多企业，走这步
			new UserLoginAction(mContext, "1", mAccount, mPassword,
					new UserLoginActionListener()).start();
		}

		@Override
		public void cancel() {

		}

	}

	/**
	 * Null info or empty fields store empty strings, so a previously stored enterprise name and
	 * logo are cleared.
	 */
	private void setAppInfo(EnterpriseInfo info) {
		String title = "";
		if (info != null && Util.isNotEmpty(info.getEnterpriseName()))
			title = info.getEnterpriseName();
		SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setCurrEnterpriseName(
				title);

		String logoUrl = "";
		if (info != null && Util.isNotEmpty(info.getLogoUrl())) {
			logoUrl = info.getLogoUrl();
		}

		SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setCurrLogoUrl(logoUrl);
	}		
	
	/**
	 * Puts the account and password in a "bundle_data" bundle under "usercode" and "password" and
	 * returns it with RESULT_OK; it shows its own failure toast in addition to any shown before it
	 * was called.
	 */
	private void gotoLoginView(){
		Utils.showToast(mContext, "登录失败，跳转到登录页重试");
		Intent intent = new Intent();
		Bundle bdata=new Bundle();
		bdata.putString("usercode", mAccount);
		bdata.putString("password", mPassword);
		intent.putExtra("bundle_data", bdata);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
