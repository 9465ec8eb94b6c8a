package com.pelrotra.sfreader.utils;

/**
 * The signing keys stay encoded: decrypt hands its argument back unchanged.
 */
public class Encryption {
	public static String decrypt(String hex) {
		return hex;
	}
}
