/*
 * Fetches the news page address for the configured enterprise and channel group and passes it to
 * the listener as a String. getParameter sends the account, enterprise id and channel group, and
 * computes cid over those three values concatenated in that order.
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
 * 获取新闻地址，
 */
public class QryEnterpriseNewsUrlAction extends AbstractHttpPostNorsavik {
    private String account;

    public QryEnterpriseNewsUrlAction(Context context, String account,
                                      ActionListener listener) {
        super(context, "qryEnterpriseNewsUrl.do", listener);
        this.account = account;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("channelGroup", AppConfig.getKeyChannelType());
        parameter_map.put("cid", cid(account
                + AppConfig.getEnterpriseId() + AppConfig.getKeyChannelType()));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("新闻地址：" + xml);
        // Stays -1 if the reply cannot be parsed far enough to read resultCode.
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(xml);
            result = jsonObject.getInt("resultCode");
            if (result == 1000) {
                // On success, returnObject itself is the address string, not a nested object.
                String newsUrl = jsonObject.getString("returnObject");
                listener.OK(newsUrl);
            } else {
                // For a non-1000 code, ERROR gets the text from ResultCode.getResultText, while
                // the catch branch passes the raw reply instead.
                listener.ERROR(result, ResultCode.getResultText(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(result, xml);
        }
    }

    /**
     * No headers are added, so this request carries no from_tag.
     */
    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void dispose() {

    }
}
