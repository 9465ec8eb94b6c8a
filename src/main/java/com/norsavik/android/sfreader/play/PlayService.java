/*
 * Runs audiobook chapter playback in a background Android service driven by action intents: the
 * static get*Action builders create intents that start this service, onStartCommand dispatches on
 * the action, and play, next and previous ask the PlayList for a chapter. mOnChapterLoaded then
 * picks a downloaded file or a streaming URL and prepares the one MediaPlayer asynchronously. The
 * player listeners resume from a saved break point, step through the chapter index held in
 * SharedStatic, and report loading, buffering, progress and state to the PlayManager singleton.
 * Each state report also rebuilds the notification, whose buttons send these same intents back.
 * Listening time is measured from startSoundBookTime to each stop and kept as records, which are
 * uploaded in batches of at most 20 while online, held in memory while offline, and written to the
 * database on close.
 */
package com.norsavik.android.sfreader.play;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.norsavik.android.sfreader.activity.LockScreenActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader.pool.ZQThreadDispatcher;
import com.norsavik.android.sfreader10000492.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.http.face.norsavik.OfflineAction2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import logic.bean.DlListBean;
import logic.dao.external.DownLoadList_Dao;
import logic.dao.external.Music_Break_Resume_Dao;
import logic.dao.external.SoundRead_Dao;
import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;
import logic.hzdracom.reader.bean.AudiobookDetail;
import logic.hzdracom.reader.bean.ReadRecordBean;
import logic.hzdracom.reader.data.SharedStatic;
import logic.util.AppConfig;
import logic.util.FileUtil;
import logic.util.NetWorkUtil;
import logic.util.Utils;

import org.geometerplus.android.util.SESharedPerferencesUtil;

/**
 * PlayService:音频播放服务类
 * 
 */
public class PlayService extends Service
{

    /**
     * Delay in milliseconds between progress reports. mUpdateTimeRunnable reposts itself with this
     * delay only while the player is playing, so listeners get about one update per second.
     */
    private static final int UPDATE_TIME = 1000;

    /** 播放器 */
    private MediaPlayer mMediaPlayer;
    /** 系统音频管理 */
    private AudioManager mAudioManager;
    /** 播放列表 */
    private PlayList mPlayList;
    /** 是否播放已经被加载· */
    private boolean isPrepared = true;
    /** 当前播放的是哪一章 */
    private AudioBookChapter mCurrChapter = null;
    /** 播放按钮监听对象 */
    private ComponentName mMediaButtonReceiver;
    /** 当前是否因为失去焦点而暂停了 */
    private boolean mPausedByTransientLossOfFocus;
    /** 通知管理 */
    private NotificationManager mNotificationManager;
    /** 播放服务单例对象 */
    private static PlayService mTheService = null;
    /** 播控锁屏对象 */
    private BroadcastReceiver mLockScreenReceiver;
    /** 播音员名称 */
    private static String theAnnouncerName = "";
    /** 当前播放书籍ID */
    public static String currentPlayId;
    /** 音频下载关系表 */
    private DownLoadList_Dao audioDl_dao;
    /**自定义Notification对象*/
    public Notification notification;

