/*
 * Runs downloadImage against a local stub server and checks that dismissing the dialog it shows
 * leads to the callback's onEnd. A second test checks how getDownloadFileName builds a file name
 * from a URL and a base name.
 */
package com.quavivex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadAndInstallUtilTest {

	@AfterClass
	public static void stopServer() {
		// Stops the stub server once every test in the class has run.
		StubServer.stop();
	}

	@Test
	public void closingTheDownloadedDialogEndsTheDownload() throws Exception {
		String url = "http://127.0.0.1:" + StubServer.start(0) + "/files/img/cover1.png";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A one-element array lets the anonymous callback set a flag that the test reads.
		final boolean[] ended = {false};
		DownLoadAndInstallUtil.downloadImage(activity, url, "cover", activity.getCacheDir().getPath(),
				new DownLoadAndInstallUtil.DownloadImageCallBack() {
					public void onStart() {}
					public void onPreLoadImage() {}
					public boolean onPostLoadImage() { return false; }
					public void onEnd() { ended[0] = true; }
				});
		// Each round sleeps 50 ms and advances the main looper by 50 ms, up to 100 rounds, until a
		// dialog has appeared.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// Dismissing the dialog and idling once must be enough to reach onEnd.
		ShadowDialog.getLatestDialog().dismiss();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ended[0]);
	}

	@Test
	public void anImageUrlWithoutAnExtensionNamesThePlainFile() {
		// The base name takes the URL's extension if it has one, so no extension gives cover and
		// .png gives cover.png; the URL's own file name cover1 is not used.
		assertEquals("cover", DownLoadAndInstallUtil.getDownloadFileName("http://127.0.0.1:80/files/img/cover1", "cover"));
		assertEquals("cover.png", DownLoadAndInstallUtil.getDownloadFileName("http://127.0.0.1:80/files/img/cover1.png", "cover"));
	}
}
