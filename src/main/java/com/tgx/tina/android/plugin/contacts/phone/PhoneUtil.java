package com.tgx.tina.android.plugin.contacts.phone;

public class PhoneUtil {
	/** digits only, without a leading 86 / +86 country code */
	public static String formatPhone(String phone) {
		String p = phone.replaceAll("\\D", "");
		return p.length() > 11 && p.startsWith("86") ? p.substring(2) : p;
	}
}
