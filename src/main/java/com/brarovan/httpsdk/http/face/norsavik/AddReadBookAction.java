/*
 * Records a book read on the bookshelf through addReadBook.do. The constructor stores the account,
 * book, online flag, reading start and end times, origin type and an optional chapter.
 * getParameter sends these as strings, together with the enterprise id from AppConfig and a cid.
 * doResponseXml reports listener.OK(true) for result code 1000 and listener.ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;
import android.text.TextUtils;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 添加书架上的阅读书籍
 * 
 * 
listener.OK(true)
 * 
 */
public class AddReadBookAction extends AbstractHttpPostNorsavik {
	
	private String account, bookId, fromType,chapterName;
	
	private Long chapterId;

	private int isOnline;

	private long startTime, endTime;

	public AddReadBookAction(Context context, String account, String bookId, int isOnline,
			 long startTime, long endTime,String fromType,Long chapterId,String chapterName,
			ActionListener listener) {

		super(context, "addReadBook.do", listener);
		this.account = account;
		this.bookId = bookId;
		this.isOnline = isOnline;
		this.startTime = startTime;
		this.endTime = endTime;
		this.fromType = fromType;
		// Null chapter arguments leave the fields null, which getParameter treats as no chapter
		// and omits.
		if(chapterId!=null){
			this.chapterId = chapterId;
		}
		if(chapterName!=null){
			this.chapterName = chapterName;
		}
		
	}

	@Override
	public void dispose() {

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		// String.valueOf turns a null bookId into the text "null" rather than failing.
		parameter_map.put("bookId", String.valueOf(bookId));
		parameter_map.put("isOnline", String.valueOf(isOnline));
		parameter_map.put("startTime", String.valueOf(startTime));
		parameter_map.put("endTime", String.valueOf(endTime));
		parameter_map.put("fromType", fromType);
		if(chapterId!=null){
			parameter_map.put("chapterId", String.valueOf(chapterId));
		}
		// Both null and "" skip the parameter; if encoding throws, the literal "--" is sent in its
		// place.
		if (!TextUtils.isEmpty(chapterName)) {
			try {
				parameter_map.put("chapterName",
						URLEncoder.encode(chapterName, "utf-8"));
			} catch (UnsupportedEncodingException e) {
				parameter_map.put("chapterName", "--");
				e.printStackTrace();
			}
		}
		// Numbers are appended as decimal text, e.g. isOnline 1, startTime 100 and endTime 200 add
		// "1100200"; the optional chapter fields are not part of the cid.
		parameter_map.put("cid", cid(account + AppConfig.getEnterpriseId()+
				bookId + isOnline + startTime + endTime + fromType));	
	}

	@Override
	public void doResponseXml(String xml) {

		println("AddReadBookAction --> " + xml);

		// resultCode is declared inside the try, so any failure reports -1 whatever code the reply
		// carried.
		try {
			JSONObject jo = new JSONObject(xml);

			int resultCode = jo.getInt("resultCode");

			if (resultCode == 1000) {
				listener.OK(true);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(-1, "失败");
		}
	}

}
