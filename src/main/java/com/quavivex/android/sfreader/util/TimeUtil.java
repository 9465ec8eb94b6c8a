package com.quavivex.android.sfreader.util;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 时间辅助类
 */

public class TimeUtil {
	/**
	 * 判断是否为白天
	 * @param hour
	 * @param min
	 * @return true:白天|false：夜间
	 */
	public static boolean isDayTime(int hour,int min){
		boolean result;
		
		// Daytime runs from 7:00 through 17:00 inclusive: any minute of hours 7 to 16, plus
		// exactly 17:00. So 17:01 and 6:59 count as night.
		if((hour == 17&&min==0)||(hour>=7&&hour<=16)){//设定为早上7:00~下午5:00为白天;
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	
	/**
	 * 判断当前时间是否为白天
	 * @return
	 */
	public static boolean isNowTimeDayTime(){
		boolean result;
		
		long date = System.currentTimeMillis();
		int hour = getHour(date);
		int min = getMin(date);
		
		if(isDayTime(hour, min)){
			result = true;
		}else{
			result = false;
		}
		return result;
	}

	
	/**
	 * 获取时间(时)
	 * @param timeInMillis 
	 * @return
	 */
	public static int getHour(long timeInMillis) {
		return getDateValue(timeInMillis, Calendar.HOUR_OF_DAY);
	}
	
	/**
	 * 获取时间(分)
	 * @param timeInMillis 
	 * @return
	 */
	public static int getMin(long timeInMillis) {
		return getDateValue(timeInMillis, Calendar.MINUTE);
	}
	
	/**
	 * 获取日期字段值
	 * @param timeInMillis 根据毫秒数获取时间
	 */
	private static int getDateValue(long timeInMillis,int field){
		Calendar cal = Calendar.getInstance();
		Date date = new Date(timeInMillis);
		cal.setTime(date);
		return cal.get(field);
	}
	
	/**
	 * 根据毫秒时间获取时、分，并使其转化为一个数
	 * @param timeInMillis
	 * @return
	 */
	public static int getHourAndMinValue(long timeInMillis){
		int hour = getHour(timeInMillis);
		int min = getMin(timeInMillis);
		return getHourAndMinValue(hour,min);
	}
	
	/**
	 * 将时分转化为一个数  如5:20 即当作 5*60+20 -->320
	 * @param hour
	 * @param min
	 * @return
	 */
	public static int getHourAndMinValue(int hour,int min){
		// Out-of-range input returns -1 instead of throwing. For example, (5, 20) gives 320 and
		// (24, 0) gives -1.
		if(hour<24&&hour>=0&&min<60&&min>=0){
			return hour*60+min;
		}else{
			return -1;
		}
	}
	
	
	/**
	 * 根据getHourAndMinValue(int ,int )获得的值还原hour
	 * @param value
	 */
	public static int getHour(int value){
		// Java division truncates toward zero, so -30/60 is 0. The remainder check below still
		// rejects it, because -30%60 is -30.
		int hour = value/60;
		if(!(hour<24&&hour>=0)){
			hour = -1;
		}else{
			int min = value%60;
			if(min>=60||min<0){
				hour = -1;
			}
		}
		return hour;
	}
	
	/**
	 * 根据getHourAndMinValue(int ,int )获得的值还原min
	 * @param value
	 */
	public static int getMin(int value){
		int min;
		int hour = value/60;
		if(!(hour<24&&hour>=0)){
			min = -1;
		}else{
			min = value%60;
			if(min>=60||min<0){
				min = -1;
			}
		}
		return min;
	}
	
	/**
	 * 获取时:分的字符串形式
	 * @param hour 时
	 * @param min 分
	 * @return eg:5:20
	 */	
	public static String getClockTimeStr(int hour, int min){
		String result = "";
		// Out-of-range input gives an empty string. Minutes are padded to two digits but hours are
		// not, so (5, 7) gives "5:07".
		if (hour < 24 && hour >= 0 && min < 60 && min >= 0) {
			DecimalFormat df = new DecimalFormat("00");
			result = hour + ":" + df.format(min);

		}
		return result;
	}

	
	/**
	 * 获取时:分的字符串形式
	 * @param value
	 * @return
	 */
	public static String getClockTimeStr(int value){
		int hour,min;
		hour = getHour(value);
		min = getMin(value);
		return getClockTimeStr(hour, min);
	}
	
	/**
	 * 获取时:分的字符串形式
	 * @param timeInMillis 
	 * @return
	 */
	public static String getClockTimeStr(long timeInMillis){
		int hour = getHour(timeInMillis);
		int min = getMin(timeInMillis);
		return getClockTimeStr(hour, min);
	}
	
	/**
	 * 判断保存的时间数是否超时
	 * @param saveValue 由getHour*60+getMin （可由getHourAndMinValue()获得）
	 * @return
	 */
	public static boolean isOverTime(int saveValue) {
		boolean result = false;
		long date = System.currentTimeMillis();// 获取当前系统时间
		int hour = getHour(date);
		int min = getMin(date);

		// The saved value is only compared at night. During the day the result is always false.
		if (!isDayTime(hour, min)) {
			// Hours 0 to 5 are shifted by 24 so that times after midnight sort after evening
			// times. For example, 1:30 becomes 1530, which is later than 23:00 at 1380.
			if (hour >= 0 && hour < 6) {
				hour += 24;
			}
			int currentValue = hour * 60 + min;

			hour = getHour(saveValue);
			min = getMin(saveValue);

			if (hour >= 0 && hour < 6) {
				hour += 24;
			}
			saveValue = hour * 60 + min;

			if (currentValue > saveValue) {
				result = true;
			}
		}

		return result;
	}
}
