/*
 * Sends a forgotten-password request for one account to forgetAccountPwd.do. getParameter sends
 * the account and a cid built from it alone. doResponseXml passes the reply's returnObject string
 * to listener.OK for result code 1000 and reports other codes with their ResultCode text.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码 
 * 
 * 
 * listener.OK(String) : 成功，返回 returnObject
 * listener.ERROR(resultCode, msg) : 失败
 *
 *
 */
public class ForgetAccountPwdAction extends AbstractHttpPostNorsavik {

	private String account;

	public ForgetAccountPwdAction(Context context, String account, ActionListener listener) {
		super(context, "forgetAccountPwd.do", listener);
		
		this.account = account;
	}

	@Override
	public void dispose() {		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("cid", cid(account));
	}

	@Override
	public void doResponseXml(String xml) {
		println("forgetAccountPwd return:" + xml);
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				String returnObject = jo.getString("returnObject");
				listener.OK(returnObject);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(resultCode, xml);
		}
	}

}
