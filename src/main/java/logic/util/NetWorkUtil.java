/*
 * Thin wrappers that ask the HTTP SDK's NetUtil whether any network, or specifically Wi-Fi, is
 * connected.
 */
package logic.util;

import android.content.Context;

import com.brarovan.httpsdk.util.NetUtil;

public class NetWorkUtil {

    public static boolean isNetAvailable(Context context) {
        return NetUtil.isNetworkConnected(context);
    }

    public static boolean isWiFiNetwork(Context context) {
        return NetUtil.isWifiConnected(context);
    }
}
