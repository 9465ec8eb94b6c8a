/*
 * Builds time strings relative to now with daysAgo and checks how CommonUtil.getNowDay labels
 * them: today and yesterday by word plus hour and minute, older days of this year as month-day and
 * time, older years as full date and time.
 */
package com.quavivex.android.sfreader.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	/**
	 * Returns a yyyy/MM/dd HH:mm:ss string for the given number of days back, at hour:05, with the
	 * current seconds; daysAgo(0, 9) gives today at 09:05:xx.
	 */
	private static String daysAgo(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, 5);
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(c.getTime());
	}

	@Test
	public void bookmarkTimesNameTodayAndYesterdayAndKeepTheYearOfOlderYears() {
		assertEquals("今天  09:05", CommonUtil.getNowDay(daysAgo(0, 9)));
		String yesterday = daysAgo(1, 23);
		// On 1 January yesterday lies in the last year, which shows the full date.
		if (yesterday.startsWith(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)))) {
			assertEquals("昨天  23:05", CommonUtil.getNowDay(yesterday));
		}
		String lastYear = daysAgo(400, 8);
		// Characters 0 to 16 are the date and hour:minute without the seconds, with slashes turned
		// into dashes.
		assertEquals(lastYear.substring(0, 16).replace('/', '-'), CommonUtil.getNowDay(lastYear));
		// Within the year, older days drop the year and the seconds.
		Calendar c = Calendar.getInstance();
		// Past the third day of the year, two days back is still in this year and is not
		// yesterday.
		if (c.get(Calendar.DAY_OF_YEAR) > 3) {
			String older = daysAgo(2, 7);
			// Characters 5 to 16 drop the year and the seconds, so MM/dd HH:mm becomes MM-dd
			// HH:mm.
			assertEquals(older.substring(5, 16).replace('/', '-'), CommonUtil.getNowDay(older));
		}
	}
}
