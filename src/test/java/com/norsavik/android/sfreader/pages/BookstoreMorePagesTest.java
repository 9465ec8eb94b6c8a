/*
 * Checks that the bookstore "more" pages, the news more page and the cloud read page hide their
 * progress views once a query ends, whether the connection fails or the server answers with an
 * empty list. Each page comes from getInstance and is attached with changePage. progressAfterReply
 * then polls it until the progress leaves VISIBLE or about 10 seconds pass. The static
 * ActionConstant.server decides which endpoint every page contacts, so it is set before any
 * activity is built.
 */
package com.norsavik.android.sfreader.pages;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.view.View;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.sun.net.httpserver.HttpServer;
import com.norsavik.android.sfreader10000492.R;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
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
		// Binding port 0 gives a free local port. Closing the socket at once leaves nothing
		// listening there, so the pages' connections fail.
		try (ServerSocket closed = new ServerSocket(0)) {
			ActionConstant.server = "http://127.0.0.1:" + closed.getLocalPort();
		}
		BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
		JournalMorePage journals = JournalMorePage.getInstance(activity);
		activity.changePage(journals, 0);
		// The journals page and the column page below both use the same progress id,
		// read_bookstore_more_progress.
		assertEquals(View.GONE, progressAfterReply(journals.getView().findViewById(R.id.read_bookstore_more_progress)));
		ReadBookstoreMorePage columns = ReadBookstoreMorePage.getInstance(activity);
		// The column name and id are set before changePage, so they are in place when the page is
		// entered.
		columns.setColumnName("精品推荐");
		columns.setColumnId(1);
		activity.changePage(columns, 0);
		assertEquals(View.GONE, progressAfterReply(columns.getView().findViewById(R.id.read_bookstore_more_progress)));
	}

	/** An empty member or cloud column list hides the progress of the news more page and of the cloud read page. */
	@Test
	public void anEmptyColumnListHidesTheProgress() throws Exception {
		// An in-process JDK HttpServer on an ephemeral port answers every path with resultCode
		// 1000 and an empty returnObject array.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] reply = "{\"resultCode\":1000,\"returnObject\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			ActionConstant.server = "http://127.0.0.1:" + server.getAddress().getPort();
			BaseBusinessActivity activity = Robolectric.buildActivity(BaseBusinessActivity.class).setup().get();
			EnterpriseNewsMorePage news = EnterpriseNewsMorePage.getInstance(activity);
			news.setData("1", "企业资讯");
			news.setFont(true);
			activity.changePage(news, 0);
			assertEquals(View.GONE, progressAfterReply(news.getView().findViewById(R.id.enterprise_news_progress)));
			// Besides hiding the progress, the empty list makes the news page show its no-book
			// view.
			assertEquals(View.VISIBLE, news.getView().findViewById(R.id.enterprise_news_no_book).getVisibility());
			NewEnterpriseCloudReadPage cloud = NewEnterpriseCloudReadPage.getInstance(activity);
			activity.changePage(cloud, 0);
			assertEquals(View.GONE, progressAfterReply(cloud.getView().findViewById(R.id.new_cloud_read_progress)));
		} finally {
			// This runs in finally, so the server is shut down even when an assertion failed.
			// stop(0) does not wait for exchanges that are still open.
			server.stop(0);
		}
	}

	/**
	 * Returns the visibility after at most 200 rounds of a 50 ms sleep plus 50 ms of main-looper
	 * time. A view that is still VISIBLE after about 10 seconds is returned as it is, so the
	 * caller's GONE assertion fails instead of hanging.
	 */
	private static int progressAfterReply(View progress) throws InterruptedException {
		for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		return progress.getVisibility();
	}
}
