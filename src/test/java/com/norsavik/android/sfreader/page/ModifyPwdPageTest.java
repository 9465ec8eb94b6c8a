/*
 * Drives the password-change page against the local stub server: it stores a last-logged-in user,
 * fills the old, new and repeated password fields, presses save, then runs the main looper until
 * the activity's current page changes. The test passes when that new page is the login page.
 */
package com.norsavik.android.sfreader.page;

import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import logic.dao.external.User_Dao;
import logic.external.base.BaseBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPwdPageTest {

	/** After the server accepts the new password, the login page is shown. */
	@Test
	public void aChangedPasswordLeadsToTheLoginPage() throws Exception {
		// The port the stub server returns becomes the address the page's request goes to.
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ActionConstant.phone_number = "13800000001";
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		User_Dao users = new User_Dao(activity);
		// The stored password matches the old password typed below.
		users.addUser(1, "13800000001", "", "123456", "");
		users.setLastLoginUser(1);
		ModifyPwdPage page = new ModifyPwdPage(activity);
		activity.changePage(page, 0);
		((EditText) page.getView().findViewById(R.id.modify_old_pwd_ev)).setText("123456");
		((EditText) page.getView().findViewById(R.id.modify_new_pwd_ev)).setText("abc123");
		((EditText) page.getView().findViewById(R.id.modify_new_pwd_again_ev)).setText("abc123");
		// The server is stopped in finally, so it stops even when the click or the wait throws.
		try {
			page.getView().findViewById(R.id.modify_save_pwd_btn).performClick();
			// At most 200 rounds of 50 ms sleep plus 50 ms of looper time, about 10 s, ending as
			// soon as curPage is no longer this page.
			for (int i = 0; i < 200 && activity.curPage == page; i++) {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
		} finally {
			StubServer.stop(); // the next start begins with the accounts' own passwords
		}
		assertTrue(activity.curPage instanceof QYLoginPage);
	}
}
