/*
 * Opens the subscribe screen with the server URL and account set in ActionConstant and waits for
 * the first column's check view, which is built from the server's reply. It then checks that
 * view's label and that a tap makes its check image visible.
 */
package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

/** The reading-guidance subscribe screen shows the server's columns as checks that a tap checks. */
@RunWith(RobolectricTestRunner.class)
public class GuidanceSubscribeActivityTest {
	private static String server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = "http://127.0.0.1:" + StubServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Test
	public void columnsShowAsChecks() throws Exception {
		ActionConstant.server = server;
		ActionConstant.phone_number = "13800000001";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuidanceSubscribeActivity.class);
		GuidanceSubscribeActivity activity = Robolectric.buildActivity(GuidanceSubscribeActivity.class, intent).setup().get();
		View check = null;
		// The check view exists only after the column list arrives. The loop polls up to 200
		// times, each time sleeping 50 ms and advancing the main looper by 50 ms. If time runs
		// out, check stays null and the label assertion fails.
		for (int i = 0; i < 200 && (check = activity.findViewById(R.id.guidance_check1)) == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("管理书单", ((TextView) check.findViewById(R.id.guidance_check_text)).getText().toString());
		check.performClick();
		assertEquals(View.VISIBLE, check.findViewById(R.id.guidance_check_image).getVisibility());
	}
}
