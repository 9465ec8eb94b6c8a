/*
 * Wraps an Activity to offer public methods that share text, download files or images, forward
 * searches to a listener and open book detail screens. On Gingerbread and later, image downloads
 * go through the system DownloadManager. Each enqueued id is stored with its target path, and a
 * single lazily registered broadcast receiver looks up completed ids and shows a success dialog.
 * Older versions use a callback download guarded by a flag against overlapping starts. Callers
 * invoke release to unregister the receiver and close any open completion dialog.
 */
package com.quavivex.android.sfreader.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.sfreader.ui.BookInfoActivity;
import com.quavivex.android.util.DownLoadAndInstallUtil;
import com.quavivex.android.util.LogUtil;
import com.quavivex.android.util.PkgManagerUtil;

import java.io.File;
import java.util.HashMap;

public class AndroidJS implements IProguardFilter {
	private static final String TAG = "AndroidJS";
	/**
	 * Set between onStart and onEnd of the callback download, and checked before any image
	 * download starts.
	 */
	private boolean isDownloadImageStarting = false;
	private OnSearchListener mOnSearchListener;
	private WebView mWebView;
	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread calls in.
	 */
	private Handler mHandler;
	private Activity mActivity;
	private BroadcastReceiver mDownloadCompleteReceiver;
	private Dialog mDownloadCompleteTipDialog;
	/**
	 * Maps DownloadManager ids enqueued here to their saved path and title, so the receiver
	 * ignores completions it has no entry for.
	 */
	private HashMap<Long, DownloadInfo> mDownloadCompletePath = new HashMap<Long, DownloadInfo>();

	private class DownloadInfo {
		private String path;
		private String title;

		private DownloadInfo(String path, String title) {
			this.path = path;
			this.title = title;
		}
	}

	public interface OnSearchListener {
		public void onSearch(String text, int searchType);
	}

	public AndroidJS(Activity activity, WebView webView) {
		mWebView = webView;
		mHandler = new Handler(Looper.getMainLooper());
		mActivity = activity;
	}

	public void shareMicroblog(String content) {
		LogUtil.v(TAG, "shareMicroblog content: " + content);
		if (!TextUtils.isEmpty(content)) {
			CommonUtil.showShareOrRecommendDialog(mActivity, content, mActivity.getString(R.string.btn_text_share), false);
		}
	}

	/**
	 * 是否需要 隐藏图片广告
	 * 
	 * @return true:隐藏
	 */
	public boolean YS_hideIMG() {
		// True when one specific app package is installed, which the doc comment treats as the
		// signal to hide image ads.
		return PkgManagerUtil.isAppInstall(mActivity, "com.anysoft.tyyd");
	}

