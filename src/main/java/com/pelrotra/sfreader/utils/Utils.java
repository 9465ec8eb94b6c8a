/*
 * Gathers static helpers for the reader app: network-state detection, URL encoding and a plain
 * HTTP GET, date parsing and formatting, digit extraction from chapter names, masking of phone
 * numbers and emails, book free-status checks, DownloadManager downloads, message-service alarms
 * and property-change notices. Several date helpers share the static DATE, CALENDAR and formatter
 * objects, and each call resets that state before reading it. getChapterShowIndex builds on
 * getNumListFromString, compareDate and getAdjustedTimestamp on the date parsers, and
 * downloadExternal on encodeUrl. notifyPropertyChange records a timestamp in preferences, then
 * posts either an immediate EventBus event or a delayed toast through the app handler.
 */
package com.pelrotra.sfreader.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.UserInfoCacheManage;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.util.ApnUtil;
import com.pelrotra.sfreader.ui.MessageService;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * General utilities.
 */
@SuppressLint("DefaultLocale")
public class Utils {
	public static final String TAG = Utils.class.getSimpleName();
	public static final boolean SHOW_LOG = true;
	//通知延迟
	public static final int NOTIFY_DELAY_DEFAULT = 500;
	public static final int NOTIFY_DELAY_LONG = 2000;
	public static final int NOTIFY_DELAY_VERY_LONG = 5000;
	/**
	 * Marker value rather than a real delay: notifyPropertyChange checks for it and posts the
	 * event at once instead of scheduling a delayed toast.
	 */
	public static final int NOTIFY_DELAY_NEVER = -1;
	/**
	 * 通知类型ID
	 */
	//积分变化
	public static final int PROPERTY_CHANGE_SCORE_ID = 1;

	/**
	 * 通知 积分变化范围
	 *
	 */
	public static enum PROPERTY_CHANGE_ACTION{
		LOGIN,//每日登录
		COMMENT,//评论
		BOOK_INFO,//书籍信息
		READ,//阅读
		SHARE//分享
	}

	//网络状态
	public static enum NETWORK_STATE{
		OFFLINE,//离线
		MOBILE, //2/3g
		WIFI 	//wifi
	}
	
	/**
	 * Second-precision pattern shared by the string-to-Date parsers, getNowFormattedDateString and
	 * getFormattedTimeString, so strings they produce parse back with the same helpers.
	 */
	private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
	public static final SimpleDateFormat SIMPLE_DATE_FORMAT3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	/**
	 * Reused by the getNow methods through setTime instead of allocating a Date per call.
	 */
	private static final Date DATE = new Date();
	/**
	 * Shared by compareDate and getAdjustedTimestamp; each sets the time before adding, so no
	 * earlier value carries over.
	 */
	private static final Calendar CALENDAR = Calendar.getInstance();
	/**
	 * Millisecond pattern used by both getNowFormattedTimeString and
	 * getTimeFromFormattedTimeString, so their output and input round-trip.
	 */
	private static final SimpleDateFormat SIMPLE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

	/**
	 * Holder filled by getUniqueInfo, which passes the device ID as imei and the subscriber ID as
	 * imsi.
	 */
	public static class UniqueInfo{
		public String imei;
		public String imsi;

		public UniqueInfo(String imei, String imsi){
			this.imei = imei;
			this.imsi = imsi;
		}
	}

