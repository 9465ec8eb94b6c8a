/*
 * Submits user feedback text to feedBack.do. The constructor stores the account and the message.
 * getParameter sends them with a fixed accountType and clientType, the enterprise id from
 * AppConfig and a cid. doResponseXml calls listener.OK with the fixed string "FeedbackAction" on
 * result code 1000 and listener.ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 用户反馈信息
 * @param account 用户账号(String型)
 * @param content 意见主体(String型)
/listener.OK(String) : 成功
 */
public class FeedBackAction extends AbstractHttpPostNorsavik {

	private String account,content;

	public FeedBackAction(Context context, String account,String content,ActionListener listener) {
		super(context, "feedBack.do", listener);
		
		this.account = account;
		this.content = content;
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("accountType", "1");
		parameter_map.put("clientType", "ZQSW_Android_1_4_1");
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		try {
			// URLEncoder turns spaces into "+", which is then rewritten to "%20": "a b+c" becomes
			// "a+b%2Bc" and then "a%20b%2Bc". A null content is sent as the encoded text "null",
			// and an encoding failure leaves content out.
			parameter_map.put("content", URLEncoder.encode(String.valueOf(content), "UTF-8").replace("+", "%20"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The cid covers the account, the literal accountType and clientType values and the
		// enterprise id, but not the feedback content.
		parameter_map.put("cid", cid(account+"1"+"ZQSW_Android_1_4_1"+AppConfig.getEnterpriseId()));
	}

	@Override
	public void doResponseXml(String xml) {
		println("feedBack return:" + xml);
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				listener.OK("FeedbackAction");
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(resultCode, "失败");
		}
	}

}
