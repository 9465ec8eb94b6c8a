/*
 * Gives MD5 digests as hex, from bytes or from a string's default-charset bytes.
 */
package com.quavivex.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	/** The digest as 32 lower-case hex digits. */
	public static String getMD5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				// & 0xff maps each signed byte to 0–255 so %02x prints two digits; -1 becomes
				// "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}

	public static String getMD5(String data) {
		return getMD5(data.getBytes());
	}
}