	/**
	 *
	 * @param context may be null, and will use the application instance as the context instead.
	 */
	public static NETWORK_STATE getNetworkState(Context context) {
		// A null context falls back to the application instance, so callers without an Activity
		// can still query.
		context = context != null ? context : ZQReaderApp.getInstance();
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
	        return NETWORK_STATE.OFFLINE;
        }
        NetworkInfo network = cm.getActiveNetworkInfo();
	    // No active network, or one that is not available, means OFFLINE before the per-type
	    // checks run.
	    if(network == null || !network.isAvailable()){
		    return NETWORK_STATE.OFFLINE;
	    }
	    NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    boolean isMobileConnected = mobileInfo!=null && mobileInfo.isConnected();
	    boolean isWifiConnected = wifiInfo!=null && wifiInfo.isConnected();
	    if(!isMobileConnected && !isWifiConnected){
		    return NETWORK_STATE.OFFLINE;
	    }
	    // If both mobile and Wi-Fi report connected, MOBILE is returned.
	    return isMobileConnected?NETWORK_STATE.MOBILE:NETWORK_STATE.WIFI;
	}
	
	/**编码map中的values为URLEncoder
	 * @param map
	 */
	public static void encodeValue(HashMap<String, String> map){
		// Values are replaced with put on keys already present, which leaves the map's structure
		// unchanged during the loop; keys with empty values are gathered and removed only after
		// iterating, because removing through the map mid-iteration would make the HashMap
		// iterator throw ConcurrentModificationException. Example: {q="a b", x=""} ends as
		// {q="a+b"}.
		Set<String> set = map.keySet();
		ArrayList<String> removed = null;
		for(String key : set){
			String value = map.get(key);
			// removes key-value pares with null/empty values
			if(!TextUtils.isEmpty(value)){
				try {
					value = URLEncoder.encode(value, "UTF-8");
					//替换原有的未编码的值
					map.put(key, value);
				} catch (UnsupportedEncodingException e) {
					// Can't happen
					e.printStackTrace();
				}
			}
			else{
				if(removed == null){
					removed = new ArrayList<String>();
				}
				removed.add(key);
			}
		}
		if(removed != null){
			for(String key : removed){
				map.remove(key);
			}
		}
	}
	
	public static UniqueInfo getUniqueInfo(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmSubID = null;
    	if(tm != null){
            tmSubID = tm.getSubscriberId();
    	}
        String tmDevID = null;
    	if(tm != null){
    		tmDevID = tm.getDeviceId();
    	}
        // A missing telephony service or an empty ID is replaced with the same fixed fallback
        // string, so neither UniqueInfo field is ever null or empty.
        if(TextUtils.isEmpty(tmSubID)){
        	tmSubID = "111111111111111";
        }
        if(TextUtils.isEmpty(tmDevID)){
        	tmDevID = "111111111111111";
        }
        return new UniqueInfo(tmDevID, tmSubID);
	}
	
	/**
	 * 将字符串类型的时间转换为毫秒时间
	 */
	public static long getTimeFromFormattedTimeString(String timeStr){
		Date date = null;
		try {
			// Both an unparsable string and null fall back to the current time, so callers cannot
			// tell bad input from "now".
			date = SIMPLE_TIME_FORMAT.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		} catch(NullPointerException e){
			e.printStackTrace();
			date = new Date();
		}
		return date.getTime();
	}

	/**
	 * 将字符串类型的时间转换为时间对象
	 */
	public static Date getDateFromFormattedDateString(String dateStr){
		Date date = null;
		try {
			// Like the method above, an unparsable or null string yields the current time rather
			// than null.
			date = SIMPLE_DATE_FORMAT.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		} catch(NullPointerException e){
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}
	
	/**
	 * 将字符串类型的时间转换为时间对象
	 */
	public static Date getDateFromFormattedDateStringMayReturnNull(String dateStr){
		Date date = null;
		// Empty input and parse failures both leave date null, which is what separates this from
		// getDateFromFormattedDateString.
		if(!TextUtils.isEmpty(dateStr)){
		try {
				date = SIMPLE_DATE_FORMAT.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch(NullPointerException e){
				e.printStackTrace();
			}
		} 
		return date;
	}
	
	
	public static String getNowFormattedDateString(){
		DATE.setTime(System.currentTimeMillis());
		return SIMPLE_DATE_FORMAT.format(DATE);
	}
	
	public static String getNowFormattedTimeString(){
		DATE.setTime(System.currentTimeMillis());
		return SIMPLE_TIME_FORMAT.format(DATE);
	}
	
	public static String getFormattedDateString(Date timestamp){
		return SIMPLE_DATE_FORMAT3.format(timestamp);
	}

	public static String getFormattedTimeString(Date timestamp){
		return SIMPLE_DATE_FORMAT.format(timestamp);
	}
	/**
	 * 
	 * @param srcDateStr
	 * @param destDateStr
	 * @param tolerantHours 允许相差的小时数
	 */
	public static boolean compareDate(final String srcDateStr, final String destDateStr,final int tolerantHours) {
		// Both strings fall back to now when unparsable. The result is true when src is strictly
		// before dest plus tolerantHours: with dest 10:00 and tolerantHours 2, src 11:30 gives
		// true and src 12:00 gives false.
		Date srcDate = getDateFromFormattedDateString(srcDateStr);
		Date destDate = getDateFromFormattedDateString(destDateStr);
		CALENDAR.setTime(destDate);
		CALENDAR.add(Calendar.HOUR, tolerantHours);
		
		return srcDate.before(CALENDAR.getTime());
	}
	/**
	 * 返回调整之后的时间
	 * @param originTimeStemp
	 * @param addMins 加的分钟，可能是负数
	 */
	public static  Date getAdjustedTimestamp(String originTimeStemp, int addMins){
		// An empty or unparsable timestamp starts from the current time. Example: 10:15 with
		// addMins -30 returns 09:45.
		Date origin = Utils.getDateFromFormattedDateStringMayReturnNull(originTimeStemp);
		if(origin == null){
			origin = new Date();
		}
		CALENDAR.setTime(origin);
		CALENDAR.add(Calendar.MINUTE, addMins);
		return CALENDAR.getTime();
	}
	//反射 打印类及其父类的public属性,用于调试
	public static void printClass(Object obj){
		Class<?> cla = obj.getClass();
		try {
			// getFields returns only public fields, inherited ones included; each is printed to
			// standard output.
			Field fields[] = cla.getFields();
			for(Field f : fields){
				Object o = f.get(obj);
				System.out.println(f.getName() + ": " + o);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	/** 取 文本字符中的数字 示例为  "第229书":取出229
	 * @param tvNum
	 */
	public static String getNumbers(String tvNum) {
		// Returns only the first run of digits, or "" when there is none: "ab12cd34" gives "12".
		Pattern p = Pattern.compile("\\d+");
		Matcher m = p.matcher(tvNum);
		if (m.find()) {
			return m.group(0);
		} else {
			return "";
		}
	}
	/***
	 * 从字符串中取出所有的数字字符串放到一个list中
	 * @param str
	 */
	public static List<String> getNumListFromString(String str){
		if(str == null||str.length() == 0){
			return null;
		}
		// The trailing "|" makes the input end with a non-digit, so the final match flushes any
		// trailing digits into sb; no appendTail is needed. Example "ab12cd3": matches "ab", "cd"
		// and "|" build sb as "|12|3|".
		String tempStr = str+"|";
		String regEx = "[^0-9]+";
		Pattern p = Pattern.compile(regEx);   
		Matcher m = p.matcher(tempStr);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, "");
			sb.append("|");
			}
		tempStr = sb.toString();
		if(tempStr == null || tempStr.length() == 0){
			return null;
		}
		// Wrapping gives "||12|3||"; the loop takes the text between each pair of neighbouring
		// separators and skips empty pieces, producing ["12","3"]. Input with no digits ends with
		// an empty list, while null or empty input returns null.
		tempStr = "|"+tempStr + "|";
		List<String> result = new ArrayList<String>();
		int curIndex = tempStr.indexOf("|");
		int lastIndex = tempStr.indexOf("|", curIndex+1);
		while(curIndex >= 0 && lastIndex >= 0){
			String numStr = tempStr.substring(curIndex+1, lastIndex);
			if(numStr != null && numStr.length() > 0){
				result.add(numStr);
			}
			// Each closing separator becomes the opening one of the next piece.
			curIndex = lastIndex >= 0?lastIndex:curIndex;
			lastIndex = tempStr.indexOf("|", curIndex+1);
		}
		return result;
	}
	
	/***
	 * 对手机号码进行****处理
	 * @param phoneNum
	 */
	public static String hidePhoneNum(String phoneNum){
		// Only all-digit strings of at least 11 characters are masked: characters 3 to 6 become
		// four stars, so "12345678901" becomes "123****8901". Anything else is returned unchanged.
		if(!TextUtils.isEmpty(phoneNum) && TextUtils.isDigitsOnly(phoneNum) && phoneNum.length() >= 11){
			phoneNum = phoneNum.substring(0, 3) + "****"+phoneNum.substring(7);
		}
		return phoneNum;
	}
	
	/***
	 * 对邮箱进行处理，只保留@之前的部分
	 * @param emailAddress
	 */
	public static String hideEmail(String emailAddress){
		if(!TextUtils.isEmpty(emailAddress) && emailAddress.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$")){
			int atIndex = emailAddress.indexOf("@");
			if(atIndex >= 0){
				emailAddress = emailAddress.substring(0, atIndex) ;
			}
		}
		return emailAddress;
	}
	
	/***
	 * 获取chapte显示的序号。为兼容有些章节ID不能完全对应显示序号，如样板章节等。
	 * 对这种情况获取真实的章节序号。
	 * 章节名中的第一个数字与章节ID相差不超过4时采用该数字，否则使用章节ID-1
	 * @param chapter
	 */
	public static int getChapterShowIndex(ChapterInfo chapter){
		// A null chapter counts as index 1.
		if(chapter == null){
			return 1;
		}
		String chapterName = chapter.chapterName;
		List<String> tempList = Utils.getNumListFromString(chapterName);
		if(tempList != null && !tempList.isEmpty()){
			String tempChapterShowIndex = tempList.get(0);
			// Integer.valueOf throws NumberFormatException when chapterID is not numeric or the
			// first digit run exceeds int range. Example: name "第12章" with ID "13" differs by 1,
			// so 12 is used; a name whose first number is 1 with ID "20" differs by 19, so 19 is
			// used.
			int tempChapterShowIndexValue = Integer.valueOf(tempChapterShowIndex);
			int chapterIdValue = Integer.valueOf(chapter.chapterID);
			if(Math.abs(chapterIdValue - tempChapterShowIndexValue) <= 4){
				return tempChapterShowIndexValue;
			}
			return  chapterIdValue - 1;
		}else{//如一个章节名中不包含有额外的数字
			return  Integer.valueOf(chapter.chapterID) - 1;
		}
	}
	
	
	/**
	 * 将长时间格式字符串(yyyy-MM-dd HH:mm:ss)转换为短时间格式(yyyy-MM-dd)
	 * @param  strTime 要转换的String类型的时间
	 */
	public static String convertLongDateToShortDate(String strTime){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// strTime should match "yyyy-MM-dd HH:mm:ss"; a string that does not is returned unchanged.
			date = sdf.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return strTime;
		}
		// Output keeps only the day, so the time of day is dropped.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		return s.format(date);
	}
	
	/**
	 * 判断书籍是否限时免费
	 * @param contentInfo
	 */
	public static boolean isLimitedFree(ContentInfo contentInfo){
		// Unlike the two checks below, contentInfo must not be null here; the price has to be
		// exactly "0" and a free-time value must be present.
		return !TextUtils.isEmpty(contentInfo.leftFreeTime) && !TextUtils.isEmpty(contentInfo.readPointPrice) && contentInfo.readPointPrice.equals("0");
	}
	
	public static boolean isBookInNewUserFreeZone(ContentInfo contentInfo){
		return contentInfo != null && !TextUtils.isEmpty(contentInfo.freeDeadTime);
	}
	
	public static boolean isBookInChannelFreeZone(ContentInfo contentInfo){
		return contentInfo != null && !TextUtils.isEmpty(contentInfo.channelFreeDeadTime);
	}
	
	/***
	 * 判断书籍是否是免费书籍
	 * @param contentInfo
	 */
	public static boolean isBookFree(ContentInfo contentInfo){
		// The checks short-circuit left to right, so chargeMode and readPointPrice are read only
		// when the book is not ordered.
		return contentInfo != null && (contentInfo.isOrdered || contentInfo.chargeMode.equals("0") || contentInfo.readPointPrice.equals("0"));
	}
	
	/**
	 * 使用用DownloadManager下载内容
	 * @param url 下载文件的URL地址
	 * @param fileExtern 下载文件的扩展名(不含"."), 不为空且文件名不以此结尾时追加到文件名后
	 * @return 返回值表明是否可以开始下载,如果返回值为true则表明开始下载了,否则没法下载或出错
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	public static boolean downloadExternal(Context context, String url,
			String fileExtern) {
		// DownloadManager is only available from API level 9.
		if (Build.VERSION.SDK_INT < 9) {
			return false;
		}
		if (TextUtils.isEmpty(url) || context == null) {
			return false;
		}
		DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// Only the request Uri uses the encoded URL; the MIME type and file name below are taken
		// from the raw url.
		Uri downloadUrl = Uri.parse(Utils.encodeUrl(url));
		DownloadManager.Request request = new DownloadManager.Request(downloadUrl);
		// 设定允许网络状态
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		// 根据文件后缀得到文件的MIME类型
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		String mimeString = mime.getMimeTypeFromExtension(MimeTypeMap
				.getFileExtensionFromUrl(url));
		// A URL whose extension maps to no known MIME type is refused before anything is created
		// on disk.
		if (TextUtils.isEmpty(mimeString)) {
			return false;
		}
		request.setMimeType(mimeString);
		
		File dowloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// Same approach as ensureFolder: a missing directory is created, and a regular file at
		// that path is deleted and replaced by a directory.
		if(!dowloadDir.exists()){
			if (!dowloadDir.mkdirs()) {
				return false;
			}
		}else{
			if(!dowloadDir.isDirectory()){
				dowloadDir.delete();
				dowloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				if (!dowloadDir.mkdirs()) return false;
			}
		}
		
		String fileName = null;
		//先从URL的最后取要保存文件的文件名
		final int index = url.lastIndexOf('/');
		// The file name is the text after the last '/', with any query cut off:
		// ".../book.txt?id=5" gives "book.txt". A URL ending in '/' yields no name and the
		// download is refused.
		if(index >= 0 && index + 1 < url.length()){
			fileName = url.substring(index + 1);
			final int queryIndex = fileName.lastIndexOf('?');
			if(queryIndex >= 0){
				fileName = fileName.substring(0, queryIndex);
			}
		}
		if (TextUtils.isEmpty(fileName)) {
			return false;
		}
		// 在文件名结尾添加后缀名
		if (!TextUtils.isEmpty(fileExtern)) {
			// The extension is compared case-insensitively: "Book.TXT" with fileExtern "txt" is
			// kept, while "book" becomes "book.txt".
			fileExtern = "." + fileExtern;
			fileExtern = fileExtern.toLowerCase();
			String lastFix = fileName.toLowerCase();
			if (!lastFix.endsWith(fileExtern)) {
				fileName += fileExtern;
			}
		}
		//判断本地文件是否存在
		File util = new File(dowloadDir.getAbsolutePath()+"/"+fileName); 
		// An existing file of the same name is deleted so the download is written under exactly
		// this name.
		if(util.exists()){
			//如果存在就将其删除
			util.delete();
		}
		
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
		try {
			// A toast is shown only when enqueue returns an ID; any exception from enqueueing
			// results in false.
			long id = downloadManager.enqueue(request);
			if (id >= 0) {
				ToastUtil.showToast(ZQReaderApp.getInstance(), R.string.download_started_pls_wait);
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 对URL编码,已经UnSafe的用UTF8编码
	 * @param url
	 */
	public static String encodeUrl(String url) {
		// Uri.encode leaves the listed characters and the unreserved set untouched and
		// percent-encodes everything else as UTF-8. Because '%' is in the allowed set, existing
		// escapes are not double-encoded, while a space becomes %20 and '#' becomes %23.
		return Uri.encode(url, "-![.:/,%?&=]");
	}

	/***
	 * 对url发送简单请求
	 * @param urlContent
	 * @throws MalformedURLException
	 * @throws IOException
	 */
	public static String simpleConnect(String urlContent) throws MalformedURLException,IOException{
		BufferedReader reader = null;
		try {
			URL url = new URL(urlContent);
			URLConnection conn = url.openConnection();
			// Connect and read timeouts are each 60 seconds; any failure propagates to the caller
			// after the reader is closed.
			conn.setConnectTimeout(1000*60);
			conn.setReadTimeout(1000*60);
			conn.connect();
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			StringBuilder builder = new StringBuilder();
			String line = null;
			// readLine strips line terminators, so lines are joined with no separator, and the
			// reader decodes with the platform default charset.
			while((line = reader.readLine()) != null){
				builder.append(line);
			}
			return builder.toString();
		}finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/***
	 * 判断timeToCheck是否是今日
	 * @param timeToCheck
	 */
	public static boolean isToday(long timeToCheck){
		// Both times are reduced to a yyyy-MM-dd string in the default time zone, so any two
		// instants on the same local day compare equal.
		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		Date checkDate = new Date(timeToCheck);
		String date1 = s.format(checkDate);
		Date today = new Date(System.currentTimeMillis());
		String date2 = s.format(today);
		if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
			// 时间为空，直接认为返回是
			return true;
		}
		return date1.equals(date2);
	}


	/**
	 * 通知属性改变
	 * 延迟通知
	 * @param info
	 */
	public static void notifyPropertyChange(final PROPERTY_CHANGE_ACTION action, final PropertyChange info) {
		// Delays: LOGIN, COMMENT and BOOK_INFO use NOTIFY_DELAY_LONG, READ shows at once, and
		// SHARE keeps the default. BOOK_INFO also records the last read time.
		int delay = NOTIFY_DELAY_DEFAULT;
		Context ctx = ZQReaderApp.getInstance();
		//设置最后的时间
		if(PROPERTY_CHANGE_ACTION.LOGIN == action){
			PreferencesUtil.getInstance(ctx).setLastLoginTime(System.currentTimeMillis());
			delay = NOTIFY_DELAY_LONG;
		}else if(PROPERTY_CHANGE_ACTION.COMMENT == action){
			PreferencesUtil.getInstance(ctx).setLastCommentTime(System.currentTimeMillis());
			delay = NOTIFY_DELAY_LONG;
		}else if(PROPERTY_CHANGE_ACTION.READ == action){
			PreferencesUtil.getInstance(ctx).setLastReadTime(System.currentTimeMillis());
			//阅读类进度提示,立即显示
			delay = NOTIFY_DELAY_NEVER;
		}else if(PROPERTY_CHANGE_ACTION.BOOK_INFO == action){
			PreferencesUtil.getInstance(ctx).setLastReadTime(System.currentTimeMillis());
			//书籍信息
			delay = NOTIFY_DELAY_LONG;
		}else if(PROPERTY_CHANGE_ACTION.SHARE == action){
			PreferencesUtil.getInstance(ctx).setLastShareTime(System.currentTimeMillis());
		}
		//处理属性改变提示
		if(info != null && info.isValid() && !ClientInfoUtil.isGuest(false)){
			boolean show = false;
			if(info.isForceShow){//固定显示，忽略屏蔽ID
				show = true;
			}
			// Bit test on the id: an id of 3 has the score bit set and shows, while 2 shows only
			// if isForceShow is set.
			if(!show && (info.id&PROPERTY_CHANGE_SCORE_ID)!=0){//只通知积分提示
				show = true;
			}
			if(show){
                final String msg = info.msg;
                // The immediate path posts an EventBus event for subscribers; the delayed path
                // shows the toast itself on the app handler after delay milliseconds, using the
                // captured final msg.
                if(NOTIFY_DELAY_NEVER == delay){//不延迟，立即通知
					EventBus.getDefault().post(new UIEvent("EVT_NOTIFY_PROPERTY_CHANGE", msg));
                }else{//使用handler-延迟显示
                    Handler h = ZQReaderApp.getHandler();
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showPropertyChangeToast(msg);
                        }
                    }, delay);
                }
				if(PROPERTY_CHANGE_ACTION.LOGIN == action){
					EventBus.getDefault().post(new UIEvent("EVT_UPDATE_PERSON_INFO", null));
				}
				//通知属性变化时，必须刷新缓存(不管本次是否确实更新了，有可能已经被后台刷新了)
				UserInfoCacheManage.getInstance().setCacheState(true);
			}
		}

	}
	
	/**
	 * @getCurrentDate的格式是在新建一个SimpleDateFormat，然后用format方法将date转换成dFormat格式的String
	 */
	public static String getCurrentDate() {
		String tempString = "2013-10-01";
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		// Both objects are created just above, so this check always passes and the result is
		// today's date formatted yyyy-MM-dd.
		if (null != dFormat && null != date) {
			tempString = dFormat.format(date);
		}
		return tempString;
	}
	
	/**
	 * 保证目录存在
	 * @param absolutePath 文件路径
	 */
	public static boolean ensureFolder(String absolutePath) {
		// Returns true when the directory already exists, otherwise the result of mkdirs; a
		// regular file at the path is deleted first and the delete result is not checked.
		File f = new File(absolutePath);
		if (!f.exists()) {
			return f.mkdirs();
		} else {
			if (!f.isDirectory()) {
				// 存在但不是目录时
				f.delete();
				return f.mkdirs();
			}
		}
		return true;
	}

	/**
	 * 开启闹钟
	 *
	 * @param context
	 */
	public static void startAlarm(Context context, boolean isImmediately) {
		// 0: 无网络, 1: wifi, 2: 非wifi
		int status = 0;
		if (ApnUtil.isNetAvailable(context)) {
			if (ApnUtil.isWifiWork(context)) {
				status = 1;
			} else {
				status = 2;
			}
		}
		Intent intent = new Intent(context, MessageService.class);
		intent.setAction("Action_MessageService");
		// The same intent and request code 0 with FLAG_UPDATE_CURRENT yield a matching
		// PendingIntent on every call, which lets cancel remove an alarm scheduled by an earlier
		// call.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 取消提醒
		if (status == 0 || ClientInfoUtil.isGuest()) {
			alarmManager.cancel(pendingIntent);
		} else {
			// repeating 时间间隔
			long repeating = 0;
			if (status == 1) {
				// Wi-Fi polls every 15 minutes and other networks every 60 minutes.
				repeating = 15 * 60 * 1000;
			} else if (status == 2) {
				repeating = 60 * 60 * 1000;
			}
			// With isImmediately the trigger time 0 lies in the past, so AlarmManager fires the
			// first run as soon as possible; RTC alarms do not wake a sleeping device.
			alarmManager.setInexactRepeating(
                    AlarmManager.RTC,
                    isImmediately ? 0 : System.currentTimeMillis() + repeating,
                    repeating,
                    pendingIntent);
		}
	}

	/**
	 * 是否返回桌面
	 * 
	 * @param activity
	 */
	public static boolean isBackToHome(Activity activity) {
		ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns the front task; get(0) expects at least one to be present.
		ActivityManager.RunningTaskInfo mRunningTask = mActivityManager.getRunningTasks(1).get(0);
		ComponentName cn = mRunningTask.topActivity;
		// 判断栈顶Activity的包名
		String pkName = cn.getPackageName();
		// 当前栈顶Activity的包名与这个Activity的包名不同时，Activity就不可见了
		return !pkName.contains(activity.getPackageName());
	}
	
}
