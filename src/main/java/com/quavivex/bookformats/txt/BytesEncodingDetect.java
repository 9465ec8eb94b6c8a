/*
 * Guesses the encoding of a byte sample and returns an index into nicename. A byte order mark
 * means UTF-16; otherwise UTF-8 rules are tried, then GBK two-byte rules. Pure ASCII and empty
 * samples count as UTF-8.
 */
package com.quavivex.bookformats.txt;

/**
 * 文本编码探测：按字节序标记、UTF-8 规则和 GBK 双字节规则判断
 */
public class BytesEncodingDetect {
	public static final int GBK = 0;
	public static final int UTF8 = 1;
	public static final int UNICODE = 2;
	public static final int OTHER = 3;

	/** 下标对应的 Java 字符集名 */
	public static String[] nicename = { "GBK", "UTF-8", "UTF-16", "OTHER" };

	public int detectEncoding(byte[] b) {
		if (b.length >= 2 && ((b[0] & 0xff) == 0xfe && (b[1] & 0xff) == 0xff || (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xfe)) {
			return UNICODE;
		}
		if (isUtf8(b)) {
			return UTF8;
		}
		return isGbk(b) ? GBK : OTHER;
	}

	private boolean isUtf8(byte[] b) {
		int i = 0;
		while (i < b.length) {
			int c = b[i] & 0xff;
			// n is the number of continuation bytes the lead byte needs; 0x80 to 0xC1 and 0xF5 and
			// up cannot start a character, and E4 needs 2.
			int n = c < 0x80 ? 0 : c >= 0xc2 && c < 0xe0 ? 1 : c >= 0xe0 && c < 0xf0 ? 2 : c >= 0xf0 && c < 0xf5 ? 3 : -1;
			if (n < 0) {
				return false;
			}
			for (int k = 1; k <= n; k++) {
				if (i + k >= b.length) {
					return true; // 采样截断在多字节字符中间
				}
				if ((b[i + k] & 0xc0) != 0x80) {
					return false;
				}
			}
			i += n + 1;
		}
		return true;
	}

	private boolean isGbk(byte[] b) {
		for (int i = 0; i < b.length; i++) {
			int c = b[i] & 0xff;
			if (c < 0x80) {
				continue;
			}
			if (c == 0x80 || c == 0xff) {
				return false;
			}
			if (++i < b.length) {
				int t = b[i] & 0xff;
				// A trail byte must be 0x40 to 0xFE but not 0x7F; a lead byte at the very end
				// passes.
				if (t < 0x40 || t == 0x7f || t == 0xff) {
					return false;
				}
			}
		}
		return true;
	}
}
