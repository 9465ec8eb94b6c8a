/*
 * Fetches every cloud-read column for one account from qryAllCloudColumn.do and turns the JSON
 * reply into a list of CloudReadColumn items. getParameter fills the request form, and
 * doResponseXml parses the reply and reports to the listener given to the constructor.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.CloudReadColumn;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部云读栏目
 */
public class QryAllCloudColumnAction extends AbstractHttpPostNorsavik {

	private String account;

	public QryAllCloudColumnAction(Context context, String account,ActionListener actionListener) {
		super(context, "qryAllCloudColumn.do", actionListener);
		this.account = account;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		// The last field is cid of account, enterprise id and client type joined in that order, so
		// a change to any value sent above must be mirrored here.
		parameter_map.put("", cid(account + AppConfig.getEnterpriseId() + "ZQSW_Android_1_4_1"));
	}

	@Override
	public void doResponseXml(String xml) {
		System.out.println("qryAllCloudColumn.do --> " + xml);
		List<CloudReadColumn> columns = new ArrayList<CloudReadColumn>();
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			// Only resultCode 1000 builds the list, and an empty returnObject array still yields
			// OK with an empty list; other codes get their message from ResultCode.
			if (result == 1000) {
				JSONArray columnJsons = jsonObject.getJSONArray("returnObject");
				for (int i = 0; i < columnJsons.length(); i++) {
					JSONObject columnJson = columnJsons.getJSONObject(i);
					CloudReadColumn column = new CloudReadColumn();
					column.id = columnJson.getString("");
					column.columnName = columnJson.getString("name");
					columns.add(column);
				}
				listener.OK(columns);
			} else {
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			// Any exception, such as a missing name in one entry, drops the partial list and
			// reports ERROR with an empty message and the last code read, or -1 if none was read.
			e.printStackTrace();
			listener.ERROR(result,"");
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void dispose(){
		
	}
}
