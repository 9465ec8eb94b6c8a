/*
 * Signs in through the login screen against the local StubServer, once with a wrong password and
 * once with the right one. The helper types the account and password, taps login, and polls until
 * the screen finishes or a toast appears, so either outcome ends the wait.
 */
package com.norsavik.android.sfreader.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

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

/** The login screen signs in against the stand-in server; a wrong password shows the server's refusal. */
@RunWith(RobolectricTestRunner.class)
public class ZQLoginActivityTest {

	private static ZQLoginActivity login(String password) throws Exception {
		ZQLoginActivity a = Robolectric.buildActivity(ZQLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.user_accout_autotv)).setText("13800000001");
		((EditText) a.findViewById(R.id.user_password_et)).setText(password);
		a.findViewById(R.id.login_tv).performClick();
		// Up to 200 rounds of 50 ms sleep and 50 ms of main-looper time.
		for (int i = 0; i < 200 && !a.isFinishing() && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return a;
	}

	@Test
	public void accountLogsInAndWrongPasswordIsRefused() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		try {
			ZQLoginActivity bad = login("654321");
			assertEquals("用户名或者密码错误", ShadowToast.getTextOfLatestToast());
			assertTrue(bad.findViewById(R.id.login_tv).isEnabled());
			// The toast is reset so the next login's wait does not stop early on the refusal toast
			// still recorded.
			ShadowToast.reset();
			ZQLoginActivity ok = login("123456");
			assertTrue(ok.isFinishing());
			assertEquals(Activity.RESULT_OK, Shadows.shadowOf(ok).getResultCode());
			// A successful login writes the account and a non-empty token into static
			// ActionConstant fields.
			assertEquals("13800000001", ActionConstant.phone_number);
			assertTrue(ActionConstant.login_token.length() > 0);
		} finally {
			StubServer.stop();
		}
	}
}
