/*
 * Requests one page of reading-guidance list entries for the given block ids and turns the JSON
 * reply into GuidanceListItemInfo objects. The inherited base class drives the request:
 * getParameter fills the body map, doRequestHeader adds no headers, and doResponseXml receives the
 * raw reply and reports through the listener passed at construction. Only resultCode 1000 reaches
 * OK, with an ArrayList of items in server order; any other code or any parse failure reaches
 * ERROR with the raw reply text.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.GuidanceListItemInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读导航内容列表
 */
public class GuidanceQueryContentListAction extends AbstractHttpPostNorsavik {

	private String mBlockIds;
	private int mCount;
	private int mStart;
	
	/**
	 * nStart and nCount are sent unchanged as start and count, and blockIds is sent as given; no
	 * range or empty check is made here.
	 */
	public GuidanceQueryContentListAction(Context c, String blockIds, int nStart, int nCount, ActionListener listener) {
		super(c, "/readingGuidance/list.do", listener);
		mStart = nStart;
		mCount = nCount;
		mBlockIds = blockIds;
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		
		parameterMaps.put("blockIds", mBlockIds);
		parameterMaps.put("start", String.valueOf(mStart));
		parameterMaps.put("count", String.valueOf(mCount));
		parameterMaps.put("enterpriseId", AppConfig.getEnterpriseId());
		// cid is computed from blockIds, start, count and enterprise id concatenated with no
		// separators, e.g. "5,6", 0 and 20 give "5,6020" followed by the enterprise id; any change
		// to the parameters above must be mirrored here.
		parameterMaps.put("cid", cid(mBlockIds + String.valueOf(mStart) + String.valueOf(mCount) + AppConfig.getEnterpriseId()));
	}
	
	@Override
	public void doResponseXml(String xwt) {
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			
			// The list is parsed before the code is checked, so a reply whose returnObject or list
			// is absent ends in the catch below, and ERROR gets the code already read, or -1 if
			// resultCode itself was missing.
			JSONArray array = j.getJSONObject("returnObject").getJSONArray("list");
			
			code = j.getInt("resultCode");
			
			int y = array.length();
			
			ArrayList<GuidanceListItemInfo> result = new ArrayList<GuidanceListItemInfo>();
			GuidanceListItemInfo item;
			JSONObject sub;
			// Every field is read with getString, so a single entry missing any of them throws and
			// the whole page is reported as an error rather than that entry being skipped.
			for (int k=0; k<y; k++) {
				item = new GuidanceListItemInfo();
				sub = array.getJSONObject(k);
				
				item.authorInfo = sub.getString("authorInfo");
				item.blockId = sub.getString("blockId");
				item.createTime = sub.getString("createTime");
				item.guidanceId = sub.getString("guidanceId");
				item.infoContent = sub.getString("infoContent");
				item.infoImgUrl = sub.getString("infoImgUrl");
				item.modifyTime = sub.getString("modifyTime");
				item.shorInfo = sub.getString("shortInfo");
				item.title = sub.getString("title");
				item.fromSource = sub.getString("fromSource");
				
				result.add(item);
			}
			
			if (code == 1000) {
				listener.OK(result);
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
