/*
 * Builds the About screen, checks the server for a newer app version, and shows a popup of build
 * details when the version label is long-pressed. createView inflates the layout once and wires
 * the listeners. enter sets the new-version marker from the update flag kept by ZQUtils. A tap on
 * the check-update row dispatches a version query. Its listener stores the reply in versionInfo
 * and sends a command code through the activity's updateUIHandler. notifyView handles those same
 * codes: it updates the shared flag and the marker, and shows the dialog or a toast.
 */
package com.norsavik.android.sfreader.pages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.page.AbstractUIPage;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.VersionDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.QryNewVersionAction;
import com.tgx.tina.android.ipc.framework.IUIPage;

import java.util.ArrayList;

import logic.external.base.BaseBusinessActivity;
import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;
import logic.util.Utils;

/**
 * Acts as its own click and long-click listener, so onClick and onLongClick choose their action by
 * view id.
 */
public class AboutReaderPage extends AbstractUIPage<BaseBusinessActivity> implements View.OnClickListener, View.OnLongClickListener {
	private TextView tvTitle;
	private ImageView btnBack;
	private TextView tvAboutVerson;
	private TextView tvAboutName;
	private TextView tvNewVersion;
	private RelativeLayout rlCheckUpdate;
	private RelativeLayout rlMessageBack;
	private TextView tvSolo;

	/**
	 * Written by VersionListener.OK and read by notifyView, which treats null the same as "no
	 * newer version".
	 */
	private VersionInfo versionInfo;
	private VersionDialog versionDialog;

	private PopupWindow choicePopupWindow;
	private ListView listView;
	/**
	 * Filled in initView, which runs only while curMyView is null, so the four detail lines are
	 * added once per page instance; the popup adapter reads this list directly.
	 */
	private ArrayList<String> choiceItems = new ArrayList<String>();
	private ListAdapter mAdapter;

	public AboutReaderPage(BaseBusinessActivity t) {
		super(t);
	}

	/**
	 * Must run before addListener and enter, because both dereference the views looked up here.
	 */
	protected void initView() {
		curMyView = bActivity.getLayoutInflater().inflate(R.layout.about_reader, null);
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		btnBack = (ImageView) curMyView.findViewById(R.id.common_title_back);
		tvTitle = (TextView) curMyView.findViewById(R.id.common_title_tv);
		tvTitle.setText("关于");
		tvNewVersion = (TextView) curMyView.findViewById(R.id.version_update_icon);
		rlCheckUpdate = (RelativeLayout) curMyView.findViewById(R.id.about_check_update_rl);
		rlMessageBack = (RelativeLayout) curMyView.findViewById(R.id.about_message_back_rl);
		tvAboutVerson = (TextView) curMyView.findViewById(R.id.about_verson_tv);
		tvAboutName = (TextView) curMyView.findViewById(R.id.about_name_tv);
		tvAboutName.setText(AppConfig.getAppName());
		tvSolo = (TextView) curMyView.findViewById(R.id.company_slogan);
		tvSolo.setText(AppConfig.getAboutAdv());
		choiceItems.add("内部版本号： " + AppConfig.getCurApkVersion());
		choiceItems.add("SVN版本号： " + AppConfig.getSvnVersion());
		choiceItems.add("版本标识：" + AppConfig.getEnterpriseId());
		choiceItems.add("服务器地址：" + AppConfig.getServerPath());
		// Created once and reused for every positive check result in notifyView.
		versionDialog = new VersionDialog(context);
		versionDialog.setManualUpdate();
	}

