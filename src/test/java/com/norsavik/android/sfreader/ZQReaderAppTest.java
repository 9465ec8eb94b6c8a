package com.norsavik.android.sfreader;

import static org.junit.Assert.assertTrue;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZQReaderAppTest {

	@Test
	public void anUncaughtExceptionIsReportedToTheStatisticsServer() throws Exception {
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
		assertTrue(StubServer.statReports().toString().contains("crash+for+the+report"));
	}
}
