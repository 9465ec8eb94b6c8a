/*
 * Requests one page of the user's questionnaire tasks and passes the returnObject JSON object to
 * the listener unchanged. mStart and mCount are sent as decimal text alongside the client literal,
 * enterprise id and phone number. The cid input uses only the enterprise id and phone number, so
 * the paging values do not affect it.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 用户任务列表查询
 * 
 */
public class ZQGetUserTaskListAction extends AbstractHttpPostNorsavik {

	/**
	 * Sent as start and count, both fixed at construction, so a new instance is needed for each
	 * page.
	 */
	int mStart;
	int mCount;
	
	public ZQGetUserTaskListAction(Context c, int start, int count, ActionListener listener) {
		super(c, "/questionnaire/getList.do", listener);
		mStart = start;
		mCount = count;
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action","authenticateByIsmi");
	}

	@Override
	public void doResponseXml(String xml) {
		// -1 is kept only if the reply is not JSON or lacks resultCode.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result == 1000){
				JSONObject r=jsonObject.getJSONObject("returnObject");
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

		parameter_map.put("start", ""+mStart);
		parameter_map.put("count", ""+mCount);
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("mobile", ActionConstant.phone_number);
		parameter_map.put("cid", cid(AppConfig.getEnterpriseId() + ActionConstant.phone_number));
	}

	@Override
	public void dispose() {
		
	}

}
