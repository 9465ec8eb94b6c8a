/*
 * Queries the user's reading experience for the previous calendar day and passes the returnObject
 * JSON object to the listener. getParameter computes the date from the device clock each time it
 * runs. It sends that date with the enterprise id, phone number and client literal, and feeds
 * enterprise id, phone number and date into cid.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 每日阅读时长查询
 *
 */
public class ZQGetUserExperienceAction extends AbstractHttpPostNorsavik {

	public ZQGetUserExperienceAction(Context c,ActionListener listener) {
		super(c, "getUserReadingExperience.do", listener);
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
			if(result==1000){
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
		Calendar calendar = Calendar.getInstance();
        // add moves back one day, carrying into the month and year fields when needed.
        calendar.add(Calendar.DATE, -1);
        // yyyyMMdd gives eight zero-padded digits, so the third day of a month formats its day
        // part as 03.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
        String dateId=dateformat.format(calendar.getTime());
        parameter_map.put("dateId", dateId);
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("eid", AppConfig.getEnterpriseId());
		parameter_map.put("mobile", ActionConstant.phone_number);
		// dateId is computed once and reused here, so the cid input and the dateId field always
		// carry the same day, even if the call crosses midnight.
		parameter_map.put("cid", cid(AppConfig.getEnterpriseId()+ActionConstant.phone_number+dateId));
	}



	@Override
	public void dispose() {
		
	}

}
