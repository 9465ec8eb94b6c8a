/*
 * Requests the hot word list for the configured enterprise and passes the returnObject JSON array
 * to the listener as is. Unlike its siblings it sends no cid, only the client-type literal and the
 * enterprise id, plus an Action header.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @描述：热词查询
 */
public class ZQGetHotWordListAction extends AbstractHttpPostNorsavik {

	public ZQGetHotWordListAction(Context c,ActionListener listener) {
		super(c, "getHotWordList.do", listener);
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action","authenticateByIsmi");
	}

	@Override
	public void doResponseXml(String xml) {
		// -1 stays the code if parsing fails before resultCode is read; after that, ERROR carries
		// the server's code, even 1000 when returnObject is not an array.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result==1000){
				JSONArray r=jsonObject.getJSONArray("returnObject");
				listener.OK(r);
			}else{
				listener.ERROR(result, xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
	}

	@Override
	public void dispose() {
		
	}

}
