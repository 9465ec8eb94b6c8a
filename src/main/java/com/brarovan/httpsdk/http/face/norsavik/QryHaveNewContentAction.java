/*
 * Asks the server whether there is new content for the account and passes the haveNewContent value
 * to the listener as a String. The constructor also calls the base-class method
 * cancelShowSysNetErrorToast before any request is made, which no other action here does.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 获取是否有新内容。
 */
public class QryHaveNewContentAction extends AbstractHttpPostNorsavik {

    // 用户名
    String account;

    public QryHaveNewContentAction(Context context, String account,
                                   ActionListener listener) {
        super(context, "qryHaveNewContent.do", listener);
        this.account = account;
        cancelShowSysNetErrorToast();
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("versionType", "2");
        parameter_map.put("clientType", "ZQSW_Android_1_4_1");
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        // versionType and clientType are fixed literals; cid covers only account plus "2", e.g.
        // "u1" gives "u12".
        parameter_map.put("cid", cid(account + "2"));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("QryHaveNewContentAction --> " + xml);
        // Stays -1 if the reply fails before resultCode is read.
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(xml);
            result = jsonObject.getInt("resultCode");
            // returnObject is read before the code check, so a non-1000 reply without it goes
            // through the catch, still reporting ERROR with the parsed code.
            JSONObject returnObject = jsonObject.getJSONObject("returnObject");
            if (result == 1000) {
                // 是否有新内容
                String message = returnObject.getString("haveNewContent");
                listener.OK(message);
            } else {
                listener.ERROR(result, xml);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(result, xml);
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * No headers are added, so this request carries no from_tag.
     */
    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

}
