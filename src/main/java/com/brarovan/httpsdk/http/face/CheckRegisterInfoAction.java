/*
 * Looks up registration by IMSI with a GET to "checkRegisterInfo". On resultCode 0 it copies
 * userID, phoneNumber and password from the XML into ActionConstant statics, where the other
 * actions read phone_number for their cid, and then calls OK with the action's name rather than
 * data.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.SimpleXmlHelper;

import java.util.HashMap;

public class CheckRegisterInfoAction extends AbstractHttpGet {
	private String	imsi;

	public CheckRegisterInfoAction(Context context, String imsi, ActionListener listener) {
		super(context, "checkRegisterInfo", listener);
		this.imsi = imsi;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("imsi", imsi);
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:" + resultCode + " xml:" + xml);
		if (resultCode == 0) {
			// A missing or non-numeric userID makes parseLong throw before OK runs.
			ActionConstant.user_id = Long.parseLong(SimpleXmlHelper.getTagValue(xml, "userID"));
			// phoneNumber is read as an attribute, the other two as element text.
			ActionConstant.phone_number = SimpleXmlHelper.getPropValue(xml,"phoneNumber");
			ActionConstant.pwd = SimpleXmlHelper.getTagValue(xml,"password");
			listener.OK("CheckRegisterInfoAction");
		} else {
			listener.ERROR(resultCode, "CheckRegisterInfoAction");
		}
	}

	@Override
	public void dispose() {
	}

}
