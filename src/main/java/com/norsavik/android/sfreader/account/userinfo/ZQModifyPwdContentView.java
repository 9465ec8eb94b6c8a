/*
 * Shows the password change form. Event 13 focuses the old-password field, raises the keyboard and
 * loads the last logged-in user. The save button checks the two new entries, keeps the new
 * password in newPwd and dispatches a ModPasswordAction with this view as listener. OK, ERROR and
 * HTTPERROR each post a Runnable to mH, so toasts and the database write run on mH's thread; on
 * success the stored user's password becomes newPwd and event 17 closes the screen. The
 * show-password box switches all three fields between masked and plain text together.
 */
package com.norsavik.android.sfreader.account.userinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQBinder.BinderData;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModPasswordAction;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.util.Utils;

/**
 * 修改密码界面
 *
 */
public class ZQModifyPwdContentView extends FrameLayout implements
		OnClickListener, ActionListener {

	// 标题栏
	private ImageView btnBack;
	private TextView tvTitle;
	// 主内容视图
	private TextView btnSavePwd;
	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etNewSure;
	private CheckBox cbShowPwd;
	
	User_Dao userDao;
	
	UserBean user;

	InputMethodManager mInputMethodManager;

	// 创建内容视图对象
	public static ZQModifyPwdContentView newZQModifyPwdContentView(Context c) {
		return new ZQModifyPwdContentView(c);
	}

	Context mContext;

	// 能构造的私有化
	private ZQModifyPwdContentView(Context c) {
		super(c);
		mContext = c;
		buildLayoutTree(c);
		addListener();
	}
	
	// 搭建布局树
	private void buildLayoutTree(Context c) {
		mInputMethodManager = (InputMethodManager)c.getSystemService(Context.INPUT_METHOD_SERVICE);
		userDao = new User_Dao(c);
		View v = View.inflate(c, R.layout.account_userinfo_modifypwd, null);
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// 标题
		btnBack = (ImageView) findViewById(R.id.common_title_back);
		tvTitle = (TextView) findViewById(R.id.common_title_tv);
		tvTitle.setText("修改密码");
		btnSavePwd = (TextView) findViewById(R.id.modify_save_pwd_btn);

		etOldPwd = (EditText) findViewById(R.id.modify_old_pwd_ev);
		etNewPwd = (EditText) findViewById(R.id.modify_new_pwd_ev);
		etNewSure = (EditText) findViewById(R.id.modify_new_pwd_again_ev);
		cbShowPwd = (CheckBox)findViewById(R.id.show_pwd_cb);
	}
	private void addListener()
	{
		tvTitle.setOnClickListener(this);//标题栏
		btnBack.setOnClickListener(this);//后退
		btnSavePwd.setOnClickListener(this);//保存
		// After switching the mode, the focused field's cursor is put at the end of its text, for
		// example at 8 for an eight-character entry.
		cbShowPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)
				{
					// 明文
					etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					etNewSure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					// 密码
					etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					etNewSure.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
				// 光标移到焦点输入框末尾
				View focusView = findFocus();
				if(focusView instanceof EditText)
				{
					EditText tempEt = (EditText)focusView;
					CharSequence charSequence = tempEt.getText();
					// A selection can only be set on Spannable text, hence the check before
					// Selection.setSelection.
					if(charSequence instanceof Spannable)
					{
						Spannable spanText = (Spannable) charSequence;
					
						Selection.setSelection(spanText, charSequence.length());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		final Context c = mContext;
		switch (v.getId()) {
		case R.id.common_title_back:
			// Hides the keyboard before popping 17, so it does not stay open once the screen
			// finishes.
			Utils.hideInputMethodManager(mInputMethodManager, etNewPwd);
			ZQBinder.dispatchPopEvent(c, 17, null, 0);
			break;
		case R.id.modify_save_pwd_btn:
			// Only the new password and its confirmation are validated here, after trimming. The
			// old password goes into the request without a local check.
			String oldPwd = etOldPwd.getText().toString().trim();
			
			// Kept in a field rather than a local because OK later writes this exact value to the
			// database.
			newPwd = etNewPwd.getText().toString().trim();
			String sureNewPwd = etNewSure.getText().toString().trim();
			if(Utils.isEmpty(newPwd))
			{
				Utils.showToast(c,"请输入新密码");
			}
			else if(Utils.isEmpty(sureNewPwd))
			{
				Utils.showToast(c,"请输入确认密码");
			}
			else if(!newPwd.equals(sureNewPwd))
			{
				Utils.showToast(c,"两次新密码输入不一致");
			}
			else
			{
				ModPasswordAction modPwdAction = new ModPasswordAction( c, ActionConstant.phone_number, oldPwd, newPwd, this );

				//通过线程分发
				ZQThreadDispatcher.dispatch( modPwdAction );
			}
			break;
		default:
			break;
		}
	}

	// 内部消息处理以及外部消息分发处理
	public void handleEvent(int nEvent, BinderData data) {
		if (13 == nEvent) {
			handleInitData();
		}

	}
	
	protected void handleInitData()
	{
		// Focus is requested first so that showSoftInput opens the keyboard for the old-password
		// field.
		if(!etOldPwd.hasFocus())
		{
			etOldPwd.requestFocus();
		}
		mInputMethodManager.showSoftInput(etOldPwd, 0);
		// OK later reads user.user_id, so event 13 has to run before a save succeeds.
		user = userDao.getLastLoginUserBean();
	}

	/**
	 * Serves only as a poster: Runnables from the callbacks run on the looper of the thread that
	 * built this view.
	 */
	Handler mH = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private String newPwd;
	@Override
	public void OK(Object obj) {
		mH.post(new Runnable() {
			
			@Override
			public void run() {
				Context c = mContext;
				Utils.showToast(c, "密码修改成功");
				//更新数据库用户
				userDao.modifyPassword(user.user_id, newPwd);
				Utils.hideInputMethodManager(mInputMethodManager, etNewPwd);
				
				ZQBinder.dispatchPopEvent( c, 17, null, 0 );
			}
		});
		
	}

	@Override
	public void ERROR(int resultCode, String message) {
		mH.post(new Runnable() {
			
			@Override
			public void run() {
				// The server's message is shown as is. HTTPERROR shows a general network message.
				Utils.showToast(mContext, message);
			}
		});
	}

	@Override
	public void HTTPERROR(int statusCode) {
		mH.post(new Runnable() {
			
			@Override
			public void run() {
				Utils.showToast(mContext, "网络错误，密码修改失败");
			}
		});
	}
}
