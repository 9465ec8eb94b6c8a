/*
 * Asks the server which guidance blocks the current phone number has subscribed to and reduces the
 * reply to one comma-separated id string. The request identifies the caller by client type,
 * enterprise id and ActionConstant.phone_number, and the reply's returnObject must be a JSON array
 * of strings. OK receives the joined string only for resultCode 1000; ERROR receives the raw reply
 * otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询订阅的频道内容
 */
public class GuidanceQuerySubscribeAction extends AbstractHttpPostNorsavik {

	public GuidanceQuerySubscribeAction(Context c, ActionListener listener) {
		super(c, "/readingGuidance/getSubscribeBlock.do", listener);
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("clientType", "ZQSW_Android_1_4_1");
		parameterMaps.put("enterpriseId", AppConfig.getEnterpriseId());
		parameterMaps.put("mobile", ActionConstant.phone_number);
		// cid covers the enterprise id followed by the phone number; clientType is sent but is not
		// part of it.
		parameterMaps.put("cid", cid(AppConfig.getEnterpriseId() + ActionConstant.phone_number));
	}
	
	@Override
	public void doResponseXml(String xwt) {
		int code = -1;
		try {
			String strIds = "";
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			
			JSONArray array = j.getJSONArray("returnObject");
			
			// 拼接为逗号分隔的频道id
			String r = "";
			int _n = array.length();
			for (int k=0; k<_n; k++) {
				// Each element is cast to String, so a numeric element throws ClassCastException
				// and the catch reports ERROR. A comma follows every id except the last:
				// ["3","7","9"] becomes "3,7,9", and an empty array gives an empty string.
				r = (String)array.get(k);
				strIds += r;
				
				if (k != (_n-1)) {
					strIds += ",";
				}
			}
			
			if (code == 1000) {
				listener.OK(strIds);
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
	}

}
