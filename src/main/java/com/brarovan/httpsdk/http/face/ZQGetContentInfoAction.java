/*
 * Fetches details for one book content item, stores the raw returnObject string through
 * writeOnlineXML keyed by contentId, then passes that string to the listener. Optional fields are
 * left out of the request when they hold unset values. cid is built from contentId alone.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 
 * @描述：查询书籍内容详情
 */
public class ZQGetContentInfoAction extends AbstractHttpPostNorsavik {

	private String catalogId;
	private String contentId;
	private int comment;
	private int mode;
	public ZQGetContentInfoAction(Context c, String catalogId, String contentId, int comment, int mode, ActionListener listener) {
		super(c, "qryBookContentServiceById.do", listener);
		this.catalogId = catalogId;
		this.contentId = contentId;
		this.comment = comment;
		this.mode = mode;
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}

	@Override
	public void doResponseXml(String xml) {
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result==1000){
				String r=jsonObject.getString("returnObject");
				// The write runs before OK; if it throws, the catch reports ERROR with result
				// 1000, and OK is never called.
				writeOnlineXML(contentId, "info", r);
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
		// catalogId is included only when Util.isNotEmpty returns true for it.
		if(Util.isNotEmpty(catalogId))
			parameter_map.put("catalogId", catalogId);
		parameter_map.put("contentId", contentId);
		// comment is sent for 0 and up, so -1 leaves it out; mode must be above 0, so 0 leaves it
		// out.
		if(comment>=0)
			parameter_map.put("comment", String.valueOf(comment));
		if(mode>0)
			parameter_map.put("mode", String.valueOf(mode));
		parameter_map.put("cid", cid(contentId));
	}

	@Override
	public void dispose() {
		
	}

}
