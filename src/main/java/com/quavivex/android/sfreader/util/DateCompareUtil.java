package com.quavivex.android.sfreader.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Where a date lies from today: 0 today, 1 yesterday, 2 before this year, 3 otherwise. */
public class DateCompareUtil {

	public static final int TODAY = 0;
	public static final int YESTERDAY = 1;
	public static final int LAST_YEAR = 2;
	public static final int OTHER = 3;

	/** Compares a "yyyy-MM-dd[ HH:mm:ss]" date with today. */
	public int dateCompare(String date) {
		try {
			return compareWithToday(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
		} catch (ParseException e) {
			return OTHER;
		}
	}

	/** Compares a date in Date.toString() form with today. */
	public static int dateCompareWithChinese(String date) {
		try {
			return compareWithToday(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(date));
		} catch (ParseException e) {
			return OTHER;
		}
	}

	private static int compareWithToday(Date date) {
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		Calendar today = Calendar.getInstance();
		if (day.get(Calendar.YEAR) < today.get(Calendar.YEAR)) {
			return LAST_YEAR;
		}
		if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			int days = today.get(Calendar.DAY_OF_YEAR) - day.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return TODAY;
			}
			if (days == 1) {
				return YESTERDAY;
			}
		}
		return OTHER;
	}

	/** Above 0 when date1 is later than date2, below 0 when earlier; 0 also when either fails to parse. */
	public static int compare(String date1, String date2, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
			return sdf.parse(date1).compareTo(sdf.parse(date2));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Now as "yyyyMMddHHmmss". */
	public static String getCurrentDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
