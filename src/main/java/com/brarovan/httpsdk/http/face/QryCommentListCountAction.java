/*
 * Asks the server how many comments a target has and passes the count back as an int. It sends the
 * same fields and cid input as the comment list request. getParameter fills the form, and
 * doResponseXml parses the reply and reports OK with the number or ERROR with a code.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 
 * @描述：获取评论条数
 */
public class QryCommentListCountAction extends AbstractHttpPostUser {

	private String targetType;
	private String targetValue;
	private long currentCommentTime;
	private int length;
	private String commentNum;

	public QryCommentListCountAction(Context context,String targetType, String targetValue,
			long currentCommentTime, int length,ActionListener listener) {
		super(context, "qryCommentListCount.do", listener);
		this.targetType=targetType;
		this.targetValue=targetValue;
		this.currentCommentTime=currentCommentTime;
		this.length=length;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("targetType", targetType);//作品父节点ID
		parameter_map.put("targetValue", targetValue);//主题标识
		parameter_map.put("currentCommentTime", currentCommentTime+"");//查询日期起始时间
		parameter_map.put("length", length+"");//查询条数
		// The cid input joins the same values in the same order as the form fields, so any field
		// change above needs the same change in this string.
		parameter_map.put("cid",cid(ActionConstant.phone_number+"ZQSW_Android_1_4_1"+AppConfig.getEnterpriseId()+targetType+targetValue+currentCommentTime+length));

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		
	}

	@Override
	public void doResponseXml(String xml) {
		println("qryCommentList --> "+xml);
		try {
			JSONObject jsonObject = new JSONObject(xml);
			int result = jsonObject.getInt("resultCode");
			// Only 1000 is success; other codes go to ERROR with the text ResultCode gives for
			// them.
			if(result==1000){
				
				// returnObject is read as an int, and getInt throws if it is absent or not
				// numeric. The exception is printed and reported to ERROR.
				int jsonObj = jsonObject.getInt("returnObject");
				listener.OK(jsonObj);
			}else{
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the non-1000 path, exceptions report -1 with the exception text rather than a
			// server code, so a failure after resultCode was read still shows -1.
			listener.ERROR(-1, e.toString());
		}
	}

	@Override
	public void dispose() {
		
	}

}
