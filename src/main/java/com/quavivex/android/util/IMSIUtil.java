/*
 * Reads the SIM identity through TelephonyManager and sorts the SIM operator code into one of four
 * carrier constants.
 */
package com.quavivex.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class IMSIUtil {

	/**
	 * ApnUtil.isDifferentNetwork excludes TYPE_UNKNOWN and TYPE_TELECOM.
	 */
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_MOBILE = 1;
	public static final int TYPE_UNICOM = 2;
	public static final int TYPE_TELECOM = 3;

	/** The SIM's IMSI, or "" when it cannot be read. */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** The carrier of the SIM, from its operator code. */
	public static int getMobileType(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm == null ? null : tm.getSimOperator();
		if (op == null) {
			return TYPE_UNKNOWN;
		}
		// Each group of fixed operator codes maps to one type. Any code that is not listed,
		// including an empty one, falls through to TYPE_UNKNOWN.
		if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
			return TYPE_MOBILE;
		}
		if (op.equals("46001") || op.equals("46006")) {
			return TYPE_UNICOM;
		}
		if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
			return TYPE_TELECOM;
		}
		return TYPE_UNKNOWN;
	}
}
