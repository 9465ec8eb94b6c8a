/*
 * Updates a user's profile, sending the account together with whichever of nickname, sex and
 * birthday are non-empty. The cid is computed from the account alone, so leaving out optional
 * fields does not change it. On resultCode 1000 the listener's OK gets returnObject as a string;
 * any other code, or a JSONException while parsing, goes to ERROR with the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ModAccountInfoAction extends AbstractHttpPostNorsavik {

	/**
	 * 账号
	 */
	private String account;
	
	/**
	 * 昵称
	 */
	private String nickname;
	
	/**
	 * 性别
	 */
	private String sex;
	
	/**
	 * 出生年月
	 */
	private String birthday;
	
	public ModAccountInfoAction(Context context, String account, String nickname, String sex, String birthday, ActionListener listener) {
		super(context, "modAccountInfo.do", listener);
		this.account = account;
		this.nickname = nickname;
		this.sex = sex;
		this.birthday = birthday;
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("account", account);
		// Each optional field is added only when Utils.isNotEmpty accepts it, so an empty value is
		// left out of the request entirely; note that the body key is nickName with a capital N.
		if (Utils.isNotEmpty(nickname))
		parameterMaps.put("nickName", nickname);
		if (Utils.isNotEmpty(sex))
		parameterMaps.put("sex", sex);
		if (Utils.isNotEmpty(birthday))
		parameterMaps.put("birthday", birthday);
		parameterMaps.put("cid", cid(account));
	}

	@Override
	public void doResponseXml(String xwt) {
		println("modAccountInfo return:" + xwt);
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				// getString also returns a non-string returnObject in its text form; a missing one
				// throws and is reported through ERROR.
				listener.OK(j.getString("returnObject"));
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
