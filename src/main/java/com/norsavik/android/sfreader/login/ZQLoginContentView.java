/*
 * Login form that fills the account and password from the local user store, sends a login request
 * through ZQThreadDispatcher, and reacts to its callbacks. handleEvent takes event 13 to load the
 * saved state and event 12293 to take a just-registered account. Clicks raise pop events for the
 * activity to act on. Login callbacks post their UI work to mH. On success the user is saved and
 * event 17 is sent with -1; on failure the form is re-enabled. The saved-accounts popup and the
 * delete button in each row share users and mAdapter.
 */
package com.norsavik.android.sfreader.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.dialog.IDialogCommonClickListener;
import com.norsavik.android.sfreader.dialog.ServiceTimeOutDialog;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.brarovan.httpsdk.util.NetUtil;

import java.util.ArrayList;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UIUtil;

public class ZQLoginContentView extends FrameLayout implements View.OnClickListener,
		ActionListener, AdapterView.OnItemClickListener {
	private AutoCompleteTextView etUser;
	private EditText etPassword;
	private TextView tvLogin;
	private TextView tvForgetPwd;
	private CheckBox cbRememberPwd;
	private TextView tvRegister;
	
	InputMethodManager mInputMethodManager;
	UserBean user;
	private User_Dao userDao;
	ArrayList<UserBean> users;
	ImageView ivChangeAccount;
	RelativeLayout rlUser;
	private PopupWindow moreAccountPup;
	private LoginChangeAccountAdapter mAdapter;

	/**
	 * Created while the view is being constructed, so it is bound to that thread's looper. It is
	 * used only to post callback work back to that thread; its own handleMessage ignores messages.
	 */
	Handler mH = new Handler(){
		@Override
		public void handleMessage(Message m){
			 
		}
	};
	
	/**QY卡激活按钮*/
	private RelativeLayout tvQyCardActivate;
	
	public static ZQLoginContentView newZQLoginContentView(Context c) {
		return new ZQLoginContentView(c);
	}

	Context mContext;
	private ZQLoginContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
		
		// Passed to each UserLoginAction, so the OK, HTTPERROR and ERROR callbacks of this view
		// receive the login result.
		mActionListener = this;
	}

	private ActionListener mActionListener;
	
	private void buildLayoutTree(final Context c) {
		userDao = new User_Dao(c);
		
		mInputMethodManager = (InputMethodManager) c
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Inflated without a parent and then added to fill this frame, so the layout's root takes
		// the full size.
		View v = View.inflate(c, R.layout.zq_login_layout, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		v.setBackgroundDrawable(new BitmapDrawable(c.getResources(), ZQUtils
				.getUserLoginBg()));
		etUser = (AutoCompleteTextView) findViewById(R.id.user_accout_autotv);
		etPassword = (EditText) findViewById(R.id.user_password_et);
		tvRegister = (TextView) findViewById(R.id.register_tv);
		tvLogin = (TextView) findViewById(R.id.login_tv);
		cbRememberPwd = (CheckBox) findViewById(R.id.remember_pwd_cb);
		tvForgetPwd = (TextView) findViewById(R.id.forget_pwd_tv);
		ivChangeAccount = (ImageView) findViewById(R.id.change_user_account_iv);
		rlUser = (RelativeLayout) findViewById(R.id.login_user_rl);

		tvQyCardActivate = (RelativeLayout) findViewById(R.id.qycard_activate_rl);
		
		
		cbRememberPwd.setOnClickListener(this);
		tvForgetPwd.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvLogin.setOnClickListener(this);

		ivChangeAccount.setOnClickListener(this);
		
		tvQyCardActivate.setOnClickListener( this );
		
		// The register entry and the card-activate entry follow the app config. GONE removes an
		// entry from the layout entirely.
		if (AppConfig.getRegistShow()) {
			tvRegister.setVisibility(View.VISIBLE);
		} else {
			tvRegister.setVisibility(View.GONE);
		}
		
		if (AppConfig.getEcardShow()) {
			tvQyCardActivate.setVisibility(View.VISIBLE);
		} else{
			tvQyCardActivate.setVisibility(View.GONE);
		}
		// Loaded here so that the remember-password listener below has a user before
		// handleInitData reloads it.
		user = userDao.getLastLoginUserBean();				
		
		findViewById(R.id.common_title_back).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The back button closes the screen with result 0 through event 17.
				ZQBinder.dispatchPopEvent(c, 17, new ZQBinder.BinderData().setInt(0), 0);
			}
			
		});
		
		etUser.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the account field also empties the password, so no password stays
				// beside a blank account.
				if (s.toString().length() == 0) {
					etPassword.setText("");
				}
			}
		});

		cbRememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Keeps the stored user's keep-password flag in step with the box, and writes the
				// remember flag to the preferences keyed by ActionConstant.user_id. Nothing is
				// written to the user store while no user is loaded.
				if (isChecked) {
					SESharedPerferencesUtil.getInstance(c,
							ActionConstant.user_id).setIsRememberPwd(false);
					if (user != null) {
						userDao.changeIskeekPwd(user.user_id, true);
					}

				} else {
					if (user != null) {
						userDao.changeIskeekPwd(user.user_id, false);
					}
					SESharedPerferencesUtil.getInstance(c,
							ActionConstant.user_id).setIsRememberPwd(true);
				}
			}
		});
	}

	public void handleEvent( int event, ZQBinder.BinderData data )
	{
		// Event 13 comes from the activity's onCreate. Event 12293 carries the Intent returned by
		// a finished registration.
		if( 13 == event )
		{
			handleInitData();
		}else if( 12293 == event ){
			Intent intent = (Intent)data.getObject();
			handleRegisterData(intent);
		}
	}
	
	protected void handleInitData() {
		Context c = mContext;
		// Clears any token left from an earlier session before the form is filled.
		ActionConstant.login_token = "";
		// When remember is on and the stored login account passes Utils.isEmpty, that account is
		// shown and the password and phone number are cleared. The last-user branch below can then
		// overwrite both fields.
		if (SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id)
				.getIsRememberPwd()
				&& Utils.isEmpty(SESharedPerferencesUtil.getInstance(c,
						ActionConstant.user_id).getLoginAccount())) {
			etUser.setText(SESharedPerferencesUtil.getInstance(c,
					ActionConstant.user_id).getLoginAccount());
			etPassword.setText("");
			SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id)
					.setPhoneNumber("");
		}
		user = userDao.getLastLoginUserBean();
		users = userDao.getAllUser();
		// With no last user, the account switch is hidden and both fields are emptied. Otherwise
		// the account is always shown, and the password is shown only if the user chose to keep
		// it.
		if (user == null) {
			ivChangeAccount.setVisibility(View.GONE);
			etUser.setText("");
			etPassword.setText("");
		} else {
			ivChangeAccount.setVisibility(View.VISIBLE);
			
			if (user.iskeeppwd) {
				cbRememberPwd.setChecked(true);
				etUser.setText(user.account);
				etPassword.setText(user.password);
			} else {
				cbRememberPwd.setChecked(false);
				etUser.setText(user.account);
				etPassword.setText("");
			}
		}

		// A finished password change blanks the password field, whatever was filled above. OK
		// resets this flag after the next login callback.
		if(SharedStatic.hasModifyPwdFinish){
			etPassword.setText("");
		}
		//添加标题
		TextView tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText(R.string.zq_user_login);
	}
	
	protected void handleRegisterData(Intent intent) {
		// Reads the account and password extras returned by the registration screen.
		String account = intent.getStringExtra("zq_usercode");
		String password = intent.getStringExtra("zq_password");
		etUser.setText(account);
		etPassword.setText(password);
	}
	
	public void onClick(View v) {
		Context c = mContext;
		switch (v.getId()) {
		case R.id.change_user_account_iv:
			// The popup opens only when handleInitData or a delete left at least one stored user.
			if (users != null && users.size() > 0) {
				woinitPup(users);
			}
			break;
			
		case R.id.forget_pwd_tv:
			ZQBinder.dispatchPopEvent(c, 18, null, 0);
			break;
		case R.id.login_tv:
			String userCode = etUser.getText().toString();
			String pwd = etPassword.getText().toString();
			// The emptiness checks use the untrimmed text, but the request sends the password
			// trimmed. For example, a password of three spaces passes this check and is sent as an
			// empty string.
			if (userCode.equals("")) {
				UIUtil.showMessageText(c, "请输入账号");
				return;
			}
			if (pwd.equals("")) {
				UIUtil.showMessageText(c, "请输入密码");
				return;
			}

			if (NetWorkUtil.isNetAvailable(c)) {
				Utils.hideInputMethodManager(mInputMethodManager, etUser);
				Utils.hideInputMethodManager(mInputMethodManager, etPassword);
				// Locks the form and shows the busy label. A failure callback unlocks it; on
				// success the screen closes instead.
				setEnable( false );
				ZQThreadDispatcher.dispatch(
						new UserLoginAction(c, "1",
								etUser.getText().toString(), etPassword
										.getText().toString().trim(),
								mActionListener));
			} else {
				UIUtil.showMessageText(c, "网络未连接，请检查网络设置！");
			}
			break;
		case R.id.qycard_activate_rl:
			ZQBinder.dispatchPopEvent(c, 14, null, 0);
			break;
		case R.id.register_tv:
			ZQBinder.dispatchPopEvent(c, 16, null, 0);
			break;
		}

	}

	private void setEnable(boolean enabled) {
		etUser.setEnabled(enabled);
		etPassword.setEnabled(enabled);
		tvForgetPwd.setEnabled(enabled);
		tvLogin.setEnabled(enabled);
		cbRememberPwd.setEnabled(enabled);
		// The label switches between the login text and the busy text.
		tvLogin.setText( enabled ? "登录" : "正在登录...");
		tvQyCardActivate.setEnabled(enabled);
	}

	/**
	 * Builds a new adapter and popup each time it opens. The popup is as wide as the account field
	 * and drops down directly below it.
	 */
	private void woinitPup(ArrayList<UserBean> users) {
		Context c = mContext;
		View view = View.inflate(c, R.layout.login_change_account_dialog, null);
		ListView changeListView = (ListView) view
				.findViewById(R.id.login_change_account_listview);

		changeListView.setOnItemClickListener(this);
		changeListView.setFocusable(true);
		changeListView.setFocusableInTouchMode(true);
		changeListView.setDivider(new ColorDrawable(Color.GRAY));
		// A transparent cache color hint keeps the list from painting a solid color behind its
		// rows while scrolling.
		changeListView.setCacheColorHint(0);
		changeListView.setDividerHeight(1);
		mAdapter = new LoginChangeAccountAdapter(c,
				users);
		changeListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		moreAccountPup = new PopupWindow(view, etUser.getWidth(),
				LayoutParams.WRAP_CONTENT);
		// Focusable, so the popup's list can take focus and key input while it is shown.
		moreAccountPup.setFocusable(true);
		moreAccountPup.showAsDropDown(etUser, 0,
				0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Fills both fields from the chosen user. For the first row, a pending password change
		// blanks the password instead.
		UserBean user = mAdapter.getItem(arg2);
		if (user != null) {
			moreAccountPup.dismiss();
			etUser.setText(user.account);
			etPassword.setText(user.password);
			if( arg2 == 0 && SharedStatic.hasModifyPwdFinish )
			   {
				   etPassword.setText("");
			   }
		}
	}

	@Override
	public void OK(Object obj) {
		// Only the result "AuthenticateByOtherWayAction" saves the session, and obj must be a
		// String or the cast throws. Any other value changes nothing except the flag below.
		if (((String) obj).equals("AuthenticateByOtherWayAction")) {
			final Context c = mContext;
			mH.post(new Runnable() {
				
				@Override
				public void run() {
					SESharedPerferencesUtil.getInstance(c, ActionConstant.user_id)
							.setLoginAccount(etUser.getText().toString());
					// Saves the signed-in user from the ActionConstant values, then mirrors the
					// user id and phone number in DataCache as strings.
					userDao.addUser(ActionConstant.user_id,
							ActionConstant.phone_number, NetUtil.getImsi(c),
							ActionConstant.pwd, ActionConstant.login_token);
					DataCache.getInstance().setUserID(
							ActionConstant.user_id + "");
					DataCache.getInstance().setPhoneNumber(
							ActionConstant.phone_number + "");
					// The keep-password flag follows the checkbox as it stands when the login
					// succeeds.
					if (cbRememberPwd.isChecked()) {
						userDao.changeIskeekPwd(ActionConstant.user_id, true);
					} else {
						userDao.changeIskeekPwd(ActionConstant.user_id, false);
					}

					userDao.setLastLoginUser(ActionConstant.user_id);
					// user is the last user loaded before this login. If its stored password is
					// empty and ActionConstant.pwd is set, the stored password is replaced with
					// ActionConstant.pwd.
					if(!(user == null)){
						if(Utils.isEmpty(user.password)&&!Utils.isEmpty(ActionConstant.pwd)){
							// d.用户修改密码后,在登陆账户,密码同步更新
							userDao.modifyPassword(ActionConstant.user_id,
									ActionConstant.pwd);
					}
					}
					
					
					Utils.hideInputMethodManager(mInputMethodManager, etUser);
					// Result -1 makes the activity finish with RESULT_OK, so the form is not
					// re-enabled here.
					ZQBinder.dispatchPopEvent(c, 17, new ZQBinder.BinderData().setInt(-1), 0);				
					ZQUtils.setOnLineStatus(true);
					
				}
			});
			
		}
		// Runs on the callback's own thread for every OK, outside the posted block, so it can run
		// before the saving code above.
		if(SharedStatic.hasModifyPwdFinish)
		  {
		  SharedStatic.hasModifyPwdFinish = false;
		  }
	}

	@Override
	public void HTTPERROR(int statusCode) {
		// An HTTP failure only unlocks the form; no message is shown.
		mH.post(new Runnable() {
			
			@Override
			public void run() {
				setEnable( true );
			}
		});
	}

	@Override
	public void ERROR(final int resultCode, String message) {
		
		mH.post(new Runnable() {
			@Override
			public void run() {
				Context c = mContext;
				if (resultCode == 1106
						|| resultCode == 1107) {
					if (AppConfig.getEcardShow() || !AppConfig.getRegistShow()) {
						ServiceTimeOutDialog serviceTimeOutDialog = new ServiceTimeOutDialog(
								c, new ServiceDialogClickListener());
						serviceTimeOutDialog.setContent("您的阅读权限已到期");
						serviceTimeOutDialog.show();
					} else {
						UIUtil.showMessageText(c, mH, ResultCode.getLoginErrorText(resultCode));
					}
				} else if (resultCode == 1006) {
					if (AppConfig.getRegistShow()) {
					}
					setEnable( true );
					UIUtil.showMessageText(c, mH, ResultCode.getLoginErrorText(resultCode));
				} else if (resultCode == 1101) {
					setEnable( true );
					UIUtil.showMessageText(c, mH, ResultCode.getLoginErrorText(resultCode));
				} else if (resultCode == 1102) {
					setEnable( true );
					UIUtil.showMessageText(c, mH, ResultCode.getLoginErrorText(resultCode));
				}
				setEnable( true );
			}
		});
		
	}

	/**
	 * Both buttons unlock the form. The ok button also asks the activity for card login through
	 * event 14.
	 */
	private class ServiceDialogClickListener implements
			IDialogCommonClickListener {
		@Override
		public void cancel() {
			setEnable( true );

		}

		@Override
		public void ok() {
			setEnable( true );
			ZQBinder.dispatchPopEvent(mContext, 14, null, 0);
		}
	}

	/**
	 * Lists the stored users in the switch-account popup. The delete button in each row edits the
	 * same users field and this adapter.
	 */
	protected class LoginChangeAccountAdapter extends BaseAdapter {
		public ArrayList<UserBean> params;
		UserBean itemBean;

		public LoginChangeAccountAdapter(Context ct,
				ArrayList<UserBean> params) {
			this.mContext = ct;

			this.params = params;
		}

		public void setParams(ArrayList<UserBean> params) {
			this.params = params;
		}

		Context mContext;

		@Override
		public int getCount() {
			// A null list counts as zero rows, and getItem then returns null.
			return params == null ? 0 : params.size();
		}

		@Override
		public UserBean getItem(int position) {
			return params == null ? null : params.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceViewHolder viewHolder;
			// A new row is inflated only when none is recycled. Its views are kept in a holder
			// tag, so reused rows skip findViewById.
			if (convertView == null) {
				viewHolder = new DeviceViewHolder();
				convertView = View.inflate(mContext,
						R.layout.login_change_account_item, null);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.login_change_account_tv);
				viewHolder.delete = (ImageView) convertView
						.findViewById(R.id.login_change_account_delete_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (DeviceViewHolder) convertView.getTag();
			}

			// itemBean is overwritten for every row drawn. The click handler below therefore reads
			// the id from the button tag, not from this field.
			itemBean = getItem(position);
			viewHolder.name.setText(itemBean.account);
			// The user_id is stored as the button tag, and the click handler casts it back to
			// Long.
			viewHolder.delete.setTag(itemBean.user_id);
			viewHolder.delete.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Deleting clears both fields, closes the popup, removes the user, and reloads
					// the list into this adapter. The switch icon is hidden only when the reload
					// returns null.
					etUser.setText("");
					etPassword.setText("");
					moreAccountPup.dismiss();
					long userId = (Long) v.getTag();
					userDao.delUser(userId);
					users = userDao.getAllUser();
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

}
