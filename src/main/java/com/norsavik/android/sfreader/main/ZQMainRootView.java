/*
 * Stacks the main content view over the bottom navigation view, forwards every event to both, and
 * on event 54 starts a check for a newer app version. The check's OK callback stores the returned
 * VersionInfo and posts to mH. If the version is newer, it shows a VersionDialog that cannot be
 * cancelled. A force-update click opens a full-screen popup with a progress bar and starts
 * ZQForceUpdateTask, which streams the APK in downLoadApk and reports progress through
 * updateDownloadProgress. The popup's label button then either cancels the task and deletes the
 * file, or launches the installer through forceSetupApp. The popup widgets and the APK path are
 * fields written when the popup opens and read later by progress updates and cancellation.
 */
package com.norsavik.android.sfreader.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader.widget.VersionDialog;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.brarovan.httpsdk.http.face.norsavik.QryNewVersionAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import logic.hzdracom.reader.bean.VersionInfo;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.SDcardUtil;

import org.geometerplus.android.util.SESharedPerferencesUtil;

public class ZQMainRootView extends LinearLayout {
    /**
     * Set in the version check callback and read by ZQForceUpdateTask for the download URL. If it
     * is null, nothing is downloaded.
     */
    VersionInfo mVersionInfo;
    Context mContext;
    ZQMainRootView mThisView;
    ZQMainContentView mContentView;
    ZQNavigateView mNavigateView;

    PopupWindow mForceUpdatePopWin;
    ProgressBar mUpdatePopProgress;
    TextView mUpdatePopProgressText;
    TextView mUpdatePopCancel;
    /**
     * The target path chosen in the VersionDialog. The download writes to it, onCancelled deletes
     * it, and the installer opens it.
     */
    String mStrApkFilePath;

    public static ZQMainRootView newZQMainRootView(Context context) {
        return new ZQMainRootView(context);
    }

    private ZQMainRootView(Context context) {
        super(context);

        mContext = context;

        this.setOrientation(VERTICAL);
        this.buildLayoutTree();
    }

    public void buildLayoutTree() {
        final Context context = mContext;
        mThisView = this;

        // The navigation view is created first but added after the content, so it sits at the
        // bottom.
        mNavigateView = ZQNavigateView.newZQNavigateView(context);

        mContentView = ZQMainContentView.newZQMainContentView(context);
        // Weight 1 lets the content take the height left over once the wrap_content navigation bar
        // is measured.
        this.addView(mContentView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1));


        this.addView(mNavigateView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }


    public boolean tryToConsumeBackPressed() {
        return mContentView.tryToConsumeBackPressed();
    }

    public void handleEvent(final int nEvent, final ZQBinder.BinderData binderData) {
        //检查软件版本
        if (54 == nEvent) {
            handleCheckVersion();
        }
        // Events are forwarded whether or not event 54 matched.
        mNavigateView.handleEvent(nEvent, binderData);
        mContentView.handleEvent(nEvent, binderData);
    }

