/*
 * Requests the special-topic banner list for an account from qrySpecialInfoList.do and turns the
 * JSON reply into ZQBannerInfo objects for the listener. The base class gets form fields from
 * getParameter and headers from doRequestHeader, then passes the reply body to doResponseXml. A
 * reply with resultCode 1000 gives a filtered banner list through listener.OK. Any other code, or
 * a parse failure, goes to listener.ERROR with the raw body.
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

/**
 * 查询专题内容
 *
 */
public class QrySpecialInfoListAction extends AbstractHttpPostNorsavik {

    /* Interface ---- 接口：qrySpecialInfoList.do
	 * HttpMethod ---- 请求方式：HttpPost
	 * InputValue ----
	 * account ---- 帐号
	 * enterpriseId ---- 企业Id
	 * clientType ---- 客户端类型
	 * versionType ---- 内容版本号
	 * OutputValue ----
	 * returnObject ---- 专题内容	Json
	 */
    String account;
    String channelType;
    /**
     * Optional source tag. When it is null, no from_tag header is sent.
     */
    From_tag_enum fromTag_enum;

    public QrySpecialInfoListAction(Context context, String account, String channelType,From_tag_enum fromTag_enum, ActionListener listener) {
        super(context, "qrySpecialInfoList.do", listener);
        this.account = account;
        this.channelType = channelType;
        this.fromTag_enum = fromTag_enum;
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("account", account);
        // The version type comes from the enterprise id, and the same call feeds the cid below, so
        // both values share one enterprise id.
        parameter_map.put("versionType", getVersionType(AppConfig.getEnterpriseId()));
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("clientType", AppConfig.getClientType(context));
        // Only account and versionType are joined to form the cid input. For account "u1" and
        // version type "2" the input is "u12". Adding a parameter above does not change cid unless
        // it is also appended here.
        parameter_map.put("cid", cid(account + getVersionType(AppConfig.getEnterpriseId())));
    }

    @Override
    public void doResponseXml(String xml) {
        // Starts at -1, so a body that fails to parse before resultCode is read reports -1 to
        // listener.ERROR.
        int result = -1;
        List<ZQBannerInfo> lists = new ArrayList<ZQBannerInfo>();
        try {
            JSONObject jobject = new JSONObject(xml);
            result = jobject.getInt("resultCode");
            if (result == 1000) {
                JSONArray returnObject = jobject.getJSONArray("returnObject");
                JSONObject object = null;
                // Every element must carry each key read below. One missing key throws
                // JSONException and the whole reply becomes an error, with no partial list.
                for (int i = 0; i < returnObject.length(); i++) {
                    object = returnObject.getJSONObject(i);
                    ZQBannerInfo zqBannerInfo = new ZQBannerInfo();
                    zqBannerInfo.Id = object.getInt("bannerId");
                    zqBannerInfo.Name = object.getString("bannerName");
                    zqBannerInfo.bannerContent = object.getString("content");
                    zqBannerInfo.contentId = object.getLong("bookId");
                    zqBannerInfo.imgUrl = object.getString("imgUrl");
                    zqBannerInfo.type = object.getInt("type");
                    zqBannerInfo.voteId = object.getInt("voteId");
                    // Types 1 and 2 are left out of the result. Type 3 gets its nested book list.
                    // Every other type, including 4, is added with no book list.
                    if (zqBannerInfo.type == 1 || zqBannerInfo.type == 2) {
                        // banners of type 1 and 2 are skipped
                        continue;
                    } else if (zqBannerInfo.type == 3) {
                        // The books array must exist for type 3 banners. Each book's server field
                        // bookType2 is stored in the bean's type field, and bookId is read as a
                        // string here but as a long on the banner.
                        JSONArray jsonArray1 = object.getJSONArray("books");
                        List<ZQBookInfo> bookInfos = new ArrayList<ZQBookInfo>();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            ZQBookInfo bookInfo = new ZQBookInfo();
                            bookInfo.tagName = jsonObject2.getString("tagName");
                            bookInfo.recommend = jsonObject2.getString("recommend");
                            bookInfo.bookId = jsonObject2.getString("bookId");
                            bookInfo.type = jsonObject2.getString("bookType2");
                            bookInfo.logoUrl = jsonObject2.getString("logoUrl");
                            bookInfo.author = jsonObject2.getString("author");
                            bookInfo.shortIntro = jsonObject2.getString("shortIntro");
                            bookInfo.longIntro = jsonObject2.getString("longIntro");
                            bookInfo.name = jsonObject2.getString("name");
                            bookInfo.editorRecommend = jsonObject2.getString("editorRecommend");
                            bookInfo.columnId = jsonObject2.getInt("columnId");
                            bookInfo.firstSortId = jsonObject2.getInt("firstSortId");
                            bookInfo.secondSortId = jsonObject2.getInt("secondSortId");
                            bookInfos.add(bookInfo);
                        }
                        zqBannerInfo.booklist = bookInfos;
                    } else if (zqBannerInfo.type == 4) {
                    }
                    lists.add(zqBannerInfo);
                }
                // The list can be empty, for example when returnObject is empty or holds only type
                // 1 and type 2 banners.
                listener.OK(lists);
            } else {
                listener.ERROR(result, xml);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If a field after resultCode is missing, result is already 1000, so the error is
            // reported with code 1000 rather than -1.
            listener.ERROR(result, xml);
        }
    }

    @Override
    public void dispose() {
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
        if (fromTag_enum != null) {
            header_map.put("from_tag", fromTag_enum.getValue());
        }
    }
}
