/*
 * Plays chapter audio in the background through one static MediaPlayer and keeps screens and a
 * status-bar notification in step through broadcasts. Start commands carry a "MSG" of play, pause
 * or "cancle" plus an optional "URL". playByUrl resets the player and prepares it asynchronously,
 * and onPrepared then starts playback and broadcasts "imgPause". Once a second the timer posts to
 * a main-thread handler, which broadcasts position and duration while audio plays. The
 * UpdateNotification receiver builds the notification on SHOW_NOTIFICATION and later edits its
 * title and play/pause icon, so its other branches depend on that action having run first; a
 * phone-state listener pauses playback during calls and resumes it afterwards.
 */
package com.norsavik.android.sfreader.widget;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.norsavik.android.sfreader.activity.ReadBookSoundActivity;
import com.norsavik.android.sfreader10000492.R;
import com.brarovan.httpsdk.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudiobookDetail;

public class Player extends Service implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener { // MediaPlayer的三个监听事件

    // 定义多媒体对象
    public static MediaPlayer mediaPlayer;

    private TelephonyManager mTelephonyManager;
    private PhoneStateListener mPhoneStateListener;
    /**
     * True only when the call listener paused playback, so the return to idle resumes audio the
     * user was hearing and leaves a user's own pause alone.
     */
    private boolean pausedByCall;

