/*
 * Builds the change-password screen and checks the two typed passwords when the submit button is
 * clicked. newContentView inflates the layout and wires the click listener, which runs a chain of
 * checks and shows a toast for the first one that fails. onPostResume waits until the content view
 * has drawn and then toggles the soft keyboard.
 */
package com.quavivex.android.sfreader.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.ToastUtil;

public class UserChangePwdActivity extends BaseActivity {
	private UserChangePwdActivity _this = this;
	private View contentView;
	private EditText pwdEditText;
	private EditText repwdEditText;
	private Button commitButton;
	InputMethodManager manager;
	@Override
	protected View newContentView(Bundle savedInstanceState) {
		contentView = LayoutInflater.from(this).inflate(R.layout.user_change_pwd, null);
		pwdEditText = (EditText) contentView.findViewById(R.id.new_pwd_et);
		repwdEditText = (EditText) contentView.findViewById(R.id.renew_pwd_et);
		commitButton = (Button) contentView.findViewById(R.id.submit_btn);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwdString = pwdEditText.getText().toString();
				String repwdString = repwdEditText.getText().toString();
				// The checks run in this order, so each click shows at most one message; for
				// example "abc" typed in both fields passes the Chinese and empty checks and stops
				// at the 6-character minimum.
				if(CommonUtil.isCN(pwdString)||CommonUtil.isCN(repwdString)){
					ToastUtil.showToast(_this, R.string.edit_psw_input_un_cn);
				}else if(TextUtils.isEmpty(pwdString)||TextUtils.isEmpty(repwdString)){
					ToastUtil.showToast(_this, R.string.edit_psw_check_null);
				}else if(pwdString.length()<6||repwdString.length()<6){				
					ToastUtil.showToast(_this, R.string.edit_psw_min_len_tip);
				}else if(pwdString.length()>20||repwdString.length()>20){
					ToastUtil.showToast(_this,R.string.edit_psw_check_exceed);
				}
				else if(!pwdString.equals(repwdString)){
					ToastUtil.showToast(_this, R.string.edit_psw_check_un_sam);					
				}else if(isValiableSpace(pwdString)||isValiableSpace(repwdString)){
					ToastUtil.showToast(_this, R.string.edit_psw_check_valiable_space);	
				}
			}
		});
		return contentView;
	}
	
	@Override
	protected String getContentTitle() {
		return getResources().getString(R.string.my_psw_change);
	}
	
	//验证空格
	private boolean isValiableSpace(String str){
		// Scans the characters until the first one that Character.isWhitespace accepts, so tabs
		// and line breaks count as well as spaces; an empty string returns false.
		int len = str.length();
		char ch;
		boolean isSpace = false;
		for(int i=0;i<len;i++){
			ch = str.charAt(i);
			if(Character.isWhitespace(ch)){
				isSpace = true;
				break;
			}
		}
		return isSpace;
	}

	@Override
	protected void onPostResume() {
		// 弹出软键盘
		CommonUtil.setRunInPostDraw(_this, contentView, new Runnable() {
			@Override
			public void run() {
				// toggleSoftInput flips the keyboard's current state rather than forcing it open,
				// and HIDE_NOT_ALWAYS lets a later hide request close it.
				manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		super.onPostResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



}
