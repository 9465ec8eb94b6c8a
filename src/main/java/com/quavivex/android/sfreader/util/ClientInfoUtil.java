package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.quavivex.android.sfreader.cache.DataCache;

/**
 * Facts about this client (version, agent, screen) and the login state. The user id "00000" is the
 * guest.
 */
public class ClientInfoUtil {

	public static final String GUEST_USER_ID = "00000";

	public static boolean isTTSOpen = false;
	public static boolean isSamSungAppOpen = false;
	public static boolean isSAMSUNGOpen = false;

	public static int screenWidth;
	public static int screenHeight;

	public static String CLIENT_VERSION = "";
	public static String CLIENT_AGENT = "";

	private static Context mContext;

	public static void init(Context context) {
		mContext = context.getApplicationContext();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		try {
			CLIENT_VERSION = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		CLIENT_AGENT = context.getPackageName() + "/" + CLIENT_VERSION + " (Android " + Build.VERSION.RELEASE
				+ "; " + Build.MODEL + "; " + screenWidth + "*" + screenHeight + ")";
	}

	/** The logged-in user id, or the guest id "00000". */
	public static String getUserID() {
		String userID = DataCache.getInstance().getUserID();
		return TextUtils.isEmpty(userID) ? GUEST_USER_ID : userID;
	}

	public static boolean isGuest() {
		return isGuest(true);
	}

	/** Both forms give the same answer; the flag of the callers is not used. */
	public static boolean isGuest(boolean flag) {
		return GUEST_USER_ID.equals(getUserID());
	}

	/** True when the active network is the ctwap APN and ctwap login is on. */
	public static boolean isClientCtwap(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && "ctwap".equalsIgnoreCase(info.getExtraInfo())
				&& PreferencesUtil.getInstance(context).getCtwapLogin();
	}

	public static void setCtwapLogin(Context context, boolean isCtwapLogin) {
		PreferencesUtil.getInstance(context).setCtwapLogin(isCtwapLogin);
	}

	public static boolean isSmsBuyEnabled() {
		return mContext != null && PreferencesUtil.getInstance(mContext).isSmsBuyEnabled();
	}

	public static String getOrderModel(Context context) {
		return Build.MODEL;
	}

	public static String getManufacturer(Context context) {
		return Build.MANUFACTURER;
	}

	/** Opens the system network settings. */
	public static void gotoSettingActivity(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
