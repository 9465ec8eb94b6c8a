package org.geometerplus.android.util;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

	/**
	 * Decrypts AES/ECB/PKCS5Padding data to UTF-8 text. The key's UTF-8 bytes are cut or padded
	 * with zeros to 16 bytes. Bad data throws IllegalArgumentException.
	 */
	public static String decrypt(byte[] data, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"));
			return new String(cipher.doFinal(data), "UTF-8");
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
