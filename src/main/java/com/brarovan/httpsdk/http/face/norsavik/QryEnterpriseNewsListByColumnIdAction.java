/*
 * Requests one page of news for a single column and maps each item to
 * NewEnterpriseInfo.NewEnterpriseColumn through Gson. The base class builds the POST to
 * qryEnterpriseNewsListByColumnId.do from getParameter and doRequestHeader, then passes the reply
 * text to doResponseXml. The listener receives a bare ArrayList of items with no paging data, or
 * null when the news list is empty.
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
 * 获取企业新闻列表。
 */

public class QryEnterpriseNewsListByColumnIdAction extends
        AbstractHttpPostNorsavik {
    String account;// 用户名
    String pageNum;// 需要获取的页
    String length;// 每一页的数据条数
    /**
     * columnId is sent as a parameter and is the last piece of the cid input.
     */
    String columnId;// 栏目id
    From_tag_enum fromTag_enum;// 访问来源

    public QryEnterpriseNewsListByColumnIdAction(Context context,
                                                 String account, String pageNum, String length, String columnId,
                                                 From_tag_enum fromTag_enum, ActionListener listener) {
        super(context, "qryEnterpriseNewsListByColumnId.do", listener);
        this.account = account;
        this.pageNum = pageNum;
        this.length = length;
        this.columnId = columnId;
        this.fromTag_enum = fromTag_enum;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("pageNum", pageNum);
        parameter_map.put("length", length);
        parameter_map.put("columnId", columnId);
        // The cid input is account, enterprise id, pageNum, length and columnId concatenated in
        // that order; e.g. "u1", "7", "1", "20", "5" give "u171205".
        parameter_map.put("cid", cid(account + AppConfig.getEnterpriseId()
                + pageNum + length + columnId));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("QryEnterpriseNewsListByColumnIdAction --> " + xml);
        // Stays -1 if parsing fails before resultCode is read, and that value is passed to ERROR.
        int ret = -1;
        try {
            JSONObject obj = new JSONObject(xml);
            ret = obj.getInt("resultCode");
            if (ret == 1000) {
                // obj is reused to hold returnObject, so the outer reply object is no longer
                // reachable after this line.
                obj = obj.getJSONObject("returnObject");
                if (obj == null) {
                    listener.OK(null);
                } else {
                    JSONArray subArr = obj.getJSONArray("newsList");
                    // An empty newsList reports success as OK(null) rather than an empty list, so
                    // listeners must accept null on success.
                    if (subArr != null
                            && subArr.length() != 0) {
                        ArrayList<NewEnterpriseInfo.NewEnterpriseColumn> list = new ArrayList<NewEnterpriseInfo.NewEnterpriseColumn>();
                        for (int y = 0; y < subArr.length(); y++) {
                            // Each item is turned back into text and parsed by Gson, so the field
                            // mapping comes from NewEnterpriseColumn's own fields; keys missing
                            // from the JSON leave default values instead of throwing.
                            Gson gson = new Gson();
                            String jsonString = subArr.getJSONObject(y)
                                    .toString();
                            NewEnterpriseInfo.NewEnterpriseColumn enterpriseColumn = gson
                                    .fromJson(
                                            jsonString,
                                            NewEnterpriseInfo.NewEnterpriseColumn.class);
                            list.add(enterpriseColumn);
                        }
                        listener.OK(list);
                    } else {
                        listener.OK(null);
                    }
                }
            } else {
                listener.ERROR(ret, xml);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse failures and missing resultCode, returnObject or newsList all end here with
            // the code read so far.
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
