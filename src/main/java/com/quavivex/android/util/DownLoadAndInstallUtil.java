/*
 * Downloads an image into a directory, then reports the outcome on the main thread and offers to
 * open the saved file. downloadImage skips the network when the target file already exists,
 * fetches into a temporary file on a new thread, renames it into place, then posts back to the
 * main looper to either toast a failure or show the confirm dialog. Callbacks run as onStart, then
 * onPreLoadImage and onPostLoadImage only when a download was needed, then onEnd.
 */
package com.quavivex.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.alipay.NetworkManager;
import com.quavivex.android.sfreader.util.CommonUtil;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.ToastUtil;

public class DownLoadAndInstallUtil {
	
	private static final String TAG = DownLoadAndInstallUtil.class.getSimpleName();
	
	/**
	 * 自定义下载文件名称
	 * @param url
	 * @param fileName
	 * @return
	 */
	public static String getDownloadFileName(String url, String fileName) {
		// Example: a url ending in dir/pic.png with fileName cover gives cover.png; for dir.v2/pic
		// the last dot comes before the last slash, so the result is just cover.
		int pos = url.lastIndexOf(".");
		String suffix = "";
		// Only a dot in the last path segment starts the file's extension.
		if (pos > url.lastIndexOf("/")) {
			suffix = url.substring(pos);
		}
		return fileName + suffix;
	}
	
	/**
	 * 下载图片，完成后提示打开
	 * @param url
	 * @param fileName
	 * @param filePath
	 * @param downloadImageCallBack
	 */
	public static void downloadImage(final Activity context, final String url, String fileName, final String filePath,
			final DownloadImageCallBack downloadImageCallBack) {
		final String newFileName = filePath + "/" + getDownloadFileName(url, fileName);
		LogUtil.i(TAG, "newFileName: " + newFileName);
		if (downloadImageCallBack != null) {
			downloadImageCallBack.onStart();
		}

		boolean needDownLoad = false;
		if (!FileUtil.isFileExists(newFileName)) {
			needDownLoad = true;
		}
		if (downloadImageCallBack != null && needDownLoad) {
			downloadImageCallBack.onPreLoadImage();
		}
		final boolean isNeedDownLoad = needDownLoad;
		new Thread(new Runnable() {
			private Handler mHandler = new Handler(Looper.getMainLooper());
			
			@Override
			public void run() {
				if(isNeedDownLoad){
					// Adding the worker thread id keeps two downloads into the same directory from
					// writing to the same temporary file.
					String tempName = filePath + "/"+"temp" + Thread.currentThread().getId();
					LogUtil.v(TAG, "temp: " + tempName);
					boolean downSuccess= retrieveFileFromNet(context, url, tempName);
					// Because the rename happens only on success, newFileName exists afterwards
					// only if a download completed, which the main-thread check relies on.
					if(downSuccess){
						FileUtil.RenameFileName(tempName, newFileName);	
					}
				}
					
				// The callbacks, the toast and the dialog touch the UI, so they run on the main
				// looper through mHandler.
				mHandler.post(new Runnable() {
					
					@Override
					public void run() {
						boolean isStop = false;
						if (downloadImageCallBack != null && isNeedDownLoad) {
							// A true result ends the flow here, with no toast, no dialog and no
							// onEnd call.
							isStop = downloadImageCallBack.onPostLoadImage();
						}
						if (!isStop) {
							// Also reached without a download when the file already existed, which
							// goes straight to the success dialog.
							if (TextUtils.isEmpty(newFileName) || !FileUtil.isFileExists(newFileName)) {
								ToastUtil.showToastWithStatus(context,
										R.string.image_failed_download, false);
								if(downloadImageCallBack != null) {
									downloadImageCallBack.onEnd();
								}
							} else {
								// The callback is passed on, so closing this dialog calls onEnd.
								showDownlaodSuccessedDialog(context,
										newFileName, downloadImageCallBack);
							}
						}
					}
				});
				
			}
		}).start();
		
	}

	public static void showDownlaodSuccessedDialog(Activity context, String fileName,
			DownloadImageCallBack downloadImageCallBack) {
		Dialog dialog = createDownlaodSuccessedDialog(context, fileName,
				downloadImageCallBack);
		if (dialog != null) {
			dialog.show();
		}
	}

	public static Dialog createDownlaodSuccessedDialog(final Activity context,
			final String fileName, final DownloadImageCallBack downloadImageCallBack) {
		Dialog dialog = null;
		// Returns null when the Activity is null or finishing, and showDownlaodSuccessedDialog
		// then shows nothing.
		if (context != null && !context.isFinishing()) {
			dialog = CommonUtil.customDialog(context);
			dialog.setContentView(R.layout.dialog_common_confirm);
			((TextView) dialog.findViewById(R.id.dialog_content))
					.setText(R.string.image_downloaded);
			Button okBtn = (Button) dialog.findViewById(R.id.dialog_ok);
			final Dialog dialogRef = dialog;
			View.OnClickListener lOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// FileUtil.openFile may return null, in which case the dialog just closes.
					Intent intent = FileUtil.openFile(fileName);
					if (intent != null) {
						context.startActivity(intent);
					}
					dialogRef.dismiss();
				}
			};
			Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel);
			View.OnClickListener rOnClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogRef.dismiss();
				}
			};
			// Both buttons end in dismiss, so onEnd runs whichever way the dialog is closed.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(downloadImageCallBack != null) {
						downloadImageCallBack.onEnd();
					}
				}
			});
			DialogUtil.dealDialogBtn(okBtn, R.string.btn_text_confirm,
					lOnClickListener, cancelBtn, R.string.btn_text_cancel,
					rOnClickListener);
		}
		return dialog;
	}
	/**
	 *  从网络下载文件
	 * 
	 * @param strurl
	 *            文件下载地址
	 * @param filename 保存的文件名
	 * @return
	 */
	private static boolean retrieveFileFromNet(Context context,
			String strurl, String filename) {
		boolean bRet = false;
		// Any exception from the download is logged and becomes false, so the caller treats it as
		// a failed download.
		try {
			NetworkManager nM = new NetworkManager(context);
			
			bRet=nM.urlDownloadToFile(context, strurl,  filename);
		} catch (Exception e) {
			LogUtil.e("retrieveFileFromNet", e);
		}
		return bRet;
	}	

	/**
	 * onStart and onPreLoadImage run on the thread that called downloadImage; onPostLoadImage and
	 * onEnd run on the main thread.
	 */
	public interface DownloadImageCallBack {
		public void onStart();
		public void onPreLoadImage();
		public boolean onPostLoadImage();
		public void onEnd();
	}
	
}
