/*
 * Builds the POST request for one page of comments on a target and turns the JSON reply into a
 * list of ZQCommentBean. The framework calls getParameter to fill the form, then hands the reply
 * text to doResponseXml, which reports either OK with the list or ERROR with a code and message.
 * The four constructor values are fixed per instance and feed both the request fields and the cid
 * input string.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;
import java.util.List;

import logic.bean.ZQCommentBean;
import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 
 * @描述：获取评论列表
 */
public class QryCommentListAction extends AbstractHttpPostUser {

	private String targetType;
	private String targetValue;
	private long currentCommentTime;
	private int length;

	public QryCommentListAction(Context context,String targetType, String targetValue,
			long currentCommentTime, int length,ActionListener listener) {
		super(context, "qryCommentList.do", listener);
		this.targetType=targetType;
		this.targetValue=targetValue;
		this.currentCommentTime=currentCommentTime;
		this.length=length;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("targetType", targetType);//作品父节点ID
		parameter_map.put("targetValue", targetValue);//主题标识catalogId
		parameter_map.put("currentCommentTime", currentCommentTime+"");//查询日期起始时间
		parameter_map.put("length", length+"");//查询条数
		// The cid input joins the phone number from ActionConstant, a client-type literal, the
		// enterprise id and the four query values with no separators, in the same order they are
		// put above; phone_number is read at call time, so its value then is what goes in.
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
			// Only 1000 counts as success; any other code is turned into text by ResultCode and
			// sent to ERROR.
			if(result==1000){
				
				String jsonArray = jsonObject.getString("returnObject");
				Gson gson = new Gson();
				// returnObject is read as a string and parsed again by Gson; the anonymous
				// TypeToken keeps the List element type.
				List<ZQCommentBean> list = gson.fromJson(jsonArray,new TypeToken<List<ZQCommentBean>>() {}.getType());
				listener.OK(list);

			}else{
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Bad JSON, a missing resultCode or a Gson failure all end here as ERROR with code -1
			// and the exception text.
			listener.ERROR(-1, e.toString());
		}
	}

	@Override
	public void dispose() {
		
	}

}
