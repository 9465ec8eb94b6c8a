/*
 * Decrypts AES data with a raw 16-byte key, in ECB or CBC mode. It also encrypts or decrypts text
 * with keys made from a string: an MD5 digest for AES, or the string's UTF-8 bytes for 3DES. Text
 * results are lowercase hex, two digits per byte.
 */
package com.quavivex.bookformats.ceb.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES / 3DES 加解密
 */
public class SimpleCrypto {

	public static byte[] decryptAES128(byte[] key, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Only the first 16 key bytes are used; a shorter key makes SecretKeySpec throw
		// IllegalArgumentException.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
		return cipher.doFinal(data);
	}

	public static byte[] decryptAESCBC128(byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The cipher rejects an iv that is not 16 bytes, the AES block size.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	public static String encrypt(String seed, String clear) throws Exception {
		// With the same seed, decrypt undoes encrypt: text goes to UTF-8 bytes, then AES, then
		// hex.
		return toHex(seedCipher(Cipher.ENCRYPT_MODE, seed).doFinal(clear.getBytes("UTF-8")));
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		return new String(seedCipher(Cipher.DECRYPT_MODE, seed).doFinal(fromHex(encrypted)), "UTF-8");
	}

	/** 3DES 加密，失败时返回 null */
	public static String encryptMode(String key, String src) {
		try {
			byte[] k = new byte[24];
			byte[] kb = key.getBytes("UTF-8");
			// The key bytes are cut or zero-padded to the 24 bytes DESede needs; a 30-byte key
			// keeps its first 24.
			System.arraycopy(kb, 0, k, 0, Math.min(kb.length, 24));
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return toHex(cipher.doFinal(src.getBytes("UTF-8")));
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher seedCipher(int mode, String seed) throws Exception {
		// MD5 always yields 16 bytes, so a seed of any length gives an AES-128 key.
		byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"));
		return cipher;
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String s) {
		// Two hex digits make one byte; an odd last character is ignored.
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}
}
