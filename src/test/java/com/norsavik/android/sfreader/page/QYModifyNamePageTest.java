/*
 * Opens the name-editing page inside a Robolectric activity against a local StubServer, submits a
 * new name for an account the server rejects, and checks both the toast and the stored name. The
 * page has to be attached with changePage before its views are looked up.
 */
package com.norsavik.android.sfreader.page;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.widget.EditText;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import logic.external.base.BaseBusinessActivity;

import org.geometerplus.android.util.SESharedPerferencesUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QYModifyNamePageTest {

	/** A name change the server refuses keeps the stored user name and tells the user. */
	@Test
	public void aRefusedNameChangeKeepsTheStoredNameAndSaysSo() throws Exception {
		// The value StubServer.start(0) returns becomes the port. The static server address has to
		// be set before the page sends its request.
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ActionConstant.phone_number = "13800000000"; // an account the server does not know
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		QYModifyNamePage page = new QYModifyNamePage(activity);
		activity.changePage(page, 0);
		((EditText) page.getView().findViewById(R.id.qy_userinfo_name_et)).setText("新名");
		page.getView().findViewById(R.id.qy_userinfo_name_tv).performClick();
		// Polls for at most 200 rounds of 50 ms, about 10 seconds, and stops as soon as any toast
		// exists. The sleep lets the network thread move on, and idling the main looper runs the
		// callbacks posted to it.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals("修改昵称失败", ShadowToast.getTextOfLatestToast());
		// The user name stored for the current user id must stay empty, so the refusal wrote no
		// new name.
		assertEquals("", SESharedPerferencesUtil.getInstance(activity, ActionConstant.user_id).getUserName());
	}
}
