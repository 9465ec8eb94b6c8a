package com.norsavik.android.sfreader.main;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpBase;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginCAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import logic.bean.UserBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.shared.local.data.NoFormateConsts;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * Helpers shared by the screens of the main flow: screen metrics, the build configuration, the
 * running main screen and the automatic login.
 */
public final class ZQUtils {

	private static Context sContext;
	private static BaseBusinessActivity sMainActivity;
	private static boolean sOnLine;
	private static ZQBookInfo sQrcodeBookInfo;
	/** Account given by the last pseudo-user login of this process. */
	private static String sPseudoAccount;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static DisplayMetrics metrics() {
		return sContext != null ? sContext.getResources().getDisplayMetrics()
				: Resources.getSystem().getDisplayMetrics();
	}

	public static int dp2px(int dp) {
		return (int) (dp * metrics().density + 0.5f);
	}

	public static int getScreenWidth() {
		return metrics().widthPixels;
	}

	public static int getScreenHeight() {
		return metrics().heightPixels;
	}

	/** Background of the login screen. */
	public static Bitmap getUserLoginBg() {
		return BitmapFactory.decodeResource(sContext.getResources(), R.drawable.zq_user_login_bg);
	}

	/** Reads the first param element of assets/buildconfig.xml into the constants. */
	public static void loadDataFromXml(Context context) {
		try {
			InputStream is = context.getResources().getAssets().open("buildconfig.xml");
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line;
			StringBuilder all = new StringBuilder();
			while ((line = br.readLine()) != null) {
				all.append(line);
			}
			br.close();
			String param = SimpleXmlHelper.getTagList(all.toString(), "param").get(0);
			NoFormateConsts.enterprise_num = SimpleXmlHelper.getTagValue(param, "eId");
			ActionConstant.enterprise_name = SimpleXmlHelper.getTagValue(param, "eName");
			ActionConstant.appName = SimpleXmlHelper.getTagValue(param, "appName");
			ActionConstant.aboutadv = SimpleXmlHelper.getTagValue(param, "aboutadv");
			ActionConstant.versionCode = Integer.parseInt(SimpleXmlHelper.getTagValue(param, "versionCode"));
			ActionConstant.bookShelf = SimpleXmlHelper.getTagValue(param, "bookShelf");
			ActionConstant.library = SimpleXmlHelper.getTagValue(param, "library");
			ActionConstant.information = SimpleXmlHelper.getTagValue(param, "information");
			ActionConstant.magazine = SimpleXmlHelper.getTagValue(param, "magazine");
			ActionConstant.magazine_share = SimpleXmlHelper.getTagValue(param, "magazine_share");
			ActionConstant.magazine_information = SimpleXmlHelper.getTagValue(param, "magazine_information");
			ActionConstant.magazine_magazine = SimpleXmlHelper.getTagValue(param, "magazine_magazine");
			ActionConstant.msg = SimpleXmlHelper.getTagValue(param, "msg");
			ActionConstant.msg_notice = SimpleXmlHelper.getTagValue(param, "msg_notice");
			ActionConstant.msg_system = SimpleXmlHelper.getTagValue(param, "msg_system");
			ActionConstant.group = SimpleXmlHelper.getTagValue(param, "group");
			ActionConstant.regist_show = SimpleXmlHelper.getTagValue(param, "regist_show");
			ActionConstant.ecard_show = SimpleXmlHelper.getTagValue(param, "ecard_show");
			ActionConstant.isMultiEnterprise = SimpleXmlHelper.getTagValue(param, "isMultiEnterprise");
			ActionConstant.server = SimpleXmlHelper.getTagValue(param, "server");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The running main screen, or null when the app has none. */
	public static BaseBusinessActivity getMainActivity() {
		return sMainActivity;
	}

	static void setMainActivity(BaseBusinessActivity activity) {
		sMainActivity = activity;
	}

	public static void setOnLineStatus(boolean onLine) {
		sOnLine = onLine;
	}

	public static boolean getOnLineStatus() {
		return sOnLine;
	}

	public static void setQrcodeBookInfo(ZQBookInfo bookInfo) {
		sQrcodeBookInfo = bookInfo;
	}

	public static ZQBookInfo getQrcodeBookInfo() {
		return sQrcodeBookInfo;
	}

	/** True when the current account is the pseudo user's, not one the user logged in with. */
	public static boolean isPseudoUser() {
		String account = ActionConstant.phone_number;
		if (account == null) {
			return true;
		}
		if (account.equals(sPseudoAccount)) {
			return true;
		}
		return sContext != null && account.equals(
				SESharedPerferencesUtil.getInstance(sContext, 0).getPseudoUserAccount());
	}

	/**
	 * Logs the last real user in again; without one, or when forcePseudo is set, logs in as the
	 * pseudo user of this phone. The listener gets the login action's name.
	 */
	public static void tryLoginWithPseudoUserOrGod(Context context, boolean forcePseudo,
			final ActionListener listener) {
		UserBean user = forcePseudo ? null : new User_Dao(context).getLastLoginUserBean();
		AbstractHttpBase action;
		if (user != null && user.account != null && user.password != null) {
			action = new UserLoginAction(context, "1", user.account, user.password, listener);
		} else {
			action = new UserLoginCAction(context, NetUtil.getImsi(context), new ActionListenerStub() {
				@Override
				public void OK(Object result) {
					sPseudoAccount = ActionConstant.phone_number;
					listener.OK(result);
				}

				@Override
				public void ERROR(int resultCode, String errorString) {
					listener.ERROR(resultCode, errorString);
				}

				@Override
				public void HTTPERROR(int code) {
					listener.HTTPERROR(code);
				}
			});
		}
		ZQThreadDispatcher.dispatch(action);
	}
}
