/*
 * Lets the user change their nickname. createView inflates the layout once and caches it in
 * curMyView, and enter fills the text field from the last logged-in user. A confirm tap checks the
 * text and, if it passes, sends a ModAccountInfoAction through ZQThreadDispatcher with this page
 * as the listener. OK sends message 4122 to the activity's handler; notifyView handles that id by
 * saving the name to the user record, the DAO and shared preferences, then going back. ERROR and
 * HTTPERROR show a failure toast on the handler's thread.
 */
package com.norsavik.android.sfreader.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.ModAccountInfoAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class QYModifyNamePage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, ActionListener{
	
	InputMethodManager mInputMethodManager;
	
	private TextView tvTitle,tvConfirm;
	private ImageView btnBack;
	private EditText etName;

	private String name = "";
	User_Dao userDao;
	
	UserBean user;
	
	public QYModifyNamePage(BaseBusinessActivity t) {
		super(t);
		// Fills the forbidden-character list with sixteen entries: the ASCII characters \ / : * ?
		// < > | and eight full-width or CJK counterparts.
		if(chars == null){
			 chars=new ArrayList<Character>(16);
			 chars.add('\\');
			 chars.add('/');
			 chars.add(':');
			 chars.add('*');
			 chars.add('?');
			 chars.add('<');
			 chars.add('>');
			 chars.add('|');
			 chars.add('＼');
			 chars.add('、');
			 chars.add('：');
			 chars.add('＊');
			 chars.add('？');
			 chars.add('＜');
			 chars.add('＞');
			 chars.add('｜');
		 }
	}
	
	public void setName(String name){
		this.name = name;
	}

	@Override
	public <E extends Activity> View createView(E activity, int device) {
		// The view is built only once, so the input manager and DAO are also created only on the
		// first call.
		if (curMyView != null) {
			return curMyView;
		}
		mInputMethodManager =(InputMethodManager) bActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		userDao = new User_Dao(bActivity);
		initView();
		addListeners();
		return curMyView;
	}
	private void initView(){
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.qy_userinfo_modify_name, null);
        tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
        btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
        tvConfirm = (TextView) curMyView.findViewById(R.id.qy_userinfo_name_tv);
        etName = (EditText) curMyView.findViewById(R.id.qy_userinfo_name_et);
        tvTitle.setText("修改名称");
	}
	private void addListeners(){
		tvConfirm.setOnClickListener(this);
		tvTitle.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	
	}

	@Override
	public int enter(IUIPage<?> formerPage) {
		// Needs createView to have run first, since userDao and etName are set there. If there is
		// no last user, user stays null and the field keeps its text.
		user = userDao.getLastLoginUserBean();
		if(user != null){
			etName.setText(user.nickName);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> newPage) {
		return 0;
	}
	@Override
	public void notifyView(int viewID, Bundle bundle) {
		switch (viewID) {
		case 4122:
			Utils.hideInputMethodManager(mInputMethodManager, etName);
			// Relies on enter having loaded a non-null user.
			user.nickName = etName.getText().toString();
			userDao.updateUserBean(user,user.user_id);
	
			// The same text is stored twice in the preferences for ActionConstant.user_id: under
			// "NickName" and as the user name.
			SESharedPerferencesUtil.getInstance(bActivity,ActionConstant.user_id).setUserInfo("NickName",etName.getText().toString());
			SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).setUserName(etName.getText().toString());
			bActivity.onBackPressed();
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {	
		switch(v.getId()){
		case R.id.qy_userinfo_name_tv:
			// The checks run in order: empty, then trimmed length over 6, then forbidden
			// characters. The first failure shows a toast and returns; for example " abcdefg "
			// trims to 7 characters and is rejected.
			if (Utils.isEmpty(etName.getText().toString())) {
				Utils.showToast(bActivity, "请输入昵称");
				return;
			}
			if (etName.getText().toString().trim().length() > 6) {
				Utils.showToast(bActivity, "字数不能超过6个字");
				return;
			}
			if (is_CantainSpecialChar(etName.getText().toString())) {
				Utils.showToast(bActivity, "昵称不能加入特殊符号");
				return;
			}
			// The request carries the phone number and the new name, with empty strings for the
			// other two arguments. Its result comes back through OK, ERROR or HTTPERROR.
			ModAccountInfoAction modAccountAction = new ModAccountInfoAction(context, ActionConstant.phone_number,
					etName.getText().toString(), "", "", this);
			ZQThreadDispatcher.dispatch(modAccountAction);
			break;
		case R.id.common_title_back:
		// A tap on the title acts the same as the back button.
		case R.id.common_title_tv:		
            bActivity.onBackPressed();			
			break;
		}
		if(v == tvConfirm){
		}else if(v == btnBack){	

		}
	}
	
    
	/**
	 * 非法字符
	 */
	private ArrayList<Character> chars;
	/**
	 * Returns true at the first character found in chars; an empty string returns false.
	 */
	private boolean is_CantainSpecialChar(String s) {
		boolean containSpecialChar = false;
		char[] charss = s.toCharArray();
		for (char ch : charss) {
			if (chars.contains(ch)) {
				containSpecialChar = true;
				break;
			}
		}
		return containSpecialChar;
	}
	@Override
	public void OK(Object obj) {
		// Does not touch views here; it only sends id 4122 to the activity's handler, and the save
		// happens in notifyView's case for that id.
		bActivity.updateUIHandler.sendEmptyMessage(4122);		
	}
	@Override
	public void ERROR(int errorCode, String message) {
		// Shows the toast through the activity's handler rather than directly from the callback.
		bActivity.updateUIHandler.post(new Runnable() {
			@Override
			public void run() {
				Utils.showToast(bActivity, "修改昵称失败");
			}
		});
	}
	@Override
	public void HTTPERROR(int statusCode) {
		// HTTP failures reuse the ERROR path, passing the status code as the error code.
		ERROR(statusCode, null);
	}
}
