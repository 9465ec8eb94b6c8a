/*
 * Sends an explicit login request to explicitLogin.do, built from an ExplicitLoginReq.
 * getParameter copies the password, user name, uid and type from the request object. It adds imsi,
 * imei and mac only when present, then appends fixed ver and pno values and a cid. The constructor
 * also calls the inherited cancelShowSysNetErrorToast.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.ExplicitLoginReq;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import logic.util.logutil.LogUtil;

/**
 * 用户登录（响应只写入日志，不回调 listener）
 * 
 * @param password
 * @param imsi
 * @param imei
 * @param mac
 * @param userName
 * @param Uid
 * @param Type
 */
public class ExplicitLoginAction extends AbstractHttpPostNorsavik {

	private ExplicitLoginReq req;

	public ExplicitLoginAction(Context context, ExplicitLoginReq req,
			ActionListener listener) {
		super(context, "explicitLogin.do", listener);

		this.req = req;

		cancelShowSysNetErrorToast();
	}

	@Override
	public void dispose() {

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {

		parameter_map.put("password", req.password);

		// These three device fields are optional and are not part of the cid, so leaving any of
		// them out does not change it.
		if (Util.isNotEmpty(req.imsi))
			parameter_map.put("imsi", req.imsi);
		if (Util.isNotEmpty(req.imei))
			parameter_map.put("imei", req.imei);
		if (Util.isNotEmpty(req.mac))
			parameter_map.put("mac", req.mac);

		parameter_map.put("userName", req.userName);
		parameter_map.put("uid", req.Uid);
		parameter_map.put("type", req.Type);
		parameter_map.put("ver", "TYYDYSB_ZQ1.4.1");
		parameter_map.put("pno", "ZQ01");
		
		// The cid input repeats the literal ver and pno values, so editing either constant above
		// means editing it here too to keep them in step.
		parameter_map.put("cid", cid(req.password+req.userName+req.Uid+req.Type+"TYYDYSB_ZQ1.4.1"+"ZQ01"));
	}

	@Override
	public void doResponseXml(String xml) {
		// The reply is neither parsed nor checked for a result code.
		println(xml);
		
		LogUtil.d("hss", xml);
	}

}
