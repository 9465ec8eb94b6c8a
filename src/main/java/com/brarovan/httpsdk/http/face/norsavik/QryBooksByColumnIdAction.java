/*
 * Fetches one page of books in a single column from qryBooksByColumnId.do and delivers them as a
 * List<ZQBookInfo>. getParameter sends the account, column and paging values with a cid over all
 * four, and doRequestHeader adds from_tag when set. doResponseXml reads returnObject.bookInfoList
 * without looking at resultCode, so any reply carrying that array counts as success.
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

import org.geometerplus.android.util.ScreenUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按栏目分页查询书籍
 */
public class QryBooksByColumnIdAction extends AbstractHttpPostNorsavik {

	private String account;
	private int columnId;
	private int pageNum;
	private int length;
	From_tag_enum fromTag_enum;

	public QryBooksByColumnIdAction(Context context, String account,int columnId,
			int pageNum,int length,From_tag_enum from_tag_enum, ActionListener listener) {
		super(context, "qryBooksByColumnId.do", listener);
		this.account = account;
		this.columnId = columnId;
		this.pageNum = pageNum;
		this.length = length;
		fromTag_enum = from_tag_enum;
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		if (fromTag_enum != null) {
			header_map.put("from_tag", fromTag_enum.getValue());
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", this.account);
		parameter_map.put("columnId", String.valueOf(this.columnId));
		parameter_map.put("pageNum", String.valueOf(this.pageNum));
		parameter_map.put("length", String.valueOf(this.length));
		// The concatenation starts from a String, so the ints append as decimal text: account
		// "u1", column 5, page 1 and length 10 give "u15110".
		parameter_map.put("cid", cid(""+account+columnId+pageNum+length));
	}

	@Override
	public void doResponseXml(String xmlTxt) {
		List<ZQBookInfo> bookInfos = new ArrayList<ZQBookInfo>();
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);

			// A missing returnObject or bookInfoList, or any missing book key, throws
			// JSONException.
			JSONObject columnJsons = jsonObject.getJSONObject("returnObject");
			JSONArray bookInfoJsons = columnJsons.getJSONArray("bookInfoList");
			int bookinfo_count = bookInfoJsons.length();
			for(int j=0;j<bookinfo_count;j++){
				JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
				ZQBookInfo bookInfo = new ZQBookInfo();

				bookInfo.tagName=bookInfoJson.getString("tagName");
				bookInfo.recommend=bookInfoJson.getString("recommend");
				bookInfo.bookId=bookInfoJson.getString("bookId");
				// bookType2 is stored only as text, in type.
				bookInfo.type =bookInfoJson.getString("bookType2");
				if(ScreenUtil.isBigScreen()){
					bookInfo.logoUrl=bookInfoJson.getString("logoUrl2");
				}else{
					bookInfo.logoUrl=bookInfoJson.getString("logoUrl");
				}
				bookInfo.author=bookInfoJson.getString("author");
				bookInfo.shortIntro=bookInfoJson.getString("shortIntro");
				bookInfo.longIntro=bookInfoJson.getString("longIntro");
				bookInfo.name=bookInfoJson.getString("name");
				bookInfo.editorRecommend=bookInfoJson.getString("editorRecommend");
				// columnId comes from the request rather than from each book's JSON, so every book
				// gets the id that was asked for.
				bookInfo.columnId=columnId;
				bookInfo.firstSortId=bookInfoJson.getInt("firstSortId");
				bookInfo.secondSortId=bookInfoJson.getInt("secondSortId");
				bookInfo.firstSortName=bookInfoJson.getString("firstSortName");
				bookInfo.secondSortName =bookInfoJson.getString("secondSortName");
				bookInfo.columnName =bookInfoJson.getString("columnName");
				bookInfos.add(bookInfo);
	    	}
		} catch (JSONException e) {

			// A parse error goes to ERROR with the raw body, and OK is not called.
			e.printStackTrace();
			listener.ERROR(-1, xmlTxt);
			return;
		}
		// OK sits after the try, so an exception thrown inside the listener's OK is not caught by
		// it.
		listener.OK(bookInfos);
	}
}
