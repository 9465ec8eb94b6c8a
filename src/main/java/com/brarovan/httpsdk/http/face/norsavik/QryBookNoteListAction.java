/*
 * Fetches one page of a user's notes for an enterprise from qryBookNoteList.do and delivers them
 * as a MyBookNoteResult. The constructor keeps the query and getParameter sends it with a cid.
 * doResponseXml parses the JSON reply into page counters plus a ZQBookNoteInfo list before calling
 * the listener.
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

import logic.bean.MyBookNoteResult;
import logic.bean.ZQBookNoteInfo;

import org.json.JSONObject;

/**
 * 查询笔记列表
 */
public class QryBookNoteListAction extends AbstractHttpPostNorsavik {
	private int pageNum;
	private int length;
	private String account;
	private String enterpriseId;

	public QryBookNoteListAction(Context context,String account, String enterpriseId,
			int pageNum,int length,ActionListener listener){
		super(context, "qryBookNoteList.do", listener);

		this.account = account;
		this.enterpriseId = enterpriseId;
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
		parameter_map.put("pageNum", String.valueOf(pageNum));
		parameter_map.put("length", String.valueOf(length));
		// account is a String, so the ints append as decimal text: "u1", "e9", page 1 and length
		// 10 give the cid input "u1e910".
		parameter_map.put("cid", cid(account+enterpriseId+pageNum+length));
	}

	@Override
	public void doResponseXml(String xmlTxt) {
		println("qryBookNoteList return:" + xmlTxt);
		int resultcode = -1;
		try {
			JSONObject jsonObject = new JSONObject(xmlTxt);
			resultcode = jsonObject.getInt("resultCode");
			if (resultcode == 1000) {
				MyBookNoteResult info = new MyBookNoteResult();
				// The page counters come from returnObject.page; a reply without it throws and
				// reaches the catch below.
				JSONObject row = jsonObject.getJSONObject("returnObject").getJSONObject("page");
				info.setTotalPage(row.getInt("totalPage"));
				info.setPage(row.getInt("page"));
				info.setPageNum(row.getInt("pageNum"));
				info.setTotalNum(row.getInt("totalNum"));

				ArrayList<ZQBookNoteInfo> infos = new ArrayList<>();
				Gson gson = new Gson();
				Type type = new TypeToken<List<ZQBookNoteInfo>>(){}.getType();

				// The bookNote array is read as JSON text and converted by Gson through the
				// TypeToken, so its element keys are matched to ZQBookNoteInfo's field names.
				infos = gson.fromJson(jsonObject.getJSONObject("returnObject").getString("bookNote"), type);
				info.setBookNoteInfos(infos);
				listener.OK(info);
			} else {
				listener.ERROR(resultcode, ResultCode.getResultText(resultcode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, JSON or otherwise, reports the fixed message 失败 with the last code
			// read, or -1 if none was read.
			listener.ERROR(resultcode, "失败");
		}


}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
}
