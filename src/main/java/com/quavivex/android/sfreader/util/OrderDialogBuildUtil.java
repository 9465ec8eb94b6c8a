/*
 * Chooses which payment-mode keys a purchase or recharge dialog offers, based on the device's
 * mobile type and client settings. It also supplies small helpers shared by those dialogs. Both
 * mode lists hold EXTRA_NAME_*_ORDER strings, and ali_order is always appended last.
 */
package com.quavivex.android.sfreader.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.quavivex.android.util.IMSIUtil;

import java.util.ArrayList;

public class OrderDialogBuildUtil {

	public static final String EXTRA_NAME_ALI_ORDER = "ali_order";
	public static final String EXTRA_NAME_SMS_ORDER = "sms_order";
	public static final String EXTRA_NAME_SSO_ORDER = "sso_order";
	public static final String EXTRA_NAME_WEIXIN_ORDER = "weixin_order";
	// 积分支付
	public static final String EXTRA_NAME_READ_POINT_ORDER = "read_point_order";

	public static final String EXTRA_NAME_BUY_CHAPTERS = "buy_chapters";
	public static final String EXTRA_NAME_BUY_BOOK = "buy_book";
	public static final String EXTRA_NAME_BUY_COLUNM = "buy_colunm";
	// 普通包月
	public static final String EXTRA_NAME_BUY_MONTH_PACKAGE = "buy_month_package";
	// 连续包月
	public static final String EXTRA_NAME_BUY_REPAY_MONTH_PACKAGE = "buy_repay_month_package";

	// 充值
	public static ArrayList<String> getRechargeModes(Context mContext) {
		ArrayList<String> payModes = new ArrayList<String>();
		// Type 3 and not ctwap gives [sms_order, ali_order], or just [ali_order] when SMS buying
		// is off. Type 3 with ctwap, or any other type, gives [sso_order, ali_order].
		if (3 == IMSIUtil.getMobileType(mContext)) {
			if (!ClientInfoUtil.isClientCtwap(mContext)) {
				if (ClientInfoUtil.isSmsBuyEnabled()) {
					payModes.add(EXTRA_NAME_SMS_ORDER);
				}
			} else {
				payModes.add(EXTRA_NAME_SSO_ORDER);
			}
		} else {
			payModes.add(EXTRA_NAME_SSO_ORDER);
		}
		payModes.add(EXTRA_NAME_ALI_ORDER);
		return payModes;
	}

	// 支付
	public static ArrayList<String> getPayModes(Context mContext) {
		ArrayList<String> payModes = new ArrayList<String>();
		// Unlike recharge, read_point_order is in every result. For example, type 3, not ctwap,
		// SMS on gives [sms_order, read_point_order, ali_order], and a type other than 3 gives
		// [read_point_order, ali_order].
		if (3 == IMSIUtil.getMobileType(mContext)) {
			if (!ClientInfoUtil.isClientCtwap(mContext)) {
				if (ClientInfoUtil.isSmsBuyEnabled()) {
					payModes.add(EXTRA_NAME_SMS_ORDER);
				}
				payModes.add(EXTRA_NAME_READ_POINT_ORDER);
			} else {
				payModes.add(EXTRA_NAME_SSO_ORDER);
				payModes.add(EXTRA_NAME_READ_POINT_ORDER);
			}
		} else {
			payModes.add(EXTRA_NAME_READ_POINT_ORDER);
		}
		payModes.add(EXTRA_NAME_ALI_ORDER);
		return payModes;
	}

	public interface ILoadingViewHandler {
		public void loadingViewHandler();
	}

	public interface DealBuyUIRunnable {
		public void expandShowBuyComfirmUI(ViewGroup view);
	}

	public interface DealRemoveSmsBuyModeRunnable {
		/**
		 * 移除短信支付的支付方式
		 */
		public ArrayList<String> removeSmsBuyMode(ArrayList<String> payModes);
	}

	// /////////////////以下是弹窗公用拓展UI//////////////////////////////////////////////

	public static String textColorSet(String text) {
		// Wraps the text in an HTML font tag with colour #ff0000; the text is inserted without
		// escaping.
		return "<font color=\"#ff0000\">" + text + "</font>";
	}

	public static final void dealDialogBtn(Button btn, int textResId, Button btn2, int textResId2) {
		// On API 14 and above the two labels are swapped, so btn shows textResId2 and btn2 shows
		// textResId.
		if (Build.VERSION.SDK_INT >= 14) {
			btn.setText(textResId2);
			btn2.setText(textResId);
		} else {
			btn.setText(textResId);
			btn2.setText(textResId2);
		}
	}

	public static final void dealDialogBtnGone(Button btn, int textResId, Button btn2, int textResId2) {
		// On either branch the button showing textResId is hidden, so only the textResId2 label
		// stays visible, in the slot that matches the API level.
		if (Build.VERSION.SDK_INT >= 14) {
			btn.setText(textResId2);
			btn2.setText(textResId);
			btn2.setVisibility(View.GONE);
		} else {
			btn.setText(textResId);
			btn2.setText(textResId2);
			btn.setVisibility(View.GONE);
		}
	}
}
