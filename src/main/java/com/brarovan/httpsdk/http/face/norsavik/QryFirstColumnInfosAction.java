/*
 * Fetches the first-level columns, each with its news list, and hands them to the listener as an
 * ArrayList of NewEnterpriseInfo. getParameter sends a fixed clientType literal instead of a value
 * from AppConfig, and includes it in cid. doResponseXml builds one NewEnterpriseInfo per column:
 * columnId and columnName come from org.json, and news items are mapped through Gson.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.google.gson.Gson;
import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取一级栏目及其新闻列表，
 */
public class QryFirstColumnInfosAction extends AbstractHttpPostNorsavik {

    String account;
    /**
     * A null tag leaves the from_tag header out.
     */
    From_tag_enum fromTag_enum;

    public QryFirstColumnInfosAction(Context context, String account, From_tag_enum fromTag_enum, ActionListener listener) {
        super(context, "qryFirstColumnInfos.do", listener);
        this.account = account;
        this.fromTag_enum = fromTag_enum;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("clientType", "ZQSW_Android_1_4_1");
        // The cid input is account, enterprise id and the same client literal; e.g. "u1" and "7"
        // give "u17ZQSW_Android_1_4_1". The literal is written twice, so changing only one makes
        // cid cover a value different from the one sent.
        parameter_map.put("cid", cid(account + AppConfig.getEnterpriseId() + "ZQSW_Android_1_4_1"));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("QryFirstColumnInfosAction --> " + xml);
        // Stays -1 if parsing fails before resultCode is read.
        int ret = -1;
        try {
            JSONObject obj = new JSONObject(xml);
            ret = obj.getInt("resultCode");
            if (ret == 1000) {
                JSONArray arr = obj.getJSONArray("returnObject");
                // An empty returnObject array reports success as OK(null) rather than an empty
                // list.
                if (arr != null && arr.length() != 0) {
                    ArrayList<NewEnterpriseInfo> resultList = new ArrayList<NewEnterpriseInfo>();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj1 = arr.getJSONObject(i);
                        if (obj1 != null) {
                            NewEnterpriseInfo info = new NewEnterpriseInfo();
                            info.columnId = obj1.getInt("columnId");
                            info.columnName = obj1.getString("columnName");
                            // newsList is mandatory for every column; a missing key aborts the
                            // whole reply into ERROR.
                            JSONArray subArr = obj1.getJSONArray("newsList");

                            if (subArr != null
                                    && subArr.length() != 0) {
                                ArrayList<NewEnterpriseInfo.NewEnterpriseColumn> list = new ArrayList<NewEnterpriseInfo.NewEnterpriseColumn>();
                                for (int y = 0; y < subArr.length(); y++) {
                                    // Gson maps each item from its own fields, so absent keys
                                    // leave default values rather than throwing.
                                    Gson gson = new Gson();
                                    String jsonString = subArr.getJSONObject(y)
                                            .toString();
                                    NewEnterpriseInfo.NewEnterpriseColumn enterpriseColumn = gson
                                            .fromJson(
                                                    jsonString,
                                                    NewEnterpriseInfo.NewEnterpriseColumn.class);
                                    list.add(enterpriseColumn);
                                }
                                info.list = list;
                            } else {
                                // A column with an empty newsList is still added, with list set to
                                // null, so listeners must check each info.list.
                                info.list = null;
                            }
                            resultList.add(info);
                        }
                    }
                    listener.OK(resultList);
                } else {
                    listener.OK(null);
                }
            } else {
                listener.ERROR(ret, xml);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards all columns parsed so far and passes the code read so far and
            // the raw reply to ERROR.
            listener.ERROR(ret, xml);
        }
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        // The from_tag header is added only when a source tag was given.
        if (fromTag_enum != null) {
            header_map.put("from_tag", fromTag_enum.getValue());
        }
    }

    @Override
    public void dispose() {

    }
}
