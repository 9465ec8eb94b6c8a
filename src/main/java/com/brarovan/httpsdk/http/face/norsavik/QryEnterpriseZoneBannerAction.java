/*
 * Loads banners for an enterprise zone and turns them into a list of ZQBannerInfo for the
 * listener. getParameter sends account, type, client type and enterprise id to
 * qryEnterpriseZoneBanner.do. doResponseXml walks the returnObject array and keeps only banners
 * whose type is neither 1 nor 2; for type 3 it also parses the attached books into ZQBookInfo
 * entries. The listener gets OK with the filtered list, possibly empty, or ERROR with the result
 * code and the raw reply.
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

import logic.hzdracom.reader.bean.ZQBannerInfo;
import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QryEnterpriseZoneBannerAction extends AbstractHttpPostNorsavik {

    /**
     * account and type are set once in the constructor and read by getParameter.
     */
    String account;
    String type;
    From_tag_enum fromTag_enum;

    public QryEnterpriseZoneBannerAction(Context context, String account, String type, From_tag_enum fromTag_enum, ActionListener listener) {
        super(context, "qryEnterpriseZoneBanner.do", listener);
        this.account = account;
        this.type = type;
        this.fromTag_enum = fromTag_enum;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        parameter_map.put("type", type);
        parameter_map.put("clientType", AppConfig.getClientType(context));
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        // The cid input covers only account and type, not clientType or enterpriseId; e.g. "u1"
        // and "2" give "u12".
        parameter_map.put("cid", cid(account + type));
    }

    @Override
    public void doResponseXml(String xml) {
        // The list is created before parsing, so a successful reply with no kept banners delivers
        // an empty list, not null.
        List<ZQBannerInfo> list = new ArrayList<ZQBannerInfo>();
        int ret = -1;
        try {
            JSONObject jsonObject = new JSONObject(xml);
            ret = jsonObject.getInt("resultCode");
            if (ret == 1000) {
                // On success returnObject must be an array here, not an object.
                JSONArray columnJsons = jsonObject.getJSONArray("returnObject");
                int count = columnJsons.length();
				/* 下面是处理正确回收的数据 */
                for (int i = 0; i < count; i++) {

                    JSONObject columnJson = columnJsons.getJSONObject(i);
                    ZQBannerInfo column = new ZQBannerInfo();

                    // All banner keys are required, including bookId read as a long and voteId as
                    // an int; a missing or non-numeric value throws and aborts the whole reply.
                    column.Id = columnJson.getInt("bannerId");
                    column.Name = columnJson.getString("bannerName");
                    column.bannerContent = columnJson.getString("content");
                    column.contentId = columnJson.getLong("bookId");
                    column.imgUrl = columnJson.getString("imgUrl");
                    column.type = columnJson.getInt("type");
                    column.voteId = columnJson.getInt("voteId");
                    // 判断以什么类型解析，类型1和2不放入列表
                    if (column.type != 1 && column.type != 2) {
                        // Only type 3 reads the books array, and for it that key is mandatory.
                        if (column.type == 3) {
                            // 解析booklist
                            JSONArray bookInfoJsons = columnJson.getJSONArray("books");
                            column.booklist = new ArrayList<ZQBookInfo>();// 存放专区图书
                            for (int j = 0; j < bookInfoJsons.length(); j++) {
                                JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
                                ZQBookInfo bookInfo = new ZQBookInfo();
                                // Every book key is required; one missing key in any book discards
                                // the whole reply.
                                bookInfo.tagName = bookInfoJson.getString("tagName");
                                bookInfo.recommend = bookInfoJson.getString("recommend");
                                bookInfo.bookId = bookInfoJson.getString("bookId");
                                bookInfo.type = bookInfoJson.getString("bookType2");
                                bookInfo.bookType2 = bookInfoJson.getInt("bookType2");
                                bookInfo.logoUrl = bookInfoJson.getString("logoUrl");
                                bookInfo.author = bookInfoJson.getString("author");
                                bookInfo.shortIntro = bookInfoJson.getString("shortIntro");
                                bookInfo.longIntro = bookInfoJson.getString("longIntro");
                                bookInfo.name = bookInfoJson.getString("name");
                                bookInfo.editorRecommend = bookInfoJson.getString("editorRecommend");
                                bookInfo.columnId = bookInfoJson.getInt("columnId");
                                bookInfo.firstSortId = bookInfoJson.getInt("firstSortId");
                                bookInfo.secondSortId = bookInfoJson.getInt("secondSortId");
                                column.booklist.add(bookInfo);//将图书放入专区
                            }
                        } else if (column.type == 4) {
                        }
                        list.add(column);//将解析出的专区放入列表
                    }
                }
                listener.OK(list);

            } else {
                listener.ERROR(ret, xml);
            }
        } catch (JSONException e) {
            e.printStackTrace();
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
