/*
 * Starts a local stub HTTP server, points the app's server address at it, opens the subject screen
 * for subject id 1 and block id 1, then waits for its book list to load before checking how many
 * rows it has and the title in the first book row.
 */
package com.quavivex.android.sfreader.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SubjectMoreActivityTest {

	@Test
	public void theBlockListShowsTheSubjectsBooks() throws Exception {
		// StubServer.start(0) returns the port it listens on, which is joined into the base
		// address stored in ActionConstant.server.
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectMoreActivity.class)
				.putExtra(SubjectMoreActivity.EXTRA_NAME_SPECIAL_SUBJECT_ID, "1")
				.putExtra(SubjectMoreActivity.EXTRA_NAME_CATALOG_BLOCK_ID, "1");
		SubjectMoreActivity activity = Robolectric.buildActivity(SubjectMoreActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.book_grid);
		// the header and footer wrappers are rows too
		for (int i = 0; i < 100 && list.getAdapter().getCount() <= 2; i++) {
			// Each round sleeps so the loading thread can work, then advances the main looper by
			// 50 ms so posted callbacks run; 100 rounds cap the wait at about 5 seconds.
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// With the header and footer wrappers counted, 4 rows means two book rows.
		assertEquals(4, list.getAdapter().getCount());
		// Position 0 is the header, so position 1 is the first book.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("春江夜读", ((TextView) row.findViewById(R.id.book_name)).getText().toString());
	}
}
