/*
 * Asks whether the account has new messages and passes the returnObject JSON object to the
 * listener. The form carries the phone number as account, the version type, the enterprise id, and
 * a client type that AppConfig derives from the context. cid is built from the phone number and
 * version type only.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询是否有新消息
 */
public class ZQQueryWhetherHasNewMsgAction extends AbstractHttpPostNorsavik {

	public ZQQueryWhetherHasNewMsgAction(Context c, ActionListener listener) {
		super(c, "qryhaveNewMsg.do", listener);
	}

	/**
	 * No extra headers are added, unlike the sibling actions that set an Action header.
	 */
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(String xml) {
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result == 1000){
				JSONObject json = jsonObject.getJSONObject("returnObject");
				listener.OK(json);
			}else{
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			listener.ERROR(result, xml);
		}
		
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void getParameter(HashMap<String,String> parameter_map) {
		parameter_map.put("account",ActionConstant.phone_number);
		parameter_map.put("versionType", AppConfig.getVersionType());
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("clientType",AppConfig.getClientType(context));
		parameter_map.put("cid",cid(ActionConstant.phone_number+AppConfig.getVersionType()));
	}

}
