/*
 * Edits the text of one book note, identified by noteDetailId, through
 * updateBookNoteByNoteDetailId.do. The account comes from ActionConstant.phone_number and the
 * enterprise id from AppConfig when getParameter runs, not from constructor arguments. The remark
 * is URL-encoded before it goes into the map. Success returns a fixed message; failures return
 * ResultCode text or a fixed failure string.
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
 * 根据笔记id修改书籍笔记
 *  
 */
public class UpdateBookNoteByNoteDetailIdAction extends AbstractHttpPostNorsavik {

	/* Interface           ---- 接口：updateBookNoteByNoteDetailId.do
	 * HttpMethod          ---- 请求方式：HttpPost
	 * InputValue          ---- 
	 * enterpriseId        ---- 企业ID
	 * account             ---- 电话号码
	 * noteDetailId        ---- 笔记Id
	 * remark              ---- 内容
	 */
	private String remark;
	private String noteDetailId;
	
	/** older callers: account and enterpriseId (taken from ActionConstant/AppConfig anyway) first */
	public UpdateBookNoteByNoteDetailIdAction(Context context, String account, String enterpriseId, String noteDetailId,
			String remark, ActionListener listener) {
		// The account and enterpriseId arguments are dropped. Both values are read later from
		// ActionConstant and AppConfig.
		this(context, noteDetailId, remark, listener);
	}

	public UpdateBookNoteByNoteDetailIdAction(Context context,String noteDetailId, String remark, ActionListener listener) {
		super(context, "updateBookNoteByNoteDetailId.do", listener);
		this.noteDetailId = noteDetailId;
		this.remark = remark;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("account", ActionConstant.phone_number);
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("noteDetailId", noteDetailId);
		try {
			// String.valueOf turns a null remark into "null". URLEncoder writes spaces as "+" and
			// a literal plus as "%2B", so the replace only changes spaces. For example, "a b+c"
			// encodes to "a+b%2Bc" and ends as "a%20b%2Bc".
			parameter_map.put("remark", URLEncoder.encode(String.valueOf(remark), "UTF-8").replace("+", "%20"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The remark is not part of the cid input. The input is phone number, enterprise id and
		// note id, joined in that order.
		parameter_map.put("cid", cid(ActionConstant.phone_number +AppConfig.getEnterpriseId() + noteDetailId ));
	}

	@Override
	public void doResponseXml(String xml) {
		println("updateBookNoteByNoteDetailId return:" + xml);
		// Stays -1 if parsing fails before resultCode is read.
		int result = -1;
		try {
			JSONObject jsonObject = new JSONObject(xml);
			result = jsonObject.getInt("resultCode");
			if(result == 1000){
				listener.OK("修改成功");
			}else{
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(result, "失败");
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}
}
