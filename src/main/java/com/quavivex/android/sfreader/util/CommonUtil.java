/*
 * Static helpers for the reader app. They cover time and date strings, string checks and clipping,
 * files and images under the configured book directories, contact lookup, screen and process
 * queries, and the app's confirm, alert, edit and share dialogs. Every method is static, and
 * shared state lives in a few static fields: the cached share dialog, the sound objects that
 * releaseSoundPool frees, and the log file name that initLog resets. Short dialog overloads fill
 * in message text and default labels (-1), then hand off to one full method that puts
 * dialog_common_confirm into a BaseDialog from customDialog and wires its buttons and back key.
 * The download helpers read stored records through DownloadPresenter and, as a side effect,
 * publish the count of already-downloaded chapters to DataCache.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Parcelable;
import android.os.PatternMatcher;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.AdvertisingInfo;
import com.quavivex.android.sfreader.data.ChapterInfo;
import com.quavivex.android.sfreader.data.Contact;
import com.quavivex.android.sfreader.data.ContentInfo;
import com.quavivex.android.sfreader.data.DownloadInfo;
import com.quavivex.android.sfreader.data.SeriesPriceInfo;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.packageOnly.analytics.utils.DateUtil;
import com.quavivex.android.sfreader.presenter.DownloadPresenter;
import com.quavivex.android.sfreader.ui.CommonWebActivity;
import com.quavivex.android.sfreader.util.TryNetWorkUtil.INetWorkAvaliableListener;
import com.quavivex.android.sfreader.widgets.ContactAdapter;
import com.quavivex.android.sfreader.widgets.ShareItemAdapter;
import com.quavivex.android.sfreader.widgets.ShareItemAdapter.DisplayResolveInfo;
import com.quavivex.android.sfreader.widgets.SlideTextObject;
import com.quavivex.android.util.DeviceUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.widget.BaseDialog;
import com.pelrotra.sfreader.utils.SmsRegLoginUtil;
import com.pelrotra.sfreader.utils.SmsRegLoginUtil.IGetOrderCommandCallback;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class CommonUtil {
	private static final String TAG = CommonUtil.class.getSimpleName();
	/**
	 * Codes matched against the int that DateCompareUtil returns; each one picks an output shape
	 * in getNowDay and getNowDayUseChinese, and any other code takes the final branch.
	 */
	private static final int NOW_DAY = 0;
	private static final int YESTER_DAY = 1;
	private static final int LAST_YEAR = 2;
	
	// 小时、分、秒开始的位置
	private static final int BOOKMARK_START_DAY_INDEX = 5;
	/**
	 * Character offsets into a 'yyyy-MM-dd HH:mm:ss' string: 11 to 16 cuts out 'HH:mm', 0 to 16
	 * keeps 'yyyy-MM-dd HH:mm', and 5 is where 'MM-dd' starts.
	 */
	private static final int BOOKMARK_END_DAY_INDEX = 16;
	private static final int BOOKMARK_START_NO_DAY_INDEX = 11;
	private static final int BOOKMARK_END_NO_DAY_INDEX = 16;

	/**
	 * Sound objects shared across the process; releaseSoundPool frees and nulls all three, so a
	 * later setup can create them again.
	 */
	public static SoundPool soundPool;
	public static HashMap<Integer, Integer> soundPoolIDs;
	private static MediaPlayer mediaPlayer;

	/**
	 * 发送关闭应用广播
	 */
	public static void exitApplication(Context context) {
		// The context argument is not read; the broadcast always goes out through the application
		// singleton, so it does not depend on which screen called.
		ZQReaderApp.getInstance().sendBroadcast(new Intent("com.quavivex.android.action.CLOSE_APP"));
	}

	/**
	 * 转换录音总时长
	 */
	public static String formatVoiceTotalLen(int totalLen) {
		// Splits a count of seconds into hours, minutes and seconds and joins the padded parts
		// with colons; hours are not capped, so 3725 gives 01:02:05 and 90000 gives 25:00:00.
		StringBuilder result = new StringBuilder();
		int hour = totalLen / 3600;
		result.append(formatTime(hour));
		result.append(":");
		int min = (totalLen - hour * 3600) / 60;
		result.append(formatTime(min));
		result.append(":");
		int sec = (totalLen - hour * 3600 - min * 60) % 60;
		result.append(formatTime(sec));
		return result.toString();
	}

	/**
	 * Pads to at least two digits: 0 gives '00', 7 gives '07' and 42 gives '42'; numbers of three
	 * or more digits pass through unchanged.
	 */
	private static StringBuilder formatTime(int x) {
		StringBuilder builder = new StringBuilder();
		if (x == 0) {
			builder.append("00");
		} else if (x > 9) {
			builder.append(x);
		} else {
			builder.append("0");
			builder.append(x);
		}
		return builder;
	}

	/**
	 * 判断邮件格式
	 */
	public static boolean checkEmail(String source) {
		boolean isEmail = false;
		if (!TextUtils.isEmpty(source)) {
			// The pattern has no case-insensitive flag, so only lower-case local parts and domains
			// match, and the last label must be two letters or one of the listed longer names. A
			// null or empty input returns false without compiling the pattern, and an exception
			// while matching is logged and also gives false.
			String check = "^[a-z0-9_\\-]+(\\.[_a-z0-9\\-]+)*@([_a-z0-9\\-]+\\.)+([a-z]{2}|aero|arpa|biz|com|coop|edu|gov|info|int|jobs|mil|museum|name|nato|net|org|pro|travel)$";
			try {
				Pattern pattern = Pattern.compile(check);
				Matcher matcher = pattern.matcher(source);
				if (matcher.matches()) {
					isEmail = true;
				}
			} catch (Exception e) {
				LogUtil.e("checkIsEmail error:" + source);
			}
		}
		return isEmail;
	}

	/**
	 * 获取reg1和reg2之间的字符串
	 */
	public static String subEndString(String orig, String reg1, String reg2) {
		String result = null;
		if (!TextUtils.isEmpty(orig)) {
			// Uses the last occurrence of each marker and returns the text between them, starting
			// one character past reg1. For example, 'a/b/c.txt' with '/' and '.' gives start 3,
			// end 5 and the result 'c'. If reg2 is not after reg1 the result is null, except when
			// both sit at index 0, which returns the whole string.
			int start = orig.lastIndexOf(reg1);
			if (start >= 0) {
				int end = orig.lastIndexOf(reg2);
				if (end >= 0 && (end > start || (start == 0 && end == 0))) {
					if(start == 0 && end == 0){
						result = orig;
					}else{
						result = orig.substring(start + 1, end);
					}
				}
			}
		}
		return result;
	}

	public static boolean createFileDir(String path) {
		// Returns true whenever the path did not exist before the call; the value from mkdirs is
		// not consulted, and an existing path gives false with nothing created.
		boolean isCreate = false;
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
			isCreate = true;
		}
		return isCreate;
	}

	/**
	 * Takes a full file path despite the parameter name; an empty path or a missing file gives
	 * null, and otherwise the result is whatever BitmapFactory.decodeFile yields.
	 */
	public static Bitmap getImageByPath(String name) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(name)) {
			String filePath = name;
			File file = new File(filePath);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(filePath);
			}
		}
		return bitmap;
	}

	public static Bitmap getImageInSdcard(String name, long len) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(name)) {
			String filePath = Constants.BOOKS_TEMP_IMAGE + name;
			File file = new File(filePath);
			if (file.exists()) {
				// A cached file larger than len bytes counts as invalid: it is deleted and null is
				// returned, so the caller's next load finds no file. The name is relative to the
				// temporary image directory.
				if(file.length() > len) {
					file.delete();
				} else {
					bitmap = BitmapFactory.decodeFile(filePath);
				}
			}
		}
		return bitmap;
	}


	/**
	 * Builds a path in the book storage directory named after the current minute through the
	 * yyyy_MM_dd_HH_mm pattern, with a '.txt' suffix.
	 */
	public final static String  newLogFileName(){
		return Constants.bookStoredDiretory+newLogFileName("yyyy_MM_dd_HH_mm")+".txt";
	}
	public final static String  newLogFileName(String gedate) {
		// The pattern is applied to the current time in the default locale and time zone; an
		// invalid pattern makes this constructor throw IllegalArgumentException.
		SimpleDateFormat format = new SimpleDateFormat(gedate);
		Date date = new Date();
		return format.format(date);
	}
	
	public static void outFileLog(final String message){
	}
	
	public static void outPutToFile(final String messagetemp,final String filePatgTemp){
		if(FileUtil.isSDcardExist()&&!TextUtils.isEmpty(messagetemp)){
			FileWriter fw = null;
			try {
				// Append mode makes repeated calls build up one file. Nothing is written when the
				// SD card is absent or the message is empty, and write errors are dropped without
				// a log.
				fw = new FileWriter(filePatgTemp,true);
	            fw.write(messagetemp);
	            fw.flush();
			} catch (Exception e) {
			} finally {
				// The close runs in finally, so the handle is released even after a failed write.
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e) {
					}
				}
			}
			}
	}
	
	/**
	 * Log state that initLog resets; the file name stays fixed at the minute initLog ran.
	 */
	private static String logFileName;
	private static int logNum = 1;

	public final static void initLog(){
		logNum = 1;
		logFileName=newLogFileName();
	}
	
	public static void outLog(final String condation,final int charpterNum,final long costTime){
	}
	
	public static void outLog(final String condation,final String chapNums,final int charpterNum,final long costTime){
	}

	public static void testDrm(String disString) {
	}

	/**
	 * 获取网络图片在手机上的存储路径
	 */
	public static String getOnlineFilePath(String onlineType, String bookId) {
		// Joins the online root, an optional type folder and the book id. Type 'x' with id '42'
		// gives the root plus 'x/42', while an empty type gives the root plus '42'. A null bookId
		// appends the text 'null'.
		StringBuilder builder = new StringBuilder();
		builder.append(Constants.BOOKS_ONLINE);
		if(!TextUtils.isEmpty(onlineType)) {
			builder.append(onlineType);
			builder.append("/");
		}
		builder.append(bookId);
		return builder.toString();
	}

	public static String saveImage(String fileName, Bitmap image) {
		String imgPath = null;
		if(!FileUtil.isSDcardExist()) {
			LogUtil.v(TAG, "sdcard is not exist!");
		} else {
			try {
				// Both directories are created first because FileOutputStream cannot open a file
				// whose parent folder is missing.
				createFileDir(Constants.BOOKS_TEMP);
				createFileDir(Constants.BOOKS_TEMP_IMAGE);
				imgPath = Constants.BOOKS_TEMP_IMAGE + fileName;
				File imgFile = new File(imgPath);
				// An existing file is left as it is, so a name stays bound to the first image
				// saved under it; the path is still returned.
				if (!imgFile.exists()) {
					ByteArrayOutputStream boas = new ByteArrayOutputStream();
					// The bitmap is encoded into memory first and written to disk only when
					// compress reports success.
					if (image.compress(CompressFormat.PNG, 80, boas)) {
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
						try {
							bos.write(boas.toByteArray());
							bos.flush();
						} finally {
							bos.close();
						}
					}
				}
			} catch (IOException e) {
				// An I/O failure turns the result into null, which is also the result when the SD
				// card is absent.
				imgPath = null;
				LogUtil.e(TAG, "save image err", e);
			}
		}
		return imgPath;
	}

	public static void showBuySeriesDialog(final Context context, final String productName, final String periodProductID, final String readPrice, final String channelID) {
	}

	public static void showBuySeriesDialog(final Context context, String productName, List<SeriesPriceInfo> list, final String periodProductID, final String purchaseContentID, final String channelID) {
	}

	public static void showDownloadSeriesDialog(final Context context, final String productName, final String periodProductID, final String readPrice, final String channelID) {
	}
	
	/**
	 * <p>Title: showUserLoginDialog</p>
	 * <p>Description: 账号登录 </p>
	 * @param context
	 */
	public static void showUserLoginDialog(final Activity context , final Runnable runnable) {
		// Delegates with no cancel action.
		showUserLoginDialog(context, runnable, null);
	}
	/**
	 * <p>Title: showUserLoginDialog</p>
	 * <p>Description: 账号登录 </p>
	 * @param context
	 */
	public static void showUserLoginDialog(final Activity context , final Runnable runnable, final Runnable cancelRunnable) {
		// UserLoginUtil is built only inside execute, so TryNetWorkUtil decides when, or whether,
		// the login flow starts; both runnables are passed through untouched.
		INetWorkAvaliableListener listener = new INetWorkAvaliableListener() {
			@Override
			public void execute() {
				new UserLoginUtil(context, runnable, cancelRunnable);
			}
		};
		new TryNetWorkUtil(context, listener);
	}

	public static void showSmsRegLoginDialog(final Activity context , String contentId, final Runnable loginRunnable,final IGetOrderCommandCallback buyRunnable){
		// Same deferral as the account login: the SMS login flow is built only once TryNetWorkUtil
		// calls execute, and contentId is captured by the anonymous class.
		INetWorkAvaliableListener listener = new INetWorkAvaliableListener() {
			@Override
			public void execute() {
				new SmsRegLoginUtil(context, contentId, null, loginRunnable, buyRunnable);
			}
		};
		new TryNetWorkUtil(context, listener);
	}


	/**
	 * Share chooser kept across calls. It is rebuilt when missing or tied to another context, and
	 * every path that dismisses it also clears the field, so the next call builds a new one.
	 */
	private static Dialog sWeiboShareDialog = null;
	public static void showShareTypeDialog(final Activity context, final String shareContent,final String contentID,final String contentName) {
		if (sWeiboShareDialog == null || sWeiboShareDialog.getContext() != context) {
			sWeiboShareDialog = getCommonDialog(context, R.layout.dialog_share_select,R.string.share_type_select_title);
		}
		// The adapter builds its target list from this plain-text ACTION_SEND intent; NEW_TASK is
		// set so the chosen activity can start from this context.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_label));
		String intentText;
		// Explicit share text wins; otherwise the share_content template is filled with the
		// content name and then the content id.
		if(!TextUtils.isEmpty(shareContent)) {
			intentText = new String(shareContent);
		} else {
			intentText = context.getString(R.string.share_content, contentName, contentID);
		}
		intent.putExtra(Intent.EXTRA_TEXT, intentText);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setType("text/plain");
		// If any initial-intent entry is not an Intent, the whole method returns before the list
		// is wired or the dialog is shown.
		Parcelable[] pa = intent .getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		if (pa != null) {
			Intent[] initialIntents = new Intent[pa.length];
			for (int i = 0; i < pa.length; i++) {
				if (!(pa[i] instanceof Intent)) {
					return;
				}
				initialIntents[i] = (Intent) pa[i];
			}
		}
		final ShareItemAdapter shareItemAdapter = new ShareItemAdapter(context, intent);
		ListView mListView = (ListView) sWeiboShareDialog.findViewById(R.id.share_listView);
		mListView.setAdapter(shareItemAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps at or beyond the adapter's count are ignored.
				if (position < shareItemAdapter.getCount()) {
					ResolveInfo info = shareItemAdapter.resolveInfoForPosition(position);
					Intent startIntent = shareItemAdapter.intentForPosition(position);
					// Targets inside this app's own package are handled here instead of being
					// launched; the row's display label decides which stored token pair is
					// inspected.
					if( info.activityInfo.applicationInfo.packageName.equals("com.quavivex.android.sfreader")) {
						Intent ai = new Intent();
						CharSequence displayName = ((DisplayResolveInfo) shareItemAdapter.getItem(position)).displayLabel;
						String intentText;
						if(!TextUtils.isEmpty(shareContent)) {
							intentText = new String(shareContent);
						} else {
							intentText = context.getString(R.string.share_content, contentName, contentID);
						}
						// For the first label, if a token and its secret are both stored, the
						// dialog is closed and the handler stops there.
						if(displayName.equals("\u5206\u4eab\u5230\u5fae\u535a")){
							String token = PreferencesUtil.getInstance(context).getWeiboSinaToken();
							String tokenSecret= PreferencesUtil.getInstance(context).getWeiboSinaTokenSecret();
							if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)){
								if (!context.isFinishing() && sWeiboShareDialog != null) {
									sWeiboShareDialog.dismiss();
									sWeiboShareDialog = null;
								}
								return;
							}
						}
						else if(displayName.equals("\u5206\u4eab\u5230\u817e\u8baf\u5fae\u535a")){
							// The second label does the same check with its own stored token pair.
							String token = PreferencesUtil.getInstance(context).getWeiboQqToken();
							String tokenSecret= PreferencesUtil.getInstance(context).getWeiboQqTokenSecret();
							if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenSecret)){
								if (!context.isFinishing() && sWeiboShareDialog != null) {
									sWeiboShareDialog.dismiss();
									sWeiboShareDialog = null;
								}
								return;
							}
						}

						// Otherwise the first label starts WeiboLoginUtil with the resolved share
						// text; whichever label was tapped, the dialog is then closed.
						if(displayName.equals("\u5206\u4eab\u5230\u5fae\u535a")){
							new WeiboLoginUtil(context,intentText);
						}else if(displayName.equals("\u5206\u4eab\u5230\u5fae\u535a")){
						}
						// Dismissal is skipped for a finishing activity; clearing the static field
						// forces a rebuild on the next call.
						if (!context.isFinishing() && sWeiboShareDialog != null) {
							sWeiboShareDialog.dismiss();
							sWeiboShareDialog = null;
						}
					}
					else {
						// 将所选应用设置为默认处理应用
						IntentFilter intentFilter = new IntentFilter();
						// Builds a filter that mirrors the chosen intent: its action, its
						// categories plus DEFAULT, then either its MIME type or parts of its data
						// URI, depending on how the target matched.
						if (startIntent.getAction() != null) {
							intentFilter.addAction(startIntent.getAction());
						}
						Set<String> startIntentCategories = startIntent.getCategories();
						if (startIntentCategories != null) {
							for (String cat : startIntentCategories) {
								intentFilter.addCategory(cat);
							}
						}
						intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
						// The masked match value shows whether the resolver matched on MIME type.
						// If it did, the resolved type is added, and a malformed type is ignored,
						// leaving the filter without a type.
						int cat = info.match & IntentFilter.MATCH_CATEGORY_MASK;
						Uri data = startIntent.getData();
						if (cat == IntentFilter.MATCH_CATEGORY_TYPE) {
							String mimeType = startIntent.resolveType(context);
							if (mimeType != null) {
								try {
									intentFilter.addDataType(mimeType);
								} catch (IntentFilter.MalformedMimeTypeException e) {
								}
							}
						} else {
							// Only the first authority and the first path pattern from the
							// target's own filter that match the URI are copied, so the filter is
							// no wider than the target declared.
							if (data != null && data.getScheme() != null) {
								// 按data URI的scheme、authority和path尽量精确地匹配
								intentFilter.addDataScheme(data.getScheme());
								Iterator<IntentFilter.AuthorityEntry> aIt = info.filter.authoritiesIterator();
								if (aIt != null) {
									while (aIt.hasNext()) {
										IntentFilter.AuthorityEntry a = aIt.next();
										if (a.match(data) >= 0) {
											int port = a.getPort();
											intentFilter.addDataAuthority(a.getHost(), port >= 0 ? Integer.toString(port) : null);
											break;
										}
									}
								}
								Iterator<PatternMatcher> pIt = info.filter.pathsIterator();
								if (pIt != null) {
									String path = data.getPath();
									while (path != null && pIt.hasNext()) {
										PatternMatcher p = pIt.next();
										if (p.match(path)) {
											intentFilter.addDataPath(p.getPath(), p.getType());
											break;
										}
									}
								}
								if (intentFilter != null) {
									// Every listed target joins the component set, and bestMatch
									// is the highest match score among them; addPreferredActivity
									// takes both. This block runs only when the intent carries a
									// data URI with a scheme, so type-matched targets are launched
									// without being recorded.
									final int N = shareItemAdapter.getCount();
									ComponentName[] set = new ComponentName[N];
									int bestMatch = 0;
									for (int i = 0; i < N; i++) {
										ResolveInfo r = ((DisplayResolveInfo) shareItemAdapter.getItem(i)).ri;
										set[i] = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
										if (r.match > bestMatch)
											bestMatch = r.match;
									}
									// 设置为默认启动对象
									context.getPackageManager().addPreferredActivity(intentFilter, bestMatch, set, startIntent.getComponent());
								}
							}
						}
						if (startIntent != null) {
							context.startActivity(startIntent);
						}
						if (!context.isFinishing() && sWeiboShareDialog != null) {
							sWeiboShareDialog.dismiss();
							sWeiboShareDialog = null;
						}
					}
				}
			}
		});
		// The dialog is not shown for a finishing activity, but the static field keeps it for the
		// next call.
		if (!context.isFinishing() && sWeiboShareDialog != null) {
			sWeiboShareDialog.show();
		}
	}

	public static void showReCommendDailog(final Activity context, String contentID, String contentName) {
	}

	public static void showRecommendSoftDailog(final Activity context) {
		String content = context.getString(R.string.dialog_recommend_custom);
	}

	public static void showShareOrRecommendDialog(final Activity context,String shareContent,String title,byte[] bitmap, boolean isOutSideInvite){
		// Routes to the recommend dialog only when this ClientInfoUtil flag is set; the other
		// parameters are not read.
		if(ClientInfoUtil.isSAMSUNGOpen){
			showRecommendSoftDailog(context);
		}
	}
	public static void showShareOrRecommendDialog(final Activity context,String shareContent,String title, boolean isOutSideInvite){
	}
	public static void showShareOrRecommendDialog(final Activity context,String contentID,String contentName,String shareContent, int contentType,boolean isOutSideInvite){
	}
	public static void showShareOrRecommendDialog(final Activity context,String contentID,String contentName,String shareContent, int contentType){
	}

	public static void showShareBookInfoDialog(final Activity context, String shareContent, String bookName, boolean isOutSideInvite) {
		// Delegates with no bitmap.
		showShareBookInfoDialog(context, shareContent, bookName, null, isOutSideInvite);
	}

	public static void showShareBookInfoDialog(final Activity context, String shareContent, String bookName) {
		showShareBookInfoDialog(context, shareContent, bookName, null);
	}

	public static void showShareBookInfoDialog(final Activity context, String shareContent, String bookName, Bitmap bitmap) {
	}

	public static void showShareBookInfoDialog(final Activity context, String shareContent, String bookName, Bitmap bitmap, boolean isOutSideInvite){
	}

	public static void showShareAudioDialog(final Activity context, String contentID, String contentName, Bitmap bitmap) {
	}

	/**
	 * 提交评论
	 */
	public static void submitComment(Activity context, String contentID,
			String voteValue, String comment, String rewardId,
			String paragraphId, HandlerListener handlerListener,
			ConfirmListener listener) {
	}

	public static Dialog getWaittingDialog(Context context) {
		// Passes -1 as the message id for DialogUtil to interpret.
		return getWaittingDialog(context, -1);
	}
	
	public static Dialog getNetDialog(Context context) {
		// The same waiting dialog, using the loading tip text.
		return getWaittingDialog(context, R.string.waitting_dialog_load_tip);
	}

	public static Dialog getWaittingDialog(Context context, int msgId) {
		return DialogUtil.getWaittingDialog(context, msgId);
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msgId
	 * @param listener
	 */
	public static void commonConfirmDialog(Activity context, int msgId, ConfirmListener listener) {
		// Resolves the string resource first; every commonConfirmDialog overload ends in the
		// four-argument version.
		commonConfirmDialog(context, context.getString(msgId), listener);
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msg
	 * @param listener
	 */
	public static void commonConfirmDialog(Activity context, String msg, ConfirmListener listener) {
		commonConfirmDialog(context, msg, listener, null);
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msg
	 * @param cancelListener
	 */
	public static void commonConfirmDialog(Activity context, String msg, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		// Confirm runs the caller's listener before dismissing, so the listener still sees the
		// dialog open; cancel does the same with its own listener.
		final Dialog dialog = customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		TextView noticeText = (TextView) dialog.findViewById(R.id.dialog_content);
		noticeText.setText(msg);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null) {
					confirmListener.onClick(v);
				}
				dialog.dismiss();
			}
		};
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
		OnClickListener onCancelClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null) {
					cancelListener.onClick(v);
				}
				dialog.dismiss();
			}
		};
		DialogUtil.dealDialogBtnWithPrimarySecondary(ok, R.string.btn_text_confirm, onClickListener, cancelBtn,
				R.string.btn_text_cancel, onCancelClickListener);
		// The back key is consumed only when a cancel listener exists, and only on key-up, so one
		// press fires once. The listener gets a null view, and this handler does not dismiss the
		// dialog itself. Without a cancel listener, back falls through to the dialog's default
		// handling.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				boolean result = false;
				if(cancelListener != null && i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					cancelListener.onClick(null);
					result = true;
				}
				return result;
			}
		});
		// Avoids showing a dialog for an activity that is finishing.
		if(!context.isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msgId
	 * @param confirmListener
	 */
	public static void specialConfirmDialog(Context context, int msgId, ConfirmListener confirmListener) {
		// Passes -1 for both labels, and the six-argument version replaces them with the default
		// confirm and cancel texts.
		specialConfirmDialog(context, msgId, confirmListener, null);
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msgId
	 * @param listener
	 */
	public static void specialConfirmDialog(Context context, int msgId, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		specialConfirmDialog(context, msgId, confirmListener, cancelListener, -1, -1);
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msg
	 * @param cancelListener
	 */
	public static void specialConfirmDialog(Context context, String msg, final ConfirmListener confirmListener, final CancelListener cancelListener) {
		specialConfirmDialog(context, msg, confirmListener, cancelListener, -1, -1);
	}
	/**
	 * 弹出是/否提示框
	 */
	public static void specialYesOrNoDialog(final Activity context, int msgId, final ConfirmListener confirmListener) {
		// Goes through specialConfirmDialog2 with yes/no labels and no cancel listener. The no
		// button therefore only dismisses, but the back key calls exitApplication.
		specialConfirmDialog2(context, msgId, confirmListener, null,
				R.string.btn_text_confirm_yes, R.string.btn_text_confirm_no);
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msgId
	 * @param listener
	 */
	public static void specialConfirmDialog(Context context, int msgId, final ConfirmListener confirmListener, 
			final CancelListener cancelListener, int okResId, int cancelResId) {
		specialConfirmDialog(context, context.getString(msgId), confirmListener, cancelListener, okResId, cancelResId);
	}
	
	/**
	 * 弹出提示框
	 * 
	 * @param context
	 * @param msg
	 * @param cancelListener
	 */
	public static void specialConfirmDialog(Context context, String msg, 
			final ConfirmListener confirmListener, final CancelListener cancelListener, int okResId, int cancelResId) {
		// Unlike commonConfirmDialog, both buttons dismiss before calling out. Without a cancel
		// listener, the cancel button and the back key both broadcast the close-app action.
		final Dialog dialog = customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		TextView noticeText = (TextView) dialog.findViewById(R.id.dialog_content);
		noticeText.setText(msg);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// -1 selects the default label; any other id is used as given.
		if (okResId == -1) {
			okResId = R.string.btn_text_confirm;
		}
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		};
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
		if (cancelResId == -1) {
			cancelResId = R.string.btn_text_cancel;
		}
		OnClickListener onCancelClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (cancelListener != null) {
					cancelListener.onClick(v);
				} else {
					exitApplication(context);
				}
			}
		};
		DialogUtil.dealDialogBtn(ok, okResId, onClickListener, cancelBtn, cancelResId, onCancelClickListener);
		// Back dismisses and then takes the cancel path: the listener with a null view, or
		// exitApplication. Search is consumed and does nothing.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				boolean result = false;
				if (i == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if (cancelListener != null) {
						cancelListener.onClick(null);
					} else {
						exitApplication(context);
					}
					result = true;
				} else if (i == KeyEvent.KEYCODE_SEARCH) {
					result = true;
				}
				return result;
			}
		});
		// Shown without an isFinishing check because the context here need not be an Activity.
		dialog.show();
	}
	/**
	 * 弹出提示框，可自定义按钮文字
	 */
	public static void specialConfirmDialog2(final Activity context, int msgId, final ConfirmListener confirmListener, 
			final CancelListener cancelListener, int okResId, int cancelResId) {
		specialConfirmDialog2(context, context.getString(msgId), confirmListener, cancelListener,okResId, cancelResId);
	}
	/**
	 * 弹出提示框，可自定义按钮文字
	 */
	public static void specialConfirmDialog2(final Activity context, String msg, final ConfirmListener confirmListener, 
			final CancelListener cancelListener, int okResId, int cancelResId) {
		// Building goes through createSpecialConfirmDialog2, so callers that need the Dialog
		// object can call that method and show it themselves.
		Dialog dialog = createSpecialConfirmDialog2(context, msg, confirmListener, cancelListener, okResId, cancelResId);
		if(!context.isFinishing()) {
			dialog.show();
		}
	}
	public static Dialog createSpecialConfirmDialog2(final Activity context, int msgId, final ConfirmListener confirmListener, 
			final CancelListener cancelListener, int okResId, int cancelResId) {
		return createSpecialConfirmDialog2(context, context.getString(msgId), confirmListener, 
				cancelListener, okResId, cancelResId);
	}
	public static Dialog createSpecialConfirmDialog2(final Activity context, String msg, final ConfirmListener confirmListener,
			final CancelListener cancelListener, int okResId, int cancelResId) {
		final Dialog dialog = customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		updateDialogMsg(dialog, msg);
		final Button okBtn = (Button) dialog.findViewById(R.id.dialog_ok);
		// -1 keeps the label from the layout; the id, -1 included, is still passed on to
		// DialogUtil below.
		if(okResId != -1) {
			okBtn.setText(okResId);
		}
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		};
		final Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
		if(cancelResId != -1) {
			cancelBtn.setText(cancelResId);
		}
		// Cancel without a listener only dismisses; only the back key falls back to
		// exitApplication.
		OnClickListener onCancelClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		};
		DialogUtil.dealDialogBtnWithPrimarySecondary(okBtn, okResId, onClickListener, cancelBtn, cancelResId,
				onCancelClickListener);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				boolean result = false;
				if(i == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					if(cancelListener != null) {
						cancelListener.onClick(null);
					} else {
						exitApplication(context);
					}
					result = true;
				} else if(i == KeyEvent.KEYCODE_SEARCH) {
					result = true;
				}
				return result;
			}
		});
		return dialog;
	}
	/**
	 * Gravity follows the trimmed length: under 10 characters is centred, for example 'Saved.',
	 * while 10 or more aligns left and vertically centred. Blank text keeps the layout's gravity,
	 * and a view that is not a TextView is left untouched.
	 */
	public static void updateDialogMsg(Dialog dialog, String msg) {
		View contentView = dialog.findViewById(R.id.dialog_content);
		if(contentView instanceof TextView) {
			TextView contentTV = (TextView)contentView;
			contentTV.setText(msg);
			// 短文本居中显示，长文本靠左显示
			String text = contentTV.getText().toString().trim();
			if(!TextUtils.isEmpty(text)) {
				if(text.length() < 10) {
					contentTV.setGravity(Gravity.CENTER);
				} else {
					contentTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				}
			}
		}
	}
	public static void showAlertDialog(final Context context, String msg, boolean finishRechargeActivity) {
		showAlertDialog(context, msg, null, finishRechargeActivity);
	}
	
	/**
	 * Single-button alert with cancel hidden. When finishRechargeActivity is true the context must
	 * be an Activity, because it is cast in order to finish it; when false the cast is never
	 * reached.
	 */
	public static void showAlertDialog(final Context context, String msg, final ConfirmListener confirmListener, 
			final boolean finishRechargeActivity) {
		final Dialog dialog = customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		TextView noticeText = (TextView) dialog.findViewById(R.id.dialog_content);
		noticeText.setText(msg);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null) {
					confirmListener.onClick(v);
				}
				dialog.dismiss();
				if (finishRechargeActivity && !((Activity) context).isFinishing()) {
					((Activity) context).finish();
				}
			}
		});
		dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		dialog.show();
	}
	public static Dialog getConfirmDialog(Context context, String msg, String confirm) {
		return getConfirmDialog(context, msg, confirm, null);
	}
	/**
	 * Same single-button layout, returned unshown; an empty confirm keeps the layout's label.
	 */
	public static Dialog getConfirmDialog(final Context context, String msg, String confirm, final ConfirmListener confirmListener) {
		final Dialog dialog =  customDialog(context);
		dialog.setContentView(R.layout.dialog_common_confirm);
		TextView noticeText = (TextView) dialog.findViewById(R.id.dialog_content);
		noticeText.setText(msg);
		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		if(!TextUtils.isEmpty(confirm)) {
			ok.setText(confirm);
		}
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(confirmListener != null) {
					confirmListener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		return dialog;
	}
	/**
	 * A titleId of 0 or less means no title, and the string overload then hides the title bar.
	 */
	public static Dialog getCommonDialog(final Context context, int layoutId, int titleId) {
		String tipStr = null;
		if (titleId > 0) {
			tipStr = context.getString(titleId);
		}
		return getCommonDialog(context, layoutId, tipStr);
	}
	/**
	 * Inflates layoutId into the content frame of dialog_common_layout. No parent is passed to
	 * inflate, so root layout params in that file are not applied, and the title bar is hidden for
	 * a null or empty title.
	 */
	public static Dialog getCommonDialog(final Context context, int layoutId, String title) {
		Dialog dialog = getCommonDialog(context);
		FrameLayout contentLayout = (FrameLayout) dialog.findViewById(R.id.dialog_content_layout);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(layoutId, null);
		contentLayout.addView(view);
		if (TextUtils.isEmpty(title)) {
			View titleLay = dialog.findViewById(R.id.title_lay);
			if (titleLay != null) {
				titleLay.setVisibility(View.GONE);
			}
		} else {
			TextView titleTV = (TextView) dialog.findViewById(R.id.dialog_title);
			titleTV.setText(title);
		}
		return dialog;
	}
	public static Dialog getPersonalEditComfirmDialog(Context context) {
		Dialog dialog = customDialog(context, R.style.CustomNoPaddingDialog);
		dialog.setContentView(R.layout.personal_edit_comfirm_dialog);
		return dialog;
	}
	public static Dialog getEditComfirmDialog(Context context) {
		Dialog dialog = customDialog(context, R.style.CustomDialogNoPadding);
		// Overrides customDialog's default so that a tap outside closes this dialog.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.edit_comfirm_dialog);
		return dialog;
	}
	public static Dialog getRegisterDialog(Context context) {
		Dialog dialog = customDialog(context, R.style.CustomNoPaddingDialog);
		dialog.setContentView(R.layout.dialog_regist_layout);
		return dialog;
	}
	public static Dialog getCommonDialog(final Context context) {
		Dialog dialog = customDialog(context);
		dialog.setContentView(R.layout.dialog_common_layout);
		return dialog;
	}
	public static Dialog getCommonRechargeDialog(final Context context) {
		Dialog dialog = new BaseDialog(context, R.style.CustomChargeDialog);
		dialog.setContentView(R.layout.dialog_common_recharge_layout);
		return dialog;
	}
	public final static Dialog customDialog(Context context) {
		return customDialog(context, R.style.CustomDialogNoPadding);
	}
	/**
	 * Every dialog from customDialog ignores taps outside it; a caller that wants otherwise must
	 * change it afterwards, as getEditComfirmDialog does.
	 */
	public final static BaseDialog customDialog(Context context, int style) {
		BaseDialog dialog = new BaseDialog(context, style);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 显示联系人对话框
	 * @param context
	 * @param editText
	 * @param wDialog 需要关闭的对话框
	 */
	public static void showContacts(final Context context, final EditText editText, Dialog wDialog) {
		// Contacts are read on the calling thread before any UI is built. wDialog is dismissed on
		// both branches: just before the list appears, or before the empty-list toast.
		final ArrayList<Contact> contactList = getContacts(context);
		if(contactList.size() > 0){
			final Dialog dialog = customDialog(context);
			// The dialog content is built in code as a full-size LinearLayout holding a ListView
			// with fast scroll and a transparent selector.
			LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			LinearLayout parentLayout = new LinearLayout(context);
			parentLayout.setLayoutParams(layoutParams);
			ListView listView = new ListView(context);
			listView.setLayoutParams(layoutParams);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setFastScrollEnabled(true);
			listView.setSelector(R.color.transparent);
			int layoutID = R.layout.contact_item_fashion;
			ContactAdapter adapter = new ContactAdapter(context, layoutID, contactList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
					if (position < contactList.size()) {
						Contact contact = contactList.get(position);
						String number = contact.number;
						if (!TextUtils.isEmpty(number)) {
							// Dashes and spaces are stripped, then only the last 11 characters are
							// kept. For example, '00 111-2222-3333' becomes '0011122223333' (13
							// characters) and then '11122223333'.
							number = number.replace("-", "").replace(" ", "");
							int len = number.length();
							//各种格式的手机号码长度不一，这里将长度大于11的读取倒数11位
							if (len > 11) {
								int end = len - 11;
								number = number.substring(end);
							}
						}
						editText.setText(number);
						Editable editable = editText.getEditableText();
						// Moves the cursor to the end of the inserted number.
						Selection.setSelection(editable, editable.length());
						dialog.dismiss();
					}
				}
			});
			parentLayout.addView(listView);
			dialog.setContentView(parentLayout);
			if (wDialog != null) {
				wDialog.dismiss();
			}
			dialog.show();
		} else {
			if (wDialog != null) {
				wDialog.dismiss();
			}
			ToastUtil.showToast(context, R.string.contact_empty);
		}
	}
	public static ArrayList<Contact> getContacts(Context context) {
		ArrayList<Contact> list = new ArrayList<Contact>();

		// Queries phone data rows, so a contact with several numbers yields one entry per number,
		// sorted by display name with the locale's collation. Column 0 is the name and column 1
		// the number, following the projection order. A null cursor gives an empty list.
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER },
				null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (cursor != null) {
			if(cursor.moveToFirst()){
				do{
					Contact contact = new Contact();
					contact.name = cursor.getString(0);
					contact.number = cursor.getString(1);
					list.add(contact);
				} while(cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}

	public static void initSoundPool(final Context context) {
	}
	public static void releaseSoundPool(){
		// Each resource is checked, released and nulled on its own, so a repeat call does nothing.
		if(soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		if(mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if(soundPoolIDs != null) {
			soundPoolIDs.clear();
			soundPoolIDs = null;
		}
	}
	public static void playAudioByResId(Context mContext, int resId) {
	}
	public static void playCubeRoateAudio(Context mContext) {
	}
	public static void playOnOffAudio(Context mContext) {
	}
	public static void playPageFlipAudio(Context mContext) {
	}
	public static void playReaderFullscreenAudio(Context mContext) {
	}
	public static void playSlideAudio(Context mContext) {
	}

	public static float getReadLightMinValue(Context context){
		// Minimum reading brightness by device model: the first code gives 0.17, and the second
		// and every other model give 0.1. getOrderModel must not return null, because equals is
		// called on it.
		if (ClientInfoUtil.getOrderModel(context).equals("E230")) {
			return 0.17F;
		}else if(ClientInfoUtil.getOrderModel(context).equals("D530")){
			return 0.1F;
		}
		return 0.1F;
	}
	public static void getMemoryInfo(Context mContext) {
		StringBuilder sb = new StringBuilder();
		ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mMemoryInfo = new ActivityManager.MemoryInfo();
		mActivityManager.getMemoryInfo(mMemoryInfo);
		// availMem is in bytes, and shifting right by 20 divides by 1,048,576, so 1,572,864,000
		// bytes is logged as 1500M.
		sb.append("\n availMem---------------->").append( ( mMemoryInfo.availMem >> 20) + "M" );
		sb.append("\n isLowMemory------------->").append(mMemoryInfo.lowMemory);
		LogUtil.i("Mem", sb.toString());
	}
	
	/**
	 * 获取时间差
	 * @return
	 */
	public static String getNowDay(String strDay) {
		if (TextUtils.isEmpty(strDay)) {
			return "";
		}
		// Slashes become dashes so both separators share one set of offsets.
		strDay =strDay.replace('/', '-');
		DateCompareUtil day = new DateCompareUtil();
		int rc = day.dateCompare(strDay);
		// Strings under 15 characters come back after the slash replacement only, although the
		// comparison has already run.
		if (strDay.length() < 15) {
			return strDay;
		}
		// With 'yyyy-MM-dd HH:mm:ss', the same day gives the today prefix plus 'HH:mm' and the
		// previous day the yesterday prefix plus 'HH:mm'. Code 2 gives 'yyyy-MM-dd HH:mm', and any
		// other code drops year and seconds to leave 'MM-dd HH:mm'.
		if(rc == NOW_DAY){
			strDay = "今天" + "  " + strDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		} else if(rc == YESTER_DAY){
			strDay = "昨天" + "  " + strDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		} else if (rc == LAST_YEAR) {
			strDay = strDay.substring(0, BOOKMARK_END_DAY_INDEX);
		} else{
			strDay = strDay.substring(BOOKMARK_START_DAY_INDEX, strDay.length() - 3);
		}
		return strDay;
	}
	
	/**
	 * 获取中文时间差
	 * @return
	 */
	public static String getNowDayUseChinese(String strDay) {
		if (TextUtils.isEmpty(strDay)) {
			return "";
		}
		strDay =strDay.replace('/', '-');
		// After a successful parse, strDay is replaced by Date.toString. Its fixed layout 'EEE MMM
		// dd HH:mm:ss zzz yyyy' also puts HH:mm at offsets 11 to 16, so the today and yesterday
		// cuts still work. A failed parse is logged, the dash-replaced input is used, and srcDay
		// stays null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		Date srcDay = null;
		try {
			srcDay = sdf.parse(strDay);
			strDay = srcDay.toString();
		} catch (ParseException e) {
			Log.d(TAG,e.toString());
		}
	
		int rc = DateCompareUtil.dateCompareWithChinese(strDay);
		if (strDay.length() < 15) {
			return strDay;
		}
		if(rc == NOW_DAY){
			strDay = "今天" + "  " + strDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		} else if(rc == YESTER_DAY){
			strDay = "昨天" + "  " + strDay.substring(BOOKMARK_START_NO_DAY_INDEX, BOOKMARK_END_NO_DAY_INDEX);
		} else if (rc == LAST_YEAR) {
			strDay = strDay.substring(0, BOOKMARK_END_DAY_INDEX);
		} else if (srcDay != null) {
			strDay = new SimpleDateFormat("MM-dd HH:mm").format(srcDay);
		} else{
			strDay = strDay.substring(BOOKMARK_START_DAY_INDEX, strDay.length() - 3);
		}
		return strDay;
	}
	
	/**
	 * 将毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param
	 * @return
	 */
	public static String formatDate(String strDay) {
		// Treats the input as epoch milliseconds; null or non-numeric input makes parseLong throw,
		// which is caught, so the result is an empty string.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = "";
		try {
			Date now = new Date();
			long l = Long.parseLong(strDay);
			now.setTime(l);
			date = sdf.format(now);
		} catch (Exception e) {

		}
		return date;
	}
	
	/**=========================DPI和PX的转换===========================*/
	public static int convertDipOrPx(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero. At density 1.5, 3 dip gives 4.5 + 0.5 = 5 px and -3 dip
		// gives -4.5 - 0.5 = -5 px, and the int cast then truncates toward zero.
		return (int) (dip * scale + 0.5f * (dip >= 0 ? 1 : -1));
	}

	/**
	 * 获取格式化时间
	 * @return 格式:yyyy-MM-dd kk:mm:ss
	 */
	public static String getFormatTime() {
		String format;
		format = formatTime(System.currentTimeMillis());
		return format;
	}
	/**
	 * Formats with the platform DateFormat rather than SimpleDateFormat; any exception yields an
	 * empty string.
	 */
	public static String formatTime(long lformat){
		CharSequence format = null;
		try {
			format = DateFormat.format("yyyy-MM-dd kk:mm:ss", lformat);
		} catch (Exception e) {
		}
		return format != null ? format.toString() : "";
	}

	/**
	 * 在视图下一次绘制后执行runnable
	 * @param view
	 */
	public static void setRunInPostDraw(final Context context, final View view, final Runnable runnable) {
		// A zero-length fade-in serves as a hook: the animation runs only when the view is next
		// drawn, so its end callback marks a finished draw. The runnable is posted to the view's
		// handler instead of running inside the callback, and the animation is then cleared from
		// the view.
		if(view != null){
			Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
			animation.setDuration(0);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					view.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (runnable != null) {
								runnable.run();
							}
							view.setAnimation(null);
						}
					});
				}
			});
			view.setAnimation(animation);
		}
	}

	public static void runInPostDraw(final Context context, final View view, final Runnable runnable) {
		if(view != null) {
			// The invalidate forces the draw that starts the animation; without it the runnable
			// would wait for some unrelated redraw.
			setRunInPostDraw(context, view, runnable);
			view.invalidate();
		}
	}
	
	/**
	 * 判断是否包含中文字符
	 * @param str
	 * @return
	 */
	public static boolean isCN(String str){
		boolean flag = false;
		try {
			// True whenever the UTF-8 byte count differs from the char count, which any non-ASCII
			// character causes, not only Chinese. For example, 'abc' is 3 bytes for 3 chars
			// (false), while 'a' plus one CJK character is 4 bytes for 2 chars (true).
			byte[] byt = str.getBytes("UTF-8");
			if(byt.length != str.length()){
				flag = true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * Intercept the Link click event
	 * @param TextView
	 * 
	 * */
	public static void SetLinkClickIntercept(final TextView contentTextView, final Context context) {
        CharSequence text = contentTextView.getText();
        // Only text that already carries spans is processed; plain strings and text without
        // URLSpans are left as they are.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) contentTextView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0) {
            	return;
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            LinkedList<String> myurls=new LinkedList<String>();
            for(URLSpan uri : urls){
            	String uriString = uri.getURL();
            	if(uriString.indexOf("http://")==0){
            		myurls.add(uriString);
            	}
            }
            int i = 0;
            for (URLSpan uri : urls) {
            	String uriString = uri.getURL();
            	if(uriString.indexOf("http://")==0){
	                CommURLSpan myURLSpan = new CommURLSpan(uriString, myurls, context);
	                // The new span covers the same range as the original inside the copied
	                // builder, and setText at the end swaps the copy in.
	                spannable.setSpan(myURLSpan, sp.getSpanStart(uri), sp.getSpanEnd(uri),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	                i++;
            	}
            }
            contentTextView.setText(spannable);
        }
    }

	
	/**
	 * 正则表达式匹配出URL
	 */
	public static String geturl(String text) {  
		Pattern pattern = Pattern.compile("http://[\\w\\.\\-/:]+"); 
		Matcher matcher = pattern.matcher(text);  
		StringBuffer buffer = new StringBuffer();

		while (matcher.find()) {  
			String str = matcher.group();   
			buffer.append(str).append("\r\n"); 
		}  
		return buffer.toString(); 
	}  
	
    public static void boundUserId(final Context context,String userId) {
		
    }
 
    /**
	 * 
	 * <p>Title: getScreenWidth</p>
	 * <p>Description: 获得屏幕宽度 </p>
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(final Context context) {
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getWidth();
	}
	
	/**
	 * 
	 * <p>Title: getScreenHeight</p>
	 * <p>Description: 获得屏幕高度 </p>
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(final Context context) {
		WindowManager manager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		return display.getHeight();
	}
	
	/**
	 * 
	 * <p>Title: hasInstallShortcut</p>
	 * <p>Description: 是否已经创建桌面快捷方式 </p>
	 * @param name
	 * @return
	 */
	public static boolean hasInstallShortcut(final Context context,String name) {
		boolean flag=false;
		return flag;
	}
	
	/**
	 * 截断分享内容，使拼接后的总长度不超过140个字符
	 * @param shareContent
	 * @param shareBookId
	 * @return
	 */
	public static String clipStr(String shareContent,String shareBookId){
		// Keeps the book id whole and trims the content. With 150 characters of content and a
		// 10-character id, the first 130 content characters are kept, for 140 in total. A combined
		// length of 140 or less is returned unchanged.
		String shareStrLines = shareContent + shareBookId;
		if (shareStrLines.length() > 140) {
			int bookIdLen = shareBookId.length();
			int nonBookIdCnt = 140 - bookIdLen;
			shareStrLines = shareContent.substring(0,nonBookIdCnt) + shareBookId;
		}
		return shareStrLines;
	}
	

	/**
	 * 
	 * <p>
	 * Title: isRuningCheckEx
	 * </p>
	 * <p>
	 * Description: 检查当前应用程序是否在运行
	 * </p>
	 * 
	 * @param mContext
	 * @param packageName
	 * @return
	 */
	public static boolean isRuningCheckEx(final Context mContext, String packageName) {
		// Checks three lists in turn and returns on the first hit: up to 100 running tasks by base
		// activity package, all app processes by name, then up to 100 services by class name.
		// Matching is by substring, so a shorter name also matches longer ones that contain it.
		// Any exception is logged and gives false.
		boolean isRun = false;
		try {
			if(!TextUtils.isEmpty(packageName)) {
				int maxRunningTasks = 100;
				ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
				List<RunningTaskInfo> mRunningTaskInfoList = activityManager.getRunningTasks(maxRunningTasks);
				for (RunningTaskInfo taskInfo : mRunningTaskInfoList) {
					if ((taskInfo.baseActivity.getPackageName()).indexOf(packageName) >= 0) {
						isRun = true;
						return isRun;
					}
				}
				List<RunningAppProcessInfo> mRunningAppInfoList = activityManager.getRunningAppProcesses();
				for (RunningAppProcessInfo taskInfo : mRunningAppInfoList) {
					if ((taskInfo.processName).indexOf(packageName) >= 0) {
						isRun = true;
						return isRun;
					}
				}
				List<RunningServiceInfo> mRunningServiceInfoList = activityManager.getRunningServices(maxRunningTasks);
				for (RunningServiceInfo taskInfo : mRunningServiceInfoList) {
					if ((taskInfo.service.getClassName()).indexOf(packageName) >= 0) {
						isRun = true;
						return isRun;
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e("isRuningCheck exception:" + e);
		}
		return isRun;
	}
	
	
	/**
	 * 是否包含特殊字符，需要的话可以继续添加
	 * @param c
	 * @return
	 */
	public static boolean isSpecialChar(char c) {
        // Compares against three fixed character codes; extend this chain to cover more
        // characters.
        return c == 38 || c == 60 || c == 62;
    }
	
	/**
     * 关闭软键盘
     * @param context
     * @return 是否成功
     */
    public static boolean keyBoardCancel(final Activity context)
	{
		boolean flag = false;
		// peekDecorView returns null before the window's decor exists, and then nothing is hidden
		// and false is returned. Otherwise the result is whatever hideSoftInputFromWindow reports.
		View view = context.getWindow().peekDecorView();
		if (view != null)
		{
			final InputMethodManager inputmanger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			flag = inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return flag;
	}

	public static void sendBrowser(Context context,String url){
		Intent intent= new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The URL is parsed as given, so its scheme decides which app receives the VIEW intent.
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}

    public static String get3DESKeyWithRemote(Context context){
    	// Preferences are read first, and only a null or empty value triggers a fetch from
    	// DataSaxParser. Only a non-empty fetched key is stored, so a failed fetch is tried again
    	// on the next call, and the fetched value is returned even when empty.
    	String key = PreferencesUtil.getInstance(context).get3DESKey();
		if(key != null && key.length() > 0){
			LogUtil.e("get3DESKey,本地key");
		}else{
			LogUtil.e("get3DESKey,从远程获取key...");
			key = DataSaxParser.getInstance(context).getSecretKey();
			if(key != null && key.length() > 0){
				LogUtil.e("get3DESKey,远程key");
				PreferencesUtil.getInstance(context).set3DESKey(key);
			}
		}
		return key;
    }
    
    public static String get3DESKey(Context context){
    	// Reads preferences only and never fetches, so the result may be null or empty.
    	String key = PreferencesUtil.getInstance(context).get3DESKey();
		return key;
    }
    

    /***
     * 判断更新时间距今是否在一周之内
     * @param updateTime
     * @return
     */
    public static boolean isUpdateOutOfDay(String updateTime) {
    	// Despite the name, true means the update time is less than seven days before now. The
    	// separator chooses the date pattern for both the input and DateUtil.now, and text with
    	// neither a slash nor a dash returns false.
    	boolean isOutOfDay = false;
    	if(updateTime != null && !TextUtils.isEmpty(updateTime)) {
    		long time = 0;
    		if(updateTime.contains("/")) {
    			time = DateUtil.duration(updateTime, DateUtil.now("yyyy/MM/dd HH:mm:ss"), "yyyy/MM/dd HH:mm:ss");
    		} else if(updateTime.contains("-")) {
    			time = DateUtil.duration(updateTime, DateUtil.now("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
    		} else {
    			return isOutOfDay;
    		}
        	if(time < SEVEN_DAY_TIME) {
        		isOutOfDay = true;
        	}
    	}
    	return isOutOfDay;
	}
    
    /**
     * 604,800,000 ms; the int product stays below Integer.MAX_VALUE before it is widened to long.
     */
    private static final long SEVEN_DAY_TIME = 7 * 24 * 3600 * 1000;
    
    
    public static String createThirdPayTradeNo(Context context){
    	StringBuilder sb = new StringBuilder();
    	// The number is the device IMEI, when available, followed by the current epoch
    	// milliseconds; without an IMEI it is the timestamp alone.
    	String imei = DeviceUtil.getIMEI(context);
    	long currentTime = System.currentTimeMillis();
    	if(!TextUtils.isEmpty(imei)){
    		sb.append(imei);
    	}
    	sb.append(currentTime);
    	return sb.toString();
    }
    public static String createThirdPayMerPriv(){
		Long userId = Long.valueOf(ClientInfoUtil.getUserID());
		Integer chargeType = 1;
		Integer chargeMode = 24;
		Integer rechargeWay = 14;

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", userId);
		map.put("chargeType", chargeType);
		map.put("chargeMode", chargeMode);
		map.put("rechargeWay", rechargeWay);
		// With keys sorted by hashMapToJson, the JSON lists chargeMode 24, chargeType 1,
		// rechargeWay 14 and then userId before it is Base64 encoded in URL-safe form.
		String merPriv = new String(Base64UrlSafe.encodeBase64URLSafeString(hashMapToJson(map)));
		return merPriv;
	}
    /**
     * Sorts entries by key so the output order is stable. Keys are quoted, but values are written
     * through toString with no quotes or escaping, so string values come out unquoted. The
     * trailing comma is cut at lastIndexOf; an empty map has no comma, so substring(0, -1) throws.
     * The bytes use the platform default charset.
     */
    public static byte[] hashMapToJson(Map map) {
        String string = "{";
        List<Map.Entry<String, Object>> infoIds =new ArrayList<Map.Entry<String, Object>>(map.entrySet());
        Collections.sort(infoIds, new Comparator<Map.Entry<String, Object>>() {   
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {      
                return (o1.getKey().toString().compareTo(o2.getKey()));
            }
        }); 

        for(int i = 0 ; i < infoIds.size() ; i++){
	            String key = infoIds.get(i).getKey();
	            String value = infoIds.get(i).getValue().toString();
	            string += "\"" + key + "\":";
	            string += (value + ",");
        }
        string = string.substring(0, string.lastIndexOf(","));
        string += "}";
        return string.getBytes();
    }
    public static void sendSms(Context context,String phoneNumber,String sendMsg){
    	if(!TextUtils.isEmpty(phoneNumber)){
    		// Hands a SENDTO intent with an smsto URI to whichever app handles it, with sms_body
    		// carrying the text; an empty number does nothing.
    		Intent sendIntent = new Intent(Intent.ACTION_SENDTO , Uri.parse("smsto:" + phoneNumber));
    		sendIntent.putExtra("sms_body", sendMsg);
    		context.startActivity(sendIntent);
    	}
    }
    
    /**
     * Stricter than TextUtils.isEmpty: whitespace-only text and the word 'null' in any case, such
     * as ' NULL ', also count as empty.
     */
    public static boolean isEmpty(String str) {
		return (TextUtils.isEmpty(str) 
				|| TextUtils.isEmpty(str.trim())
				|| str.trim().equalsIgnoreCase("null"));
	}
    
    
    
	/***
	 * 返回逗号拼接的章节信息
	 */
	public static String getChapterIdsString(ArrayList<String> chapterArray){
		// Joins with commas and no spaces, so [3, 5, 9] gives '3,5,9'; a null or empty list gives
		// an empty string.
		String ids = "";
		
		if (chapterArray == null || chapterArray.isEmpty()) {
			return ids;
		}
		
		StringBuilder sb = new StringBuilder();
		int number = chapterArray.size();
				
		for (int i = 0; i < number; i++) {
			if (i == number -1){
				sb.append(chapterArray.get(i));
			}else{
				sb.append(chapterArray.get(i)).append(",");
			}
		}
		
		ids = sb.toString();
		
		return ids;
	}
	
	
	/**
	 * 将购买列表的章节id进行归属类别划分，eg:1,2,3,4,7,10,12返回1-4,7,10,12
	 * 
	 */
	public static String splitCharpters(ArrayList<String> list){
		// A null list throws. An empty list gives an empty string, and a single entry is returned
		// as given, without parsing.
		if(list.size()<=0){
			return "";
		}else if(list.size() == 1){
			return list.get(0);
		}
		StringBuffer sb = new StringBuffer();
		int[] charpter = new int[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Every entry must parse as an int or NumberFormatException escapes; because the
			// values are sorted, input order does not matter.
			charpter[i] = Integer.parseInt(list.get(i));
		}
		Arrays.sort(charpter);
		// A value opens a range with '-' when its successor is adjacent and ends an item with ','
		// otherwise; values inside a run print nothing. For 1,2,3,4,7,10,12 this gives '1-',
		// nothing for 2 and 3, '4,', '7,', '10,' and finally '12', making '1-4,7,10,12'.
		if ((charpter[0] + 1) != charpter[1]) {
			sb.append(charpter[0] + ",");
		} else {
			sb.append(charpter[0]+"-");
		}
		for (int i = 1; i < charpter.length - 1; i++) {
			if ((charpter[i] - 1 != charpter[i - 1])
					& (charpter[i] + 1 != charpter[i + 1])) {
				sb.append(charpter[i] + ",");
			} else if ((charpter[i] - 1 == charpter[i - 1])
					& (charpter[i] + 1 != charpter[i + 1])) {
				sb.append(charpter[i] + ",");
			} else if ((charpter[i] - 1 == charpter[i - 1])
					& (charpter[i] + 1 == charpter[i + 1])) {
				sb.append("");
			} else {
				sb.append(charpter[i]+"-");
			}
		}
		// The last value is always appended bare, closing either an open range or the list: 5,6
		// gives '5-6', while the duplicate pair 3,3 gives '3,3'.
		sb.append(charpter[charpter.length-1]);
		return sb.toString();
	}

	
	/**
	 * 是否有价格
	 * @param book
	 * @return
	 */
	public static boolean hasBookPrice(ContentInfo book){
		// Both the price and the read-point price must be non-empty, and book itself must not be
		// null.
		if (TextUtils.isEmpty(book.price) || TextUtils.isEmpty(book.readPointPrice)) {
			return false;
		}
		
		return true;		
	}

	/**
	 * <p>Title: openOtherApplication</p>
	 * <p>Description: 打开其他应用, 以及跳转替代 </p>
	 * @param context
	 * @param packageName
	 * @param url
	 */
	public static void openOtherApplication(Activity context, String packageName, String url) {
		PackageManager packageManager = context.getPackageManager();

		Intent intent = new Intent();
		// getLaunchIntentForPackage returns null when the package is absent or has no launcher
		// entry, and the in-app web page for url opens instead.
		intent = packageManager.getLaunchIntentForPackage(packageName);
		
		if (intent != null) {
			context.startActivity(intent);
		} else {
			CommonWebActivity.openActivity(context, url);
		}
	}
	
	public static ArrayList<SlideTextObject.TextEntry> advertToTextEntry(List<AdvertisingInfo> advertInfos) {
        ArrayList<SlideTextObject.TextEntry> mTextEntrys = new ArrayList<SlideTextObject.TextEntry>();
        for (AdvertisingInfo item : advertInfos) {
            // Label priority for each item is a non-empty subject name for advertisingType 1, then
            // the cover text when coverType is 2, then the content name. Each advertisement yields
            // one entry, in input order.
            String nativeText = null;
            //文本
            if (2 == item.coverType) {
                nativeText = item.cover;
            }
            switch (item.advertisingType) {
                //专题
                case 1:
                    if(!TextUtils.isEmpty(item.subjectName)){
                        nativeText = item.subjectName;
                    }
                    break;
                default:
                    break;
            }
            if (TextUtils.isEmpty(nativeText)) {
                nativeText = item.contentName;
            }

			SlideTextObject.TextEntry  tempEntity = new SlideTextObject.TextEntry(nativeText, item);
               mTextEntrys.add(tempEntity);
        }
        return mTextEntrys;
    }

	/**
	 *
	 * 功能说明：获取试读到购买的章节
	 *
	 */
	public static int getFirstNeedBuyChaperIndex(List<ChapterInfo> chapters){
		// Returns the index of the first chapter whose type is 1, or -1 for a null or empty list
		// or one with no type-1 chapter.
		if(chapters == null || chapters.isEmpty()){
			return -1;
		}
		int total = chapters.size();
		for(int i=0; i<total;i++){
			ChapterInfo temp = chapters.get(i);
			if(temp.type == 1){
				return i;
			}
		}
		return -1;

	}

	/**
	 * 获取 未下载的试读章节集合
	 * @param contentInfo
	 * @param tempList
	 * @return
	 */
	public static ArrayList<ContentInfo> getFreeDownloadChapters(
			ContentInfo contentInfo, ArrayList<ChapterInfo> tempList) {
		// Collects the chapters that are not type 1 and not yet counted as downloaded, one
		// ContentInfo per chapter copying the book fields. DataCache's downloaded count is zeroed
		// first and then set to the number of skipped chapters when tempList is non-empty; the
		// early return for a missing id leaves it untouched.
		ArrayList<ContentInfo> freeList = new ArrayList<ContentInfo>();
		if(contentInfo == null || TextUtils.isEmpty(contentInfo.contentID)){
			return freeList;
		}
		ArrayList<DownloadInfo> groupTempList = null;
		// Records are looked up by the data0 column, with sqlEscapeString quoting the id as a
		// literal. Only the first record is read, and its tag is cast to the per-chapter
		// DownloadInfo list.
		ArrayList<DownloadInfo> downLoadUnits = DownloadPresenter.loadDownLoadUnits("data0 ="
				+ DatabaseUtils.sqlEscapeString(contentInfo.contentID), null);
		DataCache.getInstance().setDownChapterNum(0);
		if (downLoadUnits.size() > 0) {
			DownloadInfo downloadInfo = downLoadUnits.get(0);
			if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.contentID)
					&& downloadInfo.contentID.equals(contentInfo.contentID)) {
				groupTempList = (ArrayList<DownloadInfo>) downloadInfo.tag;
			}
		}

		if (tempList != null && tempList.size() > 0) {
			ContentInfo downloadUnitInfo = null;
			int position = -1;
			int hasDownload = 0;
			for (ChapterInfo downloadInfoS : tempList) {
				
				if (downloadInfoS.type == 1) {
					continue;
				}
				try {
					// A chapterID that is not an integer keeps the previous position, which is -1
					// for the first chapter, so the chapter is matched and stored under that
					// value.
					position = Integer.valueOf(downloadInfoS.chapterID);
				} catch (NumberFormatException e) {
				}
				// 下载记录中已有且状态不为4、5的章节计入已下载数，不再加入
				boolean isAdd = true;
				if (groupTempList != null) {
					for (DownloadInfo downInfo : groupTempList) {
						if (position == downInfo.position) {
							// States 4 and 5 count as not downloaded, so those chapters are
							// offered again; any other state adds to hasDownload and skips the
							// chapter. Only the first record with a matching position is
							// considered.
							if (downInfo.state != 4 && downInfo.state != 5) {
								hasDownload++;
								isAdd = false;
							}
							break;
						}
					}
				}
				if (isAdd) {
					downloadUnitInfo = new ContentInfo();
					downloadUnitInfo.contentID = contentInfo.contentID;
					downloadUnitInfo.contentName = contentInfo.contentName;
					downloadUnitInfo.authorName = contentInfo.authorName;
					downloadUnitInfo.contentType = contentInfo.contentType;
					downloadUnitInfo.logoUrl = contentInfo.logoUrl;
					downloadUnitInfo.position = position;
					downloadUnitInfo.chapterName = downloadInfoS.chapterName;
					freeList.add(downloadUnitInfo);
				}

			}
			DataCache.getInstance().setDownChapterNum(hasDownload);
		}
		return freeList;
	}




	/**
	 * 获取未下载的试读章节在列表中的位置集合
	 *
	 * @param contentInfo
	 * @param tempList
	 * @return
	 */
	public static List<Integer> getFreeDownloadChapterIndexList(
			ContentInfo contentInfo, List<ChapterInfo> tempList) {
		// Same selection as getFreeDownloadChapters, but returns indexes into tempList. For
		// example, chapters [type 1, free and unrecorded, free and recorded in state 2] give [1]
		// and set the cached count to 1. Here contentInfo must be non-null.
		List<Integer> indexList = new ArrayList<Integer>();
		ArrayList<DownloadInfo> groupTempList = null;
		ArrayList<DownloadInfo> downLoadUnits = DownloadPresenter.loadDownLoadUnits("data0 ="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(contentInfo.contentID)), null);
		DataCache.getInstance().setDownChapterNum(0);
		if (downLoadUnits.size() > 0) {
			DownloadInfo downloadInfo = downLoadUnits.get(0);
			if (downloadInfo != null && downloadInfo.contentID.equals(contentInfo.contentID)) {
				groupTempList = (ArrayList<DownloadInfo>) downloadInfo.tag;
			}
		}

		if (tempList != null && tempList.size() > 0) {
			int position = -1;
			int hasDownload = 0;
			for (int i = 0, length = tempList.size(); i < length; i++) {
				ChapterInfo downloadInfoS = tempList.get(i);
				if (downloadInfoS.type == 1) {
					continue;
				}
				try {
					position = Integer.valueOf(downloadInfoS.chapterID);
				} catch (NumberFormatException e) {
				}
				// 下载记录中已有且状态不为4、5的章节计入已下载数，不再加入
				boolean isAdd = true;
				if (groupTempList != null) {
					for (DownloadInfo downInfo : groupTempList) {
						if (position == downInfo.position) {
							if (downInfo.state != 4 && downInfo.state != 5) {
								hasDownload++;
								isAdd = false;
							}
							break;
						}
					}
				}
				if (isAdd) {
					indexList.add(i);
				}

			}
			DataCache.getInstance().setDownChapterNum(hasDownload);
		}
		return indexList;
	}

	public static void showFragmentByChannelCode(final Context context, String channelCode) {
	}
	
	public static void showFragment(String channelCode) {
	}

    //简单文本编辑框
	public static Dialog createSimpleEditDialog(Context context,
			int titleId, int tipId, int maxInputLen, final ConfirmListener confirmListener, final CancelListener cancelListener,
			int okResId, int cancelResId) {
		// The returned dialog is not shown, and neither button dismisses it; callers show it and
		// close it from their own listeners.
		Dialog dialog = customDialog(context);

		dialog.setContentView(R.layout.dialog_simple_edit);

		if(titleId > 0) {
			TextView title = (TextView)dialog.findViewById(R.id.title);
			if(title != null) {
				title.setText(titleId);
			}
		}

		EditText edit = (EditText )dialog.findViewById(R.id.edit);
		if(edit != null) {
			// A non-positive limit falls back to the edit_max_input_len resource; if that is also
			// non-positive, no length filter is set.
			if(maxInputLen <= 0) {
				maxInputLen = context.getResources().getInteger(R.integer.edit_max_input_len);
			}

			if(maxInputLen > 0) {
				edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxInputLen) });
			}

			if(tipId > 0) {
				edit.setHint(tipId);
			}
		}

		Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
		// Zero or negative ids select the default confirm and cancel labels.
		if (okResId <= 0) {
			okResId = R.string.btn_text_confirm;
		}
		OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					confirmListener.onClick(v);
				}
			}
		};
		Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
		if (cancelResId <= 0) {
			cancelResId = R.string.btn_text_cancel;
		}
		OnClickListener onCancelClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
			}
		};
		DialogUtil.dealDialogBtnNoAutoChange(ok, okResId, onClickListener, cancelBtn, cancelResId,
				onCancelClickListener);
		return dialog;
	}

	/**
	 * Receives the tapped button view; no back-key path in this class calls it.
	 */
	public interface ConfirmListener {
		public void onClick(View v);
	}
	
	/**
	 * Receives the cancel button view, or null when the back key triggered the cancel.
	 */
	public interface CancelListener {
		public void onClick(View v);
	}
	
	public interface DeleteListener {
		public void onClick(View v);
	}

	public interface HandlerListener {
		public void flash(String result);
		public void onResult(String result);
	}
	/**
	 * Clickable span that forwards clicks to a View.OnClickListener, which must be non-null
	 * because onClick calls it without a check.
	 */
	static class InternalURLSpan extends ClickableSpan {

        OnClickListener mListener;

        public InternalURLSpan(OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

    }

}
