/*
 * Logs a user in through userLogin.do. On success it copies the name, key and UserID from the XML
 * reply into ActionConstant static fields that later actions read. The constructor writes the
 * account and password into ActionConstant before any request is sent, so those globals change
 * even if login fails. Success here is result code 0, as handed in by the login base class, unlike
 * the JSON actions that expect 1000.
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
 * 登陆
 *  
 */
public class UserLoginAction extends AbstractHttpPostForLogin {

	/* Interface         ---- 接口：userLogin.do
	 * HttpMethod        ---- 请求方式：HttpPost
	 * InputValue        ---- 
	 * authenticateType  ---- 认证方式
	 * account           ---- 用户账号
	 * password          ---- 密码
	 * clientType        ---- 客户端类型
	 * enterpriseId      ---- 企业ID
	 * timeStamp         ---- 时间戳
	 * userClientType    ---- 用户识别客户端类型
	 * cid               ---- cid(authenticateType + account + password + timeStamp)
	 * */
	private String authenticateType;
	private String userCode;
	private String pwd;
	/**
	 * Captured once at construction. The same value is sent as timeStamp and mixed into cid, so
	 * reusing one instance resends the same stamp.
	 */
	private long timeStamp = System.currentTimeMillis();
	/**
	 *
	 * @param authenticateType  认证方式
	 * @param userCode  用户帐号
	 * @param pwd  用户密码
	 * @param listener
	 */
	public UserLoginAction(Context context,String authenticateType,String userCode,String pwd, ActionListener listener) {
		super(context,"userLogin.do", listener);
		this.authenticateType = authenticateType;
		this.userCode = userCode;
		this.pwd = pwd;
		// Runs after the fields are assigned, so it copies the new values.
		init();
	}

	private void init(){
		// This is shared static state. UpdateBookNoteByNoteDetailIdAction and
		// UploadUserImageAction read phone_number when they build their parameters.
		ActionConstant.phone_number = userCode;
		ActionConstant.pwd = pwd;
	}
	
	/* (non-Javadoc)
	 * @see com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin#getParameter(java.util.HashMap)
	 */
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("authenticateType", authenticateType);
		parameter_map.put("account", userCode);
		parameter_map.put("password", pwd);
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("timeStamp", String.valueOf(timeStamp));
		parameter_map.put("userClientType", "1");
		// The cid input is authenticateType, account, password and the decimal timestamp joined
		// with no separators. For example, "1", "u1", "pw" and 1000 give "1u1pw1000".
		parameter_map.put("cid", cid(authenticateType + userCode + pwd + timeStamp));
	}

	/* (non-Javadoc)
	 * @see com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin#doResponseXml(int, java.lang.String)
	 */
	@Override
	public void doResponseXml(int resultCode, String xml) {
		if (resultCode == 0) {
			ActionConstant.user_name = SimpleXmlHelper.getTagValue(xml, "name");
			ActionConstant.login_token = SimpleXmlHelper.getTagValue(xml, "key");
			// If UserID is not a decimal long, Long.parseLong throws, and this method does not
			// catch it. By then name and token are already set.
			ActionConstant.user_id = Long.parseLong(SimpleXmlHelper.getTagValue(xml, "UserID"));
			
			// The same label string is passed on both the success and the error path.
			listener.OK("AuthenticateByOtherWayAction");
		} else {
			listener.ERROR(resultCode ,"AuthenticateByOtherWayAction" );
		}
	}

	@Override
	public void dispose() {
	}

	/* (non-Javadoc)
	 * @see com.brarovan.httpsdk.http.base.AbstractHttpPostForLogin#doRequestHeader(java.util.HashMap)
	 */
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		// This header value is the same whatever authenticateType is given.
		header_map.put("Action", "authenticateByOtherWay");
	}
}
