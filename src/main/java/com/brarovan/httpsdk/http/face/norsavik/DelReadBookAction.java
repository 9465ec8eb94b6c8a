/*
 * Removes a book from the reading bookshelf through delReadBook.do. The constructor stores the
 * account and bookId. getParameter adds the enterprise id from AppConfig when the parameters are
 * built, plus a cid over account, enterprise id and bookId. doResponseXml reports
 * listener.OK(true) for result code 1000 and listener.ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 删除书架上的阅读书籍
 * 
 * 
 *         listener.OK(true)
 * 
 */
public class DelReadBookAction extends AbstractHttpPostNorsavik {
	
	private String account, bookId;

	public DelReadBookAction(Context context, String account, String bookId, ActionListener listener) {

		super(context, "delReadBook.do", listener);
		this.account = account;
		this.bookId = bookId;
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
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		// A null bookId is sent as the text "null", because String.valueOf does not reject it.
		parameter_map.put("bookId", String.valueOf(bookId));
		parameter_map.put("cid", cid(account + AppConfig.getEnterpriseId()+
				bookId));	
	}

	@Override
	public void doResponseXml(String xml) {

		println("DelReadBookAction --> " + xml);

		// Any exception, a missing resultCode included, is reported as code -1 with "失败".
		try {
			JSONObject jo = new JSONObject(xml);

			int resultCode = jo.getInt("resultCode");

			if (resultCode == 1000) {
				listener.OK(true);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(-1, "失败");
		}
	}

}
