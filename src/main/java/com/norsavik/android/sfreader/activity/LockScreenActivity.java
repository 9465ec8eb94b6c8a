/*
 * Shows a full-screen lock screen over the keyguard with a clock, the current audio chapter and
 * play, pause, previous and next controls. A TIME_TICK receiver refreshes the clock and a
 * PlayManager listener refreshes the playback line; both are registered in onCreate and removed in
 * onDestroy. The one Handler carries both kinds of update and finishes the activity when it
 * receives Finish_Activity, and the slider layout is given that handler. The back key is
 * swallowed, so the activity closes only through that message or Click.
 */
package com.norsavik.android.sfreader.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavik.android.sfreader.curstom.Image;
import com.norsavik.android.sfreader.curstom.SliderRelativeLayout;
import com.norsavik.android.sfreader.play.PlayManager;
import com.norsavik.android.sfreader.play.PlayManager.OnPlayListener;
import com.norsavik.android.sfreader.play.PlayManager.PlayingInfo;
import com.norsavik.android.sfreader10000492.R;

import logic.hzdracom.reader.data.SharedStatic;
import logic.util.Utils;

public class LockScreenActivity extends Activity {
	private SliderRelativeLayout slider;
	private ImageView Arrow_Img;
	private AnimationDrawable animArrowDrawable;
	private time_receiver receiver;
	private TextView time;
	private TextView time_date;
	private Handler handler;
	/**
	 * Message code that the handler answers by finishing the activity.
	 */
	public static final int Finish_Activity = 100;

	private Image paly_Image;
	private View Pre_Music;
	private View Next_Music;
	private TextView song;
	private TextView author;
	private TextView play_time;
	private ClickListener clickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.lock_screen_layout);
		// The handler must exist before initView, because initView calls the time receiver
		// directly and the receiver posts through this handler.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case Finish_Activity:
					LockScreenActivity.this.finish();
					break;

				}
			}

		};
		initView();
		addListener();
		// Passing null makes load_MusicInfo ask PlayManager for whatever is playing now.
		load_MusicInfo(null);
		PlayManager.getInstance(this).addListener(mOnPlayListener);
	}

	private void load_MusicInfo(PlayingInfo info) {
		if (info == null) {
			info = PlayManager.getInstance(this).getCurrPlayingInfo();
		}
		if (info != null) {
			song.setText(info.mCurrChapter.name);
			author.setText(info.mAuthorName);
			// The button shows the opposite action: pause while playing and play while stopped.
			if (info.mIsPlaying) {
				paly_Image.setPause_State();
			} else {
				paly_Image.setPlay_State();
			}
		} else {
			// With nothing playing, the text fields keep their layout defaults and only a console
			// line is printed.
			System.out.println("有声信息为空");
		}
	}

	private void initView() {
		time = (TextView) findViewById(R.id.lock_screen_time);
		time_date = (TextView) findViewById(R.id.lock_screen_time_date);
		receiver = new time_receiver();
		// TIME_TICK arrives only when the minute changes, so calling onReceive once by hand fills
		// the clock immediately.
		receiver.onReceive(null, null);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.TIME_TICK");
		registerReceiver(receiver, filter);
		slider = (SliderRelativeLayout) findViewById(R.id.slider_layout);
		slider.setMainHandler(handler);
		Arrow_Img = (ImageView) findViewById(R.id.hint_arrow);
		animArrowDrawable = (AnimationDrawable) Arrow_Img.getBackground();

		paly_Image = (Image) findViewById(R.id.lock_screen_pause);
		Pre_Music = findViewById(R.id.lock_screen_pre_music);
		Next_Music = findViewById(R.id.lock_screen_next_music);
		song = (TextView) findViewById(R.id.Lock_screen_song);
		author = (TextView) findViewById(R.id.lock_screen_author);
		play_time = (TextView) findViewById(R.id.lock_screen_play_time);
	}

	private void addListener() {
		clickListener = new ClickListener();
		paly_Image.setOnClickListener(clickListener);
		Pre_Music.setOnClickListener(clickListener);
		Next_Music.setOnClickListener(clickListener);
	}

	private Runnable AnimationDrawableTask = new Runnable() {

		@Override
		public void run() {

			animArrowDrawable.start();// 开始动画(这时就可以看到效果)

			// The task reschedules itself every 500 ms, restarting the arrow animation each time,
			// until onPause removes it.
			handler.postDelayed(AnimationDrawableTask, 500);

		}

	};

	@Override
	protected void onResume() {
		handler.postDelayed(AnimationDrawableTask, 500);
		super.onResume();
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(AnimationDrawableTask);
		super.onPause();
	}

	public void Click(View v) {
		this.finish();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the receiver and listener registrations made in onCreate.
		unregisterReceiver(receiver);
		PlayManager.getInstance(this).removeListener(mOnPlayListener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and does nothing, so it cannot dismiss the lock screen.
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}

	}

	class time_receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					time.setText(Utils.getFormatTime(System.currentTimeMillis()));

				}
			});
			handler.post(new Runnable() {

				@Override
				public void run() {
					time_date.setText(Utils.getFormatTimeWeek(System.currentTimeMillis()));

				}
			});

		}

	}

	private OnPlayListener mOnPlayListener = new OnPlayListener() {

		@Override
		public void onChapterChanged(PlayingInfo info) {
			load_MusicInfo(info);

		}

		@Override
		public void onPlayStateChanged(PlayingInfo info) {
			load_MusicInfo(info);
		}

		@Override
		public void onFinish() {

		}

		@Override
		public void onLoading(PlayingInfo info) {

		}

		@Override
		public void onProgress(PlayingInfo info) {

			// Position and duration arrive in milliseconds; dividing by 1000 gives the whole
			// seconds that getTime expects.
			int miao = info.mPositon / 1000;
			String positon = getTime(miao);
			miao = info.mDuration / 1000;
			String duration = getTime(miao);
			play_time.setText(positon + "/" + duration);
		}

		@Override
		public void onBuffering(PlayingInfo info) {

		}
	};

	/**
	 * Formats whole seconds as mm:ss with two-digit padding, without wrapping minutes into hours:
	 * 125 gives "02:05" and 3700 gives "61:40".
	 */
	private String getTime(int startTime) {
		int startsec = startTime % 60;
		String sSec;

		if (startsec < 10) {
			sSec = "0" + startsec;
		} else {
			sSec = String.valueOf(startsec);
		}

		int startmin = startTime / 60;
		String sMin;
		if (startmin < 10) {
			sMin = "0" + startmin;
		} else {
			sMin = String.valueOf(startmin);
		}
		return sMin + ":" + sSec;
	}

	class ClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lock_screen_pause:
				PlayManager.getInstance(LockScreenActivity.this).sendPlayPauseCommand();
				System.out.println();
				break;
			case R.id.lock_screen_pre_music:
				// SharedStatic.currPosition is kept within 0 to currSize - 1 before the command
				// goes out: with currSize 5, next at position 4 leaves it at 4, and previous at 0
				// leaves it at 0.
				if (SharedStatic.currPosition > 0) {
					SharedStatic.currPosition--;
				}
				PlayManager.getInstance(LockScreenActivity.this).sendPrevCommand();
				break;
			case R.id.lock_screen_next_music:
				if (SharedStatic.currPosition < SharedStatic.currSize - 1) {
					SharedStatic.currPosition++;
				}
				PlayManager.getInstance(LockScreenActivity.this).sendNextCommand();
				break;
			}
		}
	}
}
