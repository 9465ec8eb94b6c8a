/*
 * Turns headset and media-key broadcasts into playback commands sent through PlayManager, and
 * pauses playback when audio output becomes noisy. Key handling keeps its state in static fields
 * shared by every receiver instance. ini must run first to build the two Handlers and their
 * Runnables, and onReceive does nothing until it has; unini cancels pending work and drops them.
 * For the play/pause and headset-hook keys, key-down arms a long-press timer and key-up counts
 * clicks, restarting a short timer so that quick presses are resolved together. The next and
 * previous paths also step SharedStatic.currPosition within 0 to currSize - 1 before sending the
 * command.
 */
package com.norsavik.android.sfreader.play;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;

import logic.hzdracom.reader.data.SharedStatic;

public class MediaButtonReceiver extends BroadcastReceiver{

    
    /**
     * Number of releases seen in the current double-click window; mDoubleClickRunnable reads it
     * and sets it back to 0, and unini also zeroes it.
     */
    private static int mClickCount = 0;
    private static Handler mDoubleClickDetector = null;
    private static Runnable mDoubleClickRunnable = null;
    /**
     * Milliseconds of quiet after a release before the counted clicks are resolved; each new
     * release restarts the wait.
     */
    private final static int DOUBLE_CLICK_THRESHOLD=500;
    
    private static Handler mLongClickDetector = null;
    private static Runnable mLongClickRunnable = null;
    /**
     * Milliseconds a play/pause key must stay down, measured from its first key-down, before it
     * counts as a long press.
     */
    private final static int LONG_CLICK_THRESHOLD=1000;
    
    /**
     * Set when the long-press runnable fires, so the matching key-up neither counts a click nor
     * starts the double-click timer.
     */
    private static boolean mLongPressed = false;
    

    
    /**
     * Marks that a key-down was handled here, so a key-up with no matching down is ignored.
     */
    private static boolean mToggleKeyPressed = false;
    
    private static boolean mIsInited = false;;

    // Single click toggles play/pause, double click skips to the next chapter,
    // long press goes back to the previous chapter.
    public static void ini(final Context context) {
        // new Handler() binds to the calling thread's Looper, so ini must run on a thread that has
        // one, and both Runnables run on that thread.
        if (mDoubleClickDetector == null){
            mDoubleClickDetector = new Handler();
        }
        if (mDoubleClickRunnable == null) {
            mDoubleClickRunnable = new Runnable() {
                
                @Override
                public void run() {
                    // Example: releases at 0 ms and 300 ms leave mClickCount at 2 when this runs
                    // at 800 ms, so the press counts as next; a single release leaves 1 and
                    // toggles play/pause. Three or more quick presses also count as next.
                    if (mClickCount > 1) {
                        // The shared position advances only while it is below the last index, but
                        // the next command is sent either way.
                        if (SharedStatic.currPosition < SharedStatic.currSize -1){
                            SharedStatic.currPosition ++;
                        }
                        PlayManager.getInstance(context).sendNextCommand();
                    }
                    else {
                        PlayManager.getInstance(context).sendPlayPauseCommand();
                    }
                    mClickCount = 0;
                }
            };
        }
        
        if (mLongClickDetector == null) {
            mLongClickDetector = new Handler();
        }
        if (mLongClickRunnable == null) {
            mLongClickRunnable = new Runnable() {
                
                @Override
                public void run() {
                    // The long press is recorded first so that the coming key-up skips click
                    // counting.
                    mLongPressed = true;
                    
                    if (SharedStatic.currPosition > 0){
                        SharedStatic.currPosition --;
                    }
                    
                    PlayManager.getInstance(context).sendPrevCommand();

                }
            };
        }
        
        mIsInited = true;
    }
    
    public static void unini(){
        mIsInited = false;
        // Pending timers are cancelled before the references are nulled, so a queued Runnable
        // cannot fire after unini.
        if (mDoubleClickDetector != null && mDoubleClickRunnable != null){
            mDoubleClickDetector.removeCallbacks(mDoubleClickRunnable);
        }
        
        if (mLongClickDetector != null && mLongClickRunnable != null) {
            mLongClickDetector.removeCallbacks(mLongClickRunnable);
        }
        
        mDoubleClickDetector = null;
        mLongClickDetector = null;
        mDoubleClickRunnable = null;
        mLongClickRunnable = null;
        mClickCount = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before ini or after unini are ignored entirely.
        if (mIsInited) {
            final String intentAction = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
                PlayManager.getInstance(context).sendPauseCommand();
            } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                KeyEvent event = (KeyEvent) intent
                        .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                if (event == null) {
                    return;
                }

                final int keycode = event.getKeyCode();
                final int action = event.getAction();
                final int repeatCount = event.getRepeatCount();

                if (action == KeyEvent.ACTION_DOWN) {
                    switch (keycode) {
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                            if (mLongClickDetector != null
                                    && mDoubleClickDetector != null) {
                                // A held key delivers repeated key-downs with a rising repeat
                                // count. Only the first one arms the long-press timer, so holding
                                // the key does not keep pushing the timer back. Removing any
                                // pending callback before posting keeps a single long press
                                // queued.
                                if (repeatCount == 0) {
                                    mLongClickDetector
                                            .removeCallbacks(mLongClickRunnable);
                                    mLongClickDetector.postDelayed(
                                            mLongClickRunnable,
                                            LONG_CLICK_THRESHOLD);
                                    mLongPressed = false;
                                }
                                mToggleKeyPressed = true;
                            }

                            break;
                        }
                    }
                } 
                else if (action == KeyEvent.ACTION_UP) {
                    // Cancelled key-ups are skipped. Key-downs for every key except play/pause and
                    // headset hook are skipped too, so the other keys act on release only.
                    if (!event.isCanceled()) {
                        switch (keycode) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                if (mLongClickDetector != null
                                        && mDoubleClickDetector != null) {
                                    if (mToggleKeyPressed) {
                                        mToggleKeyPressed = false;
                                        // Releasing before LONG_CLICK_THRESHOLD cancels the
                                        // pending long press, so the press stays a click.
                                        mLongClickDetector
                                                .removeCallbacks(mLongClickRunnable);
                                        if (!mLongPressed) {
                                            if (repeatCount == 0) {
                                                ++mClickCount;
                                            }
                                            // Removing the callback and then posting it again
                                            // restarts the 500 ms window from this release.
                                            mDoubleClickDetector
                                                    .removeCallbacks(mDoubleClickRunnable);
                                            mDoubleClickDetector
                                                    .postDelayed(
                                                            mDoubleClickRunnable,
                                                            DOUBLE_CLICK_THRESHOLD);
                                            
                                        
                                        }
                                    }

                                } 
                                else {
                                    PlayManager.getInstance(context).sendPlayPauseCommand();
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                PlayManager.getInstance(context).sendPauseCommand();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                if (SharedStatic.currPosition < SharedStatic.currSize -1){
                                    SharedStatic.currPosition ++;
                                }
                                PlayManager.getInstance(context).sendNextCommand();
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                if (SharedStatic.currPosition > 0){
                                    SharedStatic.currPosition --;
                                }
                                PlayManager.getInstance(context).sendPrevCommand();
                                break;
                        }
                    }
                }
                
                // Stops delivery of an ordered media-button broadcast to lower-priority receivers.
                // It is reached for every media-button intent that carries a key event, whatever
                // the key or action.
                abortBroadcast();
            } 
        }
    }

}
