/*
 * Runs an enterprise login screen. It builds the form once, refills the account and password
 * fields from the local user table each time the page is entered, and hands the credentials to a
 * background login action on the thread dispatcher. The page is also that action's listener, so
 * OK, ERROR and HTTPERROR move their UI work onto the UI thread through mHandler or the root view.
 * setEnable(false) locks the form while a request is running, and the error callbacks and a
 * successful login unlock it. One static instance is shared through getInstance and pageDestroy,
 * and createView must run before enter, because enter uses the views and the DAO that createView
 * builds.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.activity.QyCardNoLoginActivity;
import com.norsavik.android.sfreader.dialog.IDialogClickListener;
import com.norsavik.android.sfreader.dialog.IDialogCommonClickListener;
import com.norsavik.android.sfreader.dialog.ServiceTimeOutDialog;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pages.MainTabPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.bean.EnterpriseInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;
import java.util.List;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.NetWorkUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

/**
 * 企业登陆界面
 */
public class QYLoginPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener,
		ActionListener, AdapterView.OnItemClickListener {
	// *****************控制变量**********************//
	// 注册-找回密码 回调后处理
	private boolean isRegistered = false;
	// 通知栏
	private static Intent notifyIntent = null;
	private EditText etPassword;
	private AutoCompleteTextView etUser;
	private User_Dao userDao;
	private TextView tvRegister, tvLogin;
	// 自动登录
	private CheckBox cbRememberPwd;
	private TextView tvForgetPwd;
	/**
	 * Enterprise chosen before the login request. After a successful login, setAppInfo saves its
	 * name and logo, or empty strings when it is still null.
	 */
	private EnterpriseInfo currEnterpriseInfo;

	/**
	 * Created without a looper argument, so it posts to the looper of the thread that constructs
	 * the page; login results use it to reach that thread.
	 */
	Handler mHandler = new Handler();

	/**
	 * Read only in enter, and only while isRegistered is true, through the keys zq_usercode and
	 * zq_password.
	 */
	private Bundle mAccountAndPwd;

	/**
	 * Record of the last logged-in user. initViews and enter reload it, and so does a login tap
	 * while offline; the remember-password checkbox updates its keep-password flag in the DAO.
	 */
	UserBean user;
	private LoginChangeAccountAdapter mAdapter;
	private PopupWindow moreAccountPup;
	ImageView ivChangeAccount;
	RelativeLayout rlUser;
	private RelativeLayout tvQyCardActivate;

	/**
	 * Handles the read-permission-expired dialog. ok opens the card activation screen, and both
	 * buttons unlock the form again.
	 */
	private class ServiceDialogClickListener implements IDialogCommonClickListener {

		@Override
		public void cancel() {
			setEnable(true);
		}

		@Override
		public void ok() {
			Intent restrictService = new Intent(bActivity, QyCardNoLoginActivity.class);
			bActivity.startActivity(restrictService);
			setEnable(true);
		}

	}

	/**
	 * When the user picks an enterprise, it remembers that enterprise and starts the login with
	 * the current field text; unlike the button path, the password is not trimmed.
	 */
	private class DialogClick implements IDialogClickListener {
		@Override
		public void ok(EnterpriseInfo sureOrCancel) {
			setEnable(false);
			currEnterpriseInfo = sureOrCancel;
			ZQThreadDispatcher.dispatch(new UserLoginAction(context, "1", etUser.getText().toString(),
					etPassword.getText().toString(), QYLoginPage.this));

		}

		@Override
		public void cancel() {
			setEnable(true);
		}
	}

	// 企业账号查询回调
	class EnterpriseAccountAction implements ActionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void OK(Object obj) {
			// The cast assumes the lookup always delivers a List of EnterpriseInfo; any other type
			// throws ClassCastException here.
			List<EnterpriseInfo> infos = (List<EnterpriseInfo>) obj;
			if (infos != null && infos.size() > 1) {
				bActivity.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
					}
				});
			} else {
				if (infos != null && infos.size() == 1) {
					currEnterpriseInfo = infos.get(0);
					ActionConstant.enterprise_number = infos.get(0).getEnterpriseId();
				}
				ZQThreadDispatcher.dispatch(new UserLoginAction(context, "1", etUser.getText().toString(),
						etPassword.getText().toString(), QYLoginPage.this));
			}
		}

		@Override
		public void ERROR(int resultCode, String message) {
			UIUtil.showMessageText(bActivity, bActivity.getUIHandler(), ResultCode.getResultText(resultCode));
			// setEnable touches views, so it is queued on the root view to run on the UI thread
			// instead of the callback thread.
			curMyView.post(new Runnable() {
				@Override
				public void run() {
					setEnable(true);
				}
			});
		}

		@Override
		public void HTTPERROR(int statusCode) {
			UIUtil.showMessageText(bActivity, bActivity.getUIHandler(), "网络连接超时，请稍后再试!");
			curMyView.post(new Runnable() {
				@Override
				public void run() {
					setEnable(true);
				}
			});
		}
	}

	public QYLoginPage(BaseBusinessActivity activity) {
		super(activity);
		notifyIntent = null;
	}

	/**
	 * Shared page instance. getInstance rebinds it to each new activity, while its views stay
	 * those inflated the first time.
	 */
	public static QYLoginPage instance;

	/**
	 * Disposes the page and clears it, so the next getInstance builds a fresh page with new views.
	 */
	public static void pageDestroy() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
	}

	public static QYLoginPage getInstance(BaseBusinessActivity activity) {
		if (instance == null) {
			instance = new QYLoginPage(activity);
		}
		notifyIntent = null;
		instance.setActivity(activity);
		return instance;
	}

	public void setNotifyIntent(Intent notiIntent) {
		notifyIntent = notiIntent;
	}

	// 初始化布局
	private void initViews() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.qy_login_page, null);

		etUser = (AutoCompleteTextView) curMyView.findViewById(R.id.qy_login_page_user_et);
		etPassword = (EditText) curMyView.findViewById(R.id.qy_login_page_password_et);

		tvRegister = (TextView) curMyView.findViewById(R.id.tv_register);

		tvLogin = (TextView) curMyView.findViewById(R.id.qy_login_page_login_tv);

		cbRememberPwd = (CheckBox) curMyView.findViewById(R.id.qy_login_page_remember_pwd_cb);
		tvForgetPwd = (TextView) curMyView.findViewById(R.id.qy_login_page_forget_pwd_tv);
		ivChangeAccount = (ImageView) curMyView.findViewById(R.id.user_account_change_iv);
		rlUser = (RelativeLayout) curMyView.findViewById(R.id.login_user_rl);

		tvQyCardActivate = (RelativeLayout) curMyView.findViewById(R.id.qy_login_page_qycard_activate_rl);

		// Configuration flags decide whether the register link and the card activation row are
		// shown; ERROR uses the same flags to pick its response.
		if (AppConfig.getRegistShow()) {
			tvRegister.setVisibility(View.VISIBLE);
		} else {
			tvRegister.setVisibility(View.GONE);
		}
		
		if (AppConfig.getEcardShow()) {
			tvQyCardActivate.setVisibility(View.VISIBLE);
		} else {
			tvQyCardActivate.setVisibility(View.GONE);
		}

		// Loaded here so that the checkbox listener has a record to update even before enter runs.
		user = userDao.getLastLoginUserBean();

		etUser.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
            	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// When the account field is emptied, the password is cleared too, so a password is
			// never left behind without its account.
			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() <= 0) {
				}

				if (s.toString().length() != 0) {
				} else {
					etPassword.setText("");
				}
			}
		});

		// 记住密码跟用户账号绑定
		cbRememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
				if (flag) {// 选中
					SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setIsRememberPwd(false);
					if (user != null) {
						userDao.changeIskeekPwd(user.user_id, true);
					}
				} else {// 非选中
					if (user != null) {
						userDao.changeIskeekPwd(user.user_id, false);
					}
					SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setIsRememberPwd(true);
				}

			}

		});

	}

	/**
	 * Obtained in createView and used only to hide the soft keyboard from the two text fields.
	 */
	InputMethodManager mInputMethodManager;

	// 设置监听器
	private void addListeners() {
		cbRememberPwd.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		ivChangeAccount.setOnClickListener(this);
		tvQyCardActivate.setOnClickListener(this);
	}

	// 处理按钮点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.user_account_change_iv:
			// users comes from enter, so the drop-down opens only after enter has found at least
			// one stored account.
			if (users != null && users.size() > 0) {
				woinitPup(users);
			}
			break;

		case R.id.qy_login_page_login_tv:
			// When NetUtil reports no connection, no request is sent. Instead, the last user's
			// account, id and token are copied into the ActionConstant globals.
			if (NetUtil.isNetworkConnected(bActivity)) {
				LogUtil.d("hss", "tvLoginClick");
				String userCode = etUser.getText().toString();
				String pwd = etPassword.getText().toString();
				// Checks run in order: empty account, then empty password, then NetWorkUtil
				// availability; the first failure shows a toast and stops.
				if (userCode.equals("")) {
					UIUtil.showMessageText(bActivity, "请输入账号");
				} else {
					if (pwd.equals("")) {
						UIUtil.showMessageText(bActivity, "请输入密码");
					} else {
						if (!NetWorkUtil.isNetAvailable(bActivity)) {
							UIUtil.showMessageText(bActivity, "网络未连接，请检查网络设置！");
							break;
						}
						Utils.hideInputMethodManager(mInputMethodManager, etUser);
						Utils.hideInputMethodManager(mInputMethodManager, etPassword);

						// Locked before the dispatch, so a second tap cannot start a parallel
						// login. The account is sent as typed, and only the password is trimmed.
						setEnable(false);
						// 委托子线程登陆
						ZQThreadDispatcher.dispatch(new UserLoginAction(context, "1", etUser.getText().toString()
								, etPassword.getText().toString().trim(), this));

					}
				}
			} else {
				user = userDao.getLastLoginUserBean();
				if (user != null) {
					ActionConstant.phone_number = user.account;
					ActionConstant.user_id = user.user_id;
					ActionConstant.login_token = user.loginToken;
				}
			}
			break;
		case R.id.qy_login_page_qycard_activate_rl:
			Intent loginServer = new Intent(bActivity, QyCardNoLoginActivity.class);
			bActivity.startActivity(loginServer);
			break;
		default:
			break;
		}
	}

	/**
	 * Every stored user. It is refreshed in enter and after each deletion, and it backs the
	 * account drop-down.
	 */
	ArrayList<UserBean> users;

	// 设置是否可点击
	private void setEnable(boolean isEnable) {
		etUser.setEnabled(isEnable);
		etPassword.setEnabled(isEnable);
		tvForgetPwd.setEnabled(isEnable);
		tvLogin.setEnabled(isEnable);
		cbRememberPwd.setEnabled(isEnable);
		tvLogin.setText(isEnable ? "登录" : "正在登录...");
		tvQyCardActivate.setEnabled(isEnable);
	}

	// 通知跳转
	private void gotoNotifyUI() {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				bActivity.startActivity(notifyIntent);
				notifyIntent = null;
			}
		});

	}

	// 网络回调
	@Override
	public void OK(Object bindle) {
		String type = (String) bindle;
		if (type.equals("AuthenticateByOtherWayAction")) {// 登录
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					setEnable(true);
					setAppInfo(currEnterpriseInfo);
					SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setLoginAccount(
							etUser.getText().toString());
					userDao.addUser(ActionConstant.user_id, ActionConstant.phone_number,
							NetUtil.getImsi(bActivity), ActionConstant.pwd, ActionConstant.login_token);
					DataCache.getInstance().setUserID(ActionConstant.user_id + "");
					DataCache.getInstance().setPhoneNumber(ActionConstant.phone_number + "");

					if (cbRememberPwd.isChecked()) {
						userDao.changeIskeekPwd(ActionConstant.user_id, true);
					} else {
						userDao.changeIskeekPwd(ActionConstant.user_id, false);
					}

					userDao.setLastLoginUser(ActionConstant.user_id);

					// user is the record loaded before this login. The new password is stored only
					// when that record's password is empty and ActionConstant.pwd is not.
					if (user != null) {
						if (Utils.isEmpty(user.password) && !Utils.isEmpty(ActionConstant.pwd)) {
							userDao.modifyPassword(ActionConstant.user_id, ActionConstant.pwd);
						}
					}

					Utils.hideInputMethodManager(mInputMethodManager, etUser);
					MainTabPage.getInstance(bActivity);
					ZQUtils.setOnLineStatus(true);
					if (notifyIntent!=null) {
						gotoNotifyUI();
					}
				}
			});
		}

		// This runs after every OK callback, whatever its type. Clearing the flag stops enter and
		// onItemClick from blanking the password field.
		if (SharedStatic.hasModifyPwdFinish) {
			SharedStatic.hasModifyPwdFinish = false;
		}
	}

	@Override
	public void HTTPERROR(int statuCode) {
		curMyView.post(new Runnable() {
			@Override
			public void run() {
				setEnable(true);
			}
		});
	}

	@Override
	public void ERROR(final int resultCode, String deatil) {
		LogPrinter.d("fw", "resultCode:" + resultCode + "text:" + ResultCode.getLoginErrorText(resultCode));
		curMyView.post(new Runnable() {
			@Override
			public void run() {
				if (resultCode == 1106 || resultCode == 1107) {
					if (!AppConfig.getEcardShow() && (AppConfig.getEcardShow() || AppConfig.getRegistShow())) {
						UIUtil.showMessageText(bActivity, bActivity.getUIHandler(),ResultCode.getLoginErrorText(resultCode) );
					} else {
						ServiceTimeOutDialog dialog = new ServiceTimeOutDialog(bActivity, new ServiceDialogClickListener());
						dialog.setContent("您的阅读权限已到期");
						dialog.show();
					}
				} else {
					if (resultCode == 1006) {
						if (AppConfig.getRegistShow()) {
						} else {
						}
						setEnable(true);
						UIUtil.showMessageText(bActivity, bActivity.getUIHandler(),
								ResultCode.getLoginErrorText(resultCode));
					} else {
						if (resultCode == 1101) {
							setEnable(true);
							UIUtil.showMessageText(bActivity, bActivity.getUIHandler(),
									ResultCode.getLoginErrorText(resultCode));
						} else {
							if (resultCode == 1102) {
								setEnable(true);
								UIUtil.showMessageText(bActivity, bActivity.getUIHandler(),
										ResultCode.getLoginErrorText(resultCode));

							}
						}
					}
				}
				// Runs on every branch, so the form is unlocked even while the expired dialog is
				// open.
				setEnable(true);
			}
		});
	}

	@Override
	public <E extends Activity> View createView(E activity, int layoutId) {
		if (curMyView != null) {
			return curMyView;
		} else {
			userDao = new User_Dao(bActivity);
			initViews();
			addListeners();
			this.mInputMethodManager = (InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			return curMyView;
		}
	}

	/**
	 * Builds a new popup each time, as wide as the account field and anchored under it. The
	 * background drawable and focusable flag let a tap outside or the back key close it.
	 */
	private void woinitPup(ArrayList<UserBean> users) {
		// This local curMyView hides the page field with the same name and holds only the popup
		// content.
		View curMyView = LayoutInflater.from(bActivity).inflate(R.layout.login_change_account_dialog, null);
		ListView lv = (ListView) curMyView.findViewById(R.id.login_change_account_listview);
		lv.setOnItemClickListener(this);
		lv.setFocusable(true);
		lv.setFocusableInTouchMode(true);
		Drawable divider = new ColorDrawable(Color.GRAY);
		lv.setDivider(divider);
		lv.setCacheColorHint(0);
		lv.setDividerHeight(1);
		
	
		mAdapter = new LoginChangeAccountAdapter(bActivity, users);
		lv.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		moreAccountPup = new PopupWindow(curMyView, etUser.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		moreAccountPup.setBackgroundDrawable(new BitmapDrawable());
		moreAccountPup.setFocusable(true);
		moreAccountPup.showAsDropDown(etUser, 0, 0);

	}

	@Override
	public int enter(IUIPage<?> position) {
		ActionConstant.login_token = "";
		if (SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getIsRememberPwd()
				&& Utils.isEmpty(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id)
						.getLoginAccount())) {
			etUser.setText(SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getLoginAccount());
			etPassword.setText("");
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setPhoneNumber("");
		}
		// 上次登录信息（上次手机选中的记住密码选项）
		user = userDao.getLastLoginUserBean();
		users = userDao.getAllUser();
		// With no last user, the arrow is hidden and both fields are cleared. With a remembered
		// password, both fields are filled, and a pending notification intent starts an automatic
		// login with the stored credentials.
		if (user == null) {
			ivChangeAccount.setVisibility(View.GONE);// 没有登陆信息时隐藏展开箭头
			etUser.setText("");
			etPassword.setText("");
		} else {// 有数据时
			ivChangeAccount.setVisibility(View.VISIBLE);
			if (user.iskeeppwd) {// 用户选择记住密码
				cbRememberPwd.setChecked(true);
					etUser.setText(user.account);
					etPassword.setText(user.password);
					// 从通知进入时自动登录
					if (notifyIntent != null) {
						setEnable(false);
						ZQThreadDispatcher.dispatch(new UserLoginAction(context, "1", user.account
								, user.password, QYLoginPage.this));
					}
			} else {// 用户选择不记住密码
				cbRememberPwd.setChecked(false);
				etUser.setText(user.account);
				etPassword.setText("");
			}
		}

		// The flag is reset right away, so registration data fills the fields only once.
		if (isRegistered) {
			isRegistered = false;
			if (mAccountAndPwd != null) {
				etUser.setText(mAccountAndPwd.getString("zq_usercode"));
				etPassword.setText(mAccountAndPwd.getString("zq_password"));
			}
		}
		// 修改密码完成后清空密码
		if (SharedStatic.hasModifyPwdFinish) {
			etPassword.setText("");
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> position) {

		return 0;
	}

	@Override
	public void notifyView(int argCode, Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserBean tempBean = mAdapter.getItem(position);
		if (tempBean != null) {
			moreAccountPup.dismiss();
			etUser.setText(tempBean.account);
			etPassword.setText(tempBean.password);
			if (position == 0) {// 第一项
				if (SharedStatic.hasModifyPwdFinish) {// 修改密码后清空密码
					etPassword.setText("");
				}
			}
		}
	}

	// 添加企业信息
	private void setAppInfo(EnterpriseInfo eInfo) {
		String enterpriseName = "";
		if (eInfo != null && Util.isNotEmpty(eInfo.getEnterpriseName())) {
			enterpriseName = eInfo.getEnterpriseName();
		}
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setCurrEnterpriseName(enterpriseName);
		String curLogoUrl = "";
		if (eInfo != null && Util.isNotEmpty(eInfo.getLogoUrl())) {
			curLogoUrl = eInfo.getLogoUrl();
		}
		SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setCurrLogoUrl(curLogoUrl);
	}

	class LoginChangeAccountAdapter extends BaseAdapter {
		public ArrayList<UserBean> params;
		Context mContext;
		UserBean itemBean;

		public LoginChangeAccountAdapter(Context ct, ArrayList<UserBean> params) {
			mContext = ct;
			this.params = params;
		}

		public void setParams(ArrayList<UserBean> params) {
			this.params = params;
		}

		@Override
		public int getCount() {
			return params == null ? 0 : params.size();
		}

		@Override
		public UserBean getItem(int position) {
			// Returns null when params is null. A position outside the list throws
			// IndexOutOfBoundsException from ArrayList.
			return params == null ? null : params.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through a holder kept in the view tag. The delete icon carries the
		 * row's user id as a Long, because itemBean is one shared field that each getView call
		 * overwrites.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DeviceViewHolder holder;
			if (convertView == null) {
				holder = new DeviceViewHolder();
				convertView = LayoutInflater.from(bActivity).inflate(R.layout.login_change_account_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.login_change_account_tv);
				holder.delete = (ImageView) convertView.findViewById(R.id.login_change_account_delete_tv);
				convertView.setTag(holder);
			} else {
				holder = (DeviceViewHolder) convertView.getTag();
			}
			itemBean = getItem(position);
			holder.name.setText(itemBean.account);
			holder.delete.setTag(Long.valueOf(itemBean.user_id));
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					etUser.setText("");
					etPassword.setText("");
					moreAccountPup.dismiss();
					// This cast matches the Long.valueOf stored in the tag above.
					long tempId = (Long) v.getTag();
					userDao.delUser(tempId);
					users = userDao.getAllUser();
					// The arrow is hidden only when the DAO returns null; an empty list keeps it
					// visible.
					if (users == null) {
						ivChangeAccount.setVisibility(View.GONE);
					}
					mAdapter.setParams(users);
					mAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}

		class DeviceViewHolder {
			public TextView name;
			public ImageView delete;
		}
	}

	@Override
	public boolean handleBack() {
		System.exit(0);
		return super.handleBack();
	}

}
