/*
 * Authenticates with an IMSI and a validation code sent as GET parameters, and on success stores
 * the returned user id, phone number and password in static fields of ActionConstant. Other
 * actions in this package read ActionConstant.phone_number when building their requests, so its
 * value after this call shapes them.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.util.HashMap;

/**
 * 
 * @描述：鉴权（imsi + validcode）
 */
public class RegisterByIsmiAndCodeAction extends AbstractHttpGet {

	private String code;
	private String imsi;

	public RegisterByIsmiAndCodeAction(Context context,String imsi,String code,ActionListener listener) {
		super(context, "registerByIsmiAndCode", listener);
		this.imsi = imsi;
		this.code = code;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("imsi", imsi);
		parameter_map.put("code", code);

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:"+resultCode);
		if(resultCode == 0){
			// Here 0 means success, unlike the 1000 of the JSON actions; if the userID text is not
			// a valid long, parseLong throws before MDN and PWD are stored and before the listener
			// is called.
			ActionConstant.user_id = Long.parseLong(SimpleXmlHelper.getTagValue(xml, "userID"));
			ActionConstant.phone_number = SimpleXmlHelper.getTagValue(xml, "MDN");
			ActionConstant.pwd = SimpleXmlHelper.getTagValue(xml, "PWD");
			listener.OK("RegisterByIsmiAndCodeAction");
		}else{
			listener.ERROR(resultCode,"RegisterByIsmiAndCodeAction");
		}
	}

	@Override
	public void dispose() {

	}

}
