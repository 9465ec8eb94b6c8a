/*
 * Swaps byte order of shorts and ints, and decodes uintvar numbers.
 */
package com.quavivex.bookformats.ceb.util;

/**
 * CEB 文件为小端序，DataInput 按大端读取，读出后在此换序
 */
public class FormatTransfer {

	public static short reverseShort(short s) {
		return Short.reverseBytes(s);
	}

	public static int reverseInt(int i) {
		return Integer.reverseBytes(i);
	}

	/**
	 * 解析 uintvar（每字节低 7 位为数值，最高位为 1 表示后续还有字节）
	 * @return {数值, 所占字节数}
	 */
	public static long[] uintvarCount(byte[] b) {
		long value = 0;
		int i = 0;
		while (i < b.length) {
			// Each byte shifts the value left by 7 bits. For {0x81, 0x00} the value goes 1 then
			// 128, giving {128, 2}.
			value = (value << 7) | (b[i] & 0x7f);
			if ((b[i++] & 0x80) == 0) {
				break;
			}
		}
		return new long[] { value, i };
	}
}
