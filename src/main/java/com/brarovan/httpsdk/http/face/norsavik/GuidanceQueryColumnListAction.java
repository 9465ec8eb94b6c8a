/*
 * Loads a page of column recommendations from readingGuidance/blockList.do. The constructor stores
 * the start offset and count. getParameter sends them with a fixed clientType, the enterprise id
 * from AppConfig and a cid over the enterprise id only. doResponseXml flattens the returned list
 * into one string for listener.OK.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专栏推荐列表
/listener.OK(String) : 成功，返回 "blockId-blockName" 以逗号连接的字符串
 */
public class GuidanceQueryColumnListAction extends AbstractHttpPostNorsavik {
	
	private int mStart;
	private int mCount;
	
	public GuidanceQueryColumnListAction(Context c, int start, int count, ActionListener listener) {
		super(c, "readingGuidance/blockList.do", listener);
		
		mStart = start;
		mCount = count;
	}

	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		header_map.put("Action", "authenticateByIsmi");
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		// start and count are sent as plain decimal text, e.g. 0 and 20 become "0" and "20".
		parameter_map.put("start", String.valueOf(mStart));
		parameter_map.put("count", String.valueOf(mCount));

		parameter_map.put("cid", cid(AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(String xml) {
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				JSONObject returnObject = jo.getJSONObject("returnObject");
				JSONArray ja = returnObject.getJSONArray("list");
				int n = ja.length();
				String strColumnList = "";
				// Each entry adds blockId, a dash and blockName, with commas only between entries:
				// blocks 3 "A" and 7 "B" give "3-A,7-B", and an empty list gives "".
				for (int i=0; i<n; i++) {
					JSONObject object = ja.getJSONObject(i);
					String blockId = object.getString("blockId");
					String blockName = object.getString("blockName");
					strColumnList += blockId + "-" + blockName;
					if (i != n-1) {
						strColumnList += ",";
					}
				}
				
				listener.OK(strColumnList);
			} else {
				// Both a non-1000 code and a parse failure pass the raw reply text as the error
				// message; a parse failure reports -1 unless resultCode was already read.
				listener.ERROR(resultCode, xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(resultCode, xml);
		}
	}

}
