package com.brarovan.httpsdk.http.face.norsavik;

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
 * Queries the number of unread messages, optionally filtered by writeSource.
 */
public class QryUnReadTotalAction extends AbstractHttpPostNorsavik {

    private String writeSource;

    public QryUnReadTotalAction(Context context, String writeSource, ActionListener listener) {

        super(context, "qryUnReadTotal.do", listener);
        this.writeSource = writeSource;
        // Turns off the base class's network-error toast for this request.
        cancelShowSysNetErrorToast();
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", ActionConstant.phone_number);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("versionType", AppConfig.getVersionType());
        // writeSource is added only when it is non-empty, and it is not part of the cid input.
        if (Util.isNotEmpty(writeSource)) {
            parameter_map.put("writeSource", writeSource);
        }
        parameter_map.put("clientType", AppConfig.getClientType(context));/**客户端类型*/
        // The cid input is phone number, then enterprise id, then version type, with no
        // separators.
        parameter_map.put("cid", cid(ActionConstant.phone_number + AppConfig.getEnterpriseId() + AppConfig.getVersionType()));

    }

    @Override
    public void doResponseXml(String xmlString) {
        println(xmlString);
        try {
            JSONObject jObject = new JSONObject(xmlString);
            int result = jObject.getInt("resultCode");
            if (result == 1000) {
                System.err.println("----消息类型：" + writeSource + ", 未读总条数:" + jObject.getInt("returnObject") + ",result:" + jObject.toString());
                // returnObject must be an integer, the unread count. A missing or non-integer
                // value throws and goes to the catch below.
                listener.OK(jObject.getInt("returnObject"));
            } else {
                // For non-1000 codes, the listener gets the text from ResultCode rather than the
                // raw response.
                listener.ERROR(result, ResultCode.getResultText(result));
            }


        } catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(-1, xmlString);
        }
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

    @Override
    public void dispose() {

    }
}