    /**
     * Started in onCreate with mTimerTask every 1000 ms and cancelled in onDestroy.
     */
    private Timer mTimer = new Timer();
    /**
     * Broadcast actions accepted by UpdateNotification; PLAY and PAUSE are instead matched against
     * the "MSG" extra of start commands.
     */
    final public static String PLAY_OR_PAUSE = "play_or_pause";
    final public static String SHOW_NOTIFICATION = "show_notification";
    final public static String UPDATE_NOTIFICATION = "update_notification";
    final public static String ENTER_SOUND_PAGE_INIT = "enter_sound_page_init";
    final public static String UPDATE_NEXT = "update_next";
    final public static String UPDATE_LAST = "update_last";
    final public static String UPDATE_PLAY = "update_play";
    final public static String UPDATE_PAUSE = "update_pause";
    final public static String UPDATE_CANCLE = "update_cancle";
    final public static String PLAY = "play";
    final public static String PAUSE = "pause";
    final public static String UPDATE_SEEKBAR_PLAY = "update_seekbar_play";
    /**
     * manager and notif are assigned only in initCustomView, on SHOW_NOTIFICATION, and are then
     * edited and re-posted under id 1.
     */
    public NotificationManager manager;
    public Notification notif;
    public ServiceReceiver receiver;
    private UpdateNotification updateNotif;
    private Bitmap icon;
    /**
     * Overwritten by every start command that carries extras; an empty value with MSG play means
     * resume the current source.
     */
    String playUrl;
    List<AudioBookChapter> audioBookChapters;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // 创建MediaPlayer
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
                // Listeners are attached outside the null check so that a player left by an
                // earlier instance reports to this one.
                mediaPlayer.setOnBufferingUpdateListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);

                // 注册自定义的广播接受者
                registerServeiceReceiver();
                registerUpdateNotification();
                // 消息通知来电
                mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Any state other than idle, that is ringing or off-hook, pauses playing audio and
                // sets pausedByCall; idle resumes only when that flag is set, then clears it.
                mPhoneStateListener = new PhoneStateListener() {
                    public void onCallStateChanged(int state,
                                                   String incomingNumber) {
                        switch (state) {
                            case TelephonyManager.CALL_STATE_IDLE:
                                if (pausedByCall) {
                                    pausedByCall = false;
                                    mediaPlayer.start();
                                }
                                break;
                            default:
                                if (mediaPlayer.isPlaying()) {
                                    pausedByCall = true;
                                    mediaPlayer.pause();
                                }
                                break;
                        }
                    }
                };
                // 消息通知来电
                mTelephonyManager.listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            // A failure during setup is only logged; the progress timer below is still scheduled.
            Log.e("mediaPlayer", "error", e);
        }

        // First run at once, then every 1000 ms.
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    /**
     * Runs on the Timer's own thread, so it only checks state and hands the broadcast work to
     * handleProgress.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            if (mediaPlayer.isPlaying()) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Created on the service's main thread, so messages sent from the timer thread are handled
     * there.
     */
    Handler handleProgress = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    if (mediaPlayer == null)
                        break;
                    int position = mediaPlayer.getCurrentPosition();
                    int duration = mediaPlayer.getDuration();

                    // Duration is not positive until a source is prepared, so nothing is sent
                    // before then; 65 s into a 300 s chapter the broadcast carries "message" 65000
                    // and "key" 300000, both in milliseconds.
                    if (duration > 0) {
                        Intent intent = new Intent();
                        intent.setAction("update_start_time");
                        intent.putExtra("message", position);
                        intent.putExtra("key", duration);
                        sendBroadcast(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart with a null intent, or one without extras, is ignored and playback continues
        // as it was.
        if (intent != null && intent.getExtras() != null) {
            Bundle b = intent.getExtras();
            playUrl = b.getString("URL");
            String msg = b.getString("MSG");
            if (msg.equals(PLAY)) {
                // With no URL, play resumes whatever source the player already holds; with one,
                // the new source is loaded and plays from the start.
                if (Util.isEmpty(playUrl)) {
                    mediaPlayer.start();
                } else {
                    playByUrl(playUrl);

                }
            } else if (msg.equals(PAUSE)) {
                pause();
            } else if (msg.equals("cancle")) {
                stop();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void playByUrl(String videoUrl) {
        try {
            // setDataSource needs the idle state, which reset restores whatever the player was
            // doing before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(videoUrl);
            // Returns at once and playback begins in onPrepared; if any step above throws, the
            // trace is printed and nothing plays.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /** 暂停 */
    public void pause() {
        // Calls pause only while audio plays, so repeated pause commands do nothing.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    /** 停止 */
    public void stop() {
        if (mediaPlayer != null) {
            // The old player is stopped and released, then a new one gets the same stream type and
            // all three listeners so later play commands have a usable object.
            mediaPlayer.stop();
            mediaPlayer.release();
            // Cleared so the end of a call does not try to resume the replaced player.
            pausedByCall = false;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        }
    }

    /**
     * Every prepared source starts immediately; "imgPause" tells listening screens to show the
     * pause button.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // 准备好了，自动播放

        mp.start();
        Intent i = new Intent();
        i.setAction("imgPause");
        sendBroadcast(i);
        Log.e("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("mediaPlayer", "onCompletion");
        // Only announces the end with "complete"; choosing the next chapter is left to the
        // receivers.
        Intent i = new Intent();
        i.setAction("complete");
        sendBroadcast(i);
    }

    /** 缓冲更新 */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
        // 缓冲更新
        Intent i = new Intent();
        // The buffered percentage, 0 to 100, is sent under both "bufferingProgress" and
        // "progress".
        i.setAction("update_seekbar");
        i.putExtra("bufferingProgress", bufferingProgress);
        i.putExtra("progress", bufferingProgress);
        sendBroadcast(i);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; clients drive the service only through start commands and broadcasts.
        return null;
    }

    public void registerServeiceReceiver() {

        // The null check keeps a second call from registering twice; the four actions are the ones
        // fired by the notification buttons set up in initCustomView.
        if (receiver == null) {
            receiver = new ServiceReceiver(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter
                    .addAction("com.example.notification.ServiceReceiver.last");
            intentFilter
                    .addAction("com.example.notification.ServiceReceiver.play");
            intentFilter
                    .addAction("com.example.notification.ServiceReceiver.next");
            intentFilter
                    .addAction("com.example.notification.ServiceReceiver.cancle");
            registerReceiver(receiver, intentFilter);
        }
    }

    public void registerUpdateNotification() {
        // Same guard as registerServeiceReceiver, for the actions handled by UpdateNotification.
        if (updateNotif == null) {
            updateNotif = new UpdateNotification();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(UPDATE_CANCLE);
            intentFilter.addAction(UPDATE_LAST);
            intentFilter.addAction(UPDATE_NEXT);
            intentFilter.addAction(UPDATE_PAUSE);
            intentFilter.addAction(UPDATE_PLAY);
            intentFilter.addAction(SHOW_NOTIFICATION);
            intentFilter.addAction(PLAY_OR_PAUSE);
            intentFilter.addAction(UPDATE_SEEKBAR_PLAY);
            intentFilter.addAction(UPDATE_NOTIFICATION);
            registerReceiver(updateNotif, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Receivers are unregistered and nulled so a new instance's register methods will register
        // them again.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (updateNotif != null) {
            unregisterReceiver(updateNotif);
            updateNotif = null;
        }

        // 消息通知来电
        mTelephonyManager.listen(mPhoneStateListener,
                PhoneStateListener.LISTEN_NONE);
        // The timer stops and the player is released before the static field is nulled, so the
        // next onCreate builds a fresh player; the notification with id 1 is removed last.
        mTimer.cancel();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (manager != null) {
            manager.cancel(1);
        }
    }

    private void initCustomView(String bookName,String chapterName, String id, String authorName) {
        // Builds an ongoing notification whose custom view shows chapterName, opens
        // ReadBookSoundActivity when tapped, and has four buttons that broadcast to
        // ServiceReceiver.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 定制自己的通知信息
        // 第一步，创建NotificationCompat.Builder对象，其接受一个Context对象
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(
                this);
        // 第二步，对Builder进行配置
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.read_book_sound_noti_layout_big);
        contentView.setTextViewText(R.id.read_book_name, chapterName);

        notif = notifBuilder.setContent(contentView)
                        // 设置图标
                .setSmallIcon(R.drawable.music_play)
                .setLargeIcon(icon)
                        // 设置长时间运行在状态栏上
                .setOngoing(true)
                        // 设置滚动信息
                .setTicker(chapterName).build();
        // Stored on notif so UpdateNotification can edit notif.contentView and re-post it under
        // the same id.
        notif.contentView = contentView;
        // 通知点击意图跳转
        Intent intentPending = new Intent();
        intentPending.setClass(this, ReadBookSoundActivity.class);
        Bundle bundle = new Bundle();
        // Only bookName and authorName are filled in the detail handed to the activity, together
        // with id as "bookId".
        AudiobookDetail audioBookDetail = new AudiobookDetail();
        audioBookDetail.bookName = bookName;
        audioBookDetail.authorName = authorName;
        bundle.putSerializable("audioDetailBook", audioBookDetail);
        bundle.putString("bookId", String.valueOf(id));
        intentPending.putExtras(bundle);
        // FLAG_UPDATE_CURRENT replaces the extras of an earlier pending intent with request code
        // 0, so a tap opens the book shown now.
        notif.contentIntent = PendingIntent.getActivity(this, 0, intentPending,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // 操作
        // 操作 0 设置关联的PendingIntent
        Intent buttonPlayIntent = new Intent(
                "com.example.notification.ServiceReceiver.last");
        // All four buttons use request code 0; their distinct actions keep the PendingIntents
        // apart.
        PendingIntent pendButtonPlayIntent = PendingIntent.getBroadcast(this,
                0, buttonPlayIntent, 0);
        contentView.setOnClickPendingIntent(R.id.read_book_last,
                pendButtonPlayIntent);
        // 操作 1 设置关联的PendingIntent
        buttonPlayIntent = new Intent(
                "com.example.notification.ServiceReceiver.play");
        pendButtonPlayIntent = PendingIntent.getBroadcast(this, 0,
                buttonPlayIntent, 0);
        contentView.setOnClickPendingIntent(R.id.read_book_paly_pause,
                pendButtonPlayIntent);
        // 操作 2 设置关联的PendingIntent
        buttonPlayIntent = new Intent(
                "com.example.notification.ServiceReceiver.next");
        pendButtonPlayIntent = PendingIntent.getBroadcast(this, 0,
                buttonPlayIntent, 0);
        contentView.setOnClickPendingIntent(R.id.read_book_next,
                pendButtonPlayIntent);

        // 操作 3 设置关联的PendingIntent
        buttonPlayIntent = new Intent(
                "com.example.notification.ServiceReceiver.cancle");
        PendingIntent pendingBbuttonCancleIntent = PendingIntent.getBroadcast(
                this, 0, buttonPlayIntent, 0);
        contentView.setOnClickPendingIntent(R.id.read_book_delete,
                pendingBbuttonCancleIntent);

        // Id 1 is shared by every later notify and cancel in this class.
        manager.notify(1, notif);
    }

    /**
     * Handles one action per broadcast; each branch that changes the view re-posts notif under id
     * 1, because RemoteViews edits appear only after notify.
     */
    class UpdateNotification extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Bundle b = intent.getExtras();
            // UPDATE_LAST, UPDATE_NEXT and UPDATE_NOTIFICATION each just replace the title with
            // "notificationname".
            if (action.equals(UPDATE_LAST)) {
                String audioFileName = b.getString("notificationname");
                notif.contentView.setTextViewText(R.id.read_book_name,
                        audioFileName);
                manager.notify(1, notif);
            } else if (action.equals(UPDATE_NEXT)) {
                String audioFileName = b.getString("notificationname");
                int currentAudio = b.getInt("currentAudio");
                notif.contentView.setTextViewText(R.id.read_book_name,
                        audioFileName);
                manager.notify(1, notif);
            } else if (action.equals(UPDATE_PAUSE)) {
                // Only the icon and the screens change here; this action does not pause the player
                // itself.
                notif.contentView.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_play);
                manager.notify(1, notif);

                Intent i = new Intent();
                i.setAction("imgPlay");
                sendBroadcast(i);

            } else if (action.equals(UPDATE_PLAY)) {
                notif.contentView.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_pause);

                manager.notify(1, notif);
                Intent i = new Intent();
                i.setAction("imgPause");
                sendBroadcast(i);
            } else if (action.equals(UPDATE_CANCLE)) {
                // Hides the notification and tells screens to show the play button, without
                // stopping the player.
                Intent i = new Intent();
                i.setAction("imgPlay");
                sendBroadcast(i);
                manager.cancel(1);
            } else if (action.equals(SHOW_NOTIFICATION)) {
                // The current play state is reported first, then the notification is rebuilt from
                // the extras.
                if (mediaPlayer.isPlaying()) {
                    Intent i = new Intent();
                    i.setAction("imgPause");
                    sendBroadcast(i);
                } else {
                    Intent i = new Intent();
                    i.setAction("imgPlay");
                    sendBroadcast(i);
                }

                String name = b.getString("notificationname");
                String id = b.getString("notificationid");
                String bookName = b.getString("bookName");
                String authorName = b.getString("authorName");
                initCustomView(bookName,name, id, authorName);
            } else if (action.equals(PLAY_OR_PAUSE)) {
                // Toggles the player and sets both the screen button and the notification icon to
                // the opposite action.
                if (mediaPlayer.isPlaying()) {

                    mediaPlayer.pause();

                    Intent i = new Intent();
                    i.setAction("imgPlay");
                    sendBroadcast(i);
                    notif.contentView.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_play);
                    manager.notify(1, notif);

                } else {
                    mediaPlayer.start();
                    Intent i = new Intent();
                    i.setAction("imgPause");
                    sendBroadcast(i);
                    notif.contentView.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_pause);

                    manager.notify(1, notif);
                }
            } else if (action.equals(UPDATE_SEEKBAR_PLAY)) {
                int progress = intent.getExtras().getInt("progress");
                // seekTo takes milliseconds, the same unit as the "message" position sent by
                // handleProgress.
                mediaPlayer.seekTo(progress);
            } else if (action.equals(UPDATE_NOTIFICATION)) {
                String audioFileName = b.getString("notificationname");
                notif.contentView.setTextViewText(R.id.read_book_name,
                        audioFileName);
                manager.notify(1, notif);
            }
        }

    }

}
