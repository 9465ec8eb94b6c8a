/*
 * Reports device identifiers to userActivation.do and passes the server's returnObject string to
 * the listener. Optional identifiers from UserActivationReq are added only when Util.isNotEmpty
 * accepts them, while ver and pno are fixed. The constructor calls cancelShowSysNetErrorToast, and
 * no extra headers are sent.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.UserActivationReq;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户开户同步签到接口
 *  
 */
public class UserActivationAction extends AbstractHttpPostNorsavik {

	/* Interface           ---- 接口：userActivation.do
	 * HttpMethod          ---- 请求方式：HttpPost
	 * InputValue          ---- 
	 * imsi                ---- 手机唯一标识
	 * imei                ---- 手机唯一标识
	 * mac                 ---- 手机唯一标识
	 * ver                 ---- App的版本号
	 * pno                 ---- 渠道号
	 * ua                  ---- 手机型号
	 * SDK_INT             ---- 手机版本号
	 * OutputValue         ---- 
	 * */
	private UserActivationReq req;
	public UserActivationAction(Context context, UserActivationReq req, ActionListener listener) {
		super(context,"userActivation.do", listener);
		this.req = req;
		cancelShowSysNetErrorToast();
	}

	/* (non-Javadoc)
	 * @see com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik#doRequestHeader(java.util.HashMap)
	 */
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}

	
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		// Each optional field is skipped when empty, so the server may get any subset of these
		// five. None of them enter the cid.
		if(Util.isNotEmpty(req.imsi)){
			parameter_map.put("imsi", req.imsi);
		}
		if(Util.isNotEmpty(req.imei)){
			parameter_map.put("imei", req.imei);
		}
		if(Util.isNotEmpty(req.ua)){
			parameter_map.put("ua", req.ua);
		}
		if(Util.isNotEmpty(req.mac)){
			parameter_map.put("mac", req.mac);
		}
		if(Util.isNotEmpty(req.SDK_INT)){
			parameter_map.put("SDK_INT", req.SDK_INT);
		}
		parameter_map.put("ver", "TYYDYSB_ZQ1.4.1");
		parameter_map.put("pno", "ZQ01");
		// The cid input is ver followed by pno with no separator. Changing either constant above
		// requires changing this string too.
		parameter_map.put("cid", cid("TYYDYSB_ZQ1.4.1ZQ01"));
	}

	@Override
	public void doResponseXml(String xml) {
		println(xml);
		// Remains -1 when the body is not JSON or lacks resultCode.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result == 1000){
				// If returnObject is missing, getString throws and the error is reported with code
				// 1000.
				String uid = jsonObject.getString("returnObject");
				listener.OK(uid);
			} else {
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
	}

	@Override
	public void dispose() {
	}
}
