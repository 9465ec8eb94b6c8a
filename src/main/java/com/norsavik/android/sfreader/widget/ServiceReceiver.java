/*
 * Turns notification-panel button broadcasts into playback commands. onReceive matches the intent
 * action against the button constants. Play forwards a "play_or_pause" broadcast. Cancel
 * broadcasts "update_cancle" and then starts the Player service with a pause message. Previous and
 * next are received but do nothing. All sends go through the Context given to the one-argument
 * constructor, not the one passed to onReceive. getPlayAudioFile picks the highest-bitrate entry
 * from a list of audio files.
 */
package com.norsavik.android.sfreader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import logic.hzdracom.reader.bean.AudioBookInfo;

/**
 * @ClassName: ServiceReceiver
 * @Description: 接收从用户通知面板传过来来的消息
 */
public class ServiceReceiver extends BroadcastReceiver {

    private Context mContext;
    public static final String NOTIFICATION_ITEM_BUTTON_NEXT = "com.example.notification.ServiceReceiver.next";
    public static final String NOTIFICATION_ITEM_BUTTON_LAST = "com.example.notification.ServiceReceiver.last";
    public static final String NOTIFICATION_ITEM_BUTTON_CANCLE = "com.example.notification.ServiceReceiver.cancle";
    public static final String NOTIFICATION_ITEM_BUTTON_PLAY = "com.example.notification.ServiceReceiver.play";

    public ServiceReceiver(Context mcontext) {
        mContext = mcontext;
    }

    public ServiceReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取Action设置
        String action = intent.getAction();
        if (action.equals(NOTIFICATION_ITEM_BUTTON_LAST)) {
            // 上一章：不做处理
        } else if (action.equals(NOTIFICATION_ITEM_BUTTON_PLAY)) {
            //播放 暂停
            Intent intents = new Intent();
            intents.setAction("play_or_pause");
            mContext.sendBroadcast(intents);
        } else if (action.equals(NOTIFICATION_ITEM_BUTTON_NEXT)) {
            // 下一章：不做处理
        } else if (action.equals(NOTIFICATION_ITEM_BUTTON_CANCLE)) {
            //把当前的界面也关闭
            Intent intents = new Intent();
            intents.setAction("update_cancle");
            mContext.sendBroadcast(intents);

            playChapter("pause", "");
        }
    }

    /**
     * 直接控制播放的类
     *
     * @param msg
     * @param url
     * @return void
     */
    private void playChapter(String msg, String url) {
        // Each command reaches the Player service as the MSG and URL extras of one startService
        // intent.
        Intent intent = new Intent();
        intent.setClass(mContext, Player.class);
        intent.putExtra("MSG", msg);
        intent.putExtra("URL", url);
        mContext.startService(intent);
    }

    /**
     * 选出码率最高的音频文件
     *
     * @return AudioFile
     */
    AudioBookInfo.AudioFile getPlayAudioFile(List<AudioBookInfo.AudioFile> list) {
        // An empty list skips both branches and returns this newly constructed AudioFile.
        // Otherwise only a strictly greater kbps replaces the current pick, so the first of equal
        // maxima wins: for kbps 32, 64, 64 the entry at index 1 is returned.
        AudioBookInfo.AudioFile m = new AudioBookInfo.AudioFile();
        if (list.size() == 1) {
            m = list.get(0);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    m = list.get(0);
                }
                if (m.kbps < list.get(i).kbps) {
                    m = list.get(i);
                }
            }
        }
        return m;
    }
}
