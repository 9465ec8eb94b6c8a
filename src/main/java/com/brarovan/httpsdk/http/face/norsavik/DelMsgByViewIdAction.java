/*
 * Deletes a message-center entry by its view id through delMsgByViewId.do. getParameter sends only
 * msgViewId and a cid derived from it, with no account or enterprise id. doResponseXml reports
 * result code 1000 to listener.OK and any other outcome to listener.ERROR.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息中心第一VIEW，左右滑动删除
 * 
 * @param msgViewId:消息Id
 * @return JSON 成功： listener.OK(Object) 失败 ：listener.ERROR(resultCode, msg).
 */
public class DelMsgByViewIdAction extends AbstractHttpPostNorsavik {
	
	private String msgViewId;

	public DelMsgByViewIdAction(Context context, String msgViewId,
			ActionListener listener) {
		super(context, "delMsgByViewId.do", listener);

		this.msgViewId = msgViewId;
	}

	@Override
	public void dispose() {

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("msgViewId", msgViewId);
		parameter_map.put("cid", cid(msgViewId));
	}

	@Override
	public void doResponseXml(String xml) {

		println(xml);
		// The reply is written both through the inherited println and straight to standard error.
		System.err.println("DelMsgByViewIdAction --> " + xml);
		try {
			JSONObject jo = new JSONObject(xml);

			int resultCode = jo.getInt("resultCode");

			if (resultCode == 1000) {
				// The listener receives the whole raw reply text, not a parsed returnObject.
				listener.OK(xml);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that cannot be parsed always reports -1, because resultCode lives inside the
			// try.
			listener.ERROR(-1, "失败");
		}
	}

}
