/*
 * Asks which service types the enterprise from AppConfig has enabled and passes the returnObject
 * JSON array to the listener unchanged. The request sends the enterprise id as a field and again
 * as the only cid input, and adds an Action header.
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
 * @描述：查询企业开通的服务类型
 */
public class ZQGetClubAvailableItemAction extends AbstractHttpPostNorsavik {

	public ZQGetClubAvailableItemAction(Context c,ActionListener listener) {
		super(c, "qryEnterPriseServerType.do", listener);
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action","authenticateByIsmi");
	}

	@Override
	public void doResponseXml(String xml) {
		// result starts at -1, so a reply that fails before resultCode is read reports -1; if
		// resultCode is 1000 but returnObject is not an array, ERROR gets 1000 and the raw reply.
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
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("cid", cid(AppConfig.getEnterpriseId()));
		
	}

	@Override
	public void dispose() {
		
	}

}
