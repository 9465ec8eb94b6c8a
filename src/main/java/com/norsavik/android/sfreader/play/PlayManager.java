/*
 * Process-wide entry point for audio playback. The command methods wrap PlayService intents and
 * start the service, while the call* methods post playback events to a Handler on the main looper.
 * That Handler writes each event into the static PlayingInfo snapshot and then passes the same
 * object to every registered OnPlayListener. Listeners therefore always run on the main thread and
 * read state the Handler has just updated. Because the snapshot is static, it outlives onDestroy
 * and is shared with any instance created afterwards.
 */
package com.norsavik.android.sfreader.play;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

import logic.hzdracom.reader.bean.AudioBookChapter;
import logic.hzdracom.reader.bean.AudioBookInfo;

public class PlayManager {
    /**
     * Updated by the Handler below and by sendSetBookCommand; getCurrPlayingInfo hands out this
     * object itself, so readers see later updates.
     */
    private static PlayingInfo mCurrPlayingInfo = new PlayingInfo();
    private Context mContext;
    private LinkedList<OnPlayListener> mListener = new LinkedList<OnPlayListener>();
    private static PlayManager mInstance;
    
    private boolean isPlayLocalAudio = false;
    /**
     * Keeps the application context taken from the first caller; later calls ignore their argument
     * until onDestroy clears the instance.
     */
    public static synchronized PlayManager getInstance(Context c){
        if (mInstance == null) {
            mInstance = new PlayManager(c);
        }
        return mInstance;
    }

    /**
     * Drops only the singleton; the static playing snapshot is kept.
     */
    public static synchronized void onDestroy() {
        mInstance = null;
    }
    
    public boolean isPlayLocalAudio() {
        return isPlayLocalAudio;
    }
    
    public void setIsPlayLocalAudio(boolean isLocal) {
        isPlayLocalAudio = isLocal;
    }
    
    /**
     * Static, so it works without an instance; it reads the flag last set by a MSG_PLAYSTAT event
     * or cleared by MSG_LOADING.
     */
    public static boolean getPlayStatus(){
        return mCurrPlayingInfo != null ? mCurrPlayingInfo.mIsPlaying : false;
    }

    /**
     * Checks whether the specified book is currently playing.
     */
    public static boolean isPlayingThebook(String bookId){
        // bookId must be non-null. The book id is turned into a string and compared ignoring case,
        // and the comparison runs only while playing.
        return getPlayStatus() 
                && bookId.equalsIgnoreCase(""+mCurrPlayingInfo.mBook.id);
    }
    
    private PlayManager(Context context){
        mContext = context.getApplicationContext();
    }
    
    /**
     * A null book is ignored. The book and author are recorded in the snapshot before the service
     * starts, so isPlayingThebook sees the new book at once, while the chapter fields keep their
     * old values until a MSG_LOADING event resets them.
     */
    public void sendSetBookCommand(AudioBookInfo book,int chapterId,int pos,String authorName,boolean play,boolean isClearOldBook){
        if (book != null) {
            Intent i = PlayService.getSetBookAction(mContext, book, chapterId, authorName, play, isClearOldBook);
            mCurrPlayingInfo.mBook = book;
            mCurrPlayingInfo.mAuthorName = authorName;
            mContext.startService(i);
        }
    }
    
    
    public void sendPlayCommand(AudioBookInfo book,int chapterId) {
        Intent i = PlayService.getPlayAction(mContext);
        
        mContext.startService(i);
    }
    
    public void sendPauseCommand() {
        
        Intent i = PlayService.getPauseAction(mContext);
        mContext.startService(i);
    }
    
    
    public void sendPlayPauseCommand() {
        Intent i = PlayService.getPlayPauseAction(mContext);
        mContext.startService(i);
    }
    
    public void sendNextCommand() {
        Intent i = PlayService.getNextAction(mContext);
        mContext.startService(i);
    }
    
    public void sendPrevCommand() {
        Intent i = PlayService.getPrevAction(mContext);
        mContext.startService(i);
    }
    
    public void sendSeekCommand(int pos){
        Intent i = PlayService.getSeekAction(mContext, pos);
        mContext.startService(i);
    }
    
    public void sendStopCommand() {
        Intent i = PlayService.getStopAction(mContext);
        mContext.startService(i);
    }
    
    public PlayingInfo getCurrPlayingInfo(){
        return mCurrPlayingInfo;
    }
    
    
    /**
     * Null and already registered listeners are ignored, so each listener is called once per
     * event.
     */
    public void addListener(OnPlayListener l){
        synchronized (mListener) {
            if (l != null && !mListener.contains(l)) {
                mListener.add(l);
            }
        }
    }
    
    public void removeListener(OnPlayListener l){
        synchronized (mListener) {
            mListener.remove(l);
        }
    }
    
    /**
     * Mutable snapshot of the playing state; its public fields are updated in place rather than
     * replaced.
     */
    public static class PlayingInfo {
        public AudioBookInfo mBook;
        public AudioBookChapter mCurrChapter;
        public String mAuthorName;
        public int mPositon;
        public int mDuration;
        public boolean mIsPlaying;
        public int mBufferPercent;

        /**
         * Clears per-chapter state only; mBook, mAuthorName and mBufferPercent survive a reset.
         */
        void reset(){
            mCurrChapter = null;
            mIsPlaying = false;
            mPositon = 0;
            mDuration = 0;
        }

