package com.norsavik.android.sfreader.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brarovan.httpsdk.bean.NewEnterpriseInfo;
import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpBase;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.AddClickAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginAction;
import com.brarovan.httpsdk.http.face.norsavik.UserLoginCAction;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.SimpleXmlHelper;
import com.norsavik.android.sfreader.info.ZQBookInfoActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMagazineActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMagazineStreamActivity;
import com.norsavik.android.sfreader.info.ZQBookInfoMusicActivity;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norsavik.android.sfreader10000492.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.List;

import logic.bean.UserBean;
import logic.bean.ZQCommentBean;
import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.data.SharedStatic;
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
	private static boolean sUpdate;
	private static NewEnterpriseInfo.NewEnterpriseColumn sClubColumn;
	private static Bitmap sBookCover;
	private static Bitmap sBannerBg;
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

	public static int getStatusBarHeight() {
		Resources res = sContext != null ? sContext.getResources() : Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/** Background of the login screen. */
	public static Bitmap getUserLoginBg() {
		return BitmapFactory.decodeResource(sContext.getResources(), R.drawable.zq_user_login_bg);
	}

	public static Bitmap getDefaultBookCover() {
		if (sBookCover == null) {
			sBookCover = BitmapFactory.decodeResource(sContext.getResources(), R.drawable.zq_book_cover_default);
		}
		return sBookCover;
	}

	public static Bitmap getDefaultBannerBg() {
		if (sBannerBg == null) {
			sBannerBg = BitmapFactory.decodeResource(sContext.getResources(), R.drawable.zq_banner_default);
		}
		return sBannerBg;
	}

	/** Scales the bitmap to the given width, keeping its ratio, and crops it to the given height. */
	public static Bitmap resampleBitmapWithRatio(Bitmap bitmap, int width, int height) {
		int h = bitmap.getHeight() * width / bitmap.getWidth();
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, Math.max(h, 1), true);
		return Bitmap.createBitmap(scaled, 0, 0, width, Math.min(height, scaled.getHeight()));
	}

	/** Shows the image of url in view, cut to a circle when round. */
	public static void displayImageAsync(String url, ImageView view, boolean round) {
		DisplayImageOptions.Builder b = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (round) {
			b.displayer(new CircleBitmapDisplayer());
		}
		ImageLoader.getInstance().displayImage(url, view, b.build());
	}

	public static void loadImageAsync(String url, ImageLoadingListener listener) {
		ImageLoader.getInstance().loadImage(url, listener);
	}

	/** Page flip of the tab pagers: the page leaving fades as the next comes in. */
	public static ViewPager.PageTransformer getPagerTransformer() {
		return new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				page.setAlpha(position <= -1 || position >= 1 ? 0 : 1 - Math.abs(position) * 0.5f);
			}
		};
	}

	/** Lets a list inside a scrolling view show all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** Opens the book-info screen that fits the book's type (1 book, 2 voice, 3 magazine, 4 stream
	 * magazine) in bookType2 or, from the lists, in type; data holds the book and the page it was opened from. */
	public static void startZQBookInfoActivity(Context context, ZQBinder.BinderData data) {
		ZQBookInfo info = (ZQBookInfo) data.getObject();
		Class<?> screen = ZQBookInfoActivity.class;
		if (2 == info.bookType2 || "2".equals(info.type)) {
			screen = ZQBookInfoMusicActivity.class;
		} else if (3 == info.bookType2 || "3".equals(info.type)) {
			screen = ZQBookInfoMagazineActivity.class;
		} else if (4 == info.bookType2 || "4".equals(info.type)) {
			screen = ZQBookInfoMagazineStreamActivity.class;
		}
		Intent intent = new Intent(context, screen);
		intent.putExtra("zq_bookinfo", (Serializable) info);
		intent.putExtra("zq_frompage", data.getString());
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, 12304);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** Stops the audio player and forgets what it was playing (on logout). */
	public static void clearPlayerState(Context context) {
		if (PlayManager.getPlayStatus()) {
			PlayManager.getInstance(context).sendStopCommand();
		}
		PlayManager.onDestroy();
		SharedStatic.clearCurrPlayInfo();
		PlayService.cancelService();
	}

	/** Tells the server the book was opened for reading (addClick.do). */
	public static void confirmClickOfReadingThisBook(Context context, Handler handler, String bookId) {
		ZQThreadDispatcher.dispatch(new AddClickAction(context, bookId, "1", 2, new ActionListenerStub()));
	}

	/** Short line under a book in the lists: its recommendation, else its short intro. */
	public static String getBookDescriptor(ZQBookInfo info) {
		if (info.recommend != null && info.recommend.length() > 0) {
			return info.recommend;
		}
		if (info.shortIntro != null && info.shortIntro.length() > 0) {
			return info.shortIntro;
		}
		return info.longIntro != null ? info.longIntro : "";
	}

	/** The commenter's nickname, else the account with its middle digits hidden. */
	public static String getCommentPublisherName(ZQCommentBean bean) {
		if (bean.commentUserNick != null && bean.commentUserNick.length() > 0) {
			return bean.commentUserNick;
		}
		String account = bean.commentUserAccount;
		if (account != null && account.length() == 11) {
			return account.substring(0, 3) + "****" + account.substring(7);
		}
		return account != null ? account : "";
	}

	private static long parseLong(String value) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** A count shown in 万 once it reaches ten thousand. */
	public static String getFinalPopularity(String value) {
		long n = parseLong(value);
		return n < 10000 ? String.valueOf(n) : String.format("%.1f\u4e07", n / 10000f);
	}

	/** Word count in 万字 (or 字 below ten thousand). */
	public static String getFinalWordCount(String value) {
		long n = parseLong(value);
		return n < 10000 ? n + "\u5b57" : String.format("%.1f\u4e07\u5b57", n / 10000f);
	}

	/** File size from bytes, in K or M. */
	public static String getFinalFileSize(String value) {
		long n = parseLong(value);
		return n < 1024 * 1024 ? String.format("%.1fK", n / 1024f) : String.format("%.1fM", n / 1024f / 1024f);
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

	public static void setUpdateStatus(boolean update) {
		sUpdate = update;
	}

	public static boolean getUpdateStatus() {
		return sUpdate;
	}

	/** A newer version is on the server: the about screen then shows its mark. */
	public static void setNewVersionCome() {
		sUpdate = true;
	}

	public static void setClubEnterpriseColumnInfo(NewEnterpriseInfo.NewEnterpriseColumn column) {
		sClubColumn = column;
	}

	public static NewEnterpriseInfo.NewEnterpriseColumn getClubEnterpriseColumnInfo() {
		return sClubColumn;
	}

	/** True while the app's process has a task with activities. */
	public static boolean checkWhetherAppIsAlive(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(100)) {
			if (task.baseActivity != null && context.getPackageName().equals(task.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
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
