/*
 * Takes the registration screen through both of its steps against a StubServer. It asks for an SMS
 * code, enters the code StubServer holds for the number, then sets a password. waitUntil polls
 * between steps because each reply arrives asynchronously. The final checks read the result the
 * activity set before finishing.
 */
package com.norsavik.android.sfreader.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.StubServer;

/** A new number gets the server's SMS code, has it checked, sets a password and hands both back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ZQRegisterActivityTest {

	/**
	 * Gives done at most 200 chances, sleeping 50 ms and idling 50 ms of main-looper time each
	 * round. It returns without error on timeout, so callers assert the condition again
	 * afterwards.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	@Test
	public void codeCheckedAndPasswordSetReturnsTheAccount() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		try {
			// The number arrives through the zq_usercode extra, the same key that the result
			// intent carries back.
			final ZQRegisterActivity a = Robolectric.buildActivity(ZQRegisterActivity.class, new Intent().putExtra("zq_usercode", "13900000009")).setup().get();
			a.findViewById(R.id.tv_getcheckcode).performClick();
			// Waits until StubServer has a code for this number, which is then typed into the code
			// field.
			waitUntil(() -> StubServer.lastSms("13900000009") != null);
			assertNotNull(StubServer.lastSms("13900000009"));
			((EditText) a.findViewById(R.id.et_checkcode)).setText(StubServer.lastSms("13900000009"));
			// The first press of btn_register submits the code. The title turning to "设置密码" marks
			// the password step.
			a.findViewById(R.id.btn_register).performClick();
			final TextView title = (TextView) a.findViewById(R.id.common_title_tv);
			waitUntil(() -> "设置密码".contentEquals(title.getText()));
			assertEquals("设置密码", title.getText().toString());
			((EditText) a.findViewById(R.id.et_password)).setText("abc12345");
			((EditText) a.findViewById(R.id.et_confirmpwd)).setText("abc12345");
			// The second press of the same button submits the matching password pair.
			a.findViewById(R.id.btn_register).performClick();
			waitUntil(a::isFinishing);
			ShadowActivity shadow = Shadows.shadowOf(a);
			assertTrue(a.isFinishing());
			assertEquals(Activity.RESULT_OK, shadow.getResultCode());
			assertEquals("13900000009", shadow.getResultIntent().getStringExtra("zq_usercode"));
			assertEquals("abc12345", shadow.getResultIntent().getStringExtra("zq_password"));
		} finally {
			// Stopped in finally, so a failed assertion does not leave the server running for
			// later tests.
			StubServer.stop();
		}
	}
}
