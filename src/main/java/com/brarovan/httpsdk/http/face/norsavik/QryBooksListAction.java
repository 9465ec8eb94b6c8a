/*
 * Fetches the home-page book columns from qryBooksList.do and hands the listener a List of Column,
 * each with its name, ID and parsed books. Either constructor stores the account and an optional
 * from_tag value; the second also sets a count. doRequestHeader and getParameter add only the
 * values that were supplied. doResponseXml parses the whole reply before any callback, so the
 * listener gets OK with the full list or ERROR(-1, body), never both.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.util.AppConfig;

import org.geometerplus.android.util.ScreenUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取书籍列表(首页)接口
 */
public class QryBooksListAction extends AbstractHttpPostNorsavik {
    private String account;
    /**
     * Boxed so the first constructor can leave it null, which keeps the length parameter out of
     * the request.
     */
    private Integer length;
    From_tag_enum fromTag_enum;

    public QryBooksListAction(Context context, String account,From_tag_enum from_tag_enum, ActionListener listener) {
        super(context, "qryBooksList.do", listener);
        this.account = account;  // 用户ID
        fromTag_enum = from_tag_enum;
    }

    public QryBooksListAction(Context context, String account, Integer length,From_tag_enum from_tag_enum, ActionListener listener) {
        super(context, "qryBooksList.do", listener);
        this.account = account;  // 用户ID
        this.length = length;//  数量，可以没有
        fromTag_enum=from_tag_enum;
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        // The from_tag header is sent only when a tag was given; a null enum leaves the header map
        // untouched.
        if(fromTag_enum!=null) header_map.put("from_tag", fromTag_enum.getValue());
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        if(length!=null)parameter_map.put("length", String.valueOf(length));// 分页参数，长度  INT
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());// 企业ID     String
        // cid is computed from the account alone, even though length and enterpriseId are also
        // sent.
        parameter_map.put("cid", cid(account));
    }

    @Override
    public void doResponseXml(String result) {
        List<Column> modules = new ArrayList<Column>();// 栏目对象图书信息
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // No resultCode is checked; the reply is accepted whenever returnObject parses as an
            // array.
            JSONArray jsonArray = jsonObject.getJSONArray("returnObject");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Column module = new Column();
                module.columnName = jsonObj.getString("columnName");// 栏目名称   String
                module.columnId = jsonObj.getInt("columnId");// 栏目ID   INT
                JSONArray jsonArrayDataBookInfo = jsonObj.getJSONArray("bookInfos");
                module.bookInfos = new ArrayList<ZQBookInfo>();
                // 封装书籍信息
                for (int j = 0; j < jsonArrayDataBookInfo.length(); j++) {
                    JSONObject jsonObjBookInfoi = jsonArrayDataBookInfo.getJSONObject(j);
                    ZQBookInfo bookinfo = new ZQBookInfo();
                    bookinfo.tagName = jsonObjBookInfoi.getString("tagName");// 标签类型
                    bookinfo.recommend = jsonObjBookInfoi.getString("recommend");// 推荐位
                    bookinfo.bookId = jsonObjBookInfoi.getString("bookId");// 书籍ID
                    // The cover URL key depends on the screen: big screens read logoUrl2, others
                    // logoUrl, and whichever key is chosen must be present.
                    if (ScreenUtil.isBigScreen()) {
                        bookinfo.logoUrl = jsonObjBookInfoi.getString("logoUrl2");// 书籍封面URL
                    } else {
                        bookinfo.logoUrl = jsonObjBookInfoi.getString("logoUrl");// 书籍封面URL
                    }
                    bookinfo.author = jsonObjBookInfoi.getString("author");// 书籍作者
                    bookinfo.shortIntro = jsonObjBookInfoi.getString("shortIntro");// 书籍短简介
                    bookinfo.longIntro = jsonObjBookInfoi.getString("longIntro");// 书籍长简介
                    bookinfo.name = jsonObjBookInfoi.getString("name");// 书籍名称
                    bookinfo.editorRecommend = jsonObjBookInfoi.getString("editorRecommend");// 编辑推荐
                    // Each book takes its column ID from the enclosing column rather than from its
                    // own JSON entry.
                    bookinfo.columnId = module.columnId;// 栏目ID
                    bookinfo.firstSortId = jsonObjBookInfoi.getInt("firstSortId");// 一级分类
                    bookinfo.secondSortId = jsonObjBookInfoi.getInt("secondSortId");// 二级分类
                    bookinfo.firstSortName = jsonObjBookInfoi.getString("firstSortName");// 一级分类名称
                    bookinfo.secondSortName = jsonObjBookInfoi.getString("secondSortName");// 二级分类名称
                    bookinfo.columnName = jsonObjBookInfoi.getString("columnName");// 栏目名
                    bookinfo.type = jsonObjBookInfoi.getString("bookType2");// 书籍类型
                    module.bookInfos.add(bookinfo);
                }
                modules.add(module);

            }

        } catch (JSONException e) {
            // Any missing key or wrong type anywhere aborts the whole list; no partial list is
            // delivered.
            e.printStackTrace();
            listener.ERROR(-1, result);
            return;
        }
        // Reached only after every column has parsed, since the catch block returns.
        listener.OK(modules);
    }

    @Override
    public void dispose() {

    }

    /**
     * Non-static inner class, so each Column keeps a reference to the action that built it; its
     * book list is filled only during parsing.
     */
    public class Column {
        public String columnName; // 栏目名称   String
        public int columnId; // 栏目ID
        public List<ZQBookInfo> bookInfos;
    }

}
