/*
 * Connects the app to the update library and starts update checks. init fills an UpdateSetting
 * with the APK save path, the update activity class and the three callback objects defined here
 * (HTTP factory, notification builder, app hooks), then passes it to UpdateManager.init.
 * checkUpdate calls init each time before it uses UpdateManager.getInstance(). It then reports a
 * download already in progress, reuses the cached ClientInfo, or fetches ClientInfo on a
 * TerminableThread behind a waiting dialog whose dismissal cancels the result. getUpdateInfo and
 * getVersion turn server data into the form the library and the UI use.
 */
package com.quavivex.android.sfreader.update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import com.norsavik.android.sfreader10000492.R;
import com.quavivex.android.os.TerminableThread;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.data.ClientInfo;
import com.quavivex.android.sfreader.net.AbsConnect;
import com.quavivex.android.sfreader.net.DataSaxParser;
import com.quavivex.android.sfreader.net.HttpConnect;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.Constants;
import com.quavivex.android.sfreader.util.DialogUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.ToastUtil;
import com.quavivex.android.update.IHttpFactory;
import com.quavivex.android.update.INotification;
import com.quavivex.android.update.IUpdateApp;
import com.quavivex.android.update.UpdateInfo;
import com.quavivex.android.update.UpdateManager;
import com.quavivex.android.update.UpdateSetting;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 软件更新
 */
@SuppressWarnings("deprecation")
public class AppUpdate {

    public static void init(Context context) {
        UpdateSetting updateSetting = new UpdateSetting();
        updateSetting.mApkSavePath = Constants.BOOKS_TEMP_SELF;
        updateSetting.mHttpFactory = new HttpFactory();
        updateSetting.mNotification = new UpdateNotification();
        updateSetting.mUpdateApp = new UpdateApp();
        updateSetting.mUpdateActivityCls = UpdateActivity.class;
        UpdateManager.init(context, updateSetting);
    }

    /**
     * Copies the update fields of a ClientInfo into an UpdateInfo and pairs them with the running
     * client's version, ClientInfoUtil.CLIENT_VERSION.
     */
    public static UpdateInfo getUpdateInfo(ClientInfo clientInfot){
        return new UpdateInfo(clientInfot.mustUpdate,
                clientInfot.updateMessage, clientInfot.updateSize,
                clientInfot.updateURL, clientInfot.updateVersion,
                ClientInfoUtil.CLIENT_VERSION);
    }
    
    /**
     * Turns an underscore-separated version into a dotted one built from its last three parts,
     * each of which must parse as an integer. "ab_1_2_3" becomes "1.2.3", while "ab_x_2_3" makes
     * Integer.valueOf throw and the original string is returned. Null, empty or fewer than three
     * parts also return the input unchanged; String.split drops trailing empty parts, so "1_2_"
     * has only two parts.
     */
    public static String getVersion(String cloudVersion){
        String showVersion = cloudVersion;
        try {
            if (!TextUtils.isEmpty(cloudVersion)) {
                String[] versionStr = cloudVersion.split("_");
                if (versionStr != null && versionStr.length >= 3) {
                    showVersion = "";
                    for (int i = versionStr.length - 3; i < versionStr.length; i++) {
                        showVersion += versionStr[i];
                        // The parsed value is discarded; the call only makes a non-numeric part
                        // throw and so fall back to the original string.
                        Integer.valueOf(versionStr[i]);
                        if (i != versionStr.length - 1) {
                            showVersion += ".";
                        }
                    }
                }
            }
        }catch (Exception e) {
            showVersion = cloudVersion;
        }
        return showVersion;
    }
    
