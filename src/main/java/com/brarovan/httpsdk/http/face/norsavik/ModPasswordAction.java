/*
 * Changes an account's password, sending both the old and the new password only after passing each
 * through MD5.getMD5. The cid is computed from the account followed by the two converted
 * passwords, matching the values placed in the body. On resultCode 1000 OK receives the
 * returnObject text; on another code ERROR receives the returnObject text rather than the raw
 * reply, and only a parse failure falls back to the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import com.quavivex.android.util.MD5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ModPasswordAction extends AbstractHttpPostNorsavik {

	/**
	 * 账户
	 */
	private String account;
	
	/**
	 * 旧密码
	 */
	private String oldPwd;
	
	/**
	 * 新密码
	 */
	private String newPwd;
	
	public ModPasswordAction(Context context, String account, String oldpwd, String newPwd, ActionListener listener) {
		super(context, "modPassword.do", listener);
		this.account = account;
		this.oldPwd = oldpwd;
		this.newPwd = newPwd;
	}

	@Override
	public void getParameter(HashMap<String, String> parameterMaps) {
		parameterMaps.put("account", account);
		parameterMaps.put("oldPassword", MD5.getMD5(oldPwd));
		parameterMaps.put("newPassword", MD5.getMD5(newPwd));
		// The conversions are repeated here so that the cid input uses the same strings as the
		// body; if the body encoding changes, this line must change with it.
		parameterMaps.put("cid", cid(account + MD5.getMD5(oldPwd) + MD5.getMD5(newPwd)));
	}

	@Override
	public void doResponseXml(String xwt) {
		println("modPassword return:" + xwt);
		int code = -1;
		try {
			JSONObject j = new JSONObject(xwt);
			code = j.getInt("resultCode");
			if (code == 1000) {
				listener.OK(j.getString("returnObject"));
			} else {
				// If returnObject is missing on a failure reply, getString throws and the catch
				// reports ERROR with the raw reply instead.
				listener.ERROR(code, j.getString("returnObject"));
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
