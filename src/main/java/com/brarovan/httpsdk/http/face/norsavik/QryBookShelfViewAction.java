/*
 * Loads the bookshelf grouped by first-level category from qryBookShelfView.do. getParameter sends
 * the account, the optional type and indexLimit filters, the enterprise id from AppConfig and a
 * cid, and doRequestHeader adds from_tag when one was given. doResponseXml builds one
 * ZQCityColumnInfo per category, each holding its ZQBookInfo list, and hands the whole list to the
 * listener's OK. The raw body goes to ERROR on any failure.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.From_tag_enum;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.bean.ZQCityColumnInfo;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;

import logic.util.AppConfig;

import org.geometerplus.android.util.ScreenUtil;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询书架视图（按分类分组的书籍）
 */
public class QryBookShelfViewAction extends AbstractHttpPostNorsavik {

	private String account;
	private int type;
	/**
	 * Optional; when null, no from_tag header is sent.
	 */
	From_tag_enum fromTag_enum;
	private int indexLimit;

	public QryBookShelfViewAction(Context context, String account, int type,int indexLimit,
			From_tag_enum from_tag_enum, ActionListener listener) {
		super(context, "qryBookShelfView.do", listener);
		this.account = account;
		this.type = type;
		fromTag_enum = from_tag_enum;
		this.indexLimit = indexLimit;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", this.account);
		// The test is > 0, so a negative type is left out too, the same as 0.
		if(type>0){
			//非0就是不要全部，全部时，不要传入该参数
			parameter_map.put("type", String.valueOf(this.type));
		}
		// Likewise, an indexLimit of 0 or less sends no limit.
		if (indexLimit>0){
			//最多显示数量
			parameter_map.put("indexLimit", String.valueOf(this.indexLimit));
		}
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());

		// Only the account feeds cid here, not the filters or the enterprise id.
		parameter_map.put("cid", cid(account));

	}

	@Override
	public void doResponseXml(String xmlTxt) {
		ArrayList<ZQCityColumnInfo> colums = new ArrayList<ZQCityColumnInfo>();
		int resultcode = -1;
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);
			resultcode = jsonObject.getInt("resultCode");
			if (resultcode == 1000) {
				// A JSON null returnObject reads back as the string "null"; that case reports
				// OK(null) rather than an empty list, so listeners must handle null.
				if(jsonObject.getString("returnObject").equals("null")) {
					listener.OK(null);
					return;
				}
				// Otherwise returnObject must be an array with one element per category, each
				// carrying firstSortId, firstSortName and a bookInfos array.
				JSONArray JournalJsons = jsonObject.getJSONArray("returnObject");
					int journal_count = JournalJsons.length();
					for (int i = 0; i < journal_count; i++) {
						ZQCityColumnInfo info = new ZQCityColumnInfo();
						info.bookInfos = new ArrayList<ZQBookInfo>();
						JSONObject obj = JournalJsons.getJSONObject(i);

						// Every column built here gets columnId 3, whatever the reply says.
						info.columnId = 3;
						info.firstSortId = obj.getInt("firstSortId");
						info.columnName = obj.getString("firstSortName");

						JSONArray bookInfoJsons = obj.getJSONArray("bookInfos");
						int bookinfo_count = bookInfoJsons.length();
						for (int j = 0; j < bookinfo_count; j++) {
							JSONObject bookInfoJson = bookInfoJsons.getJSONObject(j);
							ZQBookInfo bookInfo = new ZQBookInfo();
							bookInfo.tagName = bookInfoJson.getString("tagName");
							bookInfo.recommend = bookInfoJson.getString("recommend");
							bookInfo.bookId = bookInfoJson.getString("bookId");
							// Only the key for the current screen size is read, so the other logo
							// key may be absent without causing an error.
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
							// bookType2 is read twice, as text into type and as an int into
							// bookType2; a non-numeric value makes getInt throw.
							bookInfo.type = bookInfoJson.getString("bookType2");
							bookInfo.bookType2=bookInfoJson.getInt("bookType2");
							info.bookInfos.add(bookInfo);
						}
						colums.add(info);
					}
					listener.OK(colums);

			} else {
				listener.ERROR(resultcode, xmlTxt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The code is -1 when the body was not JSON or lacked resultCode, else the parsed
			// value, e.g. 1000 when a book lacks author.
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
