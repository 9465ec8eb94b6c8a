/*
 * Loads one page of books under a second-level column from qryBookListBySecondColumnid.do and
 * returns them with paging counters in a SearchBookResultColumninfos. The book type and column id
 * are optional: -1 in either keeps that field out of the request. doResponseXml maps each
 * bookInfoList entry to a ZQBookInfo, then reads the page block and calls the listener.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.SearchBookResultColumninfos;
import logic.util.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * <p>Title: 根据二级栏目ID加载图书列表</p>
 */
public class QryBookListBySecondColumnsIdAction extends AbstractHttpPostNorsavik {

	private int mPageNum;

	private int mSecondColumnId;

	private int mBookType;

	private int mLength;

	/** older callers: the account (taken from ActionConstant anyway) instead of a book type; all types */
	public QryBookListBySecondColumnsIdAction(Context context, String account, long secondColumnId,
			Integer pageNum, Integer length, ActionListener actionListener) {
		// The long id is cast to int, so 2147483648 would arrive as -2147483648; the book type
		// passed on is -1.
		this(context, -1, (int) secondColumnId, pageNum, length, actionListener);
	}

	public QryBookListBySecondColumnsIdAction(Context context, int bookType, int secondColumnId,
			Integer pageNum, Integer length, ActionListener actionListener) {
		super(context, "qryBookListBySecondColumnid.do", actionListener);
		// Auto-unboxing throws NullPointerException here if length or pageNum is null.
		mLength = length;
		mPageNum = pageNum;
		mBookType = bookType;
		mSecondColumnId = secondColumnId;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		// The account comes from ActionConstant.phone_number, read when the form is built.
		parameter_map.put("account", ActionConstant.phone_number);

		parameter_map.put("clientType", AppConfig.getClientType(context));

		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());

		parameter_map.put("pageNum", String.valueOf(mPageNum));
		parameter_map.put("length", String.valueOf(mLength));

		if (-1 != mBookType) {
			parameter_map.put("bookType", String.valueOf(mBookType));
		}
		// The cid input follows the same choice: with phone p, client type c, enterprise e, page 2
		// and length 20 it is p+c+e+"220" without a column and p+c+e+"7220" for column 7; bookType
		// never enters it.
		if (-1 == mSecondColumnId) {			
			parameter_map.put("",
					cid(ActionConstant.phone_number + AppConfig.getClientType(context) + 
							AppConfig.getEnterpriseId() + mPageNum + mLength));
		} else {
			parameter_map.put("secondColumnId", String.valueOf(mSecondColumnId));			
			parameter_map.put("",
					cid(ActionConstant.phone_number + AppConfig.getClientType(context) + 
							AppConfig.getEnterpriseId() + mSecondColumnId + mPageNum + mLength));
		}

	}

	@Override
	public void doResponseXml(String xml) {
		System.out.println("qryBookListBySecondColumnid.do --> " + xml);
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if (result == 1000) {
				JSONObject columnJsons = jsonObject.getJSONObject("returnObject");
				List<ZQBookInfo> bookInfos = new ArrayList<ZQBookInfo>();
				JSONArray bookInfoJsons = columnJsons.getJSONArray("bookInfoList");
				for (int i = 0; i < bookInfoJsons.length(); i++) {
					JSONObject bookInfoJson = bookInfoJsons.getJSONObject(i);
					ZQBookInfo bookInfo = new ZQBookInfo();
					bookInfo.tagName = bookInfoJson.getString("tagName");
					bookInfo.recommend = bookInfoJson.getString("recommend");
					bookInfo.bookId = bookInfoJson.getString("bookId");
					bookInfo.logoUrl = bookInfoJson.getString("logoUrl");
					bookInfo.author = bookInfoJson.getString("author");
					bookInfo.shortIntro = bookInfoJson.getString("shortIntro");
					bookInfo.longIntro = bookInfoJson.getString("longIntro");					
					// bookType2 is stored as text in type; keyWords is the only field checked with
					// has, so it may stay unset while every other key is required.
					bookInfo.type = bookInfoJson.getString("bookType2");
					bookInfo.name = bookInfoJson.getString("name");
					bookInfo.editorRecommend = bookInfoJson.getString("editorRecommend");
					bookInfo.columnId=bookInfoJson.getInt("columnId");
					bookInfo.firstSortId=bookInfoJson.getInt("firstSortId");
					bookInfo.secondSortId=bookInfoJson.getInt("secondSortId");
					if (bookInfoJson.has("keyWords")) {
						bookInfo.keyWords=bookInfoJson.getString("keyWords");
					}
					bookInfos.add(bookInfo);
				}
				SearchBookResultColumninfos info = new SearchBookResultColumninfos();
				// A missing page block fails the reply even after every book entry has parsed.
				JSONObject obj = jsonObject.getJSONObject("returnObject").getJSONObject("page");
				info.setTotalPage(obj.getInt("totalPage"));
				info.setPage(obj.getInt("page"));
				info.setPageNum(obj.getInt("pageNum"));
				info.setTotalNum(obj.getInt("totalNum"));

				info.setBookList(bookInfos);
				listener.OK(info);

			} else {
				listener.ERROR(result,
						ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			// Any exception, JSON or otherwise, is reported with an empty message and the last
			// code read, or -1 if none was read, without a stack trace.
			listener.ERROR(result,"");
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
	
	@Override
	public void dispose(){
		
	}

}
