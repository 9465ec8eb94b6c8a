/*
 * Sends a new password for a user as GET parameters and reports only success or failure. isCipher
 * is sent as the text true or false. doResponseXml treats result code 0 as success and calls OK
 * with null, so callers get no data back; any other code goes to ERROR with its ResultCode text.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

/**
 * 
 * @描述：设置用户密码
 */
public class SetPasswordAction extends AbstractHttpGet {

	private String userId;
	private String userType;
	private String Pwd;
	private boolean isCipher;

	public SetPasswordAction(Context context,String userId,String userType,String Pwd,boolean isCipher,ActionListener listener) {
		super(context, "setPassword", listener);
		this.userId = userId;
		this.userType = userType;
		this.Pwd = Pwd;
		this.isCipher = isCipher;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("userId", userId);
		parameter_map.put("userType", userType);
		parameter_map.put("pwd", Pwd);
		parameter_map.put("isCipher", String.valueOf(isCipher));
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:"+resultCode+" xml:"+xml);
		if(resultCode == 0){
			listener.OK(null);
		}else{
			listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
		}
	}

	@Override
	public void dispose() {
		
	}

}
