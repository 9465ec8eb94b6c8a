/*
 * Wraps the static NetStat statistics calls behind a lazily created singleton, forwarding each
 * lifecycle, page and event call only when isQASOpen reports true, which in this code it always
 * does.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;

import com.mellerex.network.stat.NetStat;

public class QASNetStat {

	private static QASNetStat instance;

	private static Context mContext;

	private QASNetStat(Context context) {
		mContext = context;
	}

	/**
	 * The first call creates the instance and stores its context in the static field; later calls
	 * return that instance and ignore the argument, so calling getInstance() first would store a
	 * null context.
	 */
	public static QASNetStat getInstance(Context context) {
		if (instance == null) {
			instance = new QASNetStat(context);
		}
		return instance;
	}

	public static QASNetStat getInstance() {
		return getInstance(null);
	}

	public void prepare(Context ctx) {
		if (isQASOpen()) {
			NetStat.prepare(ctx);
		}
	}

	public void init(Context ctx, short appId, int reportPolicy) {

		if (isQASOpen()) {
			int QAS_POLICY = 2;
			NetStat.init(ctx, appId, QAS_POLICY, reportPolicy, 0);
		}

	}

	public void onError(Context ctx) {
		if (isQASOpen()) {
			NetStat.onError(ctx);
		}
	}

	public void onResumePage() {
		if (isQASOpen()) {
			NetStat.onResumePage();
		}
	}

	public void onPausePage(String activeName) {
		if (isQASOpen()) {
			NetStat.onPausePage(activeName);
		}
	}

	public void onEvent(String eventId, String remark1, String remark2) {
		if (isQASOpen()) {
			NetStat.onEvent(eventId, remark1, remark2);
		}
	}

	public void exit() {
		if (isQASOpen()) {
			NetStat.exit();
		}
	}

	public static boolean isQASOpen() {
		return true;
	}

}
