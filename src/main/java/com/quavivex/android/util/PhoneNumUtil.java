package com.quavivex.android.util;

public class PhoneNumUtil {

	/** An 11-digit mainland mobile number, optionally with +86/86 in front. */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("^(\\+?86)?1\\d{10}$");
	}
}
