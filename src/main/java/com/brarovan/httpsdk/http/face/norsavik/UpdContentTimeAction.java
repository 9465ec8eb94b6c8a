/*
 * Asks updContentTime.do to update reading time for an account. It sends fixed versionType and
 * clientType values plus the enterprise id from AppConfig. resultCode 1000 gives
 * listener.OK("Ok"). Any other code, or any exception while parsing, calls listener.ERROR with the
 * raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 更新阅读时间根据兑换包接口
 */
public class UpdContentTimeAction extends AbstractHttpPostNorsavik {

    /* Interface ---- 接口：updContentTime.do
     * HttpMethod ---- 请求方式：HttpPost
     * InputValue ----
     * account ---- 帐号
     * versionType ---- 版本号
     * clientType ---- 版本号
     * enterpriseId ---- 企业ID
     * cid ----
     * */
    String account;

    public UpdContentTimeAction(Context context, String account, ActionListener listener) {
        super(context, "updContentTime.do", listener);
        this.account = account;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("versionType", "2");
        parameter_map.put("clientType", "ZQSW_Android_1_4_1");
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        // The cid input is the account followed by the literal version type "2", so "u1" becomes
        // "u12". If versionType changes above, this literal must change with it.
        parameter_map.put("cid", cid(account + "2"));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("UpdContentTimeAction --> " + xml);
        // Remains -1 when the body is not JSON or has no resultCode.
        int result = -1;
        try {
            JSONObject jobject = new JSONObject(xml);
            result = jobject.getInt("resultCode");
            if (result == 1000) {
                listener.OK("Ok");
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

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }
}
