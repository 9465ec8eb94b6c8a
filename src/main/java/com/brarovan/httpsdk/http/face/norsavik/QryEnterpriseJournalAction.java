/*
 * Loads one page of enterprise journals from qryEnterpriseJournalList.do. The constructor takes
 * paging values as strings and an optional from_tag value. doRequestHeader adds the tag only when
 * it is set, and getParameter sends the account, enterprise ID, paging values and a cid over them.
 * doResponseXml builds a ZQClubInfo with page counters and a list of ZQBookInfo entries for the
 * listener. Codes other than 1000 and parse failures both end in ERROR with the raw body.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQClubInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取期刊列表接口
 */
public class QryEnterpriseJournalAction extends AbstractHttpPostNorsavik {
    private String account;
    From_tag_enum fromTag_enum;
    /**
     * Kept as strings and sent unchanged, so no number formatting happens here; the caller
     * supplies the exact text the server receives.
     */
    private String pageNum;
    private String length;

    public QryEnterpriseJournalAction(Context context, String account, String pageNum,
                                      String length,From_tag_enum from_tag_enum, ActionListener listener) {
        super(context, "qryEnterpriseJournalList.do", listener);
        this.account = account;// 用户ID
        this.pageNum = pageNum;//  分页参数，第几页    INT
        this.length = length;// 分页参数，长度  INT
        fromTag_enum=from_tag_enum;
    }


    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        if(fromTag_enum!=null) header_map.put("from_tag", fromTag_enum.getValue());
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());// 企业ID  String
        parameter_map.put("pageNum", pageNum);// 分页参数
        parameter_map.put("length", length);// 分页参数
        // The cid input is account, enterprise ID, page and length joined: "u1", "E", "1" and "20"
        // give "u1E120".
        parameter_map.put("cid",cid(account+AppConfig.getEnterpriseId()+pageNum+length));
    }

    @Override
    public void doResponseXml(String result) {
        int resultCode=-1;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            resultCode=jsonObject.getInt("resultCode");
            // returnObject is read before the code is checked, so a failure reply without it
            // raises JSONException; the catch still reports ERROR with the code already read, so
            // the listener sees the same call either way.
            JSONObject returnObject = jsonObject.getJSONObject("returnObject");
            if (resultCode == 1000) {
                // 封装杂志
                ZQClubInfo journalInfo = new ZQClubInfo();// 杂志对象
                JSONObject pageObject = returnObject.getJSONObject("page");// 分页对象
                {
                    // The page counters are stored as text in ZQClubInfo, even though the comments
                    // mark them as integers.
                    journalInfo.currentPage = pageObject.getString("page");// 当前页       INT
                    journalInfo.pageNum = pageObject.getString("pageNum");// 分页参数长度 INT
                    journalInfo.totalPage = pageObject.getString("totalPage");// 总页数INT
                    journalInfo.totalNum = pageObject.getString("totalNum");// 总条数  INT
                }
                JSONArray JournalJsons = returnObject.getJSONArray("journalList");
                journalInfo.bookinfos = new ArrayList<ZQBookInfo>();
                // 封装书籍列表信息
                for (int i = 0; i < JournalJsons.length(); i++) {
                    JSONObject BookInfoJson = JournalJsons.getJSONObject(i);// 书籍信息
                    ZQBookInfo bookInfo = new ZQBookInfo();
                    bookInfo.tagName = BookInfoJson.getString("tagName");// 标签类型
                    bookInfo.recommend = BookInfoJson.getString("recommend");// 推荐位
                    bookInfo.bookId = BookInfoJson.getString("bookId");// 书籍ID
                    bookInfo.logoUrl = BookInfoJson.getString("logoUrl");// 书籍封面URL
                    bookInfo.author = BookInfoJson.getString("author");// 书籍作者
                    bookInfo.shortIntro = BookInfoJson.getString("shortIntro");// 书籍短简介
                    bookInfo.longIntro = BookInfoJson.getString("longIntro");// 书籍长简介
                    bookInfo.name = BookInfoJson.getString("name");// 书籍名称
                    bookInfo.editorRecommend = BookInfoJson.getString("editorRecommend");// 编辑推荐
                    // Only columnId and columnName are optional; every other key, including
                    // period, must be present or the whole page fails.
                    if(!BookInfoJson.isNull("columnId"))bookInfo.columnId = BookInfoJson.getInt("columnId");// 栏目ID
                    if(!BookInfoJson.isNull("columnName"))bookInfo.columnName = BookInfoJson.getString("columnName");// 栏目名称
                    bookInfo.firstSortId = BookInfoJson.getInt("firstSortId");// 一级分类
                    bookInfo.secondSortId = BookInfoJson.getInt("secondSortId");// 二级分类
                    bookInfo.firstSortName = BookInfoJson.getString("firstSortName");// 一级分类名称
                    bookInfo.secondSortName = BookInfoJson.getString("secondSortName");// 二级分类名称
                    bookInfo.period = BookInfoJson.getString("period");
                    journalInfo.bookinfos.add(bookInfo);
                }
                listener.OK(journalInfo);
            } else {
                listener.ERROR(resultCode, result);
            }
        }catch (Exception e) {
            e.printStackTrace();
            listener.ERROR(resultCode, result);
        }
    }

    @Override
    public void dispose() {

    }

}
