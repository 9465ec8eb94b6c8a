/*
 * Wraps android.util.Base64. Encoding gives one unbroken line, and decoding with DEFAULT also
 * accepts input that has line breaks.
 */
package com.quavivex.android.util;

/** Standard Base64 without line breaks. */
public class Base64 {

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static String encode(String data) {
		// Encodes the string's bytes in the platform default charset.
		return encode(data.getBytes());
	}

	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
