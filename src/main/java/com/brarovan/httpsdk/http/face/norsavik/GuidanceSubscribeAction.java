/*
 * Sends a subscription request for a comma-separated set of guidance block ids on behalf of the
 * current phone number. getParameter builds the body with its cid, doRequestHeader adds an Action
 * header, and doResponseXml only inspects resultCode: 1000 yields OK with the literal "Ok", while
 * any other code or an unparseable reply yields ERROR with the raw text.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 阅读导航订阅内容
 */
public class GuidanceSubscribeAction extends AbstractHttpPostNorsavik {

	private String mStrBlockIds;
	
	public GuidanceSubscribeAction(Context c, String strBlockIds, ActionListener listener) {
		super(c, "/readingGuidance/subscribeBlock.do", listener);
		mStrBlockIds = strBlockIds;
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("clientType", "ZQSW_Android_1_4_1");
		parameterMaps.put("enterpriseId", AppConfig.getEnterpriseId());
		parameterMaps.put("mobile", ActionConstant.phone_number);
		parameterMaps.put("blockIds", mStrBlockIds);
		
		// cid is built from the enterprise id, phone number and block-id string in that order;
		// clientType is not included.
		parameterMaps.put("cid", cid(AppConfig.getEnterpriseId() + ActionConstant.phone_number + mStrBlockIds));
	}
	
	@Override
	public void doResponseXml(String xwt) {
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				listener.OK("Ok");
			} else {
				listener.ERROR(code, xwt);
			}
		} catch (Exception e) {
			listener.ERROR(code, xwt);
		}
	}

	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> headerMaps) {
		// Unlike the other guidance actions here, this request carries an Action header with the
		// value authenticateByIsmi.
		headerMaps.put("Action", "authenticateByIsmi");
	}

}
