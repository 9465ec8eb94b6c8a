/*
 * Posts a like for a target to "addParise.do" through AbstractHttpPostUser, sending enterprise,
 * target, a fixed position and a cid. A JSON resultCode of 1000 calls OK(true); other codes call
 * ERROR with the ResultCode text.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

public class AddPariseAction extends AbstractHttpPostUser {
	private String targetValue;// 目标ID
	private String targetType;// 目标类型

	public AddPariseAction(Context context,String targetType,String targetValue,ActionListener listener) {
		super(context, "addParise.do", listener);
		this.targetType = targetType;
		this.targetValue = targetValue;
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId())  ;
		parameter_map.put("targetValue",targetValue )  ;
		parameter_map.put("targetType",targetType)  ;
		// Position is always 1, and the cid source ends with the same 1 so the two agree.
		parameter_map.put("position", String.valueOf(1));
		
		// The client type string is part of the cid source though it is not sent as a parameter;
		// type "book" followed by the int 1 yields the text "book1", not a sum.
		String temp = ActionConstant.phone_number + "ZQSW_Android_1_4_1" + AppConfig.getEnterpriseId() + targetValue + targetType+1;
		parameter_map.put("cid", cid(temp));
	}

	@Override
	public void doResponseXml(String xml) {
		println("addParise --> " + xml);
		try {
			JSONObject txtjsonObject = new JSONObject(xml);
			int resultCode = txtjsonObject.getInt("resultCode");
			// Only 1000 counts as success. A parse failure is printed and reported to ERROR.
			if (resultCode == 1000) { //成功
				listener.OK(true);
			}else{ //返回码不正确
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(-1, e.toString());
		}
	}

	@Override
	public void dispose() {
		
	}

}
