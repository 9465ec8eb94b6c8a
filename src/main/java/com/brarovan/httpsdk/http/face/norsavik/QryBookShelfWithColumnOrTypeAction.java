/*
 * Fetches one page of bookshelf books filtered by type and first-level category from
 * qryBookShelfWithColumnOrType.do. The five query values plus AppConfig's enterprise id are sent,
 * with a cid derived from the five, and doRequestHeader adds from_tag when set. doResponseXml
 * fills a ZQCityRecommendMoreInfo with the page counters and a ZQBookInfo list, then calls OK. A
 * non-1000 code or a parse failure calls ERROR with the raw body.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQCityRecommendMoreInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.geometerplus.android.util.ScreenUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 按类型或分类分页查询书架书籍
 */
public class QryBookShelfWithColumnOrTypeAction extends AbstractHttpPostNorsavik {

	private String account;
	private int type;
	private int firstSortId;
	private int pageNum;
	private int length;
	From_tag_enum fromTag_enum;

	public QryBookShelfWithColumnOrTypeAction(Context context, String account,int type,int firstSortId,
			int pageNum,int length,From_tag_enum from_tag_enum, ActionListener listener) {
		super(context, "qryBookShelfWithColumnOrType.do", listener);
		this.account = account;
		this.type = type;
		this.firstSortId = firstSortId;
		this.pageNum = pageNum;
		this.length = length;
		fromTag_enum = from_tag_enum;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", this.account);
		// type and firstSortId are always sent, even when 0, unlike the optional type of the shelf
		// view request.
		parameter_map.put("type", String.valueOf(this.type));
		parameter_map.put("firstSortId", String.valueOf(this.firstSortId));
		parameter_map.put("pageNum", String.valueOf(this.pageNum));
		parameter_map.put("length", String.valueOf(this.length));
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		// cid takes the five values run together: account "u1", type 2, firstSortId 7, page 1 and
		// length 10 give "u127110"; the enterprise id is not part of it.
		parameter_map.put("cid", cid(""+account+type+firstSortId+pageNum+length));
	}

	@Override
	public void doResponseXml(String xmlTxt) {
		// Created before parsing, but passed to OK only after every book has parsed.
		ZQCityRecommendMoreInfo column = new ZQCityRecommendMoreInfo();
		int resultcode = -1;
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);
			resultcode = jsonObject.getInt("resultCode");
			if (resultcode == 1000) {
				JSONObject returnObject = jsonObject.getJSONObject("returnObject");
				 JSONObject returnPage=returnObject.getJSONObject("page");
                // The page fields are kept as strings; getString also accepts numeric JSON values
                // and returns their text.
                column.currentPage=returnPage.getString("page");
				column.pageNum=returnPage.getString("pageNum");
				column.totalNum=returnPage.getString("totalNum");
				column.totalPage=returnPage.getString("totalPage");
				column.bookinfos = new ArrayList<ZQBookInfo>();
				// Books come from returnObject.bookShelfList, a flat array with no category
				// grouping.
				JSONArray JournalJsons = returnObject.getJSONArray("bookShelfList");
				int journal_count = JournalJsons.length();


				for (int j = 0; j < journal_count; j++) {
							JSONObject bookInfoJson = JournalJsons.getJSONObject(j);
							ZQBookInfo bookInfo = new ZQBookInfo();
							bookInfo.tagName = bookInfoJson.getString("tagName");
							bookInfo.recommend = bookInfoJson.getString("recommend");
							bookInfo.bookId = bookInfoJson.getString("bookId");
							// logoUrl2 is used on big screens and logoUrl otherwise; only the
							// chosen key is read.
							if (ScreenUtil.isBigScreen()) {
								bookInfo.logoUrl = bookInfoJson.getString("logoUrl2");
							} else {
								bookInfo.logoUrl = bookInfoJson.getString("logoUrl");
							}
							bookInfo.author = bookInfoJson.getString("author");
							bookInfo.shortIntro = bookInfoJson.getString("shortIntro");
							bookInfo.longIntro = bookInfoJson.getString("longIntro");
							bookInfo.name = bookInfoJson.getString("name");
							bookInfo.editorRecommend = bookInfoJson.getString("editorRecommend");
							bookInfo.columnId = bookInfoJson.getInt("columnId");
							bookInfo.firstSortId = bookInfoJson.getInt("firstSortId");
							bookInfo.secondSortId = bookInfoJson.getInt("secondSortId");
							bookInfo.firstSortName = bookInfoJson.getString("firstSortName");
							bookInfo.secondSortName = bookInfoJson.getString("secondSortName");
							bookInfo.columnName = bookInfoJson.getString("columnName");
							// Only the text form of bookType2 is stored; the int bookType2 field
							// is not set here.
							bookInfo.type =bookInfoJson.getString("bookType2");
							column.bookinfos.add(bookInfo);
				}
				listener.OK(column);
			} else {				
				listener.ERROR(resultcode, xmlTxt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// resultcode is -1 when the body was not JSON or lacked resultCode; otherwise it is
			// the parsed code, e.g. 1000 for a reply missing page.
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
