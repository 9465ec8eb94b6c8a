/*
 * Logs in through the WAP gateway without sending an account, naming the phone only by its IMSI in
 * a header. On result-code 0 it stores name, key, account and UserID in ActionConstant's static
 * fields, and other codes go to ERROR.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.util.HashMap;

import logic.util.AppConfig;

/**
 * WAP登录: userLogin.do with authenticateType 3 and no account (the WAP gateway names the
 * phone: header client-imsi), header Action: authenticateByWap. Reply as UserLoginCAction's.
 */
public class UserLoginWapAction extends AbstractHttpPostForLogin {
	/**
	 * Fixed at construction so the timeStamp parameter and the cid input match.
	 */
	private long timeStamp = System.currentTimeMillis();

	public UserLoginWapAction(Context context, ActionListener listener) {
		super(context, "userLogin.do", listener);
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("authenticateType", "3");
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("timeStamp", String.valueOf(timeStamp));
		parameter_map.put("userClientType", "1");
		// Example: timeStamp 1000 gives cid input "31000".
		parameter_map.put("cid", cid("3" + timeStamp));
	}

	@Override
	public void doResponseXml(int resultCode, String xml) {
		if (resultCode == 0) {
			ActionConstant.user_name = SimpleXmlHelper.getTagValue(xml, "name");
			ActionConstant.login_token = SimpleXmlHelper.getTagValue(xml, "key");
			// Unlike the IMSI login, pwd is left as it was.
			ActionConstant.phone_number = SimpleXmlHelper.getTagValue(xml, "account");
			ActionConstant.user_id = Long.parseLong(SimpleXmlHelper.getTagValue(xml, "UserID"));
			listener.OK("AuthenticateAction");
		} else {
			listener.ERROR(resultCode, "AuthenticateAction");
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action", "authenticateByWap");
		// getImsi gives "" when the IMSI cannot be read, so this header value is then empty.
		header_map.put("client-imsi", NetUtil.getImsi(context));
	}
}
