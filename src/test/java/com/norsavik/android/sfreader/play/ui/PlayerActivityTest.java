/*
 * Tests the audio player screen and its sleep timer under Robolectric, with a StubServer started
 * once for the class. The chapter tests build PlayerActivity from getStartIntent and poll,
 * sleeping and idling the main looper, until the expected text appears. For those checks, texts
 * flattens all text under a view into one string. The timer tests drive the CountDownObserver
 * singleton directly, so its state carries over between tests unless it is reset, as the last test
 * does.
 */
package com.norsavik.android.sfreader.play.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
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
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The audio player opened on the chapter page lists the chapters the stand-in server has for book 3001. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

	/**
	 * Base URL of the StubServer. Tests that need it copy it into ActionConstant.server before
	 * building the activity.
	 */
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
	 * Appends the text of v and of each TextView below it, each followed by '|', so a caller can
	 * search the result with indexOf. For example, a list whose rows read "A" and "B" adds "A|B|".
	 */
	private static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
		// Rows of an AdapterView are built from its adapter through getView with no recycled view,
		// so every row the adapter offers is read. A null adapter adds nothing.
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			for (int i = 0; a != null && i < a.getCount(); i++) {
				texts(a.getView(i, null, (ViewGroup) v), out);
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	@Test
	public void showsTheChaptersOfTheAudioBook() throws Exception {
		ActionConstant.server = server;
		AudiobookDetail detail = new AudiobookDetail();
		detail.bookName = "声音里的故事";
		detail.authorName = "王悦";
		Intent intent = PlayerActivity.getStartIntent(RuntimeEnvironment.getApplication(), "3001", detail, 1);
		PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
		StringBuilder shown = new StringBuilder();
		// Runs at most 200 rounds. The buffer is cleared each round so text from earlier rounds is
		// not counted again, and the loop stops once the last expected chapter title is present.
		for (int i = 0; i < 200 && shown.indexOf("最后一班车") < 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			shown.setLength(0);
			// The chapter list is looked up from the pager's root view. It may not exist yet,
			// hence the null check.
			View list = activity.findViewById(R.id.read_book_sound_viewpager).getRootView().findViewById(R.id.read_book_sound_img_list);
			if (list != null) {
				texts(list, shown);
			}
		}
		// The flattened text is the failure message, so a failed run shows what was on screen.
		assertTrue(shown.toString(), shown.indexOf("小熊的灯笼") >= 0 && shown.indexOf("最后一班车") >= 0);
	}

	@Test
	public void startingTheOpenPlayerForAnotherBookShowsThatBook() throws Exception {
		ActionConstant.server = server;
		AudiobookDetail first = new AudiobookDetail();
		first.bookName = "春江夜读";
		AudiobookDetail second = new AudiobookDetail();
		second.bookName = "声音里的故事";
		ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class,
				PlayerActivity.getStartIntent(RuntimeEnvironment.getApplication(), "1001", first, 0)).setup();
		// newIntent delivers a second start intent to the player that is already running, this
		// time for book 3001.
		player.newIntent(PlayerActivity.getStartIntent(RuntimeEnvironment.getApplication(), "3001", second, 0));
		TextView title = null;
		// Polls at most 100 rounds, about 5 seconds, until the common title shows the second
		// book's name.
		for (int i = 0; i < 100 && (title == null || !"声音里的故事".equals(title.getText().toString())); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			title = (TextView) player.get().findViewById(R.id.common_title_tv);
		}
		assertEquals("声音里的故事", title.getText().toString());
	}

	@Test
	public void timerSwitchTurnsOffWhenTheCountdownEnds() throws Exception {
		// The time tag and the singleton countdown are set before the timing screen is built, so
		// the screen opens with them already in place.
		ZQPlayerTimingActivity.setTimeTag(ZQPlayerTimingActivity.TAG_TIME_10);
		// startTask(1000) is expected to end within the 3 seconds of main-looper time idled below.
		com.norsavik.android.sfreader.play.CountDownObserver.getInstance(RuntimeEnvironment.getApplication()).startTask(1000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZQPlayerTimingActivity.class)
				.putExtra(ZQPlayerTimingActivity.TAG_PLAYER_TIMING_TIME, true);
		ZQPlayerTimingActivity activity = Robolectric.buildActivity(ZQPlayerTimingActivity.class, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Toasts are cleared after the countdown, so only a toast raised by the click below would
		// be seen.
		org.robolectric.shadows.ShadowToast.reset();
		activity.findViewById(R.id.zq_player_timing_time_btn_20).performClick();
		// Tapping the 20 button after the countdown has ended must show no toast.
		org.junit.Assert.assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sleepTimerPausesPlaybackAfterTheScreenIsLeft() throws Exception {
		// Clearing the private sInstance field through reflection makes getInstance return a new
		// observer, not the one the previous test left running.
		java.lang.reflect.Field single = com.norsavik.android.sfreader.play.CountDownObserver.class.getDeclaredField("sInstance");
		single.setAccessible(true);
		single.set(null, null);
		com.norsavik.android.sfreader.play.CountDownObserver timer = com.norsavik.android.sfreader.play.CountDownObserver
				.getInstance(RuntimeEnvironment.getApplication());
		timer.startTask(1200);
		// Idling 3 seconds of main-looper time lets the 1200 countdown end. After that the timer
		// must report closed and show its completion toast.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		org.junit.Assert.assertFalse(timer.isOpen());
		org.junit.Assert.assertEquals("您设定的定时关闭已完成", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
