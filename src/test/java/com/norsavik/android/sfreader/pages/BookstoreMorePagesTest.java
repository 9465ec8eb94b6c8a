package com.norsavik.android.sfreader.pages;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader10000492.R;

import java.net.ServerSocket;
import java.time.Duration;

import logic.external.base.BaseBusinessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class BookstoreMorePagesTest {

	/** A query that cannot reach the server hides the progress that entering either more page showed. */
	@Test
	public void aFailedQueryHidesTheProgressOfBothMorePages() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			ActionConstant.server = "http://127.0.0.1:" + closed.getLocalPort();
		}
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		JournalMorePage journals = JournalMorePage.getInstance(activity);
		activity.changePage(journals, 0);
		assertEquals(View.GONE, progressAfterReply(journals.getView()));
		ReadBookstoreMorePage columns = ReadBookstoreMorePage.getInstance(activity);
		columns.setColumnName("精品推荐");
		columns.setColumnId(1);
		activity.changePage(columns, 0);
		assertEquals(View.GONE, progressAfterReply(columns.getView()));
	}

	private static int progressAfterReply(View page) throws InterruptedException {
		View progress = page.findViewById(R.id.read_bookstore_more_progress);
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return progress.getVisibility();
	}
}
