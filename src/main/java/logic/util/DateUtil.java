/*
 * Date helpers built on four shared SimpleDateFormat instances and fresh Calendar reads. They
 * provide field getters for the current time, a days-in-month lookup, formatters and a parser for
 * fixed patterns, and two functions that turn a millisecond timestamp into a short relative label.
 * getShortTime works only on elapsed seconds. getRegionTime compares formatted yyyy-MM-dd strings
 * to pick today, yesterday or the day before. Formatting uses the default locale and time zone
 * except for the MM-dd label.
 */
package logic.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Created once when the class loads and never refreshed; getYear through getMinutes read a
     * fresh Calendar so they report the current time.
     */
    private static final Calendar calendar = Calendar.getInstance();

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar months are zero-based, so January returns 0.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getHours() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinutes() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * clear() drops the current day and time so that only year and month matter; month is
     * zero-based. For example, month 1 of a leap year gives 29.
     */
    public static int getMaxDayByMonth(int year, int month) {
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(Calendar.YEAR, year);
        time.set(Calendar.MONTH, month);//注意,Calendar对象默认一月为0
        int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);//本月份的天数
        return day;
    }

    /**
     * Throws ParseException when the text does not match yyyy-MM-dd HH:mm:ss.
     */
    public static Date getDateTime(String date) throws ParseException {
        return dateTimeFormat.parse(date);
    }

    public static String getDateTime(Date d) {
        return dateTimeFormat.format(d);
    }

    public static String getDate(Date d) {
        return dateFormat.format(d);
    }

    public static String getTime(Date d) {
        return timeFormat.format(d);
    }

    public static String getDateToMinuteForDot(Date d) {
        return dateMinuteFormat.format(d);
    }

    /**
     * 返回日期是星期几
     */
    public static String getWeek(Date d) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes an array that
        // starts at Sunday; the clamp below only matters for a value under 1.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (index < 0) {
            index = 0;
        }
        return weeks[index];
    }

    /**
     * 返回相对当前时间的简短描述
     */
    public static String getShortTime(long time) {
        String shortstring = "";
        // A time of 0 is treated as unset and gives an empty string.
        if (time != 0) {
            long now = Calendar.getInstance().getTimeInMillis();
            // Elapsed seconds; a time in the future gives a negative value and falls through to
            // the last branch.
            long datetime = (now - time) / 1000;
            if (datetime > (24 * 60 * 60 * 365)) {
                shortstring = dateFormat.format(new Date(time));
            } else if (datetime > 24 * 60 * 60 && (int) (datetime / (24 * 60 * 60)) == 1) {
                shortstring = "昨天";
            } else if (datetime > 24 * 60 * 60) {
                // From two full days up to a year, only month and day are shown. For example, 50
                // hours is 180000 seconds, and 180000 / 86400 = 2.
                shortstring = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
            } else if (datetime > 60 * 60) {
                // Integer division truncates: 7500 seconds gives 2 hours.
                shortstring = (int) (datetime / (60 * 60)) + "小时前";
            } else if (datetime > 60) {
                shortstring = (int) (datetime / 60) + "分钟前";
            } else {
                shortstring = "刚刚";
            }
        }
        return shortstring;
    }


    /**
     * 按今天、昨天、前天及更早返回时间描述
     */
    public static String getRegionTime(final long time) {

        String regionTime = "";
        // As in getShortTime, 0 means unset and gives an empty string.
        if (time != 0) {
            Date date = new Date(time);

            String strDate = DateUtil.getDate(date);

            Calendar calendar = Calendar.getInstance();

            // 当前时间
            Date curDate = calendar.getTime();
            String strCurDate = DateUtil.getDate(curDate);

            // 前一天
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date b1Date = calendar.getTime();
            String strB1Date = DateUtil.getDate(b1Date);

            // 前两天
            calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -2);
            Date b2Date = calendar.getTime();
            String strB2Date = DateUtil.getDate(b2Date);

            // Same calendar day: the label is relative hours or minutes, and 5400 seconds gives
            // "1小时前".
            if (strDate.equalsIgnoreCase(strCurDate)) {
                long now = Calendar.getInstance().getTimeInMillis();
                long datetime = (now - time) / 1000;
                if (datetime > 60 * 60) {
                    regionTime = ((int) (datetime / (60 * 60))) + "小时前";
                } else if (datetime > 60) {
                    regionTime = ((int) (datetime / 60)) + "分钟前";
                } else {
                    regionTime = "刚刚";
                }
            } else if (strDate.equalsIgnoreCase(strB1Date)) {
                // Matches on calendar date, not elapsed time, so 23:00 seen at 01:00 the next day
                // shows the yesterday label with "23:00".
                regionTime = "昨天" + "  " + DateUtil.getTime(date);
            } else if (strDate.equalsIgnoreCase(strB2Date)) {
                regionTime = "前天" + "  " + DateUtil.getTime(date);
            } else {
                // Older dates, and future dates on a different day, fall back to yyyy-MM-dd HH:mm.
                regionTime = getDateToMinuteForDot(date);
            }
        }
        return regionTime;
    }
}
