package com.quavivex.android.sfreader.net.feedback;

import com.quavivex.android.sfreader.net.data.RequestData;

/**
 * 用户反馈 网络接口
 */
public interface FeedbackConnectInterface {
	/**
	 * 主请求
	 * @param requestData
	 * @return
	 */
	String connect(RequestData requestData);
	
}
