/*
 * Requests a registration verification code for an account from getCodeWithRegist.do through the
 * login base class. It sends the account, the AppConfig enterprise id and a fixed client type,
 * with a cid over all three. The resultCode argument from the base class is not used. resultCode
 * is read from the JSON body instead, and 1000 calls OK(true).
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
 * 获取注册验证码
 *  
 */
public class UserGetCheckCodeAction extends AbstractHttpPostForLogin {

	/*Interface                   ---- 接口：getCodeWithRegist.do
	HttpMethod                  ---- 请求方式：HttpPost
	InputValue                  ---- 
	account                     ---- 用户账号
	enterpriseId                ---- 企业ID
	clientType                  ---- 客户端类型
	cid                         ---- 校验值
	OutputValue                 ---- 
	 */
	private String userCode;
	public UserGetCheckCodeAction(Context context,String userCode, ActionListener listener) {
		super(context,"getCodeWithRegist.do", listener);
		this.userCode = userCode;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account",userCode);
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		// The cid input is account, enterprise id and client type joined in that order. For
		// example, "u1" with enterprise "E" gives "u1E" followed by the client type string.
		parameter_map.put("cid", cid(userCode +AppConfig.getEnterpriseId() + "ZQSW_Android_1_4_1"));
	}

	@Override
	public void doResponseXml(int resultCode, String xml) {
		println("UserGetCheckCodeAction return:" + xml);
		// Stays -1 when the body is not JSON or has no resultCode.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result == 1000 ){
				listener.OK(true);
			}else{
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures report a fixed text instead of a ResultCode lookup.
			listener.ERROR(result, "获取验证码失败");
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
		
	}
	
	
}
