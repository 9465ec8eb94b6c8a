/*
 * Classifies a user name by its characters: all digits gives phone type "1", anything else
 * register type "3".
 */
package com.quavivex.android.sfreader.util;

import android.text.TextUtils;

public class UserUtil {
	public static final String USER_TYPE_PHONE = "1";
	public static final String USER_TYPE_UDB = "2";
	public static final String USER_TYPE_REGISTER = "3";

	public static String getUserType(String userName) {
		// An empty name counts as digits-only, so it also gets phone type.
		if (TextUtils.isDigitsOnly(userName)) {
			return USER_TYPE_PHONE;
		} else {
			return USER_TYPE_REGISTER;
		}
	}
}
