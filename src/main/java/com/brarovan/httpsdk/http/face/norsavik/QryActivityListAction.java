/*
 * Fetches one page of activities for an account and builds an ActivityList holding the page
 * counters and the ActivityInfo entries. The request carries account, enterprise id, client type
 * and paging values with their cid, plus an optional from_tag header taken from the From_tag_enum
 * passed in. For resultCode 1000 with a non-empty activityInfoList, OK receives the filled
 * ActivityList; with an empty list OK receives null, so listeners must handle null. Other codes
 * and any JSONException reach ERROR with the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.ActivityInfo;
import com.brarovan.httpsdk.bean.ActivityList;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取活动列表
 */
public class QryActivityListAction extends AbstractHttpPostNorsavik {
	/**
	 * 账号
	 */
	private String account;
	
	/**
	 * 起始页码
	 */
	private int pageNum;
	
	/**
	 * 查询条数
	 */
	private int length;
	
	/**请求方 */
	From_tag_enum fromTag_enum;


	/**
	 * pageNum and length are sent as given; fromTag_enum may be null, in which case no from_tag
	 * header is added.
	 */
	public QryActivityListAction(Context context, String account, int pageNum, int length,From_tag_enum fromTag_enum, ActionListener listener) {
		super(context, "qryActivityList.do", listener);
		this.account = account;
		this.pageNum = pageNum;
		this.length=length;
		this.fromTag_enum=fromTag_enum;
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("account", account);
		parameterMaps.put("enterpriseId", AppConfig.getEnterpriseId());
		parameterMaps.put("clientType", AppConfig.getClientType(context));
		parameterMaps.put("pageNum", String.valueOf(pageNum));
		parameterMaps.put("length", String.valueOf(length));
		// cid concatenates account, enterprise id, client type, pageNum and length with no
		// separators, e.g. pageNum 1 and length 10 append "110", the same digits as pageNum 11 and
		// length 0.
		parameterMaps.put("cid", cid(account + AppConfig.getEnterpriseId() + AppConfig.getClientType(context) + pageNum + length));
	}

	@Override
	public void doResponseXml(String xwt) {
		System.err.println("qryActivityList --> " + xwt);
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				// j is reassigned three times in this branch, to returnObject, then to its page
				// object, then to each array element, so activityInfoList must be fetched before j
				// moves on.
				j = j.getJSONObject("returnObject");
				
				JSONArray arr = j.getJSONArray("activityInfoList");
				
				if(arr != null && arr.length() > 0) {
					ActivityList activityList = new ActivityList();
					
					// The page object is read only when the list is non-empty, and its four
					// counters are mandatory integers.
					j = j.getJSONObject("page");
					activityList.page = j.getInt("page"); 
					activityList.pageNum = j.getInt("pageNum");
					activityList.totalNum = j.getInt("totalNum");
					activityList.totalPage = j.getInt("totalPage");
					
					List<ActivityInfo> data = new ArrayList<ActivityInfo>();
					for (int k = 0; k < arr.length(); k++) {
						j = arr.getJSONObject(k);
						if (j != null) {
							// The constructor takes the fields in this fixed positional order;
							// activityCreateTime, activityId and enterpriseId are read as longs,
							// so a missing or non-numeric value fails the whole page.
							ActivityInfo ai = new ActivityInfo(
									j.getLong("activityCreateTime"),
									j.getLong("activityId"),
									j.getString("activityImg"),
									j.getString("activityImg2"),
									j.getString("activityLongIntro"),
									j.getString("activityRemark"),
									j.getString("activityRuleDesc"),
									j.getString("activityShortIntro"),
									j.getString("activityTitle"),
									j.getString("activityUrl"),
									j.getLong("enterpriseId"));
							data.add(ai);
						}
					}
					activityList.list = data;
					listener.OK(activityList);
				} else {
					// An empty list is reported as success with null, not as an empty
					// ActivityList.
					listener.OK(null);
				}
			} else {
				listener.ERROR(code, xwt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(code, xwt);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> headerMaps) {
		if(fromTag_enum != null) {
			// The header value is whatever getValue returns for the enum given at construction.
			headerMaps.put("from_tag", fromTag_enum.getValue());
		}
	}

	@Override
	public void dispose() {
		
	}

}
