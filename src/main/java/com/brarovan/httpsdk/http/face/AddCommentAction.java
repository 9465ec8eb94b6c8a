/*
 * Posts a comment on a target to "addComment.do" through AbstractHttpPostUser1. getParameter sends
 * enterprise, target type and value and the URL-encoded content, plus a cid derived by cid() from
 * account, enterprise, target type and value. The JSON reply's resultCode picks the callback: 1000
 * calls OK(true), anything else ERROR with the ResultCode text, and a parse failure ERROR with -1.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.constant.ResultCode;
import com.brarovan.httpsdk.http.base.AbstractHttpPostUser1;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.net.URLEncoder;
import java.util.HashMap;

import logic.util.AppConfig;
import logic.util.Utils;

import org.json.JSONObject;

public class AddCommentAction extends AbstractHttpPostUser1 {
    private String targetType;// 目标类型
    private String targetValue;// 目标ID
    private String content;// 评论内容
    private Long targetUserId;// 评论目标用户ID
    private String targetUserAccount;// 评论目标用户帐号
    private Long commentId;// 评论ID

    public AddCommentAction(Context context, String targetType,
                            String targetValue, String content, Long targetUserId,
                            String targetUserAccount, Long commentId, ActionListener listener) {
        super(context, "addComment.do", listener);
        this.targetType = targetType;
        this.targetValue = targetValue;
        this.content = content;

        // These fields keep their null default when the caller passes null or an empty account.
        if (targetUserId != null) {
            this.targetUserId = targetUserId;
        }

        if (Utils.isNotEmpty(targetUserAccount)) {
            this.targetUserAccount = targetUserAccount;
        }

        if (commentId != null) {
            this.commentId = commentId;
        }
    }

    @Override
    protected void doRequestHeader(HashMap<String, String> header_map) {
    }

    @Override
    public void getParameter(HashMap<String, String> parameter_map) {
        parameter_map.put("enterpriseId", AppConfig.getEnterpriseId());
        parameter_map.put("targetType", targetType);
        parameter_map.put("targetValue", targetValue);

        try {
            // Encoded as UTF-8, so a space becomes "+" and "é" becomes "%C3%A9"; if encoding
            // throws, content is sent as an empty string instead of failing the request.
            parameter_map.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (Exception e) {
            parameter_map.put("content", "");
            e.printStackTrace();
        }

        // Content is not part of the cid source; for account "138", enterprise "E1", type "book"
        // and value "42" the input is "138E1book42".
        String temp = ActionConstant.phone_number + AppConfig.getEnterpriseId() + targetType + targetValue;
        parameter_map.put("cid", cid(temp));
    }

    @Override
    public void doResponseXml(String xml) {
        println("addComment --> " + xml);
        try {
            JSONObject txtjsonObject = new JSONObject(xml);
            int resultCode = txtjsonObject.getInt("resultCode");
            // Only 1000 means success. Other codes reach ERROR. A parse failure reaches ERROR -1.
            if (resultCode == 1000) { // 成功
                listener.OK(true);
            } else { // 返回码不正确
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
