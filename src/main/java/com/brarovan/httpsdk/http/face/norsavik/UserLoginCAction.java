/*
 * Logs in by IMSI. On result-code 0 it stores the returned name, key, account and UserID in
 * ActionConstant's static fields and empties pwd, so later requests run as the account the server
 * assigned. Any other code goes to ERROR. The form is filled in getParameter and the Action header
 * in doRequestHeader.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.util.HashMap;

import logic.util.AppConfig;

/**
 * 按IMSI登录（伪用户）: userLogin.do with authenticateType 2 and the IMSI as account, header
 * Action: authenticateByIsmi. Reply as UserLoginAction's (header result-code 0, xml name, key,
 * UserID) plus &lt;account&gt;, the account the server gave this phone.
 */
public class UserLoginCAction extends AbstractHttpPostForLogin {
	private String imsi;
	/**
	 * Taken once at construction, so the timeStamp parameter and the cid input always carry the
	 * same value.
	 */
	private long timeStamp = System.currentTimeMillis();

	public UserLoginCAction(Context context, String imsi, ActionListener listener) {
		super(context, "userLogin.do", listener);
		this.imsi = imsi;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("authenticateType", "2");
		parameter_map.put("account", imsi);
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("timeStamp", String.valueOf(timeStamp));
		parameter_map.put("userClientType", "1");
		// Example: imsi "123" and timeStamp 1000 give cid input "21231000".
		parameter_map.put("cid", cid("2" + imsi + timeStamp));
	}

	@Override
	public void doResponseXml(int resultCode, String xml) {
		if (resultCode == 0) {
			ActionConstant.user_name = SimpleXmlHelper.getTagValue(xml, "name");
			ActionConstant.login_token = SimpleXmlHelper.getTagValue(xml, "key");
			ActionConstant.phone_number = SimpleXmlHelper.getTagValue(xml, "account");
			// This login uses no password, so any stored one is emptied.
			ActionConstant.pwd = "";
			// A missing UserID gives "" and parseLong throws, after the three fields above have
			// already been set.
			ActionConstant.user_id = Long.parseLong(SimpleXmlHelper.getTagValue(xml, "UserID"));
			listener.OK("AuthenticateByIsmiAction");
		} else {
			listener.ERROR(resultCode, "AuthenticateByIsmiAction");
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action", "authenticateByIsmi");
	}
}
