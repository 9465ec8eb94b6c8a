package com.quavivex.android.util;

import java.math.BigDecimal;

/** Prices come in fen (1/100 yuan) and are shown in yuan with two decimals. */
public class PriceUtil {

	public static String formatPrice(BigDecimal fen) {
		return fen.movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	public static String formatPrice(int fen) {
		return formatPrice(new BigDecimal(fen));
	}

	/** Text that is not a number is returned as it is. */
	public static String formatPrice(CharSequence fen) {
		try {
			return formatPrice(new BigDecimal(fen.toString().trim()));
		} catch (NumberFormatException e) {
			return fen.toString();
		}
	}

	public static String formatPrice(String fen) {
		return formatPrice((CharSequence) fen);
	}

	/** Read points as a whole number; text that is not a number is returned as it is. */
	public static String formatReadPoint(String point) {
		try {
			return new BigDecimal(point.trim()).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
		} catch (NumberFormatException e) {
			return point;
		}
	}
}