	private void addListener() {
		btnBack.setOnClickListener(this);
		rlCheckUpdate.setOnClickListener(this);
		rlMessageBack.setOnClickListener(this);
		tvAboutVerson.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.about_check_update_rl:
			startCheckVersion();
			break;
		case R.id.common_title_back:
			bActivity.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the current version as a decimal string, for example 12 becomes "12".
	 */
	void startCheckVersion() {
		ZQThreadDispatcher.dispatch(new QryNewVersionAction(bActivity, String.valueOf(AppConfig.getCurApkVersion()), new VersionListener()));
	}

	/**
	 * The callbacks touch no views: OK stores the result and sends 4161, while both failure kinds
	 * send 4162.
	 */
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
	public <E extends Activity> View createView(E activity, int flag) {
		// The cached view is returned on later calls, so initView and addListener run only once
		// and listeners are not registered twice.
		if (curMyView != null) {
			return curMyView;
		} else {
			initView();
			addListener();
			return curMyView;
		}
	}

	@Override
	public int enter(IUIPage<?> prePage) {

		// notifyView writes this shared flag, so the marker shows the result of the last check
		// even when it ran on an earlier visit.
		if (ZQUtils.getUpdateStatus()) {
			tvNewVersion.setVisibility(View.VISIBLE);
		} else {
			tvNewVersion.setVisibility(View.INVISIBLE);
		}
		return 0;
	}

	@Override
	public int leave(IUIPage<?> nextPage) {
		return 0;
	}

	@Override
	public void notifyView(int cmd, Bundle bundle) {
		switch (cmd) {
		case 4161:
			// A null reply takes the same path as "not newer": it clears the flag, hides the
			// marker and shows the up-to-date toast.
			if (versionInfo == null) {
				Utils.showToast(bActivity, "您使用的已是最新版本，谢谢使用");
				ZQUtils.setUpdateStatus(false);
				tvNewVersion.setVisibility(View.INVISIBLE);
			} else {
				// Both conditions must hold. With current version 12, versionCode2 13 and
				// hasNewVersion true, the dialog is shown; with versionCode2 12, or with
				// hasNewVersion false, the up-to-date branch runs.
				if (AppConfig.getCurApkVersion() < versionInfo.versionCode2 && versionInfo.hasNewVersion) {
					ZQUtils.setUpdateStatus(true);
					tvNewVersion.setVisibility(View.VISIBLE);
					versionDialog.setVersionInfo(versionInfo);
					versionDialog.show();
				} else {
					Utils.showToast(bActivity, "您使用的已是最新版本，谢谢使用");
					ZQUtils.setUpdateStatus(false);
					tvNewVersion.setVisibility(View.INVISIBLE);
				}
			}
			break;
		// A failed check only shows a retry toast and leaves the flag and the marker as they were.
		case 4162:
			Utils.showToast(bActivity, "检查更新失败，请稍后重试");
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出版本信息列表
	 */
	private void queryVersionCode() {
		// A new list and a new popup are built on each long press, and the previous popup
		// reference is replaced.
		listView = new ListView(context);

		listView.setFocusable(true);
		listView.setFocusableInTouchMode(true);
		listView.setDivider(new ColorDrawable(Color.GRAY));
		listView.setSelector(android.R.drawable.list_selector_background);
		listView.setCacheColorHint(0);
		listView.setDividerHeight(1);

		mAdapter = new ArrayAdapter<String>(context, R.layout.simple_list_item, choiceItems);
		listView.setAdapter(mAdapter);

		// A focusable popup takes input; together with outside-touchable and the interceptor
		// below, a touch outside dismisses it and is consumed.
		choicePopupWindow = new PopupWindow(listView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		choicePopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.contact_change_popup_window_bg));
		choicePopupWindow.setOutsideTouchable(true);
		choicePopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					choicePopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// Centred over the page root, so curMyView must already be attached to a window.
		choicePopupWindow.showAtLocation(curMyView, Gravity.CENTER, 0, 0);
		// The rows are display-only; tapping any of them just closes the popup.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choicePopupWindow.dismiss();

			}
		});
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.about_verson_tv:
			queryVersionCode();
			break;
		default:
			break;
		}
		// Returning false reports the long click as not consumed.
		return false;
	}

}
