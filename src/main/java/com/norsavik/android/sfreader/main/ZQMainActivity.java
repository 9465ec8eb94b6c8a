/*
 * Hosts the drawer layout with the app's tabs and routes the navigation requests those views send.
 * Pop events become activity launches in handlePopEvent, some with a request code. Push events are
 * passed on to the drawer view. Results of launched activities return as push events numbered by
 * their request code. onCreate registers this screen in ZQUtils, asks for a version check, starts
 * the polling service and handles the launch intent. onDestroy unregisters the receiver, drops the
 * kept tab views and clears the registration.
 */
package com.norsavik.android.sfreader.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;

import com.brarovan.httpsdk.bean.ZQBookInfo;
import com.norsavik.android.sfreader.account.about.ZQAboutActivity;
import com.norsavik.android.sfreader.account.experience.ZQUserExperienceActivity;
import com.norsavik.android.sfreader.account.integral.ZQUserIntegralActivity;
import com.norsavik.android.sfreader.account.message.ZQUserMessageActivity;
import com.norsavik.android.sfreader.account.note.ZQUserNoteActivity;
import com.norsavik.android.sfreader.account.pushset.ZQPushSetActivity;
import com.norsavik.android.sfreader.account.task.ZQUserTaskActivity;
import com.norsavik.android.sfreader.account.userinfo.ZQUserInfoActivity;
import com.norsavik.android.sfreader.activity.WebActivity;
import com.norsavik.android.sfreader.activity.ZQCloudReadActivity;
import com.norsavik.android.sfreader.activity.ZQWifiTransferActivity;
import com.norsavik.android.sfreader.info.ZQNewsInfoActivity;
import com.norsavik.android.sfreader.info.ZQSystemNoticeActivity;
import com.norsavik.android.sfreader.login.ZQLoginActivity;
import com.norsavik.android.sfreader.search.ZQSearchActivity;
import com.norsavik.android.sfreader.service.KernelService;
import com.norsavik.android.sfreader.service.UpdateApkService;
import com.norsavik.android.sfreader.ui.ZQCityFragmentView;
import com.norsavik.android.sfreader.ui.ZQClubFragmentView;
import com.norsavik.android.sfreader.ui.ZQNewsFragmentView;
import com.norsavik.android.sfreader.ui.ZQShelfFragmentView;
import com.norsavik.android.sfreader.ui.city.ZQCityClassifyInfoActivity;
import com.norsavik.android.sfreader.ui.city.ZQCityRecommendMoreActivity;
import com.norsavik.android.sfreader.ui.club.ZQClubCloudMoreActivity;
import com.norsavik.android.sfreader.ui.club.ZQClubInformationInfoActivity;
import com.norsavik.android.sfreader.ui.club.ZQClubInformationInfoWebActivity;
import com.norsavik.android.sfreader.ui.club.ZQClubInformationMoreActivity;
import com.norsavik.android.sfreader.ui.shelf.ZQEyeProtectDialog;
import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BaseReaderActivity;

import java.io.File;
import java.io.Serializable;

import logic.external.base.BaseBusinessActivity;

/**
 * The app's main screen. While it runs, ZQUtils.getMainActivity() returns it.
 */
public class ZQMainActivity extends BaseBusinessActivity {

