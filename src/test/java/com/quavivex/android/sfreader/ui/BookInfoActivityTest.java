/*
 * Opens BookInfoActivity with Robolectric against StubServer and waits for the category view to
 * fill, for a text book, an audio book and the offline case. Offline, the active network is
 * removed before setup so the page shows its retry text. After the network is restored, clicking
 * that text loads the book and hides the retry view. Each test starts its own StubServer and
 * writes its address into the static ActionConstant.server.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {

	/**
	 * Waits up to 60 rounds, each a 50 ms sleep plus 100 ms of main-looper time, until the view
	 * has any text; when time runs out it returns quietly and leaves the failure to the caller's
	 * assertion.
	 */
	private static void waitFor(TextView view) throws InterruptedException {
		for (int i = 0; i < 60 && view.getText().length() == 0; i++) {
			Thread.sleep(50);
			// The sleep gives background loading time to finish, and idling the looper runs the
			// callbacks it posts to update the views.
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * Depth-first search for the first TextView whose whole text equals text; returns null when
	 * none matches.
	 */
	private static View findText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void offlineThePanelOffersARetryThatLoadsOnceTheNetworkIsBack() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored before the retry.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the page is set up in its failed state.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = BookInfoActivity.getBookInfoActivityIntent(RuntimeEnvironment.getApplication(), "1001", "春江夜读");
		BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
		View retry = findText(activity.getWindow().getDecorView(), "加载失败，点击重试");
		// The null check comes first, so a missing retry view fails the assertion instead of
		// throwing.
		assertTrue(retry != null && retry.isShown());

		Shadows.shadowOf(cm).setActiveNetworkInfo(network);
		// The click comes after the network is back; the load it starts is awaited through the
		// category view.
		retry.performClick();
		TextView category = (TextView) activity.findViewById(R.id.content_type_word);
		waitFor(category);
		assertEquals("文学", category.getText().toString());
		assertFalse(retry.isShown());
	}

	@Test
	public void theBookPageLoadsTheBookFromTheServerUnderTheTitleBar() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		Intent intent = BookInfoActivity.getBookInfoActivityIntent(RuntimeEnvironment.getApplication(), "1001", "春江夜读");
		BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
		TextView category = (TextView) activity.findViewById(R.id.content_type_word);
		waitFor(category);
		// The title bar text is fixed, while the category and introduction come from the server's
		// data for book 1001.
		assertEquals("书籍详情", ((TextView) activity.findViewById(R.id.base_title_tv)).getText().toString());
		assertEquals("文学", category.getText().toString());
		assertEquals("一位老师在江边小城里教书、读书的散文集，写四季、写学生，也写书里的世界。",
				((TextView) activity.findViewById(R.id.book_intro_tv_font)).getText().toString());
	}

	@Test
	public void theVoiceBookPageLoadsTheAudioBookFromTheServer() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		// The voice intent opens the same activity, here for audio content 3001.
		Intent intent = BookInfoActivity.getVoiceInfoActivityIntent(RuntimeEnvironment.getApplication(), "3001", "声音里的故事");
		BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class, intent).setup().get();
		TextView category = (TextView) activity.findViewById(R.id.content_type_word);
		waitFor(category);
		assertEquals("有声", category.getText().toString());
	}
}
