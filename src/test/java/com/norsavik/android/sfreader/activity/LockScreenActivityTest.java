/*
 * Plays an audiobook through PlayerActivity and PlayService under Robolectric, broadcasts
 * screen-off, and follows the activity that the broadcast starts. The order matters. The player
 * activity runs first so that it queues the service's start intent. The service is created and
 * started from that intent before the broadcast. The lock screen is then built from the captured
 * intent, and the looper is advanced before its hint arrow is checked.
 */
package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.play.PlayService;
import com.norsavik.android.sfreader.play.ui.PlayerActivity;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import logic.hzdracom.reader.bean.AudiobookDetail;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.StubServer;

/** The screen going off while an audio book plays opens the lock screen, whose slide hint animates. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = "http://127.0.0.1:" + StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/**
	 * Lets network threads and posted main-thread work progress: each round sleeps 50 ms of real
	 * time, then advances the main looper by 50 ms, so idle(40) covers about two seconds.
	 */
	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void screenOffWhilePlayingShowsTheLockScreen() throws Exception {
		ActionConstant.server = server;
		// Every media source reports a 600000 ms duration and no preparation delay, so the shadow
		// player can prepare and play without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		Application app = RuntimeEnvironment.getApplication();
		AudiobookDetail detail = new AudiobookDetail();
		detail.authorName = "王悦";
		Robolectric.buildActivity(PlayerActivity.class, PlayerActivity.getStartIntent(app, "3001", detail, 0)).setup();
		idle(40);
		Intent play = Shadows.shadowOf(app).getNextStartedService();
		Robolectric.buildService(PlayService.class, play).create().startCommand(0, 1);
		idle(40);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(2);
		Intent lock = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
		LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
		idle(12);
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.hint_arrow).getBackground()).isRunning());
	}
}
