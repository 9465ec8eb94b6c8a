/*
 * Posts a new book-note excerpt to addBookNoteDetail.do. The constructors only store the book,
 * chapter, text and position values. getParameter turns them into form parameters, adding a cid
 * and the account and enterprise id, which are read from ActionConstant.phone_number and AppConfig
 * at that moment. doResponseXml parses the JSON reply and hands the returnObject string to
 * listener.OK on result code 1000, or a code and message to listener.ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 增加书摘内容
 * @param bookId 电子书Id
 * @param noteName 摘录名称(String)
 * @param remark 摘录内容(String)
 * @param chapterId 电子书章节id
 * @param startLocation 开始位置
 * @param endLocation 结束位置
/listener.OK(String) : 成功（返回 returnObject）
 */
public class AddBookNoteDetailAction extends AbstractHttpPostNorsavik {

	private String bookId, noteName, remark, chapterId, startLocation, endLocation;

	/** older callers: account and enterpriseId (taken from ActionConstant/AppConfig anyway) first */
	public AddBookNoteDetailAction(Context context, String account, String enterpriseId, String bookId, String noteName,
			String remark, String chapterId, String startLocation, String endLocation, ActionListener listener) {
		// The account and enterpriseId arguments stop here; only the note fields travel on to the
		// main constructor.
		this(context, bookId, noteName, remark, chapterId, startLocation, endLocation, listener);
	}

	public AddBookNoteDetailAction(Context context, String bookId, String noteName, String remark,String chapterId,
			String startLocation, String endLocation,ActionListener listener) {
		super(context, "addBookNoteDetail.do", listener);
		
		this.bookId = bookId;
		this.noteName = noteName;
		this.remark = remark;
		this.chapterId = chapterId;
		this.startLocation = startLocation;
		this.endLocation = endLocation;
	}

	@Override
	public void dispose() {
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", ActionConstant.phone_number);
		parameter_map.put("enterpriseId",AppConfig.getEnterpriseId());
		parameter_map.put("bookId", bookId);
		// Both encodings share one try, so if encoding noteName throws, remark is left out as well
		// and the request goes on without either field.
		try {
			parameter_map.put("noteName", URLEncoder.encode(noteName,"UTF-8"));
			parameter_map.put("remark", URLEncoder.encode(remark,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		parameter_map.put("chapterId", chapterId);
		parameter_map.put("startLocation", startLocation);
		parameter_map.put("endLocation", endLocation);
		// The cid input is the account, enterprise id and bookId joined with no separator; note
		// text, chapter and positions are not part of it.
		parameter_map.put("cid", cid(ActionConstant.phone_number+AppConfig.getEnterpriseId()+bookId));
	}

	@Override
	public void doResponseXml(String xml) {
		println("addBookNoteDetail return:" + xml);
		// Starts at -1 so a reply that cannot be parsed reports -1; once getInt succeeds the real
		// code is kept, so a 1000 reply lacking returnObject reports ERROR(1000, "失败").
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				String returnObject = jo.getString("returnObject");
				listener.OK(returnObject);
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(resultCode, "失败");
		}
	}

}
