/*
 * Sends an achieveReward request carrying an activity id and a card id. It asks BasicInfo not to
 * parse the reply body, so no SAX callbacks are overridden and both the success and error hooks do
 * nothing.
 */
package com.pelrotra.sfreader.http;

import com.pelrotra.sfreader.http.common.BasicInfo;

import java.util.HashMap;

public class AchieveRewardInfo extends BasicInfo {

	String activityId;
	String cardId;
	
	public AchieveRewardInfo(String activityId, String cardId) {
		this.activityId = activityId;
		this.cardId = cardId;
		setDoNotParseResponseBody(true);
	}
	
	@Override
	protected void onSuccess(BasicInfo info) {
		
	}

	@Override
	protected void onError(BasicInfo info) {
		
	}
	
	@Override
	public void fillInParams(HashMap<String, String> paramMap) {
		paramMap.put("activityId", activityId);
		paramMap.put("cardId", cardId);
	}
	
	@Override
	public void fillInHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Action", "achieveReward");
	}
}