        public boolean isSameBook(AudioBookInfo book){
            // A null on either side gives false rather than a match.
            return book == null || mBook == null ? false : isSameBook(book.id);
        }
        
        public boolean isSameBook(String bookid){
            // Case-insensitive id match; bookid must be non-null.
            return mBook != null && mBook.id.compareToIgnoreCase(bookid) == 0;
        }
        
    }
    
    public static interface OnPlayListener {
        
        public void onLoading(PlayingInfo status);
        
        public void onPlayStateChanged(PlayingInfo status);
        
        public void onProgress(PlayingInfo status);
        
        public void onChapterChanged(PlayingInfo status);
        
        public void onBuffering(PlayingInfo status);
        
        public void onFinish();
    }
    
    
    /**
     * Message codes handled by mCallHandler; each call* method posts one of them.
     */
    private final int MSG_LOADING = 1000;
    private final int MSG_PLAYSTAT = 10001;
    private final int MSG_BUFFERING = 1002;
    private final int MSG_PROGRESS = 1003;
    private final int MSG_CHAPTERCHANGED = 1004;
    private final int MSG_FINISH = 1005;
    
    /**
     * Bound to the main looper, so the call* methods may be used from any thread while listener
     * calls and snapshot updates stay on the main thread.
     */
    private Handler mCallHandler = new Handler(Looper.getMainLooper()){
        
        @Override
        public void handleMessage(Message msg) {
            if (mCurrPlayingInfo != null){
                
                switch (msg.what) {
                    case MSG_LOADING: {
                        mCurrPlayingInfo.reset();
                        // Listeners are called while holding the list's lock, so add or remove
                        // calls from other threads wait until the dispatch ends.
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onLoading(mCurrPlayingInfo);
                            }
                        }
                        
                        break;
                    }
                    case MSG_BUFFERING: {
                        mCurrPlayingInfo.mCurrChapter = (AudioBookChapter) msg.obj;
                        mCurrPlayingInfo.mBufferPercent = msg.arg1;
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onBuffering(mCurrPlayingInfo);
                            }
                        }
                        break;
                    }
                    
                    case MSG_PLAYSTAT: {
                        mCurrPlayingInfo.mCurrChapter = (AudioBookChapter) msg.obj;
                        // A play-state event without a chapter leaves mCurrChapter null and
                        // notifies no listener.
                        if (mCurrPlayingInfo.mCurrChapter == null) {
                            break;
                        }
                        mCurrPlayingInfo.mIsPlaying = msg.arg1 == 1;
                       // Until a progress event supplies the real duration, the duration is
                       // estimated as chapter length times 1000, so a length of 300 gives 300000.
                       // MSG_LOADING sets it back to 0, so each newly loaded chapter gets the
                       // estimate again.
                       if (mCurrPlayingInfo.mDuration == 0) {
                            mCurrPlayingInfo.mDuration = mCurrPlayingInfo.mCurrChapter.length * 1000;
                        }
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onPlayStateChanged(mCurrPlayingInfo);
                            }
                        }
                        break;
                    }
                    
                    case MSG_PROGRESS: {
                        mCurrPlayingInfo.mCurrChapter = (AudioBookChapter)msg.obj;
                        // arg1 and arg2 carry position and duration, as packed by callOnProgress.
                        mCurrPlayingInfo.mPositon = msg.arg1;
                        mCurrPlayingInfo.mDuration = msg.arg2;
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onProgress(mCurrPlayingInfo);
                            }
                        }
                        
                        break;
                    }
                    
                    case MSG_CHAPTERCHANGED: {
                        mCurrPlayingInfo.mCurrChapter = (AudioBookChapter)msg.obj;
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onChapterChanged(mCurrPlayingInfo);
                            }
                        }
                        
                        break;
                    }
                    
                    case MSG_FINISH: {
                        synchronized (mListener) {
                            for (OnPlayListener l : mListener) {
                                l.onFinish();
                            }
                        }
                        
                        break;
                    }
                }
            }
        };
        
    };
    
    void callOnLoading(){
        mCallHandler.sendEmptyMessage(MSG_LOADING);
    }
    
    void callOnPlayStateChanged(AudioBookChapter chapter,boolean isPlaying){
        // The flag travels as arg1, 1 for playing and 0 otherwise, and the chapter travels as obj.
        mCallHandler.obtainMessage(MSG_PLAYSTAT, isPlaying ? 1:0, 0, chapter).sendToTarget();
        
    }
    
    void callOnbuffing(AudioBookChapter chapter, int percent){
        mCallHandler.obtainMessage(MSG_BUFFERING, percent, 0, chapter).sendToTarget();
    }
    
    void callOnProgress(AudioBookChapter chapter,int position,int duration){
        mCallHandler.obtainMessage(MSG_PROGRESS, position, duration, chapter).sendToTarget();
    }
    
    void callOnChapterChanged(AudioBookChapter chapter){
        mCallHandler.obtainMessage(MSG_CHAPTERCHANGED,0, 0, chapter).sendToTarget();
    }
    
    void callOnFinish(AudioBookChapter chapter){
        mCallHandler.obtainMessage(MSG_FINISH,0, 0, chapter).sendToTarget();
    }
 }
