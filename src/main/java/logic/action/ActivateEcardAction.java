/*
 * Builds and sends an e-card activation request to activateEcard.do through the HTTP base class,
 * then turns the JSON reply into one listener call. The constructor only stores the values.
 * getParameter fills the form map and a cid check value, and doResponseXml parses the answer.
 */
package logic.action;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

public class ActivateEcardAction extends AbstractHttpPostNorsavik {
	
	private String account;
	private String smsCheckCode;
	private String cardNum;
	private String type;
	private String fromType;
	private String acceptAccount;
	
	public ActivateEcardAction(Context context, String account, String smsCheckCode,
            String cardNum, String type, String fromType, String acceptAccount, ActionListener listener) {
        super(context, "activateEcard.do", listener);
        this.account = account;
		this.smsCheckCode = smsCheckCode;
		this.cardNum = cardNum;
		this.type = type;
		this.fromType = fromType;
		this.acceptAccount = acceptAccount;
    }

	@Override
	public void dispose() {
		
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	/**
	 * acceptAccount is added only when non-empty, and neither it nor timeStamp goes into the cid
	 * input.
	 */
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("smsCheckCode", smsCheckCode);
		parameter_map.put("timeStamp", String.valueOf(timeStamp));
		parameter_map.put("cardNum", cardNum);
		parameter_map.put("activateType", type);
		parameter_map.put("fromType", fromType);
		if(Util.isNotEmpty(acceptAccount)){
			parameter_map.put("acceptAccount", acceptAccount);
		}
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		
		// The cid input is a plain concatenation: account 13800, enterprise 7, card C1, type 1 and
		// fromType 2 give 138007C112.
		StringBuilder sb = new StringBuilder();
		sb.append(account);
		sb.append(AppConfig.getEnterpriseId());
		sb.append(cardNum);
		sb.append(type);
		sb.append(fromType);
		parameter_map.put("cid", cid(sb.toString()));
	}

	@Override
	public void doResponseXml(String httpresult) {
		println(httpresult);
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(httpresult);
			int resultCode = jsonObject.getInt("resultCode");
			// Codes 1000 and 2101 both count as success. Any other code reaches ERROR with the
			// server's code and returnObject text.
			if (resultCode == 1000 || resultCode == 2101) {
				listener.OK(jsonObject.getString("returnObject"));
			} else {
				listener.ERROR(resultCode, jsonObject.getString("returnObject"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(-1, "失败");
		}
	}

}
