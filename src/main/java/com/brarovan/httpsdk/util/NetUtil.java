/*
 * Answers questions about the device's network and SIM through the system ConnectivityManager and
 * TelephonyManager, and finds the first non-loopback IPv4 address among the network interfaces.
 * The network checks share active, so a missing service counts as no network. The IMSI and IMEI
 * getters return "" rather than null.
 */
package com.brarovan.httpsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtil {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null service or no active network gives null, which every caller here treats as not
        // connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    private static TelephonyManager phone(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 0 none, 1 wifi, 2 mobile net, 3 mobile wap */
    public static int getNetType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        String apn = info.getExtraInfo();
        // Chosen by the APN name, case-insensitively: "MyWAP" gives 3, while "mynet" or a null
        // extra info gives 2.
        return apn != null && apn.toLowerCase().contains("wap") ? 3 : 2;
    }

    /** 1 when the SIM belongs to China Telecom, else 0 */
    public static int isChinaTelecom(Context context) {
        String op = phone(context).getSimOperator();
        // Exact match against three operator codes; null or any other value gives 0.
        return "46003".equals(op) || "46005".equals(op) || "46011".equals(op) ? 1 : 0;
    }

    public static boolean checkSimExists(Context context) {
        // Only a ready SIM counts; an absent or PIN-locked SIM gives false.
        return phone(context).getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getImsi(Context context) {
        try {
            String imsi = phone(context).getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            String imei = phone(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** first IPv4 address of this device that is not loopback */
    public static String getPsdnIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4; 16-byte IPv6 addresses are skipped.
                    if (!a.isLoopbackAddress() && a.getAddress().length == 4) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when nothing matches or the interface list cannot be read, including when
        // getNetworkInterfaces returns null.
        return "";
    }
}
