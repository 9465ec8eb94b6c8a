/*
 * Answers network questions from the active NetworkInfo. A missing ConnectivityManager or no
 * active network gives false.
 */
package com.quavivex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ApnUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Available means the network could be brought up; isConnected below also requires it to
		// be up and passing data.
		return info != null && info.isAvailable();
	}

	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiWork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** True on mobile data of a known carrier other than the telecom one (IMSIUtil type 3). */
	public static boolean isDifferentNetwork(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Combines the active network type with the SIM carrier from IMSIUtil. An unknown carrier
		// gives false.
		int type = IMSIUtil.getMobileType(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& type != IMSIUtil.TYPE_UNKNOWN && type != IMSIUtil.TYPE_TELECOM;
	}
}