	/**
	 * 应用市场下载
	 * 
	 * @param url
	 */
	public void YS_download(String url) {
		LogUtil.v(TAG, "YS_download");
		if (!ClientInfoUtil.isSamSungAppOpen) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mActivity.startActivity(it);
		}
	}

	/**
	 * 下载
	 * 
	 * @param url
	 * @param type
	 *            1:图片下载 2:应用市场下载
	 */
	public void ZX_Common_Download(String url, String title, int type) {
		// Every download type does nothing while ClientInfoUtil.isSamSungAppOpen is set.
		if (!ClientInfoUtil.isSamSungAppOpen) {
			LogUtil.e(TAG, "ZX_Common_Download");
			// Type 2 opens the URL with ACTION_VIEW, type 1 saves an image into the DCIM folder,
			// and any other type does nothing.
			if (type == 2) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mActivity.startActivity(it);
			} else if (type == 1) {
				boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
				// Needs mounted external storage; the flag blocks a start only while a callback
				// download from the older-version branch is running.
				if (sdCardExist && !isDownloadImageStarting) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
						String fileName = DownLoadAndInstallUtil.getDownloadFileName(url, title);
						// The recorded path must match where the request saves the file, DCIM plus
						// "/" plus the file name, because the completion dialog is built from it.
						String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
						DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
						DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
						request.setTitle(mActivity.getString(R.string.image_downloading_tip));
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, "/" + fileName);
						long downloadId = downloadManager.enqueue(request);
						mDownloadCompletePath.put(downloadId, new DownloadInfo(path + "/" + fileName, title));
						// The receiver is created and registered once and then serves every later
						// download, since all ids share the one map.
						if (mDownloadCompleteReceiver == null) {
							mDownloadCompleteReceiver = new BroadcastReceiver() {
								@Override
								public void onReceive(Context context, Intent intent) {
									// -1 is the default when the broadcast carries no id, so such
									// broadcasts are skipped.
									long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
									if (completeDownLoadId != -1) {
										DownloadInfo info = mDownloadCompletePath.get(completeDownLoadId);
										if (info == null || mActivity.isFinishing()) {
											return;
										}
										// The new dialog is shown before the previous one is
										// dismissed, so only the latest completion stays on
										// screen.
										Dialog tempDialog = mDownloadCompleteTipDialog;
										mDownloadCompleteTipDialog = DownLoadAndInstallUtil.createDownlaodSuccessedDialog(mActivity, info.path, null);
										mDownloadCompleteTipDialog.show();
										if (tempDialog != null && tempDialog.isShowing()) {
											tempDialog.dismiss();
										}
									}
								}
							};
							mActivity.registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
						}
					} else {
						File sdDir = FileUtil.getExternalStorageDcimDirectory();
						DownLoadAndInstallUtil.downloadImage(mActivity, url, title, sdDir.toString(), new DownLoadAndInstallUtil.DownloadImageCallBack() {
							private Dialog dialog;
							@Override
							public void onStart() {
								isDownloadImageStarting = true;
							}
							@Override
							public void onPreLoadImage() {
								dialog = CommonUtil.getWaittingDialog(mActivity);
								dialog.setCancelable(false);
								dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialogInterface) {
										// Clearing the reference lets onPostLoadImage see that the
										// dialog is already gone.
										dialog = null;
									}
								});
								dialog.show();
							}
							@Override
							public boolean onPostLoadImage() {
								// Returns true when the wait dialog is gone or the activity is
								// finishing; otherwise it dismisses the dialog and returns false.
								if (mActivity.isFinishing() || dialog == null || !dialog.isShowing()) {
									return true;
								} else {
									dialog.dismiss();
								}
								return false;
							}

							@Override
							public void onEnd() {
								isDownloadImageStarting = false;
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 搜索
	 * 
	 * @param searchWord
	 * @param source
	 */
	public void search(final String searchWord, final int source) {
		// Posts to the main thread through mHandler; a null word or a missing listener drops the
		// search.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (searchWord != null && mOnSearchListener != null) {
					mOnSearchListener.onSearch(searchWord, source);
				}
			}
		});
	}

	/**
	 * 图书详情
	 * 
	 * @param contentId
	 * @param contentName
	 * @param type
	 *            "1":纸质图书 ,"2":听书
	 */
	public void bookInfo(final String contentId, final String contentName, final String type) {
		// Type "1" opens the book details and "2" the audio-book details; other values, null
		// included, open nothing.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if ("1".equals(type)) {
					BookInfoActivity.openBookInfoActivity(mActivity, contentId, contentName);
				} else if ("2".equals(type)) {
					BookInfoActivity.openVoiceInfoActivity(mActivity, contentId, contentName);
				} else {
					return;
				}
			}
		});
	}

	public void setOnSearchListener(OnSearchListener l) {
		mOnSearchListener = l;
	}

	private void runOnUiThread(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		mHandler.post(runnable);
	}

	public void release() {
		// Unregisters only if a download ever created the receiver; clearing the map drops every
		// recorded download.
		if (mDownloadCompleteReceiver != null) {
			mActivity.unregisterReceiver(mDownloadCompleteReceiver);
		}
		mDownloadCompletePath.clear();
		if (mDownloadCompleteTipDialog != null && mDownloadCompleteTipDialog.isShowing()) {
			mDownloadCompleteTipDialog.dismiss();
		}
	}
}
