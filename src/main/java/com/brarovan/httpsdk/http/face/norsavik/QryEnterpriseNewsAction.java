/*
 * Requests one page of an enterprise's news list and turns the JSON reply into an
 * EnterpriseNewsInfo for the listener. The base class calls getParameter and doRequestHeader to
 * build the POST to qryEnterpriseNewsList.do, then passes the reply text to doResponseXml. The
 * constructor's account, page, length and source tag are the only state, and both request hooks
 * read them. A parsed reply ends in listener.OK with the filled page object, and any other outcome
 * ends in listener.ERROR with the result code and the raw reply.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.EnterpriseNewsInfo;
import com.brarovan.httpsdk.bean.From_tag_enum;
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
public class QryEnterpriseNewsAction extends AbstractHttpPostNorsavik {
    /**
     * These fields are sent unchanged; pageNum and length stay strings and are not checked as
     * numbers here.
     */
    String account;// 用户名
    String pageNum;// 需要获取的页
    String length;// 每一页的数据条数
    From_tag_enum fromTag_enum;// 访问来源

    /**
     * The constructor only stores its arguments; a null fromTag_enum later just leaves the
     * from_tag header out.
     */
    @Deprecated
    public QryEnterpriseNewsAction(Context context, String account,
                                   String pageNum, String length, From_tag_enum fromTag_enum, ActionListener listener) {
        super(context, "qryEnterpriseNewsList.do", listener);
        this.account = account;
        this.pageNum = pageNum;
        this.length = length;
        this.fromTag_enum = fromTag_enum;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("pageNum", pageNum);
        parameter_map.put("length", length);
        // The cid input is account, enterprise id, pageNum and length joined with no separator, in
        // that order; e.g. account "u1", enterprise "7", page "2", length "10" give "u17210".
        parameter_map.put("cid",
                cid(account + AppConfig.getEnterpriseId() + pageNum
                        + length));
    }

    @Override
    public void doResponseXml(String xml) {
        System.out.println("QryEnterpriseNewsAction --> " + xml);
        // Starts at -1 so a reply that fails before resultCode is read reports ERROR with -1.
        int result = -1;
        try {
            JSONObject jsonObject = new JSONObject(xml);
            result = jsonObject.getInt("resultCode");
            // returnObject is read before the code is checked, so a non-1000 reply without it
            // throws, lands in the catch and still reports ERROR with the parsed code.
            JSONObject returnObject = jsonObject.getJSONObject("returnObject");
            // 1000 is the only success code; any other value passes the code and raw reply to
            // ERROR.
            if (result == 1000) {
                EnterpriseNewsInfo enterpriseInfo = new EnterpriseNewsInfo();
                JSONObject pageObject = returnObject.getJSONObject("page");
                enterpriseInfo.currentPage = pageObject.getString("page");
                enterpriseInfo.pageNum = pageObject.getString("pageNum");
                enterpriseInfo.totalPage = pageObject.getString("totalPage");
                enterpriseInfo.totalNum = pageObject.getString("totalNum");
                // 下面是处理正确回收的数据
                JSONArray newsJsons = returnObject.getJSONArray("newsList");
                // A new list is built for each reply, so an empty newsList gives an empty list,
                // not null.
                enterpriseInfo.enterpriseInfos = new ArrayList<EnterpriseNewsInfo.EnterpriseNewsColumn>();
                for (int i = 0; i < newsJsons.length(); i++) {
                    JSONObject bookInfoJson = newsJsons.getJSONObject(i);
                    EnterpriseNewsInfo.EnterpriseNewsColumn enterpriseColumn = new EnterpriseNewsInfo.EnterpriseNewsColumn();
                    // Every key is required: one missing key throws, and the whole page goes to
                    // ERROR with no partial result. Note the key renames: bodyForms becomes type
                    // and publicTime becomes publishDate.
                    enterpriseColumn.author = bookInfoJson.getString("author");
                    enterpriseColumn.source = bookInfoJson.getString("source");
                    enterpriseColumn.type = bookInfoJson
                            .getString("bodyForms");
                    enterpriseColumn.content = bookInfoJson
                            .getString("content");
                    enterpriseColumn.publishDate = bookInfoJson
                            .getString("publicTime");
                    enterpriseColumn.newsId = bookInfoJson
                            .getString("newsId");
                    enterpriseColumn.picUrl = bookInfoJson.getString("picUrl");
                    enterpriseColumn.picUrl2 = bookInfoJson
                            .getString("picUrl2");
                    enterpriseColumn.shortDesc = bookInfoJson
                            .getString("shortDesc");
                    enterpriseColumn.sortNum = bookInfoJson
                            .getString("sortNum");
                    enterpriseColumn.title = bookInfoJson
                            .getString("title");

                    enterpriseInfo.enterpriseInfos.add(enterpriseColumn);
                }
                listener.OK(enterpriseInfo);
            } else {
                listener.ERROR(result, xml);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch covers both parse errors and missing keys; result holds -1 if resultCode
            // was never read, otherwise the parsed code.
            listener.ERROR(result, xml);
        }
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        // The from_tag header is added only when a source tag was given.
        if (fromTag_enum != null) {
            header_map.put("from_tag", fromTag_enum.getValue());
        }
    }

    /**
     * Nothing is held beyond plain fields, so there is nothing to release.
     */
    @Override
    public void dispose() {

    }

}