	/** UpdateApkService has downloaded a new version: hand the apk to the installer. */
	BroadcastReceiver mUpdateApkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast with no path holds nothing to install and is ignored.
			String path = intent.getStringExtra(UpdateApkService.UPDATE_APK_FILE);
			if (path != null) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				// The installer opens in a task of its own rather than in this screen's task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A file Uri with the package-archive MIME type is what the system installer
				// opens.
				install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
				startActivity(install);
			}
		}
	};

	/**
	 * Set in onCreate; handlePushEvent and onBackPressed depend on it being set.
	 */
	ZQMainDrawerLayoutView mDrawerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the bottom navigation's items need the theme's selectable background and colours
		setTheme(R.style.ZQMainTheme);
		super.onCreate(savedInstanceState);
		// Set before the drawer view is built, so ZQUtils.getMainActivity() already returns this
		// screen while the view is being built.
		ZQUtils.setMainActivity(this);
		mDrawerView = ZQMainDrawerLayoutView.newZQMainDrawerLayoutView(this);
		setContentView(mDrawerView);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mUpdateApkReceiver, new IntentFilter(UpdateApkService.UPDATE_APK));
		// 54: 检查软件版本
		ZQBinder.dispatchPushEvent(this, 54, null, 0L);
		// the push-message polling service, started as the old main page did
		Intent serviceIntent = new Intent(this, KernelService.class);
		// The service gets the boot-completed action string under this extra key.
		serviceIntent.putExtra(".service.ui.action.", "android.intent.action.BOOT_COMPLETED");
		startService(serviceIntent);
		// When the activity is recreated from saved state, its launch intent was already handled,
		// so it is read only on a fresh start.
		if (savedInstanceState == null) {
			handleLaunchIntent(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent that reaches the running screen is handled the same way as the first.
		handleLaunchIntent(intent);
	}

	/** Opens what a QR link or a notification handed over through MainActivity. */
	protected void handleLaunchIntent(Intent intent) {
		ZQBookInfo qrBook = ZQUtils.getQrcodeBookInfo();
		if (qrBook != null) {
			// Cleared before its screen opens, so a later intent does not open the same QR book
			// again.
			ZQUtils.setQrcodeBookInfo(null);
			ZQUtils.startZQBookInfoActivity(this, new ZQBinder.BinderData().setObject(qrBook));
		}
		// The two flags are checked in order and at most one is handled: _n carries a ready Intent
		// to start, and _d carries a book's ids for opening the reader directly.
		if (intent.getBooleanExtra("zq_from_noti_n", false)) {
			Intent target = intent.getParcelableExtra("zq_intent_noti");
			if (target != null) {
				startActivity(target);
			}
		} else if (intent.getBooleanExtra("zq_from_noti_d", false)) {
			BaseReaderActivity.openReader(this, intent.getStringExtra("bookContentId"),
					intent.getStringExtra("bookName"), intent.getStringExtra("bookContentType"),
					intent.getStringExtra("bookChapterId"), false, null);
		}
	}

	@Override
	public void handlePushEvent(int nEvent, ZQBinder.BinderData data) {
		// Every push event, activity results included, goes to the drawer view.
		mDrawerView.handleEvent(nEvent, data);
	}

	@Override
	public void handlePopEvent(int nEvent, ZQBinder.BinderData data) {
		Intent intent = null;
		// -1 means the screen is started without a result. Any other code uses
		// startActivityForResult, and its result returns as a push event with that number.
		int requestCode = -1;
		switch (nEvent) {
		case 11:
			intent = new Intent(this, ZQLoginActivity.class);
			// The sender can choose the request code in data's int; with no data, 12290 is used.
			requestCode = data != null ? data.getInt() : 12290;
			break;
		case 17:
			// Ends this screen at once; no activity is launched.
			finish();
			return;
		case 19:
			intent = new Intent(this, ZQNewsInfoActivity.class);
			intent.putExtra("zq_web_url", data.getString());
			break;
		case 21:
			intent = new Intent(this, ZQSearchActivity.class);
			requestCode = 12311;
			break;
		case 22:
			intent = new Intent(this, ZQUserInfoActivity.class);
			requestCode = 12309;
			break;
		case 25:
			intent = new Intent(this, ZQWifiTransferActivity.class);
			requestCode = 12305;
			break;
		case 26:
			ZQEyeProtectDialog.show(this);
			return;
		case 29:
			intent = new Intent(this, ZQPushSetActivity.class);
			break;
		case 31:
			intent = new Intent(this, ZQAboutActivity.class);
			break;
		case 33:
			intent = new Intent(this, ZQCityRecommendMoreActivity.class);
			intent.putExtra("zq_column_id", data.getInt());
			// The sort id comes in the long slot and is narrowed to int.
			intent.putExtra("zq_sort_id", (int) data.getLong());
			intent.putExtra("zq_column_name", data.getString());
			break;
		case 34:
			intent = new Intent(this, ZQCityClassifyInfoActivity.class);
			// The object slot has to hold a Serializable, or this cast throws ClassCastException.
			intent.putExtra("data", (Serializable) data.getObject());
			intent.putExtra("name", data.getString());
			requestCode = 12306;
			break;
		case 36:
			intent = new Intent(this, ZQUserExperienceActivity.class);
			break;
		case 38:
			intent = new Intent(this, ZQCloudReadActivity.class);
			intent.putExtra("CloudReadFile", (Serializable) data.getObject());
			// targetValue and commentNum are sent as strings, made from the long and int slots.
			intent.putExtra("targetValue", String.valueOf(data.getLong()));
			intent.putExtra("commentNum", String.valueOf(data.getInt()));
			requestCode = 12310;
			break;
		case 39:
			intent = new Intent(this, ZQClubCloudMoreActivity.class);
			// For the club lists, the column id is in the string slot and the column name is in
			// the object slot.
			intent.putExtra("column_id", data.getString());
			intent.putExtra("column_name", (String) data.getObject());
			requestCode = 12312;
			break;
		case 40:
			intent = new Intent(this, ZQClubInformationMoreActivity.class);
			intent.putExtra("column_id", data.getString());
			intent.putExtra("column_name", (String) data.getObject());
			break;
		case 41:
			intent = new Intent(this, ZQClubInformationInfoActivity.class);
			break;
		case 42:
			intent = new Intent(this, ZQClubInformationInfoWebActivity.class);
			break;
		case 44:
			ZQUtils.startZQBookInfoActivity(this, data);
			return;
		case 46:
			intent = new Intent(this, WebActivity.class);
			// Title comes from the object slot, url from the second object slot and from_tag from
			// the string slot.
			intent.putExtra("title", (String) data.getObject());
			intent.putExtra("url", (String) data.getObject2());
			intent.putExtra("from_tag", data.getString());
			requestCode = 12308;
			break;
		case 47:
			intent = new Intent(this, ZQUserMessageActivity.class);
			requestCode = 12307;
			break;
		case 48:
			intent = new Intent(this, ZQUserIntegralActivity.class);
			break;
		case 49:
			intent = new Intent(this, ZQUserTaskActivity.class);
			break;
		case 51:
			intent = new Intent(this, ZQUserNoteActivity.class);
			break;
		case 55:
			intent = new Intent(this, ZQSystemNoticeActivity.class);
			intent.putExtra("notice", data.getString());
			break;
		// Events not listed open nothing.
		default:
			return;
		}
		if (requestCode != -1) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	/** The result reaches the hosted views as a push event named by the request code. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is dispatched again with resultCode in the int slot, so request codes and
		// push event numbers share one number space.
		ZQBinder.dispatchPushEvent(this, requestCode, new ZQBinder.BinderData().setInt(resultCode), 0L);
		// 用户信息界面返回 RESULT_OK 表示已退出登录
		if (12309 == requestCode && Activity.RESULT_OK == resultCode) {
			// For this request code, push event 2 is dispatched after the request-code event.
			ZQBinder.dispatchPushEvent(this, 2, null, 0L);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs when focus is gained and when it is lost, so event 30 goes out both times.
		ZQBinder.dispatchPushEvent(this, 30, null, 0L);
	}

	@Override
	public void onBackPressed() {
		// The drawer view can consume the press first; only when it declines does the default back
		// handling run.
		if (!mDrawerView.tryToConsumeBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mUpdateApkReceiver);
		// the tabs' kept views belong to this screen: the next main screen builds its own
		ZQShelfFragmentView.destroyTheView();
		ZQNewsFragmentView.destroyTheView();
		ZQCityFragmentView.destroyTheView();
		ZQClubFragmentView.destroyTheView();
		// A new main screen can run its onCreate before the old one's onDestroy, so the static is
		// cleared only while it still points to this screen.
		if (ZQUtils.getMainActivity() == this) {
			ZQUtils.setMainActivity(null);
		}
	}
}
