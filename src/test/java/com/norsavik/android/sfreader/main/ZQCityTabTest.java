package com.norsavik.android.sfreader.main;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.norsavik.android.sfreader.ui.ZQCityFragmentView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logic.external.base.BaseBusinessActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;

/** The city tab, fed by the stand-in server, lists its columns and their books. */
@RunWith(RobolectricTestRunner.class)
public class ZQCityTabTest {

	private static int port;

	@BeforeClass
	public static void startServer() throws Exception {
		port = StubServer.start(0);
	}

	/** The app reads the server address from buildconfig.xml when each test's application starts. */
	@Before
	public void useServer() {
		ActionConstant.server = "http://127.0.0.1:" + port;
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	/** The texts a view shows, with the rows its adapters make. */
	static void texts(View v, StringBuilder out) {
		if (v instanceof TextView) {
			out.append(((TextView) v).getText()).append('|');
		}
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

	static String waitFor(View view, String text) throws InterruptedException {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 200 && shown.indexOf(text) < 0; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			shown.setLength(0);
			texts(view, shown);
		}
		return shown.toString();
	}

	@Test
	public void cityTabShowsTheServersColumnsAndBooks() throws Exception {
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		final CountDownLatch login = new CountDownLatch(1);
		ZQUtils.tryLoginWithPseudoUserOrGod(activity, true, new ActionListenerStub() {
			@Override
			public void OK(Object result) {
				login.countDown();
			}
		});
		assertTrue(login.await(20, TimeUnit.SECONDS));
		ZQCityFragmentView.destroyTheView();
		View city = ZQCityFragmentView.newZQCityFragmentView(activity);
		activity.setContentView(city);
		String shown = waitFor(city, "管理的常识");
		assertTrue(shown, shown.contains("精品推荐"));
		assertTrue(shown, shown.contains("春江夜读"));
		assertTrue(shown, shown.contains("管理的常识"));
	}
}
