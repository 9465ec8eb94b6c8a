/*
 * Checks that the club magazine view hides its progress once a journal query to an unreachable
 * address ends. The global server address is saved first and restored in finally, so later tests
 * see the original value.
 */
package com.norsavik.android.sfreader.ui.club;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ZQClubMagazineMoreContentViewTest {

	/** A journal query that cannot reach the server ends the loading indicator. */
	@Test
	public void aFailedQueryHidesTheProgress() throws Exception {
		String server = ActionConstant.server;
		ActionConstant.server = "http://127.0.0.1:1";
		try {
			ZQClubMagazineMoreContentView view = ZQClubMagazineMoreContentView
					.newZQClubMagazineMoreContentView(Robolectric.buildActivity(Activity.class).setup().get());
			// The view is built inside a plain Activity. With the server at port 1,
			// handleEvent(13, null) is expected to start a query that fails.
			view.handleEvent(13, null);
			View progress = view.findViewById(R.id.read_bookstore_more_progress);
			// Polls at most 200 rounds of a 50 ms sleep plus 50 ms of main-looper time while the
			// progress is VISIBLE.
			for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			assertEquals(View.GONE, progress.getVisibility());
		} finally {
			ActionConstant.server = server;
		}
	}
}
