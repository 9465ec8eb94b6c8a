/*
 * Fetches account details for a given account and enterprise id and copies them into a UserBean.
 * The enterprise id comes from the caller rather than from AppConfig, while cid is derived from
 * the account alone. On resultCode 1000 the returnObject fields are read through a tolerant
 * helper, so absent fields become empty strings and only a missing returnObject or resultCode
 * leads to ERROR. Other codes pass the raw reply to ERROR.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.bean.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取账号信息
 */
public class QryAccountInfoAction extends AbstractHttpPostNorsavik {

	/**
	 * 账号
	 */
	private String account = "";
	
	/**
	 * 企业id
	 */
	private String enterpriseId = "";
	
	/**
	 * The empty-string field initializers are replaced by whatever the caller passes, including
	 * null.
	 */
	public QryAccountInfoAction(Context context, String account, String enterpriseId, ActionListener listener) {
		super(context, "qryAccountInfo.do", listener);
		this.account = account;
		this.enterpriseId = enterpriseId;
		this.cancelShowSysNetErrorToast();
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("account", account);
		parameterMaps.put("enterpriseId", enterpriseId);
		parameterMaps.put("cid", cid(account));
	}

	/**
	 * Returns the value under key, or an empty string when the key is absent or getString throws,
	 * so one bad field never fails the whole bean; for example a reply lacking "staffId" leaves
	 * bean.staffId equal to "".
	 */
	private String getString(JSONObject obj, String key) {
		String res = "";
		if(obj.has(key)) {
			try {
				res = obj.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
				res = "";
			}
		}
		return res;
	}
	
	@Override
	public void doResponseXml(String xwt) {
		println("qryAccountInfo return:" + xwt);
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				// j is reused for returnObject, since the outer object is not needed once
				// resultCode has been read.
				j = j.getJSONObject("returnObject");
				UserBean bean = new UserBean();
				bean.account = getString(j, "account");
				bean.age = getString(j, "age");
				bean.birthday = getString(j, "birthday");
				bean.closeTime = getString(j, "closeTime");
				bean.department = getString(j, "department");
				bean.headImage = getString(j, "headImage");
				bean.imsi = getString(j, "imsi");
				bean.nickName = getString(j, "nickName");
				bean.password = getString(j, "password");
				bean.sex = getString(j, "sex");
				bean.staffId = getString(j, "staffId");
				bean.staffName = getString(j, "staffName");
				bean.staffPhone = getString(j, "staffPhone");
				bean.staffPosition = getString(j, "staffPosition");
				bean.status = getString(j, "status");
				
				listener.OK(bean);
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
		
	}

	@Override
	public void dispose() {
		
	}

}
