/*
 * Fetches the click, comment and praise totals for one target and hands them back as a
 * CommentPraiseShareTotalNumBean. The two constructor values go into the form and, after the phone
 * number, client literal and enterprise id, into the cid input. doResponseXml checks resultCode,
 * unpacks returnObject field by field, and calls OK with the bean or ERROR with a code and
 * message.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.bean.CommentPraiseShareTotalNumBean;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;

import org.json.JSONObject;

/**
 * 
 * @描述：查询评论、点赞、分享总数
 * 	targetType	String	M	芯片作者      series	作品节点        catalog	主题标识配置节点
 * targetValue	String	M	targetType为作者Id targetType为作品编码   targetType为主题标识
 */
public class QryCommentPraiseShareTotalNum extends AbstractHttpPostUser {

	private String targetType;//作品父节点ID
	private String targetValue;//主题标识

	public QryCommentPraiseShareTotalNum(Context context,String targetType,
		String targetValue,ActionListener listener) {
		super(context, "qryCommentPraiseShareTotalNum.do", listener);
		this.targetType = targetType;
		this.targetValue = targetValue;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		parameter_map.put("targetType",targetType );
		parameter_map.put("targetValue",targetValue );
		// Order in this string matters: phone number, client literal, enterprise id, targetType,
		// then targetValue, joined with no separators.
		parameter_map.put("cid", cid(ActionConstant.phone_number+"ZQSW_Android_1_4_1"+AppConfig.getEnterpriseId()+targetType
				+targetValue));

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
			if(result==1000){
				// getJSONObject requires returnObject to be a JSON object; a string or array here
				// throws and ends in ERROR with -1.
				JSONObject jsonobj =jsonObject.getJSONObject("returnObject");
				
				// Every field except isPrised is read with a get call, so one missing or mistyped
				// key throws and the listener gets ERROR. isPrised defaults to false when
				// absent.
				CommentPraiseShareTotalNumBean cpstnb =new 
						CommentPraiseShareTotalNumBean(jsonobj.getLong("clickNum"), 
								jsonobj.getLong("commentNum"), jsonobj.getString("createTime"),
								jsonobj.getLong("enterpriseId"), jsonobj.getLong("id"), 
								jsonobj.getString("isDelete"), jsonobj.getString("objId"),
								jsonobj.getString("objType"), jsonobj.getLong("praiseNum"),
								jsonobj.optBoolean("isPrised",false));
				listener.OK(cpstnb);

			}else{
				listener.ERROR(result, ResultCode.getResultText(result));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// -1 marks a local failure such as bad JSON or a missing field, distinct from the
			// server codes sent on the else branch.
			listener.ERROR(-1, e.toString());
		}
	}

	@Override
	public void dispose() {
		
	}

}
