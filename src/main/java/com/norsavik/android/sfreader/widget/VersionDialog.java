/*
 * Presents an app-update prompt built from a VersionInfo and, on confirmation, either installs an
 * APK already downloaded to external storage or starts a download. setVersionInfo must run before
 * the dialog is shown or clicked: it fills the texts, computes filePath and decides from the disk
 * and a saved download-complete flag whether the APK is present. clickOk then branches on the
 * forced flag, the manual-update flag and that presence check. A forced update without
 * setManualUpdate goes to the listener registered by SetForceUpdateClick; everything else installs
 * the file or starts UpdateApkService.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norsavik.android.sfreader.service.UpdateApkService;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;

import java.io.File;

import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class VersionDialog extends Dialog {
	private TextView tvVersion, tvSize, tvContent;
	private Button vOk;
	private View vDivider, vCancel;
	private Context context;
	private VersionInfo versionInfo;

	private boolean is_existed;
	/**
	 * Downloads live in this directory on external storage; filePath is this path plus the APK
	 * name for the offered version.
	 */
	private String localPath = Environment.getExternalStorageDirectory()
			.getPath() + "/" + AppConfig.getHomeFilePath();
	private String filePath = "";

	public static long downloadId;
	private Boolean manualUpdate = false;
	private ForceUpdateClickListener listener;

	public VersionDialog(Context context) {
		super(context, R.style.Theme_Dialog_Alert_Base);
		getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		this.context = context;
		findViews();
		setListeners();
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
		tvVersion.setText(versionInfo.versionCode);
		tvSize.setText(versionInfo.sizeInfo + "M");
		tvContent.setText(versionInfo.descInfo);
		// The file name is built from versionCode2, while versionCode is only the text shown to
		// the user.
		filePath = localPath + this.getApkName(String.valueOf(versionInfo.versionCode2));
		is_existed = checkFileIsExisted(filePath);
		if (is_existed){
			vOk.setText("立即安装");
		}

		// A forced update hides the cancel button and its divider and ignores touches outside the
		// dialog.
		if (versionInfo.isForce) {
			setCanceledOnTouchOutside(false);
			vDivider.setVisibility(View.GONE);
			vCancel.setVisibility(View.GONE);
			if (is_existed){
				vOk.setText("立即安装");
			}else {
				vOk.setText("立即升级");
			}
		} else {
			if (is_existed){
				vOk.setText("立即安装");
				((TextView) vCancel).setText("以后在说");
			}else {
				setCanceledOnTouchOutside(true);
				vDivider.setVisibility(View.VISIBLE);
				vCancel.setVisibility(View.VISIBLE);
			}

		}
	}

	private void findViews() {
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.version_dialog, null);
		tvVersion = (TextView) view.findViewById(R.id.version_dialog_version);
		tvSize = (TextView) view.findViewById(R.id.version_dialog_size);
		tvContent = (TextView) view.findViewById(R.id.version_dialog_content);
		vOk = (Button) view.findViewById(R.id.version_dialog_ok);
		vDivider = view.findViewById(R.id.version_dialog_divider);
		vCancel = view.findViewById(R.id.version_dialog_cancel);
		this.setContentView(view);
	}

	private void setListeners() {
		ClickListener l = new ClickListener();
		vOk.setOnClickListener(l);
		vCancel.setOnClickListener(l);
	}

	private class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.version_dialog_ok:
				clickOk();
				break;
			case R.id.version_dialog_cancel:
				clickCancel();
				break;
			}
		}
	}

	public void setManualUpdate() {
		manualUpdate = true;
	}

	public void clickOk() {
		dismiss();
		// A forced update takes the listener path unless setManualUpdate was called, in which case
		// it installs or downloads here like an optional one.
		if (versionInfo.isForce && !manualUpdate) {
			ForceUpdate();
		} else {
			if (is_existed) {
				Utils.setupApp(getContext(), filePath);
			} else {
				// The download-complete flag is cleared before the service starts, so until it is
				// set again checkFileIsExisted treats the file at filePath as incomplete and
				// deletes it.
				if (versionInfo.fileUrl != null) {
					// 标记更新文件尚未下载完成
					SESharedPerferencesUtil.getInstance(context,
							ActionConstant.user_id)
							.setUpdateVersionDownLoadComplete(false);
					// 执行更新文件
					UpdateApkService.setFilePath(versionInfo, filePath);
					Intent intent = new Intent(context, UpdateApkService.class);
					context.startService(intent);
				}
			}
		}

	}

	/**
	 * 如果文件存在
	 *
	 * @param filePath
	 * @return
	 */
	boolean checkFileIsExisted(String filePath) {
		// Creates the download directory if missing (mkdir makes only the last level). A file
		// counts as present only if its name matches the expected APK name and the saved flag says
		// the download completed; a file failing either test is deleted.
		File f = new File(localPath);
		if (!f.exists()) {
			f.mkdir();
		}
		File file = new File(filePath);
		boolean isExisted;
		if (file.exists()) {
			if (file.getName().equals(this.getApkName(versionInfo.versionCode2 + "")) && SESharedPerferencesUtil.getInstance(this.getContext(),ActionConstant.user_id).getUpdateVersionHaveDownLoadComplete()){
				isExisted = true;
			}else {
				file.delete();
				isExisted = false;
			}
		} else {
			isExisted = false;
		}
		return isExisted;
	}

	void clickCancel() {
		dismiss();
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void show() {
		super.show();
	}

	private void ForceUpdate() {
		if (is_existed) {
			Utils.setupApp(getContext(), filePath);
		} else if (versionInfo.fileUrl != null) {
			// With no APK on disk, the dialog closes and the target path goes to the force-update
			// listener; without a listener only a toast is shown.
			dismiss();
			if (listener != null) {
				listener.ForceUpdateClick(filePath);
			} else {
				Toast.makeText(getContext(), "没有点击事件", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String getApkName(String version) {
		return AppConfig.defaultApkFileName + version +".apk";
	}

	public void SetForceUpdateClick(ForceUpdateClickListener listener) {
		this.listener = listener;
	}

	public interface ForceUpdateClickListener {
		void ForceUpdateClick(String path);
	}
}
