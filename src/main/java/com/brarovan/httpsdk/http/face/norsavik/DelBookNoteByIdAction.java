/*
 * Deletes a whole book note by id through delBookNoteById.do. Here the enterprise id comes from
 * the caller rather than from AppConfig. getParameter sends account, enterpriseId and noteId plus
 * a cid over all three. doResponseXml answers listener.OK("成功") on result code 1000 and
 * listener.ERROR otherwise.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 删除书摘
 * 
 * @param account
 *            账号
 * @param enterpriseId
 * @param noteId
listener.OK(String) : 成功
 */
public class DelBookNoteByIdAction extends AbstractHttpPostNorsavik {

	private String account, enterpriseId, noteId;

	public DelBookNoteByIdAction(Context context, String account,String enterpriseId, String noteId,
			ActionListener listener) {
		super(context, "delBookNoteById.do", listener);
		this.account = account;
		this.enterpriseId = enterpriseId;
		this.noteId = noteId;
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
		parameter_map.put("enterpriseId", enterpriseId);
		parameter_map.put("noteId", noteId);
		// The cid input is the three values joined with no separator, e.g. "u1", "e2" and "n3"
		// give "u1e2n3".
		parameter_map.put("cid", cid(account+enterpriseId+noteId));
	}

	@Override
	public void doResponseXml(String xml) {
		println("delBookNoteById return:" + xml);
		// -1 remains when the reply cannot be read as JSON or lacks an integer resultCode.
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
