/*
 * Marks one message as read by posting its view id to readMsgByViewId.do, using the id alone as
 * the cid input. On resultCode 1000 the listener gets the unparsed reply string. Server errors and
 * parse failures are reported with a code and text.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONObject;

public class ReadMsgByViewIdAction extends AbstractHttpPostNorsavik{
	private String msgViewId;
	private From_tag_enum fromTag_enum;

	public ReadMsgByViewIdAction(Context context, String msgViewId,From_tag_enum fromTag_enum, ActionListener listener) {
		
		super(context, "readMsgByViewId.do", listener);
		this.msgViewId = msgViewId;
		this.fromTag_enum = fromTag_enum;
		cancelShowSysNetErrorToast();
	}
	
	/*	 * InputValue ----
	 * msgViewId ---- 哪条消息的标识
	 * */
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {

		parameter_map.put("msgViewId", msgViewId);
		parameter_map.put("cid", cid(msgViewId));
	}

	@Override
	public void doResponseXml(String xmlString) {
		println(xmlString);
		System.out.println("ReadMsgByViewIdAction --> " + xmlString);
		try {
			JSONObject jObject = new JSONObject(xmlString);
			int result = jObject.getInt("resultCode");
			if (result == 1000) {
				// Success passes the raw reply string, not a parsed bean.
				listener.OK(xmlString);
			} else {
				// A non-1000 code is turned into text through ResultCode.
				listener.ERROR(result, ResultCode.getResultText(result));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// A body that is not JSON, or lacks resultCode, is reported as -1 with a fixed failure
			// text.
			listener.ERROR(-1, "失败");
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		if (fromTag_enum != null) {
			header_map.put("from_tag", fromTag_enum.getValue());
		}
	}

	@Override
	public void dispose() {
	 
	}
}
