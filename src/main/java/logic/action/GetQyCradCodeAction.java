/*
 * Posts an account to getSmsCheckCode.do and reports the outcome to the listener. getParameter
 * sends the account and a cid computed from it, and doResponseXml parses the JSON reply.
 */
package logic.action;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取短信验证码
 */
public class GetQyCradCodeAction extends AbstractHttpPostNorsavik{

	private String mAccount;
	
	public GetQyCradCodeAction(Context context, String account, ActionListener actionListener) {
		super(context, "getSmsCheckCode.do", actionListener);
		mAccount=account;
	}
	
	@Override
	public void doResponseXml(String response) {
		println(response);
		try {
			JSONObject jo = new JSONObject(response);
			int resultCode = jo.getInt("resultCode");
			// resultCode 1000 counts as success and hands the account back through OK; any other
			// code goes to ERROR with its text from ResultCode.
			if (resultCode == 1000) {
				listener.OK(mAccount);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			// A reply that is not JSON or lacks resultCode is only printed here, and the listener
			// gets no callback.
			e.printStackTrace();
		}
	}
	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", mAccount);
		parameter_map.put("cid",cid(mAccount));
	}

	@Override
	public void dispose() {
		
	}
}
