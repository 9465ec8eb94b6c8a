package com.quavivex.android.sfreader.util;

/** URL-safe Base64 ('-' and '_') without padding or line breaks. */
public class Base64UrlSafe {

	public static byte[] encodeBase64URLSafeString(byte[] data) {
		return android.util.Base64.encode(data,
				android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
	}
}
