/*
 * Runs a paged search for books whose title or author matches a text, posting to
 * qryBooksByNameOrAuthur.do through the inherited search request. The constructor stores the query
 * and paging values. getParametersBody turns them into five form pairs, including the enterprise
 * ID and a cid derived from them. doResponseXml turns the JSON reply into a
 * SearchBookResultColumninfos of books plus page counters and hands it to the listener. Any reply
 * that is not code 1000, or that fails JSON parsing, goes to the listener's ERROR with the raw
 * body.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostSearch;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.SearchBookResultColumninfos;
import logic.util.AppConfig;

import org.apache.commons.httpclient.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多图书 列表 通过书名 or 作者
 */
public class QryBooksForFuzzyAction2 extends AbstractHttpPostSearch{

    public QryBooksForFuzzyAction2(Context context, String mcontent, int pageNum, int length, ActionListener listener) {
        super(context, "qryBooksByNameOrAuthur.do", listener);
        this.sContent = mcontent;
        this.pageNum=pageNum;
        this.length=length;
    }

    /**
     * Query text and paging values captured at construction and read again when the request body
     * is built.
     */
    String sContent;
    int pageNum, length;

    @Override
    public void getParametersBody(NameValuePair[] data) {
        // Fills slots 0 to 4 of the array it is given, so that array must hold at least five
        // entries or the fifth assignment throws.
        data[0] = new NameValuePair("bookNameOrAuthor", sContent);// 书名 or 作者名   String
        data[1] = new NameValuePair("pageNum", String.valueOf(pageNum));//  分页参数，第几页   INT
        data[2] = new NameValuePair("length", String.valueOf(length));// 分页参数，长度 INT
        data[3] = new NameValuePair("enterpriseId", AppConfig.getEnterpriseId());// 企业ID String
        // The cid input is the plain concatenation of query, page and length; for "Lu", page 2 and
        // length 10 it is "Lu210".
        data[4] = new NameValuePair("cid",cid(sContent + pageNum + length));
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {

    }

    @Override
    public void doResponseXml(String result) {
        // Starts at -1 so that a reply that cannot be parsed far enough to read resultCode is
        // reported with -1.
        int resultCode=-1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.getInt("resultCode");
            if (resultCode == 1000) {
                JSONObject returnObject = jsonObject.getJSONObject("returnObject");
                List<ZQBookInfo> bookInfos = new ArrayList<>();
                // 封装书籍信息
                JSONArray BookInfoJsons = returnObject.getJSONArray("bookInfoList");
                for (int i = 0; i < BookInfoJsons.length(); i++) {
                    JSONObject BookInfoJson = BookInfoJsons.getJSONObject(i);
                    ZQBookInfo bookInfo = new ZQBookInfo();
                    bookInfo.tagName = BookInfoJson.getString("tagName");
                    bookInfo.recommend = BookInfoJson.getString("recommend");
                    bookInfo.bookId = BookInfoJson.getString("bookId");
                    bookInfo.logoUrl = BookInfoJson.getString("logoUrl");
                    bookInfo.author = BookInfoJson.getString("author");
                    // isNull is true for both an absent key and a JSON null, so these optional
                    // texts stay unset instead of failing the whole parse; unguarded keys such as
                    // author must be present or the JSONException sends the reply to ERROR.
                    if (!BookInfoJson.isNull("shortIntro")) bookInfo.shortIntro = BookInfoJson.getString("shortIntro");
                    if (!BookInfoJson.isNull("longIntro")) bookInfo.longIntro = BookInfoJson.getString("longIntro");
                    bookInfo.type = BookInfoJson.getString("bookType2");
                    bookInfo.name = BookInfoJson.getString("name");
                    if (!BookInfoJson.isNull("editorRecommend"))bookInfo.editorRecommend = BookInfoJson.getString("editorRecommend");
                    bookInfo.columnId = BookInfoJson.getInt("columnId");
                    bookInfo.firstSortId = BookInfoJson.getInt("firstSortId");
                    bookInfo.secondSortId = BookInfoJson.getInt("secondSortId");
                    if (!BookInfoJson.isNull("keyWords"))bookInfo.keyWords = BookInfoJson.getString("keyWords");
                    bookInfos.add(bookInfo);
                }
                SearchBookResultColumninfos module = new SearchBookResultColumninfos();
                // Reads returnObject again from the root to reach the page block; it is the same
                // object already held in returnObject.
                JSONObject jsonObjpage = jsonObject.getJSONObject("returnObject").getJSONObject("page");
                module.setTotalPage(jsonObjpage.getInt("totalPage"));
                module.setPage(jsonObjpage.getInt("page"));
                module.setPageNum(jsonObjpage.getInt("pageNum"));
                module.setTotalNum(jsonObjpage.getInt("totalNum"));
                module.setBookList(bookInfos);
                listener.OK(module);
            } else {
                listener.ERROR(resultCode, result);
            }
        } catch (JSONException e) {
            // resultCode may already be 1000 here if parsing failed partway through the book list,
            // so the listener can receive ERROR with that code.
            listener.ERROR(resultCode, result);
        }
    }

    @Override
    public void dispose() {

    }
}