    public static void checkUpdate(final Activity context, final boolean manually) {
        init(context);
        final UpdateManager updateManager = UpdateManager.getInstance();
        // A self-update download already in progress takes priority: the user is told it continues
        // in the background, and no new check starts.
        if(updateManager.isStartUpdateSelfThread()){
            ToastUtil.showToast(context, context.getString(R.string.update_download_back_download_tip));
        }else{
            // The background path below stores a fetched ClientInfo here, so later calls can skip
            // the network request and take this branch.
            final ClientInfo clientInfo = DataCache.getInstance().getClientInfo();
            if(clientInfo != null){
                updateManager.startUpdateInfo(context, getUpdateInfo(clientInfo), manually);
            }else{
                final Dialog dialog = DialogUtil.getWaittingDialog(context);
                final TerminableThread terminableThread = new TerminableThread();
                Runnable r = new Runnable(){
                    @Override
                    public void run() {
                        // Runs on the worker thread. The result is passed back with runOnUiThread
                        // because the dialog, the toast and the update UI must be touched on the
                        // UI thread.
                        final ClientInfo clientInfo = DataSaxParser.getInstance(context).checkUpdate();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the user has already dismissed the waiting dialog, its
                                // listener has cancelled the thread and this late result is
                                // dropped. The dismiss() on the next line fires that listener too,
                                // which does no harm because the check has already passed.
                                if(!terminableThread.isCancel()){
                                    dialog.dismiss();
                                    if(clientInfo != null){
                                        updateManager.startUpdateInfo(context, getUpdateInfo(clientInfo), manually);
                                        DataCache.getInstance().setClientInfo(clientInfo);
                                    }else{
                                        ToastUtil.showToast(context, R.string.check_client_no_need_update);
                                    }
                                    
                                }
                            }
                        });
                    }
                };
                // The listener is set before show(), so any dismissal of the dialog cancels the
                // pending result.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        terminableThread.cancel();
                    }
                });
                terminableThread.setTask(r);
                terminableThread.start();
                dialog.show();
            }
        }
    }
    
    private static class UpdateNotification implements INotification {

        @Override
        @SuppressWarnings("deprecation")
        public Notification fillDownlaodInfoNotification(Context context, UpdateInfo updateInfo, Intent intent,long currentBytes, long totalBytes) {
            // Percentage of bytes received, computed in float: 512 of 2048 bytes gives 0.25 * 100
            // = 25. It stays 0 when the total is unknown (0 or negative).
            int progress = 0;
            if (totalBytes != 0 && totalBytes > 0) {
                progress = (int) ((currentBytes * 1.0F / totalBytes) * 100.0F);
            }
            Notification mNotification = new Notification();
            mNotification.icon = R.drawable.menu_item_download;
            // FLAG_NO_CLEAR with FLAG_ONGOING_EVENT keeps the progress notification from being
            // cleared by the user while the download runs.
            mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            mNotification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download_lay);
            mNotification.contentView.setTextViewText(R.id.notification_download_title_tv, context.getString(R.string.update_client_tip));
            // With a known size a determinate 0 to 100 bar is shown; otherwise the bar is hidden
            // and the text view shows the bytes received so far, formatted by
            // Formatter.formatFileSize.
            if(totalBytes > 0){
                mNotification.contentView.setProgressBar(R.id.notification_download_progress, 100, progress, false);
                mNotification.contentView.setViewVisibility(R.id.notification_download_progress, View.VISIBLE);
                mNotification.contentView.setViewVisibility(R.id.notification_download_content_tv, View.GONE);
            }else{
                mNotification.contentView.setViewVisibility(R.id.notification_download_content_tv, View.VISIBLE);
                mNotification.contentView.setTextViewText(R.id.notification_download_content_tv, Formatter.formatFileSize(context, currentBytes));
                mNotification.contentView.setViewVisibility(R.id.notification_download_progress, View.GONE);
            }
            // Request code hashCode()+1 differs from the hashCode() used by the failure
            // notification, so with FLAG_UPDATE_CURRENT the two PendingIntents do not overwrite
            // each other's extras.
            mNotification.contentIntent = PendingIntent.getActivity(context, hashCode()+1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            return mNotification;
        }
        

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public Notification fillDownloadFailNotification(Context context, UpdateInfo updateInfo, Intent intent) {
            final String contentTitle = context.getString(R.string.update_download_fail_tip);
            PendingIntent contentIntent = PendingIntent.getActivity(context, hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.drawable.menu_item_download)
                    .setWhen(System.currentTimeMillis())
                    .setTicker(contentTitle)
                    .setAutoCancel(true)
                    .setContentTitle(contentTitle)
                    .setContentText(context.getString(R.string.update_download_fail_click_tip));
            android.app.Notification n = builder.getNotification();
            n.contentView.setProgressBar(R.id.content_view_progress, 100, 0, true);
            // Assigning the flag replaces every flag set before, leaving only FLAG_AUTO_CANCEL, so
            // the failure notification is removed once it is tapped.
            n.flags = android.app.Notification.FLAG_AUTO_CANCEL;
            return n;
        }

    }

    private static class HttpFactory implements IHttpFactory {

        public HttpFactory() {
        }

        @Override
        public IHttpController createHttp(final Context context, String url) {
            // Each call creates its own client and GET request, so shutting down one controller
            // only affects that download's connections.
            final DefaultHttpClient client = AbsConnect.getDefaultHttpClient(context);
            final HttpGet get = HttpConnect.getHttpGet(url);
            return new IHttpController() {

                @Override
                public void shutdown() {
                    // Shutting down the connection manager releases all connections held by this
                    // client.
                    if (client != null) {
                        client.getConnectionManager().shutdown();
                    }
                }

                @Override
                public HttpResponse execute()throws Exception {
                    // Blocks until the server responds and returns the response for the library to
                    // read; any exception goes to the caller.
                    return client.execute(get);
                }
            };
        }
    }
    
    private static class UpdateApp implements IUpdateApp{
        @Override
        public IntentFilter getCloseAppIntentFilter() {
            // This filter and exitApp use the same action string, so the broadcast sent by exitApp
            // reaches receivers registered with this filter; changing one requires changing the
            // other.
            return new IntentFilter("com.quavivex.android.action.CLOSE_APP");
        }
        @Override
        public void exitApp(Context context) {
            context.sendBroadcast(new Intent("com.quavivex.android.action.CLOSE_APP"));
        }

        @Override
        public void clearShowUpdateAgain(Context context) {
            // Resets the show-update-again preference through PreferencesUtil.
            PreferencesUtil.getInstance(context).setShowUpdateAgain("", false);
        }
    }
}
