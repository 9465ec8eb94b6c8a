/*
 * Opens SubjectCatalogActivity against StubServer and waits for the subject list to fill. It then
 * checks the row count, the first subject's title and details, and that the empty view is hidden.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectCatalogActivityTest {

	@Test
	public void theSubjectListShowsTheServersSubjects() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		SubjectCatalogActivity activity = Robolectric.buildActivity(SubjectCatalogActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.all_subject_list);
		// the header and footer wrappers are rows too
		for (int i = 0; i < 100 && list.getAdapter().getCount() <= 2; i++) {
			// Up to 100 rounds of a 50 ms sleep and 50 ms of looper time, while only the two
			// wrapper rows exist.
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Five rows are the header, three subjects and the footer.
		assertEquals(5, list.getAdapter().getCount());
		// Position 1 is the first subject, because the header sits at 0.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("冬日书单", ((TextView) row.findViewById(R.id.all_subject_item_title)).getText().toString());
		assertEquals("岁末冬夜，两本适合慢慢读的书。", ((TextView) row.findViewById(R.id.all_subject_item_details)).getText().toString());
		// With subjects loaded, the empty view is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.all_subject_empty_view).getVisibility());
	}
}
