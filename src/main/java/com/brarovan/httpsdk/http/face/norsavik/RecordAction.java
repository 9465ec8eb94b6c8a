/*
 * Submits one locally stored reading-time record to record.do. Once the server accepts it with
 * resultCode 1000, the same record is deleted through ReadTime_Dao. Every request field comes from
 * the ReadRecordBean passed in, and that bean is also what gets deleted, so it must match the
 * stored record. No extra headers are added.
 */
package com.brarovan.httpsdk.http.face.norsavik;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpPostNorsavik;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.dao.external.ReadTime_Dao;
import logic.hzdracom.reader.bean.ReadRecordBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读时长接口
 */
public class RecordAction extends AbstractHttpPostNorsavik {
	ReadRecordBean recoedBean;

	public RecordAction(Context context, ReadRecordBean recoedBean,ActionListener listener) {
		super(context, "record.do", listener);
		this.recoedBean = recoedBean;
	}

	/* Interface ---- 接口：record.do
	 * HttpMethod ---- 请求方式：HttpPost
	 * InputValue ---- 输入参数：
	 * enterpriseId ---- 企业ID
	 * account ---- 帐号
	 * contendId ---- 内容ID
	 * bookName ---- 书名
	 * startTime ---- 开始时间
	 * timeLength ---- 使用时长
	 * */
	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", String.valueOf(recoedBean.getEnterpriseId()));
		parameter_map.put("account", recoedBean.getAccount());
		parameter_map.put("contendId", String.valueOf(recoedBean.getContentId()));
		parameter_map.put("bookName", recoedBean.getBookName());
		parameter_map.put("startTime",String.valueOf(recoedBean.getStartTime()));
		parameter_map.put("timeLength", String.valueOf(recoedBean.getTimeLength()));
		// The cid input is the six values joined in the order they are put, with no separators.
		// For example, enterprise 7, account "a", content 9, book "b", start 100 and length 30
		// give "7a9b10030".
		parameter_map.put("cid", cid( String.valueOf(recoedBean.getEnterpriseId()) + recoedBean.getAccount() + recoedBean.getContentId() +recoedBean.getBookName() + recoedBean.getStartTime() + recoedBean.getTimeLength()));
	}

	@Override
	public void doResponseXml(String xml) {
		// Stays -1 when the body is not JSON or lacks resultCode.
		int result = -1;
		try {
			JSONObject jobject = new JSONObject(xml);
			result = jobject.getInt("resultCode");
			if(result == 1000){
				System.out.println("提交阅读记录成功");
				// the record was submitted, so drop the local copy
				ReadTime_Dao dao = new ReadTime_Dao(context);
				dao.deleteRecord(recoedBean);
				listener.OK(null);
			}
			else{
				listener.ERROR(result, xml);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			listener.ERROR(result, xml);
		}
	}

	@Override
	public void dispose() {

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}
}
