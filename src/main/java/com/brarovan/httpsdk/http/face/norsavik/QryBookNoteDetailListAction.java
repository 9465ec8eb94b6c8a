/*
 * Fetches one page of the entries of a single note from qryBookNoteDetailList.do and delivers them
 * as a MyBookMarkResult. getParameter turns the values kept by the constructor into POST
 * parameters plus a cid. doResponseXml parses the reply, which is JSON, and then calls OK or ERROR
 * on the listener.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.MyBookMark;
import logic.bean.MyBookMarkResult;

import org.json.JSONObject;

/**
 * 查询笔记详情列表
 */

public class QryBookNoteDetailListAction extends AbstractHttpPostNorsavik {
	private int pageNum;
	private int length;
	private String account;
	private String enterpriseId;
	private String noteId;

	public QryBookNoteDetailListAction(Context context,String account, String enterpriseId,
			String noteId,int pageNum,int length,ActionListener listener){
		super(context, "qryBookNoteDetailList.do", listener);
		
		this.account = account;
		this.enterpriseId = enterpriseId;
		this.noteId = noteId;
		this.pageNum = pageNum;
		this.length = length;
	}

	@Override
	public void dispose() {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", account);
		parameter_map.put("enterpriseId", enterpriseId);
		parameter_map.put("noteId", noteId);
		parameter_map.put("pageNum", String.valueOf(pageNum));
		parameter_map.put("length", String.valueOf(length));
		// cid gets the five values joined with no separator: account "u1", enterpriseId "e9",
		// noteId "n3", pageNum 2 and length 20 give "u1e9n3220".
		parameter_map.put("cid", cid(""+account+enterpriseId+noteId+pageNum+length));
	}

	@Override
	public void doResponseXml(String xmlTxt) {
		println("qryBookNoteDetailList return:" + xmlTxt);
		int resultcode = -1;
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);
			resultcode = jsonObject.getInt("resultCode");
			// Only resultCode 1000 is success; any other code goes to ERROR with the text
			// ResultCode gives for it.
			if (resultcode == 1000) {
				MyBookMarkResult info = new MyBookMarkResult();
				JSONObject row = jsonObject.getJSONObject("returnObject").getJSONObject("page");
				info.setTotalPage(row.getInt("totalPage"));
				info.setPage(row.getInt("page"));
				info.setPageNum(row.getInt("pageNum"));
				info.setTotalNum(row.getInt("totalNum"));

				ArrayList<MyBookMark> infos = new ArrayList<>();
				Gson gson = new Gson();
				Type type = new  TypeToken <List <MyBookMark>>(){}.getType();

			   // getString yields the bookNoteDetail array as JSON text, which Gson reads into a
			   // MyBookMark list through the TypeToken, replacing the empty list made above.
			   infos = gson.fromJson(jsonObject.getJSONObject("returnObject").getString("bookNoteDetail"), type);
				info.setBookMarkInfos(infos);
				listener.OK(info);
			 } else {
				listener.ERROR(resultcode, ResultCode.getResultText(resultcode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// resultcode stays -1 if parsing failed before resultCode was read; otherwise it keeps
			// the parsed code, so a 1000 reply that lacks page still reports 1000.
			listener.ERROR(resultcode, "失败");
		}


}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
}
