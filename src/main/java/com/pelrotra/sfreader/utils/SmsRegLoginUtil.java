/*
 * Stores a login runnable and an order callback, and runs the login runnable at once from the
 * constructor when it is not null.
 */
package com.pelrotra.sfreader.utils;

import android.app.Activity;

import com.pelrotra.sfreader.http.GetOrderCommandInfo;

public class SmsRegLoginUtil {

    public SmsRegLoginUtil(Activity context, final String contentID, final String chapterID,
            final Runnable loginCallback, final IGetOrderCommandCallback buyCallback) {

        mLoginRunnable = loginCallback;
        mBuyRunnable = buyCallback;

        if (mLoginRunnable != null) {
            mLoginRunnable.run();
        }
    }

    private Runnable mLoginRunnable;
    private IGetOrderCommandCallback mBuyRunnable;

    /**
     * Hands an OrderResp from GetOrderCommandInfo to the implementer through postRun.
     */
    public interface IGetOrderCommandCallback {
        void postRun(GetOrderCommandInfo.OrderResp buyResp);
    }

}
