/*
 * Registers an account and reads the outcome from the JSON body's resultCode, ignoring the
 * resultCode argument. A code other than 1000 goes to ERROR with ResultCode's text for that code.
 * A body that is not such JSON goes to ERROR(-1, 注册失败).
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 注册: userRegist.do (account, password, enterpriseId, clientType, cid); JSON resultCode 1000
 * gives OK(true), 1108 means the account exists.
 */
public class UserRegisterAction extends AbstractHttpPostForLogin {
	private String userCode;
	private String pwd;

	public UserRegisterAction(Context context, String userCode, String pwd, ActionListener listener) {
		super(context, "userRegist.do", listener);
		this.userCode = userCode;
		this.pwd = pwd;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", userCode);
		parameter_map.put("password", pwd);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		// Example: account "u1", password "p1" and enterprise id "e1" give cid input "u1p1e1".
		parameter_map.put("cid", cid(userCode + pwd + AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(int resultCode, String xml) {
		// Stays -1 when the body is not JSON or has no integer resultCode.
		int result = -1;
		try {
			result = new JSONObject(xml).getInt("resultCode");
			if (result == 1000) {
				listener.OK(true);
			} else {
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			listener.ERROR(result, "注册失败");
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}
}
