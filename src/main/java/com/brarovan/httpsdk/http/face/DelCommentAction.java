/*
 * Deletes a comment by posting to "delComment.do" through AbstractHttpPostUser1. getParameter
 * sends enterprise, target type and value, adds the comment id and owner account only when given,
 * then a cid derived by cid() from account, enterprise, comment id and target. A JSON resultCode
 * of 1000 calls OK(true); other codes or parse failures go to ERROR.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser1;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.util.HashMap;

import logic.util.AppConfig;
import logic.util.Utils;

import org.json.JSONObject;

public class DelCommentAction  extends AbstractHttpPostUser1 {
	private String targetType;// 目标类型
	private String targetValue;// 目标ID
	private Long commentId;// 评论ID
	private String CommentUserAccount;// 评论用户帐号

	public DelCommentAction(Context context, String targetType,
			String targetValue, Long commentId, String CommentUserAccount,
			ActionListener listener) {
		super(context, "delComment.do", listener);
		this.targetType = targetType;
		this.targetValue = targetValue;
		if (commentId != null) {
			this.commentId = commentId;
		}
		
		if (Utils.isNotEmpty(CommentUserAccount)) {
			this.CommentUserAccount = CommentUserAccount;
		}

	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
		// Both optional fields are left out of the form when absent rather than sent empty.
		if (Utils.isNotEmpty(CommentUserAccount)) {
			parameter_map.put("targetUserAccount", CommentUserAccount);
		}
		if (commentId != null) {
			parameter_map.put("commentId", String.valueOf(commentId));
		}

		parameter_map.put("targetType", targetType);
		parameter_map.put("targetValue", targetValue);

		// commentId sits between enterprise and target; with commentId 7, type "book" and value
		// "42" the tail is "7book42", and a null commentId is joined as "null" even though no
		// commentId parameter is sent.
		String temp = ActionConstant.phone_number + AppConfig.getEnterpriseId()
				+ commentId + targetType + targetValue;
		parameter_map.put("cid", cid(temp));
	}

	@Override
	public void doResponseXml(String xml) {
		println("delComment --> " + xml);
		try {
			JSONObject txtjsonObject = new JSONObject(xml);
			int resultCode = txtjsonObject.getInt("resultCode");
			// Only 1000 means success. Other codes reach ERROR. A parse failure reaches ERROR -1.
			if (resultCode == 1000) { //成功
				listener.OK(true);
			}else{ //返回码不正确
				listener.ERROR(resultCode, ResultCode.getResultText(resultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			listener.ERROR(-1, e.toString());
		}
	}

	@Override
	public void dispose() {

	}

}
