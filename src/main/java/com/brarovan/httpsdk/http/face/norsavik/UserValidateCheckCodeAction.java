/*
 * Checks a registration code with the server and reads the outcome from the JSON body's
 * resultCode, not from the resultCode argument. A code other than 1000 goes to ERROR with
 * ResultCode's text for it, and an unreadable body goes to ERROR(-1, 检验验证码失败).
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
 * 校验注册验证码: validateCheckCode.do (account, checkCode, enterpriseId, clientType, cid);
 * JSON resultCode 1000 gives OK(true).
 */
public class UserValidateCheckCodeAction extends AbstractHttpPostForLogin {
	private String userCode;
	private String checkCode;

	public UserValidateCheckCodeAction(Context context, String userCode, String checkCode, ActionListener listener) {
		super(context, "validateCheckCode.do", listener);
		this.userCode = userCode;
		this.checkCode = checkCode;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", userCode);
		parameter_map.put("checkCode", checkCode);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		// Example: account "u1", code "1234" and enterprise id "e1" give cid input "u11234e1".
		parameter_map.put("cid", cid(userCode + checkCode + AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(int resultCode, String xml) {
		// Stays -1 when the body is not JSON or lacks an integer resultCode.
		int result = -1;
		try {
			result = new JSONObject(xml).getInt("resultCode");
			if (result == 1000) {
				listener.OK(true);
			} else {
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			listener.ERROR(result, "检验验证码失败");
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}
}
