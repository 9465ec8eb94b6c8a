/*
 * Checks that an exception thrown on a background thread is reported exactly once to the
 * statistics endpoint of the local StubServer, after the app and its main activity have started
 * against that server.
 */
package com.norsavik.android.sfreader;

import static org.junit.Assert.assertEquals;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZQReaderAppTest {

	@Test
	public void anUncaughtExceptionIsReportedOnceToTheStatisticsServer() throws Exception {
		RuntimeEnvironment.getApplication().onCreate(); // the app started again in this process, as each test starts it
		// The number StubServer.start returns is used as the port, and the app's requests read the
		// resulting URL from ActionConstant.server.
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		Robolectric.buildActivity(MainActivity.class).setup();
		Thread.sleep(1000); // the statistics init runs on its own thread
		Thread crash = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash for the report");
			}
		});
		crash.start();
		crash.join();
		int reports = 0;
		for (String report : StubServer.statReports()) {
			// Report bodies are form-encoded, so the message's spaces appear as plus signs; every
			// match is counted rather than stopping at the first, so a duplicate report makes the
			// count 2.
			reports += report.contains("crash+for+the+report") ? 1 : 0;
		}
		assertEquals(1, reports);
	}
}
