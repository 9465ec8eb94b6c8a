/*
 * Opens SettingActivity against StubServer, clicks the version check and waits for a toast. It
 * reads the message from the toast layout's toast_content view and expects the server's answer to
 * report that the app is already the newest version.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@Test
	public void checkingForAnUpdateAsksTheServerAndSaysTheAppIsTheNewest() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("设置", ((TextView) activity.findViewById(R.id.base_title_tv)).getText().toString());

		activity.findViewById(R.id.check_version).performClick();
		// Up to 40 rounds of a 50 ms sleep and 100 ms of looper time, since the toast comes only
		// after the server answers.
		for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// The toast uses its own layout, so the text is read from its toast_content view.
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content);
		assertEquals("当前已是最新版本", toast.getText().toString());
	}
}
