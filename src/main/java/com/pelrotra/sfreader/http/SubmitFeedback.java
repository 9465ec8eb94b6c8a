/*
 * Posts a user feedback message as XML and leaves the reply body unparsed. The constructor stores
 * the content, type, parent id and three contact fields, and the setters can change them until
 * fillInPostData reads them to build the body. Optional fields are written only when they are
 * non-empty, and each is HTML-escaped.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.HashMap;

public class SubmitFeedback extends BasicInfo {
	
	private String type;
	private String feedbackContent;
    private String parentId;
    private String userQQ;
    private String userEmail;
    private String userPhone;

	
	/**
	 * The getters and setters only hold values, and changes take effect only if they are made
	 * before fillInPostData runs.
	 */
	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getFeedbackContent() {
		return feedbackContent;
	}

	public void setFeedbackContent(String feedbackContent) {
		this.feedbackContent = feedbackContent;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getUserQQ() {
		return userQQ;
	}

	public void setUserQQ(String userQQ) {
		this.userQQ = userQQ;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public SubmitFeedback(String feedbackContent, String type, String parentId, String userQQ, String userEmail, String userPhone) {
        this.type = type;
		this.feedbackContent = feedbackContent;
        this.parentId = parentId;
        this.userQQ = userQQ;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
		setDoNotParseResponseBody(true);
		setMethod(HttpRunnable.HttpMethod.POST);
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "submitFeedback");
	}

	@Override
	public void fillInPostData(HttpRunnable.PostData postData) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
		.append("<Request>")
		.append("<SubmitFeedbackReq>")
		.append("<feedbackContent>").append(TextUtils.htmlEncode(String.valueOf(feedbackContent))).append("</feedbackContent>");

        // Each optional element is skipped for null or "", so no empty tags are sent.
        if(!TextUtils.isEmpty(parentId))
            sb.append("<parentId>").append(TextUtils.htmlEncode(parentId)).append("</parentId>");
        if(!TextUtils.isEmpty(userQQ))
            sb.append("<userQQ>").append(TextUtils.htmlEncode(userQQ)).append("</userQQ>");
        if(!TextUtils.isEmpty(userEmail))
            sb.append("<userEmail>").append(TextUtils.htmlEncode(userEmail)).append("</userEmail>");
        if(!TextUtils.isEmpty(userPhone))
            sb.append("<userPhone>").append(TextUtils.htmlEncode(userPhone)).append("</userPhone>");
        // type is always appended and is not escaped, so a null type is sent as "null".
        sb.append("<type>").append(type).append("</type>");

        sb.append("</SubmitFeedbackReq>")
		.append("</Request>");
		postData.data = sb.toString();
	}

	@Override
	protected void onSuccess(BasicInfo history) {
	}

	@Override
	protected void onError(BasicInfo history) {
	}

}
