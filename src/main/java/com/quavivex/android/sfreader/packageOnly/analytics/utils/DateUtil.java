package com.quavivex.android.sfreader.packageOnly.analytics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** Now in the format, "yyyy-MM-dd HH:mm:ss" for null. */
	public static String now(String format) {
		return new SimpleDateFormat(format == null ? DEFAULT_FORMAT : format, Locale.US).format(new Date());
	}

	/** Milliseconds from one time to the other, both in the format; 0 when one does not parse. */
	public static long duration(String from, String to, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
		try {
			return sdf.parse(to).getTime() - sdf.parse(from).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
