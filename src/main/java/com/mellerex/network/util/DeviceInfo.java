/*
 * Reads device, SIM and network facts from Android system services, Settings.Secure and Build. It
 * covers ids, model, maker, operator, screen size, network type and network names. Each method is
 * a separate stateless lookup, and two of them pass straight to NetUtil.
 */
package com.mellerex.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.brarovan.httpsdk.util.NetUtil;

public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return NetUtil.getImei(context);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getOperator(Context context) {
        // Returns the SIM's MCC+MNC digits as a string. It can be empty when no SIM is ready.
        return phone(context).getSimOperator();
    }

    public static String getMobileNetworkName(Context context) {
        // This is the name of the network the phone is registered on. It can differ from the SIM's
        // operator, for example when roaming.
        return phone(context).getNetworkOperatorName();
    }

    public static String getWifiName(Context context) {
        // WifiManager is taken from the application context so that an Activity context is not
        // held by the service.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID comes back as the platform gives it, often in double quotes. getConnectionInfo
        // is called once for the null check and again for the value.
        return wifi == null || wifi.getConnectionInfo() == null ? "" : wifi.getConnectionInfo().getSSID();
    }

    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixel size in the current orientation, width first, for example "1080*1920" on a
        // portrait phone.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    /** "wifi", "2G", "3G", "4G", "unknown" (other mobile), "" without a network */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Wi-Fi is checked before the subtype, because the switch below maps mobile subtypes.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any non-Wi-Fi connection whose subtype is not listed falls to "unknown". That includes
        // subtypes newer than LTE and links such as Ethernet.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "unknown";
        }
    }
}
