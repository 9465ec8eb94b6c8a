/*
 * Searches for an author on the search screen against a StubServer and waits for the result list
 * to become visible. It then builds every adapter row and counts as books only the rows that have
 * the title view. It also checks that the searched word was saved to the search history.
 */
package com.norsavik.android.sfreader.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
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

/** A searched author lists the server's matching books only, and the word is kept in the history. */
@RunWith(RobolectricTestRunner.class)
public class ZQSearchActivityTest {

	@Test
	public void searchListsTheServersMatchingBooks() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		try {
			ZQSearchActivity a = Robolectric.buildActivity(ZQSearchActivity.class).setup().get();
			((EditText) a.findViewById(R.id.search_edit)).setText("苏禾");
			a.findViewById(R.id.search_btn_search).performClick();
			ListView list = (ListView) a.findViewById(R.id.zqSearchListView);
			// The list stays hidden until results arrive. At most 200 rounds of sleeping and
			// idling allow about 10 seconds.
			for (int i = 0; i < 200 && list.getVisibility() != View.VISIBLE; i++) {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			}
			ListAdapter adapter = list.getAdapter();
			int books = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, list);
				// Rows without the title view are skipped, so other kinds of row in the same
				// adapter are not counted.
				if (row.findViewById(R.id.zqCityRecommendListItemTitle) != null) {
					books++;
					assertEquals("山中来信", ((TextView) row.findViewById(R.id.zqCityRecommendListItemTitle)).getText().toString());
					assertEquals("苏禾", ((TextView) row.findViewById(R.id.zqCityRecommendListItemAuthor)).getText().toString());
				}
			}
			// Exactly one matching row, "山中来信" by "苏禾".
			assertEquals(1, books);
			// The searched word must also be stored in the search history database.
			assertTrue(ZQSearchHistoryDb.getAllHistroy(a).contains("苏禾"));
		} finally {
			StubServer.stop();
		}
	}
}