    //Action常量
    /** 不指定book和chapter播放 */
    private static final String ACTION_PLAY = "com.norsavik.android.sfreader.play.PlayService.PLAY";
    /** 播放暂停切换 */
    private static final String ACTION_PLAY_PAUSE = "com.norsavik.android.sfreader.play.PlayService.PLAYPAUSE";
    /** 暂停播放 */
    private static final String ACTION_PAUSE = "com.norsavik.android.sfreader.play.PlayService.PAUSE";
    /** 指定book和chapter播放 */
    private static final String ACTION_SETBOOK = "com.norsavik.android.sfreader.play.PlayService.SETBOOK";
    /** 调到下一章并播放 */
    private static final String ACTION_NEXT = "com.norsavik.android.sfreader.play.PlayService.NEXT";
    /** 调到上一章并播放 */
    private static final String ACTION_PREV = "com.norsavik.android.sfreader.play.PlayService.PREV";
    /** 拖动播放 */
    private static final String ACTION_SEEK = "com.norsavik.android.sfreader.play.PlayService.SEEK";
    /** 停止服务 */
    private static final String ACTION_STOP = "com.norsavik.android.sfreader.play.PlayService.STOP";
    /**通知栏Intent Key*/
    private static final String INTENT_KEY = "notification";
    /**通知栏Notify Id*/
    private static final int NOTIFY_ID_PLAY = 11111;
    //参数常量
    private static final String PACKAGE = "com.norsavik.android.sfreader.play.PlayService.";
    //播放断点记录对象
    private Music_Break_Resume_Dao mMusicBreakResumeDao;
    //当前播放章节加载完成监听器
    private PlayList.OnChapterLoaded mOnChapterLoaded = new PlayList.OnChapterLoaded()
    {
        // Receives the outcome of a PlayList chapter request. A result of 0 with a chapter means
        // play it, 1 means already at the first chapter, 2 means already at the last chapter, and
        // any other value means the chapter was not found.
        @Override
        public void onChapterLoaded(AudioBookChapter cp, int result)
        {
            // Cleared only once a new data source has been set, because from then on the prepared
            // or seek-complete listener reports the state when the player actually starts.
            boolean reportStat = true;
            if (result == 0 && cp != null)
            {
                /*
                 * 判断是否已经加载音频信息 没有加载则加载，加载则直接播放
                 */
                if (!(mCurrChapter != null && mCurrChapter.id == cp.id && !mMediaPlayer.isPlaying()))
                {
                    // This path runs on the first load (no current chapter), for a different
                    // chapter, or for the same chapter while it is playing, and it rebuilds the
                    // source. Only the same chapter while not playing skips down to the resume
                    // branch.
                    mCurrChapter = cp;
                    // Announced before the source is set, so listeners and the notification show
                    // the new chapter name while it is still loading.
                    callChapterChanged();

                    String localPath = "";
                    // Looks up the download row by book id and chapter id, both as strings. Only a
                    // row whose state is 1 supplies a local file path.
                    DlListBean dlBean = audioDl_dao.getDownLoadBean(currentPlayId, "" + mCurrChapter.id);
                    if (dlBean != null && dlBean.state == 1)
                    {
                        localPath = dlBean.file_path;
                        // A recorded path that is empty, or whose file no longer exists, is
                        // dropped. Playback then falls back to the chapter's URL instead of
                        // failing on a missing file.
                        if (Utils.isEmpty(localPath) || !FileUtil.exists(localPath))
                        {
                            localPath = "";
                        }
                    }

                    AudioBookInfo.AudioFile file = cp.getAudioFile();
                    // Needs either a usable local file or a non-empty remote URL. With neither,
                    // nothing is loaded, and the current state is reported at the end.
                    if (!Utils.isEmpty(localPath) || file != null && !TextUtils.isEmpty(file.url))
                    {
                        try
                        {
                            // reset returns the player to the idle state. setDataSource is only
                            // legal from idle and throws IllegalStateException after a previous
                            // chapter was prepared or started.
                            mMediaPlayer.reset();
                            if (!Utils.isEmpty(localPath))
                            {
                                //设置播放地址，异步preare
                                mMediaPlayer.setDataSource(localPath);
                                // prepareAsync returns at once. The OnPreparedListener set in
                                // createMediaPlay later starts playback or seeks to the saved
                                // break point.
                                mMediaPlayer.prepareAsync();
                                isPrepared = true;
                            }
                            else
                            {
                                //流媒体边下边播
                                String url = encodeUrl(file.url);
                                // The URL goes through encodeUrl, which keeps its separators and
                                // escapes everything else, and the player then streams it while it
                                // downloads.
                                mMediaPlayer.setDataSource(url);
                                // When offline, checkNetWork also shows a toast and sends a pause
                                // command through PlayManager.
                                if (checkNetWork(PlayService.this))
                                {
                                    //设置播放地址，异步preare
                                    mMediaPlayer.prepareAsync();
                                    isPrepared = true;
                                }
                                else
                                {
                                    // Offline: the source is set but not prepared. isPrepared
                                    // false tells a later request for the same chapter to prepare
                                    // it, rather than call start on a player that was never
                                    // prepared.
                                    isPrepared = false;
                                }
                            }
                            // Resets the listener's progress to zero. The chapter's stated length
                            // is multiplied by 1000 to get milliseconds (a length of 300 gives
                            // 300000), and this stands until the progress loop reports the
                            // player's real duration.
                            callProgress(0, mCurrChapter.length * 1000);
                            // The prepared or seek-complete listener reports the state later, so
                            // the final callPlayStateChanged below is skipped.
                            reportStat = false;
                        }
                        catch (IllegalArgumentException e)
                        {
                            // A failure while setting the source is only logged. reportStat stays
                            // true, so listeners still hear the reset, not-playing state.
                            e.printStackTrace();
                        }
                        catch (SecurityException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IllegalStateException e)
                        {
                            e.printStackTrace();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {//如果已经是当前播放的章节了 判断是否播放完成，没完成则继续播放完
                    // Same chapter, not playing, but its source was set while offline. The code
                    // prepares it if the network is back and returns either way. When online, the
                    // prepared listener reports the state; when still offline, checkNetWork has
                    // already sent a pause.
                    if (!isPrepared)
                    {
                        if (checkNetWork(PlayService.this))
                        {
                            mMediaPlayer.prepareAsync();
                            isPrepared = true;
                        }
                        return;
                    }
                    // Same chapter, already prepared and paused: it resumes from where it stopped.
                    // The progress loop is posted again because it ended when playback paused.
                    mMediaPlayer.start();
                    mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
                    callPlayStateChanged(mMediaPlayer.isPlaying());
                }
            }
            else if (result == 1)
            {
                // Result 1: already at the first chapter, so only a toast is shown and the player
                // is left as it was.
                Utils.showToast(PlayService.this, "已经是第一章了");
            }
            else if (result == 2)
            {
                String hintStr;
                // The last-chapter message differs when local audio is being played.
                if (PlayManager.getInstance(PlayService.this).isPlayLocalAudio())
                {
                    hintStr = "本地列表已是最后一章了";
                }
                else
                {
                    hintStr = "已经是最后一章了";
                }
                // The hint shows only while PlayList.isShowLastChapterHint is true, and it is
                // cleared right after, so repeated requests at the end stay silent.
                if (PlayList.isShowLastChapterHint)
                {
                    Utils.showToast(PlayService.this, hintStr);
                    PlayList.isShowLastChapterHint = false;
                }
            }
            else
            {
                Utils.showToast(PlayService.this, "没有找到要播放的章节");
            }
            // Reached in every path except the offline-prepare return and the successful source
            // change. The report also saves the position when the player is not playing.
            if (reportStat)
            {
                callPlayStateChanged(mMediaPlayer.isPlaying());
            }
        }
    };

    //更新播放进度的处理handler
    private Handler mUpdateTimeHandler = new Handler();
    //每次更新播放进度线程
    private Runnable mUpdateTimeRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // The loop stops by itself once the player is null or not playing. Each start, seek
            // completion or resume must post it again.
            if (null != mMediaPlayer && mMediaPlayer.isPlaying())
            {
                int position = mMediaPlayer.getCurrentPosition();
                int duration = mMediaPlayer.getDuration();

                // Clamps the position so progress never passes the end. For example, a position of
                // 61020 against a duration of 61000 is reported as 61000.
                if (position > duration)
                {
                    position = duration;
                }

                callProgress(position, duration);

                mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
            }
        }
    };

    //音频焦点监听器
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            // Both a focus gain and a duckable transient loss go to the resume branch. Any other
            // change, such as a permanent or plain transient loss, goes to the pause branch.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
            {
                // If we were paused by a focus loss, resume playing.
                if (mPausedByTransientLossOfFocus)
                {
                    // play() goes back through PlayList. Since the chapter is the same and not
                    // playing, mOnChapterLoaded resumes it with start instead of reloading it.
                    if (!mMediaPlayer.isPlaying())
                    {
                        play();
                    }
                    // Cleared after the check, so a single focus loss leads to at most one
                    // automatic resume.
                    mPausedByTransientLossOfFocus = false;
                }
            }
            else
            {
                // Pause
                if (mMediaPlayer.isPlaying())
                {
                    // The flag is set only when this listener stopped active playback. A user
                    // pause therefore is never undone by a later focus gain.
                    mPausedByTransientLossOfFocus = true;
                    pause();
                }
            }
        }
    };

    /**
     * 当前播放记录
     */
    private ReadRecordBean readRecordBean;

    /**
     * 开始时间
     */
    private long startSoundBookTime;
    /**
     * 结束时间
     */
    private long endtSoundBookTime;
    /**
     * 时长
     */
    private long soundBookTimeLength;
    /**
     * 数据库操作类
     */
    private SoundRead_Dao soundRead_Dao;
    /**
     * 有网新增的bean
     */
    private List<ReadRecordBean> onLineList = new ArrayList<ReadRecordBean>();
    /**
     * 无网状态下新增的bean
     */
    private List<ReadRecordBean> offLineList = new ArrayList<ReadRecordBean>();
    /**
     * 第一次从数据库获取到的bean集合
     */
    private List<ReadRecordBean> firstList = new ArrayList<ReadRecordBean>();
    /**
     * 标识上传的数据是否需要分次上传，一次上传20条
     */
    private boolean isHasMoreData = false;
    /**
     * 是否需要请清除数据库的记录
     */
    private boolean isNeedClearOffLine = false;

    @Override
    public void onCreate()
    {
        super.onCreate();

        // The audio manager must exist before registerMediaButton and before play requests audio
        // focus.
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mPlayList = new PlayList(this);
        // mTheService is assigned right after the player is built, because the prepared listener
        // passes it to PlayManager.getInstance.
        createMediaPlay();
        mTheService = this;
        mMusicBreakResumeDao = Music_Break_Resume_Dao.getInstance(this);
        audioDl_dao = new DownLoadList_Dao(this);
        registerMediaButton();
        registerLockScreen();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 初始化 获取服务启动的时间
        startSoundBookTime = System.currentTimeMillis();
        // getNoUploadData reads through soundRead_Dao, so the DAO has to be created first. Records
        // left in the database from earlier runs then join the next upload.
        soundRead_Dao = new SoundRead_Dao(this);
        getNoUploadData();
    }

    /**
     * Binding is not supported. The service is driven only through startService with the intents
     * built by the static get*Action methods.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        // callPlayStateChanged(false) saves the break point and rebuilds the notification. The
        // cancelAll further down then removes that notification again.
        super.onDestroy();
        callPlayStateChanged(false);
        mUpdateTimeHandler.removeCallbacks(mUpdateTimeRunnable);
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
        unregisterMediaButton();
        if (mCurrChapter != null)
        {
            // The current chapter id is stored in the per-user preferences under
            // SharedStatic.currBookId, not under currentPlayId.
            SESharedPerferencesUtil.getInstance(this, ActionConstant.user_id).setAudioCurrentChapterId(SharedStatic.currBookId,
                mCurrChapter.id);
        }
        PlayManager.onDestroy();
        unregisterLockScreen();
        // Runs after the state report above, which posts the notification again, so no
        // notification remains once the service is gone.
        mNotificationManager.cancelAll();//服务退出后才清除通知栏
        
        if (mMediaPlayer != null)
        {
            // reset and release free the native decoder and the wake lock the player holds.
            // mTheService is cleared last, so cancelService does nothing after this.
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mTheService = null;
    }

    /**
     * 通知播放服务停止
     */
    public static void cancelService()
    {
        // Works only while an instance exists, because mTheService is set in onCreate and cleared
        // in onDestroy. stopMe removes the notifications and saves the position, but it leaves the
        // player and the service running.
        if (mTheService != null)
        {
            mTheService.stopMe();
        }
    }

    /**
     * 停止服务
     */
    protected void stopMe()
    {
        if (mNotificationManager != null)
        {
            mNotificationManager.cancelAll();
        }
        if (mMediaPlayer != null)
        {
            // The position is saved here only while playing. A paused player already had its
            // position stored by callPlayStateChanged(false).
            if (mMediaPlayer.isPlaying() && mCurrChapter != null)
            {
                mMusicBreakResumeDao.insertOrUpdate(ActionConstant.user_id + "", currentPlayId, mCurrChapter.id + "",
                    mMediaPlayer.getCurrentPosition());
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // The service receives a null intent when the system restarts it after killing it, as the
        // default sticky return value allows. In that case the notification is only removed.
        if (intent == null)
        {
            mNotificationManager.cancel(NOTIFY_ID_PLAY);
            return super.onStartCommand(intent, flags, startId);
        }
        String act = intent.getAction();
        if (ACTION_SETBOOK.equals(act))
        {
            /**切换记录*/
            if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            {
                // The position in the chapter now playing is saved under the old currentPlayId,
                // because currentPlayId is overwritten a few lines below.
                mMusicBreakResumeDao.insertOrUpdate(ActionConstant.user_id + "", currentPlayId, mCurrChapter.id + "",
                    mMediaPlayer.getCurrentPosition());
            }
            // The chapter id defaults to 0 when the extra is missing.
            int chapterId = intent.getIntExtra("chapterId", 0);
            String bookId = intent.getStringExtra("bookId");
            // currentPlayId keys the download lookups and the break-point rows for the rest of
            // this book's playback.
            currentPlayId = String.valueOf(bookId);
            boolean isPlay = intent.getBooleanExtra("isPlay", false);
            mPlayList.setAutorName(intent.getStringExtra("authorName"));
            // The book object cannot travel inside the intent, so getSetBookAction parks it in
            // sActionBook under its id. It is taken out here, which keeps handled entries from
            // piling up.
            AudioBookInfo book = sActionBook.remove(bookId + "");
            boolean isClearOldBook = intent.getBooleanExtra("isClearOldBook", false);
            // No parked book, for example because the intent was delivered again: a bare
            // AudioBookInfo carrying only the id is built instead.
            if (book == null)
            {
                // An empty book id leaves nothing to play, so the request is dropped without
                // touching the playlist.
                if (bookId.isEmpty())
                {
                    return super.onStartCommand(intent, flags, startId);
                }

                book = new AudioBookInfo();
                book.id = bookId;
            }

            // When requested, the old book's list is cleared before setBook loads the new book at
            // chapterId.
            if (isClearOldBook)
            {
                mPlayList.clearOldBookInfo();
            }

            mPlayList.setBook(book, chapterId);

            // Without isPlay, only the playlist changes. The listening span starts from the moment
            // playback begins.
            if (isPlay)
            {
                //记录开始时间
                startSoundBookTime = System.currentTimeMillis();
                play();
            }
        }
        else if (ACTION_PLAY.equals(act))
        {
            //记录开始时间
            startSoundBookTime = System.currentTimeMillis();
            play();
        }
        else if (ACTION_PAUSE.equals(act))
        {
            // INTENT_KEY marks the notification's close button (closeAction). That path closes the
            // span, removes the notification and calls close, which writes queued records to the
            // database. A plain pause only pauses.
            if (intent.hasExtra(INTENT_KEY))
            {
                //停止计时
                getCurPlayingInfo();
                mNotificationManager.cancel(NOTIFY_ID_PLAY);
                close();
            }
            else
            {
                //停止计时               
                getCurPlayingInfo();
                pause();
            }
        }
        else if (ACTION_PLAY_PAUSE.equals(act))
        {
            // getCurPlayingInfo runs before pause because it records a span only while PlayManager
            // still reports that playback is on.
            if (mMediaPlayer.isPlaying())
            {
                //停止计时
                getCurPlayingInfo();
                pause();
            }
            else
            {
                //记录开始时间
                startSoundBookTime = System.currentTimeMillis();
                play();
            }
        }
        else if (ACTION_NEXT.equals(act))
        {
            // The notification's next button is marked by INTENT_KEY. Other senders just load the
            // next chapter and leave SharedStatic.currPosition unchanged.
            if (intent.hasExtra(INTENT_KEY))
            {
                // When SharedStatic.isShowTimeSet holds, the notification's next button pauses
                // instead of advancing.
                if (SharedStatic.isShowTimeSet(this))
                {
                    //停止计时
                    getCurPlayingInfo();
                    pause();
                }
                else
                {
                    // The shared index moves up but is capped at currSize - 1. With 5 chapters,
                    // position 3 becomes 4, and position 4 stays 4.
                    if (SharedStatic.currPosition < SharedStatic.currSize - 1)
                    {
                        SharedStatic.currPosition++;
                    }
                    //停止计时
                    getCurPlayingInfo();
                    playNext();
                }
            }
            else
            {
                //停止计时
                getCurPlayingInfo();
                playNext();
            }
        }
        else if (ACTION_PREV.equals(act))
        {
            // Only the notification's previous button steps SharedStatic.currPosition down, and
            // never below 0.
            if (intent.hasExtra(INTENT_KEY))
            {
                if (SharedStatic.currPosition > 0)
                {
                    SharedStatic.currPosition--;
                }
            }
            //停止计时
            getCurPlayingInfo();
            playPre();
        }
        else if (ACTION_SEEK.equals(act))
        {
            // The target is in milliseconds and defaults to 0, the chapter start.
            int position = intent.getIntExtra("seek", 0);
            seek(position);
        }
        else if (ACTION_STOP.equals(act))
        {
            //停止计时
            getCurPlayingInfo();
            // stopSelf leads to onDestroy, which saves the chapter and releases the player. The
            // notification variant also clears SharedStatic's current-play info.
            stopSelf();
            if (intent.hasExtra(INTENT_KEY))
            {
                SharedStatic.clearCurrPlayInfo();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so it can be set before the service exists. It is read each time the notification
     * views are built.
     */
    public static void setAnnouncerName(String announcerName)
    {
        theAnnouncerName = announcerName;
    }

    /**
     * 获取启动服务的Intent
     * 
     * @param context
     *            启动服务的Context
     * @param act
     *            服务Action类型
     * @return 构造的Intent
     */
    private static Intent getAction(Context context, String act)
    {
        // The action string names the command, and setClass makes the intent explicit to this
        // service.
        Intent i = new Intent(act);
        i.setClass(context, PlayService.class);
        return i;
    }

    /** Action缓存集合 **/
    private static HashMap<String, AudioBookInfo> sActionBook = new HashMap<String, AudioBookInfo>();

    /**
     * 按指定章节开始播放或更新播放列表
     * 
     * @param book
     *            书籍
     * @param cid
     *            章节ID
     * @return 构造的Intent
     */
    static Intent getSetBookAction(Context context, AudioBookInfo book, int cid, String authorName, boolean play,
                                   boolean isClearOldBook)
    {
        // Only the id travels as an extra. The whole book is parked in sActionBook until
        // onStartCommand removes it, and a second call for the same id replaces the earlier
        // object.
        Intent i = getAction(context, ACTION_SETBOOK);
        i.putExtra("chapterId", cid);
        i.putExtra("bookId", book.id);
        i.putExtra("authorName", authorName);
        i.putExtra("isPlay", play);
        i.putExtra("isClearOldBook", isClearOldBook);
        // The key is the id turned into a string, which matches the bookId + "" lookup in
        // onStartCommand.
        sActionBook.put(book.id + "", book);
        return i;
    }

    /**
     * 不指定book和chapter播放
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getPlayAction(Context context)
    {
        return getAction(context, ACTION_PLAY);
    }

    /**
     * 暂停播放
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getPauseAction(Context context)
    {
        return getAction(context, ACTION_PAUSE);
    }

    /**
     * 播放暂停
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getPlayPauseAction(Context context)
    {
        return getAction(context, ACTION_PLAY_PAUSE);
    }

    /**
     * 播放下一章节
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getNextAction(Context context)
    {
        return getAction(context, ACTION_NEXT);
    }

    /**
     * Notification播放下一章节【区别于锁屏软件下一章节】
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    private Intent myNextAction(Context context)
    {
        // Same action as getNextAction plus the INTENT_KEY extra. onStartCommand then applies the
        // notification rules: the timer check and the currPosition step.
        Intent i = new Intent(ACTION_NEXT);
        i.putExtra(INTENT_KEY, true);
        i.setClass(context, PlayService.class);
        return i;
    }

    /**
     * 播放上一章节
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getPrevAction(Context context)
    {
        return getAction(context, ACTION_PREV);
    }

    /**
     * Notification播放上一章节【区别于锁屏软件上一章节】
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    private Intent myPrevAction(Context context)
    {
        // Same action as getPrevAction plus INTENT_KEY, so onStartCommand also moves
        // SharedStatic.currPosition down by one.
        Intent i = new Intent(ACTION_PREV);
        i.putExtra(INTENT_KEY, true);
        i.setClass(context, PlayService.class);
        return i;
    }

    /**
     * 拖动播放位置
     * 
     * @param context
     *            启动服务的Context
     * @param msec
     *            播放位置（ms）
     * @return 构造的Intent
     */
    static Intent getSeekAction(Context context, int msec)
    {
        // The seek target travels as the "seek" extra, read back with a default of 0.
        Intent i = getAction(context, ACTION_SEEK);
        i.putExtra("seek", msec);
        return i;
    }

    /**
     * 停止播放
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    static Intent getStopAction(Context context)
    {
        return getAction(context, ACTION_STOP);
    }

    /**
     * Notification停止播放
     * 
     * @param context
     *            启动服务的Context
     * @return 构造的Intent
     */
    private Intent closeAction(Context context)
    {
        // Uses the pause action with INTENT_KEY. onStartCommand treats this as close, which
        // removes the notification and saves queued records, but does not stop the service.
        Intent i = new Intent(ACTION_PAUSE);
        i.putExtra(INTENT_KEY, true);
        i.setClass(context, PlayService.class);
        return i;
    }

    /**
     * Any earlier player is reset and released before a new one is built, so only one native
     * player exists at a time.
     */
    private void createMediaPlay()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.reset();
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // A partial wake lock keeps the CPU running during playback with the screen off. This
        // requires the WAKE_LOCK permission.
        mMediaPlayer.setWakeMode(this, PowerManager.PARTIAL_WAKE_LOCK);
        // Looping is off, so OnCompletionListener fires at the end of each chapter and drives the
        // move to the next one.
        mMediaPlayer.setLooping(false);

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
        {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent)
            {
                // The buffered share of a streamed source, from 0 to 100, is passed on for the
                // current chapter.
                callBuffing(percent);
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // 如果设置了断点续传的位置，这里需要进行跳转
                PlayManager.PlayingInfo playingInfo = PlayManager.getInstance(mTheService).getCurrPlayingInfo();
                // The break point is looked up by user, book and chapter. If the playing info
                // lacks a book or chapter, the player stays prepared but is not started.
                if (null != playingInfo && null != playingInfo.mBook && null != playingInfo.mCurrChapter)
                {
                    int seekto = mMusicBreakResumeDao.getBreakResumePosition(ActionConstant.user_id + "",
                        playingInfo.mBook.id + "", playingInfo.mCurrChapter.id + "");
                    // No saved position, or 0: start at once. Otherwise the code seeks to the
                    // saved point, for example 125000 ms, and onSeekComplete starts playback
                    // there.
                    if (seekto <= 0)
                    {
                        mp.start();
                        mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
                        callPlayStateChanged(mp.isPlaying());
                    }
                    else
                    {
                        mp.seekTo(seekto);
                    }
                }
            }
        });

        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
        {
            @Override
            public void onSeekComplete(MediaPlayer mp)
            {
                // This also fires after a seek from seek(), so seeking while paused resumes
                // playback.
                mp.start();
                mUpdateTimeHandler.postDelayed(mUpdateTimeRunnable, UPDATE_TIME);
                callPlayStateChanged(mp.isPlaying());
            }
        });

        // 播放完成的时候会自发调用，这个时候就要播放下一个
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // When SharedStatic.isShowTimeSet holds, playback stops after the current chapter
                // instead of moving on.
                if (SharedStatic.isShowTimeSet(PlayService.this))
                {
                    //如果单章停止
                    pause();
                    
                }
                else
                {
                    // The final progress and state are reported. Because the player is no longer
                    // playing, callPlayStateChanged also saves the end position.
                    callProgress(mp.getCurrentPosition(), mp.getDuration());
                    callPlayStateChanged(mp.isPlaying());
                    // With currSize 3, position 1 becomes 2 and the next chapter loads. At
                    // position 2 the last branch finishes.
                    if (SharedStatic.currPosition < SharedStatic.currSize - 1)
                    {
                        SharedStatic.currPosition++;
                        //停止计时
                        getCurPlayingInfo();
                        playNext();
                    }
                    else if (SharedStatic.currPosition == SharedStatic.currSize - 1)
                    {
                        //停止计时
                        getCurPlayingInfo();
                        // The last chapter has ended: listeners get the finish callback and the
                        // notification is removed.
                        callFinish();
                        mNotificationManager.cancel(NOTIFY_ID_PLAY);
                    }
                }
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // If the network is down, the listening span is closed here before pausing.
                if (!NetWorkUtil.isNetAvailable(PlayService.this))
                {
                    Utils.showToast(PlayService.this, "网络已断开");
                    getCurPlayingInfo();
                }
                else
                {
                    Utils.showToast(PlayService.this, "播放出错了...");
                }
                pause();
                // Returning true marks the error as handled, so MediaPlayer does not call
                // OnCompletionListener for it.
                return true;
            }
        });
    }

    /** 播放当前章节 */
    private void play()
    {
        // Listeners are put in the loading state first, because the chapter request may complete
        // later.
        callLoading();

        mPlayList.getCurrChapter(mOnChapterLoaded);
        // Focus is requested for the music stream with no duration hint. mAudioFocusListener
        // pauses on loss and resumes on gain.
        mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /** 暂停当前章节 */
    private void pause()
    {
        // pause is legal only in the started, paused or completed states, so it is called only
        // while playing.
        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
        // The not-playing state is reported in any case, which saves the position and refreshes
        // the notification's play icon.
        callPlayStateChanged(false);
    }

    /**
     * 停止播放
     */
    private void close()
    {//收入到数据库
        // Queued offline records are written to the database first, so closing from the
        // notification does not lose them.
        setNoUploadData();
        if (mMediaPlayer.isPlaying())
        {
            mMediaPlayer.pause();
        }
        // callClose saves the position and informs PlayManager but, unlike callPlayStateChanged,
        // does not rebuild the notification that onStartCommand has just removed.
        callClose(false);
    }

    /** 播放下一章节 */
    private void playNext()
    {
        // The next chapter's result comes back through mOnChapterLoaded, which handles the
        // already-at-last-chapter case.
        callLoading();

        mPlayList.getNextChapter(mOnChapterLoaded);
    }

    /** 播放上一章节 */
    private void playPre()
    {
        callLoading();

        mPlayList.getPrevChapter(mOnChapterLoaded);
    }

    /**
     * 播放拖动操作
     * 
     * @param position
     *            拖动到的位置
     */
    private void seek(int position)
    {
        // Nothing happens when the target equals the current position.
        int curr = mMediaPlayer.getCurrentPosition();
        int duration = mMediaPlayer.getDuration();
        if (curr != position)
        {
            int i = position;
            // Targets past the end are clamped. With a duration of 180000, a request for 200000
            // seeks to 180000, and onSeekComplete then starts playback.
            if (i > duration)
            {
                i = duration;
            }
            mMediaPlayer.seekTo(i);
        }
    }

    private void registerMediaButton()
    {
        // The component is built once, after MediaButtonReceiver.ini. Registration with the audio
        // manager is repeated on every call.
        if (mMediaButtonReceiver == null)
        {
            MediaButtonReceiver.ini(this);
            mMediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
        }
        mAudioManager.registerMediaButtonEventReceiver(mMediaButtonReceiver);
    }

    private void unregisterMediaButton()
    {
        if (mMediaButtonReceiver != null)
        {
            // Unregistration happens only if registration ever ran.
            mAudioManager.unregisterMediaButtonEventReceiver(mMediaButtonReceiver);
            MediaButtonReceiver.unini();
        }
    }

    private void callLoading()
    {
        PlayManager.getInstance(this).callOnLoading();
    }

    private void callPlayStateChanged(boolean isPlaying)
    {
    	// The notification is rebuilt first, so its play or pause icon matches the state being
    	// reported.
    	updateNotification();
        if (!isPlaying)
        {  
            // When not playing, the position is saved under user, currentPlayId and chapter id.
            // This is where most pause paths store the break point.
            if (mMediaPlayer != null && mCurrChapter != null)
            {
                mMusicBreakResumeDao.insertOrUpdate(ActionConstant.user_id + "", currentPlayId, mCurrChapter.id + "",
                    mMediaPlayer.getCurrentPosition());
            }
        }
        // PlayManager passes the chapter and state on to its own listeners.
        PlayManager.getInstance(this).callOnPlayStateChanged(mCurrChapter, isPlaying);
    }
    
   
    /**
     * 播放暂停或停止状态改变时调用
     * 
     * @param isPlaying
     */
    private void callClose(boolean isPlaying)
    {

        // Saves the position the same way as callPlayStateChanged, but without a notification
        // rebuild.
        if (!isPlaying)
        {
            if (mMediaPlayer != null)
            {
                mMusicBreakResumeDao.insertOrUpdate(ActionConstant.user_id + "", currentPlayId, mCurrChapter.id + "",
                    mMediaPlayer.getCurrentPosition());

            }
        }
        PlayManager.getInstance(this).callOnPlayStateChanged(mCurrChapter, isPlaying);
    }

    private void callBuffing(int percent)
    {
        // The buffering percentage is passed on for the current chapter.
        PlayManager.getInstance(this).callOnbuffing(mCurrChapter, percent);
    }

    private void callProgress(int position, int duration)
    {
        // Position and duration are in milliseconds and apply to mCurrChapter.
        PlayManager.getInstance(this).callOnProgress(mCurrChapter, position, duration);
    }

    private void callChapterChanged()
    {
    	updateNotification();
        PlayManager.getInstance(this).callOnChapterChanged(mCurrChapter);
    }

    /**
     * 全部播完后，最终的回调
     */
    private void callFinish()
    {
        PlayManager.getInstance(this).callOnFinish(mCurrChapter);
    }

    /**
     * URL编码方法
     * 
     * @param url
     * @return
     */
    public static String encodeUrl(String url)
    {
        // Uri.encode escapes every character except letters, digits, its unreserved set and the
        // characters listed here. Scheme, path and query separators stay intact, and % is kept so
        // sequences that are already escaped are not escaped twice. A space becomes %20.
        return Uri.encode(url, "-![.:/,%?&=]");
    }
    
    /**
     * 更新通知栏
     */
    private void updateNotification()
    {
    	 initNotification();
         
         // The views depend on the SDK level: 18 and up get both the normal and the big view, 11
         // to 17 get only the normal view, and 10 or lower get the view without buttons. SDK 16,
         // for example, takes the middle branch.
         int version = Build.VERSION.SDK_INT;
         if (version > 17)
         {
             setContetView();
             setBigContentView();
         }
         else if (version > 10)
         {
             setContetView();
         }
         else
         {
             setLevel10ContetView();
         }
         
         // notifyMusicBox posts only if a notification with a content intent has been built.
         notifyMusicBox();
    }

    /**
     * 初始化Notification公用信息
     */
    void initNotification()
    {
        // Nothing is built until both a chapter and a book exist. In that case the notification
        // field keeps whatever it held before.
        AudioBookInfo book = mPlayList.getAudioBook();
        if (mCurrChapter == null || book == null)
        {
            return;
        }
               
       NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
       builder.setSmallIcon(R.drawable.music_noti_play);
       builder.setOngoing(true);
       builder.setTicker(mCurrChapter.name);
       builder.setAutoCancel(true);
       notification =  builder.build();
       // This is an assignment, so it replaces the flags set by the builder, and only
       // FLAG_NO_CLEAR remains. That flag keeps the notification from being cleared by the user.
       notification.flags = Notification.FLAG_NO_CLEAR;
       
        //设置点击打开播放页面
        Intent i = new Intent(this,PlayerActivity.class);
        // A default tap target that opens PlayerActivity without extras. The level-10 view
        // replaces it with the detailed intent.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
        notification.contentIntent = contentIntent;
    }

    void setContetView()
    {
        AudioBookInfo book = mPlayList.getAudioBook();
        if (mCurrChapter == null || book == null)
        {
            return;
        }

        // The detail object carries the book, author and announcer names to PlayerActivity.
        AudiobookDetail audioBookDetail = new AudiobookDetail();
        audioBookDetail.bookName = book.name;
        audioBookDetail.authorName = mPlayList.getAutorName();
        audioBookDetail.announcerName = theAnnouncerName;
        Intent i = PlayerActivity.getStartIntent(this, book.id, audioBookDetail, 0);
        // Request code 0 with FLAG_UPDATE_CURRENT: each rebuild updates the extras of the same
        // activity PendingIntent. The service PendingIntents also share code 0 but stay distinct
        // because their actions differ.
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        final RemoteViews normalViews = new RemoteViews(getPackageName(), R.layout.read_book_sound_noti_layout_normal);
        normalViews.setTextViewText(R.id.read_book_normal_name, mCurrChapter.name);

        if (mMediaPlayer.isPlaying())
        {
            normalViews.setImageViewResource(R.id.read_book_paly_normal_pause, R.drawable.music_noti_pause);
        }
        else
        {
            normalViews.setImageViewResource(R.id.read_book_paly_normal_pause, R.drawable.music_noti_play);

        }

        // The cover loads asynchronously, and the bitmap is written into this same RemoteViews
        // object when loading ends. That may be after notifyMusicBox has posted it.
        ZQUtils.loadImageAsync(book.cover, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                //上一步的bitmap用于设置到view  
                if (loadedImage != null)
                {
                    normalViews.setImageViewBitmap(R.id.read_book_noti_normal_conver, loadedImage);
                }
                else
                {
                    // A null bitmap falls back to the default cover. A failed load leaves the
                    // cover untouched, because onLoadingFailed is empty.
                    normalViews.setImageViewResource(R.id.read_book_noti_normal_conver, R.drawable.zq_book_cover_default);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {}
        });

        // The name and the cover open the player screen, while the buttons below send service
        // intents.
        normalViews.setOnClickPendingIntent(R.id.read_book_normal_name, pi);
        normalViews.setOnClickPendingIntent(R.id.read_book_noti_normal_conver, pi);

        i = PlayService.getPlayPauseAction(this);
        // Play and pause share one button that sends the toggle action.
        PendingIntent piPlay = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        normalViews.setOnClickPendingIntent(R.id.read_book_paly_normal_pause, piPlay);

        i = myNextAction(this);
        // The next button sends the notification variant, which steps SharedStatic.currPosition.
        PendingIntent piNext = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        normalViews.setOnClickPendingIntent(R.id.read_book_paly_normal_next, piNext);

        i = closeAction(this);
        // The delete button sends closeAction, a pause marked with INTENT_KEY.
        PendingIntent piClose = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        normalViews.setOnClickPendingIntent(R.id.read_book_normal_delete, piClose);

        notification.contentView = normalViews;
    }

    void setLevel10ContetView()
    {
        AudioBookInfo book = mPlayList.getAudioBook();
        if (mCurrChapter == null || book == null)
        {
            return;
        }

        AudiobookDetail audioBookDetail = new AudiobookDetail();
        audioBookDetail.bookName = book.name;
        audioBookDetail.authorName = mPlayList.getAutorName();
        audioBookDetail.announcerName = theAnnouncerName;
        Intent i = PlayerActivity.getStartIntent(this, book.id, audioBookDetail, 0);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        final RemoteViews normalViews = new RemoteViews(getPackageName(), R.layout.read_book_sound_noti_layout_normal);

        normalViews.setTextViewText(R.id.read_book_normal_name, mCurrChapter.name);

        ZQUtils.loadImageAsync(book.cover, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (loadedImage != null)
                {
                    normalViews.setImageViewBitmap(R.id.read_book_noti_normal_conver, loadedImage);
                }
                else
                {
                    normalViews.setImageViewResource(R.id.read_book_noti_normal_conver, R.drawable.zq_book_cover_default);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {}
        });

        // The three buttons are hidden, so a tap anywhere on this layout only opens the player
        // screen.
        normalViews.setViewVisibility(R.id.read_book_paly_normal_pause, View.GONE);
        normalViews.setViewVisibility(R.id.read_book_paly_normal_next, View.GONE);
        normalViews.setViewVisibility(R.id.read_book_normal_delete, View.GONE);

        notification.contentView = normalViews;
        // Replaces the default content intent from initNotification with the intent that carries
        // the book details.
        notification.contentIntent = pi;
    }

    @SuppressLint("NewApi")
    void setBigContentView()
    {
        AudioBookInfo book = mPlayList.getAudioBook();
        if (mCurrChapter == null || book == null)
        {
            return;
        }

        // The big layout uses its own view ids and adds a previous button.
        final RemoteViews bigViews = new RemoteViews(getPackageName(), R.layout.read_book_sound_noti_layout_big);

        bigViews.setTextViewText(R.id.read_book_name, mCurrChapter.name);

        if (mMediaPlayer.isPlaying())
        {
            bigViews.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_noti_pause);
        }
        else
        {
            bigViews.setImageViewResource(R.id.read_book_paly_pause, R.drawable.music_noti_play);
        }

        ZQUtils.loadImageAsync(book.cover, new ImageLoadingListener()
        {
            @Override
            public void onLoadingStarted(String imageUri, View view)
            {}

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
            {}

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
            {
                if (loadedImage != null)
                {
                    bigViews.setImageViewBitmap(R.id.read_book_noti_conver, loadedImage);
                }
                else
                {
                    bigViews.setImageViewResource(R.id.read_book_noti_conver, R.drawable.zq_book_cover_default);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view)
            {}
        });

        AudiobookDetail audioBookDetail = new AudiobookDetail();
        audioBookDetail.bookName = book.name;
        audioBookDetail.authorName = mPlayList.getAutorName();
        audioBookDetail.announcerName = theAnnouncerName;

        Intent i = PlayerActivity.getStartIntent(this, book.id + "", audioBookDetail, 0);
        PendingIntent pi = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        bigViews.setOnClickPendingIntent(R.id.read_book_name, pi);
        bigViews.setOnClickPendingIntent(R.id.read_book_noti_conver, pi);

        i = PlayService.getPlayPauseAction(this);
        PendingIntent piPlay = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        bigViews.setOnClickPendingIntent(R.id.read_book_paly_pause, piPlay);

        // The previous button sends the notification variant, which moves
        // SharedStatic.currPosition down.
        i = myPrevAction(this);
        PendingIntent piLast = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        bigViews.setOnClickPendingIntent(R.id.read_book_paly_up, piLast);

        i = myNextAction(this);
        PendingIntent piNext = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        bigViews.setOnClickPendingIntent(R.id.read_book_paly_next, piNext);

        i = closeAction(this);
        PendingIntent piClose = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        bigViews.setOnClickPendingIntent(R.id.read_book_delete, piClose);

        notification.bigContentView = bigViews;
    }

    public void notifyMusicBox()
    {
        // Posting uses one fixed id, so each call replaces the earlier notification instead of
        // adding a new one.
        if (this.notification != null && this.notification.contentIntent != null)
        {
            mNotificationManager.notify(NOTIFY_ID_PLAY, this.notification);
        }
    }

    /**
     * 注册控屏控制接受器
     */
    private void registerLockScreen()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Priority affects only the order among receivers of the same ordered broadcast.
        filter.setPriority(10999);
        mLockScreenReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // When the screen turns off during playback, the lock-screen activity is shown.
                // Nothing happens while paused.
                boolean isPlay = mMediaPlayer.isPlaying();
                if (isPlay)
                {
                    Intent lockIntent = new Intent(context, LockScreenActivity.class);
                    // A new task is required to start an activity from a non-activity context, and
                    // the lock screen is kept out of the recent apps list.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(lockIntent);
                }
            }
        };
        // SCREEN_OFF is delivered only to receivers registered at runtime, so this receiver lives
        // as long as the service does.
        registerReceiver(mLockScreenReceiver, filter);
    }

    private void unregisterLockScreen()
    {
        try
        {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. It is caught so that onDestroy can carry on.
            unregisterReceiver(mLockScreenReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        mLockScreenReceiver = null;
    }

    /**
     * 网络状态判断
     * 
     * @param context
     * @return true为有网络，false为无网络
     */
    private boolean checkNetWork(Context context)
    {
        boolean isNetWork = true;
        // Besides returning false, the offline case shows a toast and asks PlayManager to pause.
        if (!NetWorkUtil.isNetAvailable(context))
        {
            Utils.showToast(context, "网络已断开");
            // The pause command goes through PlayManager rather than calling pause here directly.
            PlayManager.getInstance(this).sendPauseCommand();
            isNetWork = false;
        }

        return isNetWork;
    }

    /**
     * 获取无网数据
     */
    private void getNoUploadData()
    {
        // 判断音频数据库表中没有数据，就不用更新
        firstList.addAll(soundRead_Dao.getAllSoundReadRecord());
        // firstList keeps exactly the rows loaded from the database, so deleteSoundRecord can
        // later delete just those. The copies in offLineList join the next upload.
        if (firstList != null && firstList.size() > 0)
        {
            offLineList.addAll(firstList);
            // Marks that database rows are waiting to be deleted after a successful upload.
            isNeedClearOffLine = true;
        }
        else
        {
            isNeedClearOffLine = false;
        }
    }

    /**
     * 无网数据上传成功后清空数据库
     */
    private void deleteSoundRecord()
    {
        try
        {
            // On success the flag and firstList are cleared. On either exception the flag stays
            // true, so the next successful upload tries the deletion again.
            soundRead_Dao.deleteSoundRecords(firstList);
            isNeedClearOffLine = false;
            firstList.clear();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            isNeedClearOffLine = true;
        }
        catch (OperationApplicationException e)
        {
            e.printStackTrace();
            isNeedClearOffLine = true;
        }
    }

    /**
     * 无网络时，将音频数据收入到数据库
     */
    private void setNoUploadData()
    {
        if (offLineList.size() > 0)
        {
            // Records are moved from memory to the database. Rows loaded at start are already
            // stored, so they are only dropped from firstList and kept for the next start.
            for (ReadRecordBean item : offLineList)
            {
                // remove matches by equals, which finds the very objects copied from firstList at
                // startup.
                if (!firstList.remove(item))
                {
                    soundRead_Dao.addSoundReadRecord(item);
                }
            }
            offLineList.clear();
            // Example: firstList holds 3 rows, and offLineList holds those 3 plus 2 new ones. The
            // 2 new ones are inserted, firstList ends empty, and the flag becomes false.
            isNeedClearOffLine = firstList.size() > 0;
        }
    }

    /**
     * 获取当前播放书籍的基本信息
     */
    private void getCurPlayingInfo()
    {
        // Closes the current listening span. It must run before playback stops, because a span is
        // recorded only while PlayManager reports that playback is on.
        PlayManager.PlayingInfo currInfo = PlayManager.getInstance(this).getCurrPlayingInfo();
        if(currInfo!=null){
            if (currInfo.mIsPlaying)
            {
                endtSoundBookTime = System.currentTimeMillis();
                // Example: a start of 1000000 and an end of 1330000 give a span of 330000 ms.
                soundBookTimeLength = endtSoundBookTime - startSoundBookTime;
                // 初始化对象 设置数据
                readRecordBean = new ReadRecordBean();
                readRecordBean.setBookName(currInfo.mBook.name);
                readRecordBean.setChapterId(currInfo.mCurrChapter.id);
                readRecordBean.setChapterName(currInfo.mCurrChapter.name);
                readRecordBean.setContentId(currInfo.mBook.id);
                readRecordBean.setStartTime(startSoundBookTime);
                readRecordBean.setTimeLength(soundBookTimeLength);
                readRecordBean.setAccount(ActionConstant.phone_number);
                // Long.parseLong throws NumberFormatException unless the enterprise id is a
                // decimal number.
                readRecordBean.setEnterpriseId(Long.parseLong(AppConfig.getEnterpriseId()));
                if (PlayManager.getInstance(this).isPlayLocalAudio())
                {
                    readRecordBean.setStatus("downLine");
                }
                else
                {
                    readRecordBean.setStatus("online");
                }
                
                // The next span starts where this one ended, so consecutive spans do not overlap.
                startSoundBookTime = endtSoundBookTime;
                // Online: onLineList is cleared, pending offline records are moved in ahead of the
                // new one, and the whole list is uploaded.
                if (NetWorkUtil.isNetAvailable(this))
                {
                    // 清除旧的集合中的数据
                    if (onLineList.size() > 0)
                    {
                        onLineList.clear();
                    }
                    // 如果有上次的没有传递的数据，再加入就一起传上去
                    if (offLineList.size() > 0)
                    {
                        onLineList.addAll(offLineList);
                        offLineList.clear();
                    }
                    onLineList.add(readRecordBean);
                    upLoadData();
                }
                else
                {
                    // Offline: the record waits in memory until the next online span, or until
                    // close writes it to the database.
                    offLineList.add(readRecordBean);
                }
            }
            else
            {
                // Not playing: the start is reset to now, so paused time is never counted.
                startSoundBookTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * 上传数据到服务器 （单次上传不能大于20）
     */
    private void upLoadData()
    {
        // 如果大于20条数据分批上传
        if (onLineList.size() <= 20)
        {
            // Up to 20 records go in one request. With more, only the first 20 are copied and
            // sent. For 45 records, the uploads are 20, then 20, then 5.
            isHasMoreData = false;
            ZQThreadDispatcher.dispatch(new OfflineAction2(this, onLineList, new UpLoadActionListener()));
        }
        else
        {
            isHasMoreData = true;
            // The first batch is copied into a new list, so the request does not hold a view of
            // onLineList.
            List<ReadRecordBean> list = new ArrayList<ReadRecordBean>();
            list.addAll(onLineList.subList(0, 20));
            ZQThreadDispatcher.dispatch(new OfflineAction2(this, list, new UpLoadActionListener()));
        }
    }

    class UpLoadActionListener implements ActionListener
    {
        /**
         * After each successful batch, the rest is sent or the list is cleared. Then any startup
         * database rows are deleted.
         */
        @Override
        public void OK(Object obj)
        {
            Log.i(" 有声埋点 数据上传   ---success", obj.toString());
            // 清空上传成功的数据
            if (isHasMoreData)
            {
                // subList returns a view backed by the previous list, and the next upLoadData call
                // slices that view again.
                onLineList = onLineList.subList(20, onLineList.size());
                upLoadData();
            }
            else
            {
                onLineList.clear();
            }

            // Deletion waits for a successful upload, because the rows loaded at startup are part
            // of what was sent.
            if (isNeedClearOffLine)
            {
                deleteSoundRecord();
            }
        }

        @Override
        public void HTTPERROR(int statusCode)
        {
            // onLineList is left in place. The next online call to getCurPlayingInfo clears it
            // before merging offLineList.
            Log.e(" 有声埋点 数据上传   请求出错   -----statusCode", statusCode + "");
            // 上传失败 当前onLineList中的数据加入到数据库
            if (isHasMoreData)
            {
                // The batch that failed and every record after it are queued in offLineList, to be
                // sent ahead of the next record when the network is available.
                offLineList.addAll(onLineList);
            }
            else
            {
                // 上传失败 当前onLineList中的数据加入到数据库
                offLineList.addAll(onLineList);
            }
        }

        @Override
        public void ERROR(int resultCode, String message)
        {
            // A failure reported by result code is handled the same way as an HTTP error.
            Log.e(" 有声埋点 数据上传 失败-------resultCode", resultCode + message);
            // 上传失败 当前onLineList中的数据加入到数据库
            if (isHasMoreData)
            {
                offLineList.addAll(onLineList);

            }
            else
            {
                // 上传失败 当前onLineList中的数据加入到数据库
                offLineList.addAll(onLineList);
            }
        }
    }
}
