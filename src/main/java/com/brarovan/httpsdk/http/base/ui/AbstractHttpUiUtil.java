/*
 * Maps a network error code to a short toast message and shows it through the shared UI handler.
 */
package com.brarovan.httpsdk.http.base.ui;

import android.content.Context;
import android.widget.Toast;

import com.brarovan.httpsdk.util.Util;

import logic.external.base.BaseBusinessActivity;

public class AbstractHttpUiUtil {
    /**
     * The work is posted to BaseBusinessActivity.uiHandler rather than run inline, so the toast is
     * made on that handler's thread whichever thread calls this.
     */
    public static void showToast(final Context context, final int erroCode) {
        BaseBusinessActivity.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stays empty for any unlisted code; for example, code 5 falls to default, the
                // isNotEmpty check fails and no toast appears.
                String str = "";
                switch (erroCode) {
                    // network not connected
                    case -1:
                        str = "网络未连接，请检查网络设置！";
                        break;
                    // connection timed out
                    case 0:
                        str = "网络连接超时，请稍后再试！";
                        break;
                    // request failed
                    case -3:
                        str = "网络请求出错";
                        break;
                    default:
                        break;
                }
                if (Util.isNotEmpty(str)) {
                    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

}
