/*
 * Deletes one content entry of a book note through delBookNoteDetailByDetailId.do. The
 * constructors keep only the note id and the detail id. getParameter adds the account from
 * ActionConstant.phone_number and the enterprise id from AppConfig, both read when the parameters
 * are built, plus a cid. doResponseXml answers listener.OK("成功") for result code 1000 and
 * listener.ERROR with a code and message otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 根据笔记内容摘要id删除笔记内容
 * @param noteId 笔记id
 * @param noteDetailId 笔记内容Id
/listener.OK(String) : 成功
 */
public class DelBookNoteDetailByDetailIdAction extends AbstractHttpPostNorsavik {

	private String noteId, noteDetailId;

	/** older callers: account and enterpriseId (taken from ActionConstant/AppConfig anyway) first */
	public DelBookNoteDetailByDetailIdAction(Context context, String account, String enterpriseId, String noteDetailId,
			String noteId, ActionListener listener) {
		// The older signature lists noteDetailId before noteId and the main one the reverse;
		// passing them here in swapped order keeps each value in its matching field.
		this(context, noteId, noteDetailId, listener);
	}

	public DelBookNoteDetailByDetailIdAction(Context context, String noteId,String noteDetailId,
			ActionListener listener) {
		super(context, "delBookNoteDetailByDetailId.do", listener);

		this.noteId = noteId;
		this.noteDetailId = noteDetailId;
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
		parameter_map.put("noteDetailId", noteDetailId);
		parameter_map.put("noteId", noteId);
		// The cid input places noteDetailId before noteId, after the account and enterprise id,
		// all joined with no separator.
		parameter_map.put("cid", cid(ActionConstant.phone_number+AppConfig.getEnterpriseId()+noteDetailId+noteId));
	}

	@Override
	public void doResponseXml(String xml) {
		println("delBookNoteDetailByDetailId return:" + xml);
		// Stays -1 only when the reply cannot be parsed or has no integer resultCode; otherwise
		// the real code is reported even when a later step fails.
		int resultCode = -1;
		try {
			JSONObject jo = new JSONObject(xml);
			resultCode = jo.getInt("resultCode");
			if (resultCode == 1000) {
				listener.OK("成功");
			} else {
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(resultCode, "失败");
		}
	}

}
