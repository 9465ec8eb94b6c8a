/*
 * A broadcast receiver that pauses audio when a call starts and resumes it when an incoming call
 * ends. It sends "pause" or "play" as the MSG extra of a service intent to Player. Only an
 * instance built with a Context can send these commands; with the no-argument constructor,
 * mContext stays null and playChapter only logs.
 */
package com.norsavik.android.sfreader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import logic.util.logutil.LogUtil;

/**
 * 监听电话状态变化，控制音频播放状态（目前只控制需要播放状态的控制）
 *
 */
public class PhoneStatReceiver extends BroadcastReceiver{

	private static final String TAG = "PhoneStatReceiver";
	
	/**
	 * This is set when ringing is seen and cleared on idle or on an outgoing call. It decides
	 * whether idle resumes playback.
	 */
	private boolean incomingFlag = false;
	
	private String incoming_number = null;
	
	static final String miAction2="android.intent.action.PHONE_STATE2";
	static final String miAction_2="android.intent.action.PHONE_STATE_2";
	static final String miActionext="android.intent.action.PHONE_STATE_EXT";
	private Context mContext;
	
	public PhoneStatReceiver() {
		super();
	}

	public PhoneStatReceiver(Context m) {
		super();
		mContext = m;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//如果是拨打电话  
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {  
            incomingFlag = false;  
            String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);  
            LogUtil.i(TAG, "call OUT:" + phoneNumber);  
            playChapter("pause", "");
  
        } else {    //如果是来电  
            // Every action other than an outgoing call is handled here, and the call state is read
            // from TelephonyManager rather than from the intent.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
            switch (tm.getCallState()) {  
            case TelephonyManager.CALL_STATE_RINGING:  
                incomingFlag = true; // 标识当前是来电  
                incoming_number = intent.getStringExtra("incoming_number");  
                LogUtil.i(TAG, "RINGING :" + incoming_number);
                playChapter("pause", "");
                break;  
  
            case TelephonyManager.CALL_STATE_OFFHOOK:  
                // On answering, the receiver only logs, because playback was already paused at
                // ringing.
                if (incomingFlag) {  
                    LogUtil.i(TAG, "incoming ACCEPT :" + incoming_number);  
                }  
                break;  
  
            case TelephonyManager.CALL_STATE_IDLE:  
                // Only a call that rang resumes playback. For example, an outgoing call pauses
                // playback and leaves the flag false, so the idle that follows sends no "play".
                if (incomingFlag) {  
                    LogUtil.i(TAG, " CALL_STATE_IDLE :");
                    playChapter("play", "");
                }  
                incomingFlag = false;  
                break;  
            }  
        }  
	}

	/**
	 * The URL extra is always the empty string here, so only MSG varies.
	 */
	private void playChapter(String msg, String playerUrl){
		LogUtil.d("hss","mContext================"+ mContext);
		if (mContext != null){
			Intent intent = new Intent();
			intent.setClass(mContext, Player.class);
			intent.putExtra("MSG", msg);
			intent.putExtra("URL", playerUrl);
			mContext.startService(intent);
		}
	}
}
