/*
 * Exchanges a user's account, channel group, password and authentication type for the list of
 * enterprises tied to that account, via qryEnterpriseListByAccount.do. getParameter sends all four
 * values plus a cid. doResponseXml hands a List of EnterpriseInfo to the listener on code 1000 and
 * calls ERROR with the raw body otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovan.httpsdk.bean.EnterpriseInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过用户账号获得企业列表的接口
 */
public class QryEnterpriseListByAccountAction extends AbstractHttpPostNorsavik {
    private String strAccount, strChannelGroup, password;
    private String  authenticateType;
    public QryEnterpriseListByAccountAction(Context context, String account,
                                            String channelGroup, String password, String authenticateType,
                                            ActionListener listener) {
        super(context, "qryEnterpriseListByAccount.do", listener);
        strAccount = account;// 用户账号
        strChannelGroup = channelGroup;// 渠道组
        this.password = password;// 密码
        this.authenticateType = authenticateType; //  验证类型
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", strAccount);
        parameter_map.put("channelGroup", strChannelGroup);
        parameter_map.put("password", password);
        parameter_map.put("authenticateType", authenticateType);
        // The cid input is only the account and channel group joined; the password and
        // authentication type are not part of it.
        parameter_map.put("cid", cid(strAccount + strChannelGroup));
    }

    @Override
    public void doResponseXml(String result) {
        int resultCode=-1;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            resultCode=jsonObject.getInt("resultCode");
            if (resultCode == 1000) {
                new ArrayList<>();
                Gson gson = new Gson();
                // Gson maps the text of returnObject straight into EnterpriseInfo objects; the
                // anonymous TypeToken subclass keeps the List<EnterpriseInfo> element type, which
                // erasure would otherwise lose.
                List<EnterpriseInfo> list = gson.fromJson(jsonObject.getString("returnObject"), new TypeToken<List<EnterpriseInfo>>() {
                }.getType());
                listener.OK(list);
            } else {
                listener.ERROR(resultCode, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.ERROR(resultCode, result);
        }
    }

    @Override
    public void dispose() {

    }

}
