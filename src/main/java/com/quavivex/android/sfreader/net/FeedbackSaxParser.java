/*
 * Supplies FeedbackProcess with the app's data sources. Network strings pass through
 * ChangeLanguageUtil, phone number and user id come from DataCache, version and guest state come
 * from ClientInfoUtil, and each getFeedbackConnect call creates a new FeedbackConnect.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;

import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.net.feedback.FeedbackConnectInterface;
import com.quavivex.android.sfreader.net.feedback.FeedbackProcess;
import com.quavivex.android.sfreader.util.ChangeLanguageUtil;
import com.quavivex.android.sfreader.util.ClientInfoUtil;

/**
 * 反馈解析器
 */
public class FeedbackSaxParser extends FeedbackProcess {

	private FeedbackSaxParser(Context context) {
		super(context);
	}

	private static FeedbackSaxParser instance;

	/**
	 * Lazily creates one shared instance without locking; the context from the first call is kept
	 * and later contexts are ignored.
	 */
	public static FeedbackSaxParser getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackSaxParser(context);
		}
		return instance;
	}
	
	@Override
	protected String changeString(String str) {
		return ChangeLanguageUtil.changeNetworkString(str);
	}

	@Override
	protected String getPhoneNumber() {
		return DataCache.getInstance().getPhoneNumber();
	}

	@Override
	protected String getUserID() {
		return DataCache.getInstance().getUserID();
	}

	@Override
	protected String getClientVersion() {
		return ClientInfoUtil.CLIENT_VERSION;
	}

	@Override
	protected boolean isGuest() {
		return ClientInfoUtil.isGuest();
	}

	@Override
	protected FeedbackConnectInterface getFeedbackConnect(Context context) {
		return new FeedbackConnect(context);
	}

}
