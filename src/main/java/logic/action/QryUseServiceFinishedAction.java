/*
 * Fetches the expiry reminder text from qryUseServiceFinished.do and hands it to the listener. The
 * parameters are the account, time stamp, enterprise id and a cid over account plus enterprise id.
 * On resultCode 1000 the returnObject string goes to listener.OK; otherwise listener.ERROR gets
 * the code and its result text.
 */
package logic.action;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 查询到期提醒内容
 * 
 */
public class QryUseServiceFinishedAction extends AbstractHttpPostNorsavik {

    public QryUseServiceFinishedAction(Context context, ActionListener listener) {
        super(context, "qryUseServiceFinished.do", listener);
        cancelShowSysNetErrorToast();
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", ActionConstant.phone_number);
        parameter_map.put("timeStamp", String.valueOf(timeStamp));
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("cid",
                cid(ActionConstant.phone_number + AppConfig.getEnterpriseId()));
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void doResponseXml(String result) {
        println("到期提醒内容：" + result);
        // A parse error is only printed, so in that case the listener receives neither OK nor
        // ERROR and callers cannot count on a callback.
        try {
            JSONObject returnObject = new JSONObject(result);
            int resultCode = returnObject.getInt("resultCode");
            if (resultCode == 1000) {
                String resultInfo = returnObject.getString("returnObject");
                // When Util.isNotEmpty rejects the returned text, the listener gets an empty
                // string instead of the raw value.
                listener.OK(Util.isNotEmpty(resultInfo) ? resultInfo : "");
            } else {
                listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dispose() {
    }
}