    //版本更新处理
    protected void handleCheckVersion() {
        final Context context = mContext;
        ZQThreadDispatcher.dispatch(new QryNewVersionAction(context, "", new ActionListenerStub() {
            @Override
            public void OK(final Object result) {
                mVersionInfo = (VersionInfo) result;
                final VersionInfo versionInfo = (VersionInfo) result;
                // UI work is posted to mH so that it runs on the looper of the thread that built
                // this view.
                mH.post(new Runnable() {
                    @Override
                    public void run() {

                        // All three conditions must hold. For example, with a current version of
                        // 10, versionCode2 of 12 and hasNewVersion true, the dialog shows; with a
                        // current version of 12 it does not.
                        if (null != versionInfo && AppConfig.getCurApkVersion() < versionInfo.versionCode2 && versionInfo.hasNewVersion) {
                            ZQUtils.setNewVersionCome();
                            VersionDialog dialog = new VersionDialog(context);
                            dialog.setVersionInfo(versionInfo);
                            // Not cancelable, so the back key cannot dismiss the update dialog.
                            dialog.setCancelable(false);

                            dialog.SetForceUpdateClick(new VersionDialog.ForceUpdateClickListener() {

                                @SuppressLint("NewApi")
                                @Override
                                public void ForceUpdateClick(final String FilePath) {

                                    mStrApkFilePath = FilePath;
                                    // The popup's field references are set before the task starts,
                                    // because updateDownloadProgress reads them from its posted
                                    // runnables.
                                    final PopupWindow popWin = mForceUpdatePopWin = new PopupWindow(context);;
                                    //拦截窗口外部的触摸事件
                                    popWin.setTouchInterceptor(new View.OnTouchListener() {
                                        public boolean onTouch(View v, MotionEvent event) {
                                            // Returns true for touches outside the popup,
                                            // consuming them so they do not reach the popup's
                                            // outside handling.
                                            return (event.getAction() == MotionEvent.ACTION_OUTSIDE) ? true : false;
                                        }
                                    });

                                    View rootView = View.inflate(context, R.layout.update_version_popwindow, null);
                                    popWin.setContentView(rootView);
                                    //取消按钮
                                    mUpdatePopCancel = (TextView) rootView.findViewById(R.id.update_version_text_cancel);
                                    mUpdatePopCancel.setSelected(false);
                                    //进度条
                                    mUpdatePopProgress = (ProgressBar) rootView.findViewById(R.id.update_version_pop_progressbar);
                                    mUpdatePopProgress.setMax(100);

                                    mUpdatePopProgressText = (TextView) rootView.findViewById(R.id.update_version_text_progress);

                                    popWin.setWidth(ZQUtils.getScreenWidth());
                                    popWin.setHeight(ZQUtils.getScreenHeight());
                                    // A fully transparent background over the whole screen keeps
                                    // the screen behind it visible while the popup's content is
                                    // shown.
                                    popWin.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                                    popWin.showAtLocation(mThisView, Gravity.CENTER, 0, 0);

                                    //开启下载任务
                                    SESharedPerferencesUtil.getInstance(context, ActionConstant.user_id).setUpdateVersionDownLoadComplete(false);
                                    final ZQForceUpdateTask task = new ZQForceUpdateTask();
                                    // The popup's label button is wired below, after the task
                                    // exists, so the listener can cancel it.
                                    task.execute(FilePath);

                                    //取消按钮
                                    mUpdatePopCancel.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            final String Value = ((TextView) v).getText().toString();
                                            // The failure label written by
                                            // updateDownloadProgress(-1), or one other label,
                                            // dismisses the popup and cancels the task with
                                            // interruption. It then deletes the APK at the path
                                            // built from the home path, channel type and
                                            // versionCode2.
                                            if ("\u4e0b\u8f7d\u5931\u8d25".equals(Value) || "\u53d6\u6d88".equals(Value)) {
                                                mForceUpdatePopWin.dismiss();
                                                task.cancel(true);
                                                FileUtil.delFile(SDcardUtil.getHomePath(context) + File.separator + AppConfig.getKeyChannelType() + versionInfo.versionCode2 + ".apk");
                                            } else if ("\u5347\u7ea7".equals(Value)) {
                                                popWin.dismiss();
                                                forceSetupApp(mStrApkFilePath);
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        }
                    }
                });

            }
        }));
    }

    protected void downLoadApk(String url, String filePath) {
        int hasRead = 0;
        FileOutputStream fos = null;
        InputStream is = null;
        // Reads in chunks of 50 KB.
        byte[] buffer = new byte[1024 * 50];
        int length;
        try {
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            fos = new FileOutputStream(new File(filePath));
            // getContentLength returns -1 when the size is unknown. In that case no percentage
            // updates are sent, only the final 100.
            int total = conn.getContentLength();//apk文件总大小
            while ((length = is.read(buffer)) > 0) {
                // cancel(true) interrupts the worker thread, and this check between chunks stops
                // the download. The finally block still closes both streams, and the completion
                // flag stays false.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                hasRead += length;
                if (total > 0) {
                    // The multiplication is done in long to avoid int overflow. For example,
                    // 512,000 of 2,048,000 bytes gives 25, while 30,000,000 × 100 would overflow
                    // an int.
                    updateDownloadProgress((int) (hasRead * 100L / total));
                }
                fos.write(buffer, 0, length);
            }
            // Reached after the stream ends. It always reports 100, even when the size was
            // unknown.
            updateDownloadProgress(100);
            SESharedPerferencesUtil.getInstance(mContext, ActionConstant.user_id).setUpdateVersionDownLoadComplete(true);
        } catch (Exception e) {
            // Any exception while connecting, reading or writing reports -1, which switches the
            // button to the failure label.
            updateDownloadProgress(-1);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 通过Handler在主线程更新下载进度
     *
     * @param progress 当前的下载进度，-1表示下载失败
     */
    private void updateDownloadProgress(final int progress) {
        // Each update is posted to mH, so the widgets are touched only on mH's thread.
        mH.post(new Runnable() {
            public void run() {
                mUpdatePopProgress.setProgress(progress);
                if (-1 == progress) {
                    mUpdatePopCancel.setText("\u4e0b\u8f7d\u5931\u8d25");
                } else if (100 > progress) {
                    mUpdatePopProgressText.setText("\u5df2\u4e0b\u8f7d(" + progress + "%)");
                } else {
                    // At 100 or more, the button gets the label the click handler treats as
                    // install and is marked selected, and outside touches are enabled on the
                    // popup.
                    mUpdatePopCancel.setText("\u5347\u7ea7");
                    mUpdatePopCancel.setSelected(true);
                    mUpdatePopProgress.setProgress(100);
                    mUpdatePopProgressText.setText("\u4e0b\u8f7d\u5b8c\u6210");
                    mForceUpdatePopWin.setOutsideTouchable(true);
                }
            }
        });
    }

    //强制升级最新app版本
    protected void forceSetupApp(String filePath) {
        final Context context = mContext;
        // An empty or null path skips the install intent, but event 17 is still dispatched.
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
        ZQBinder.dispatchPopEvent(context, 17, null, 0);
    }

    /**
     * Handles no messages and is used only to post runnables. It is bound to the looper of the
     * thread that constructs this view.
     */
    protected Handler mH = new Handler() {
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Takes the APK path as its single parameter and downloads to it. Its result is always null.
     */
    protected class ZQForceUpdateTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected Integer doInBackground(String... params) {
            if (null != mVersionInfo) {
                downLoadApk(mVersionInfo.fileUrl, params[0]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            // Runs after cancel and deletes the file at mStrApkFilePath if it exists.
            final File file = new File(mStrApkFilePath);
            if (file.exists()) {
                file.delete();
            }
            super.onCancelled();
        }
    }
}
