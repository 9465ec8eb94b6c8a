/*
 * Account page kept as one shared instance per activity: getInstance reuses it while the activity
 * stays the same, and pageDestory disposes it and clears it. Each enter refreshes the page. It
 * requests account info in the background and posts the expiry text back through updateUIHandler.
 * It picks the avatar and sets the push label and the preload checkbox from preferences stored
 * under the user id. notifyView handles the version-check codes 4161 and 4162, which
 * VersionListener sends, and code 123, which resets the cache size label.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import base.tina.core.log.LogPrinter;

import com.norsavik.android.sfreader.curstom.CircleImageView;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.ExitDialog;
import com.norsavik.android.sfreader.widget.VersionDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryAccountInfoAction;
import com.brarovan.httpsdk.http.face.norsavik.QryNewVersionAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.io.File;

import logic.bean.UserBean;
import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.SDcardUtil;
import logic.util.Utils;
import logic.util.logutil.LogUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.geometerplus.android.util.UpdateIconUtil;

public class AccountPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener {

	private View vCard;
	private UserBean user;

	private TextView tvEnterpriseName;
	private CircleImageView ivHead;
	private TextView tvServiceTime;
	private View vCopyrights;
	private View vCache;
	private View vHelp;
	private VersionInfo versionInfo;
	private VersionDialog versionDialog;
	private ExitDialog exitDialog;
	private Button btnExit;
	private View vPush;
	private View vVersion;
	private boolean isPush = true;
	private boolean isBeforeload = true;

	private TextView tvPushSet;
	private TextView tvVersion;
	private TextView tvClearCache;
	private String enterpriseName = "";
	private ImageView ivBack;
	private TextView tvTitleName;
	private View vPersonal;
	private View vNote;
	private View vModifyPwd;

	private ImageView beLondImage;

	/**
	 * Holds at most one page; getInstance replaces it whenever the requested activity differs from
	 * the one it was built with.
	 */
	private static AccountPage instance;

	private File diskCachePath;

	private CircleImageView ivAbout;

	private TextView tvAbout;

	private View verImage;

	public AccountPage(BaseBusinessActivity t) {
		super(t);
	}

	/**
	 * The page is kept while the activity stays the same; a call with a different activity, or
	 * after pageDestory, creates a new one.
	 */
	public static AccountPage getInstance(BaseBusinessActivity t) {
		// Compares references. After the activity is recreated, for example, the old page's
		// bActivity no longer matches, so a new page is built for the new activity.
		if (instance == null || instance.bActivity != t) {
			instance = new AccountPage(t);
		}
		return instance;
	}

	@Override
	public <E extends Activity> View createView(E activity, int flag) {
		// Returns curMyView unchanged and inflates nothing.
		return curMyView;
	}

	/**
	 * Shows the total size of the image cache folder, formatted by FileUtil.FormatFileSize.
	 */
	private void setCache() {

		diskCachePath = SDcardUtil.getImagePath();

		long size = 0;
		try {
			// Any failure while measuring is swallowed, so the label then shows the formatted
			// value of 0.
			size = FileUtil.getFolderSize(diskCachePath);
		} catch (Exception e) {
		}

		String sizeStr = FileUtil.FormatFileSize(size);
		tvClearCache.setText(sizeStr);

	}

	void initView() {

	}

	private void initEnterpriseData() {

	}

	/**
	 * Registers this page for every clickable view, so all of these fields must be non-null before
	 * the call.
	 */
	void setlistener() {

		tvTitleName.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		vPersonal.setOnClickListener(this);
		vNote.setOnClickListener(this);
		vCopyrights.setOnClickListener(this);
		vCache.setOnClickListener(this);
		vHelp.setOnClickListener(this);
		vVersion.setOnClickListener(this);
		vPush.setOnClickListener(this);
		vCard.setOnClickListener(this);
		vModifyPwd.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		tvPushSet.setOnClickListener(this);
		verImage.setOnClickListener(this);
		beLondImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case 4161:
			if (versionInfo == null) {
				Utils.showToast(bActivity, "您使用的已是最新版本，谢谢使用");
			} else {
				// Three conditions are needed here, including isReleased. For example,
				// versionCode2 13 against current version 12 with hasNewVersion true but
				// isReleased false still shows the up-to-date toast.
				if (AppConfig.getCurApkVersion() < versionInfo.versionCode2 && versionInfo.hasNewVersion && versionInfo.isReleased) {
					versionDialog.setVersionInfo(versionInfo);
					versionDialog.show();
				} else {
					Utils.showToast(bActivity, "您使用的已是最新版本，谢谢使用");
				}
			}
			break;
		case 4162:
			// A failed check shows the same toast as an up-to-date result.
			Utils.showToast(bActivity, "您使用的已是最新版本，谢谢使用");
			break;
		// Code 123 resets the cache label to "0M".
		case 123:
			tvClearCache.setText("0M");
			break;
		default:
			break;
		}
	}

	void startCheckVersion() {
		// Whether the reply counts as newer is decided in notifyView, by comparing against
		// getCurApkVersion.
		ZQThreadDispatcher.dispatch(new QryNewVersionAction(bActivity, "", new VersionListener()));
	}

	private void getUserInfo() {
		// Looks up the account by the phone number held in ActionConstant and the configured
		// enterprise id.
		QryAccountInfoAction accountInfoAction = new QryAccountInfoAction(bActivity,
				ActionConstant.phone_number,
				AppConfig.getEnterpriseId(), new ActionListener() {
					@Override
					public void OK(Object obj) {
						// The result is stored first, then the label update is posted to
						// updateUIHandler. closeTime must be a decimal number string, or
						// Long.parseLong throws inside the posted Runnable.
						user = (UserBean) obj;
						bActivity.updateUIHandler.post(new Runnable() {
							@Override
							public void run() {
								tvServiceTime
										.setText(Utils.getAccountFormatTime(Long.parseLong(user.closeTime)) + "到期");
							}
						});
					}

					// Both failure callbacks do nothing, so tvServiceTime keeps its previous text.
					@Override
					public void HTTPERROR(int statusCode) {

					}

					@Override
					public void ERROR(int resultCode, String message) {

					}
				});
		ZQThreadDispatcher.dispatch(accountInfoAction);
	}

	class VersionListener implements ActionListener {

		@Override
		public void OK(Object obj) {
			versionInfo = (VersionInfo) obj;
			bActivity.updateUIHandler.sendEmptyMessage(4161);
		}

		@Override
		public void ERROR(int resultCode, String message) {
			bActivity.updateUIHandler.sendEmptyMessage(4162);
		}

		@Override
		public void HTTPERROR(int statusCode) {
			bActivity.updateUIHandler.sendEmptyMessage(4162);
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {
		// Every entry re-runs the account request and re-reads the preferences, so values changed
		// elsewhere show up on return.
		UpdateIconUtil.setVisibility(curMyView);

		getUserInfo();
		initEnterpriseData();
		setUserHead();
		// A true push preference selects the first label and false selects the second.
		isPush = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getPushMessage();
		if (isPush) {
			tvPushSet.setText("开启");
		} else {
			tvPushSet.setText("关闭");
		}
		// isBeforeload is kept in step with the checkbox image chosen here.
		if (SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getBeforeLoad()) {
			beLondImage.setImageResource(R.drawable.select_check_on);
			isBeforeload = true;
		} else {
			beLondImage.setImageResource(R.drawable.select_check_off);
			isBeforeload = false;
		}
		return 0;
	}

	private void setUserHead() {
		String faceUrl = SESharedPerferencesUtil.getInstance(bActivity, ActionConstant.user_id).getUserInfo("FaceUrl");
		if (!Utils.isEmpty(faceUrl)) {
			try {
				LogUtil.d("", "头像url:" + faceUrl);
				// Takes the text between the last "/" and the last ".". For example,
				// ".../img/face01.png" gives "face01". For "a.b/c", the start index is 4 and the
				// end index is 1, so substring throws and the catch sets the default avatar.
				String faceName = faceUrl.substring(faceUrl.lastIndexOf("/") + 1, faceUrl.lastIndexOf("."));
				LogUtil.d("", "sub头像url:" + faceName);
				LogPrinter.d(null, "头像名字：" + faceName);
			} catch (Exception e) {
				e.printStackTrace();
				ivHead.setImageResource(R.drawable.zq_nim_avatar_default);
			}
		} else {
			// An empty face URL also falls back to the default avatar.
			ivHead.setImageResource(R.drawable.zq_nim_avatar_default);
		}
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	/**
	 * Disposes the shared page and clears the reference, so the next getInstance call builds a
	 * fresh one.
	 */
	public static void pageDestory() {
		if (instance != null) {
			instance.dispose();
		}
		instance = null;
	}

}
