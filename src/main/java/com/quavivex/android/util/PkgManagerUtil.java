/*
 * Package queries through PackageManager. A package that is not found gives false or "" instead of
 * an exception.
 */
package com.quavivex.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PkgManagerUtil {

	public static boolean isAppInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** This app's version name, "" when unknown. */
	public static String getApkVersion(Context context) {
		try {
			// versionName can be null when the manifest sets none.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
