/*
 * Fetches the details of one questionnaire by id and passes the returnObject JSON object to the
 * listener. The id, client literal, enterprise id and phone number go into the form, but the cid
 * input is the id alone.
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
 * 问卷任务详情查询
 * 
 */
public class ZQGetUserTaskInfoAction extends AbstractHttpPostNorsavik {

	/**
	 * Package-private, set once in the constructor and read only by getParameter.
	 */
	String mQuestionnaireId;
	
	public ZQGetUserTaskInfoAction(Context c, String questionnaireId, ActionListener listener) {
		super(c, "/questionnaire/info.do", listener);
		mQuestionnaireId = questionnaireId;
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action","authenticateByIsmi");
	}

	@Override
	public void doResponseXml(String xml) {
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			// 1000 is success; other codes and parse failures go to ERROR with the raw reply as
			// the message.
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

		parameter_map.put("questionnaireId", mQuestionnaireId);
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("mobile", ActionConstant.phone_number);
		// Because of string concatenation, a null mQuestionnaireId reaches cid as the text null
		// instead of throwing.
		parameter_map.put("cid", cid(""+mQuestionnaireId));
	}

	@Override
	public void dispose() {
		
	}

}
