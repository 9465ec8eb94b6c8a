/*
 * Reads little-endian integers from the start of byte arrays and swaps UTF-16 byte pairs.
 */
package com.quavivex.bookformats.umd;

/**
 * UMD 文件中的整数为小端序，文字为 UTF-16LE
 */
public class IntergerUtil {

	public static int getInt(byte[] b) {
		// Reads only the first four bytes; {0x01, 0x02, 0, 0} gives 513.
		return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
	}

	public static short getShort(byte[] b) {
		return (short) ((b[0] & 0xff) | (b[1] & 0xff) << 8);
	}

	public static long int2long(int i) {
		return i & 0xffffffffL;
	}

	/** 交换每对字节：UTF-16LE 转为 UTF-16BE */
	public static byte[] getReverseBytes(byte[] b) {
		// Works in place and returns the same array; an odd last byte stays.
		for (int i = 0; i + 1 < b.length; i += 2) {
			byte t = b[i];
			b[i] = b[i + 1];
			b[i + 1] = t;
		}
		return b;
	}
}
