/*
 * Searches books by a name or author fragment through qryBooksByNameOrAuthur.do, one page at a
 * time. The query text is URL-encoded for the parameter, the page values are passed as the strings
 * given, and doRequestHeader adds from_tag when set. doResponseXml turns returnObject.bookInfoList
 * into a List<ZQBookInfo> for OK when resultCode is 1000, and calls ERROR with the raw body
 * otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按书名或作者模糊查询书籍
 */
public class QryBooksForFuzzyAction extends AbstractHttpPostNorsavik {

	String sContent;
	/**
	 * Kept as strings and sent unchanged, so the caller supplies decimal text.
	 */
	String pageNum;
	String length;
	From_tag_enum fromTag_enum;

	public QryBooksForFuzzyAction(Context context, String sContent,String pageNum,String length,From_tag_enum from_tag_enum, ActionListener listener) {
		super(context, "qryBooksByNameOrAuthur.do", listener);
		this.sContent = sContent;
		this.pageNum = pageNum;
		this.length = length;
		fromTag_enum = from_tag_enum;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		String sContent2 ;
		try {
			// 查询内容经过两次URL编码
			sContent2 = URLEncoder.encode(URLEncoder.encode(sContent, "UTF-8"), "UTF-8");
			parameter_map.put("bookNameOrAuthor", sContent2);
			parameter_map.put("pageNum", pageNum);
			parameter_map.put("length", length);
			// cid is computed over the text encoded once, not twice: for "a b" the parameter is
			// "a%2Bb", while cid starts with "a+b", followed by pageNum and length.
			parameter_map.put("cid", cid(""+URLEncoder.encode(sContent, "UTF-8")+pageNum+length));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override 
	public void doResponseXml(String xmlTxt) {
		int resultcode = -1;
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);
			resultcode = jsonObject.getInt("resultCode");
			if (resultcode == 1000) {
				JSONObject columnJsons = jsonObject.getJSONObject("returnObject");
				List<ZQBookInfo> bookInfos = new ArrayList<ZQBookInfo>();
				JSONArray bookInfoJsons = columnJsons.getJSONArray("bookInfoList");
				int bookinfo_count = bookInfoJsons.length();
				for(int j=0;j<bookinfo_count;j++){
					JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
					ZQBookInfo bookInfo = new ZQBookInfo();
					bookInfo.tagName=bookInfoJson.getString("tagName");
					bookInfo.recommend=bookInfoJson.getString("recommend");
					bookInfo.bookId=bookInfoJson.getString("bookId");
					// Unlike the other book queries, this one always uses logoUrl and does not
					// read the sort names, the column name or the type.
					bookInfo.logoUrl=bookInfoJson.getString("logoUrl");
					bookInfo.author=bookInfoJson.getString("author");
					bookInfo.shortIntro=bookInfoJson.getString("shortIntro");
					bookInfo.longIntro=bookInfoJson.getString("longIntro");
					bookInfo.name=bookInfoJson.getString("name");
					bookInfo.editorRecommend=bookInfoJson.getString("editorRecommend");
					bookInfo.columnId=bookInfoJson.getInt("columnId");
					bookInfo.firstSortId=bookInfoJson.getInt("firstSortId");
					bookInfo.secondSortId=bookInfoJson.getInt("secondSortId");
					bookInfos.add(bookInfo);
				}
				listener.OK(bookInfos);
			} else {
				listener.ERROR(resultcode, xmlTxt);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(resultcode, xmlTxt);
		}

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		if (fromTag_enum != null) {
			header_map.put("from_tag", fromTag_enum.getValue());
		}
	}
}
