/*
 * Sends an opinion id as a request parameter under the submitOpinionReplyStatus action and skips
 * response parsing. The HTTP method is left at the base class default.
 */
package com.pelrotra.sfreader.http;

import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

/**
 * 
 * 更新反馈状态
 */
public class SubmitOpinionReplyStatus extends BasicInfo {
	
	private String opinionId;

	public SubmitOpinionReplyStatus(String opinionId) {
		setDoNotParseResponseBody(true);
		this.opinionId = opinionId;
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "submitOpinionReplyStatus");
	}

    @Override
	public void fillInParams(HashMap<String, String> params) {
		params.put("opinionId", opinionId);
	}

	@Override
	protected void onSuccess(BasicInfo history) {
	}

	@Override
	protected void onError(BasicInfo history) {
	}

}
