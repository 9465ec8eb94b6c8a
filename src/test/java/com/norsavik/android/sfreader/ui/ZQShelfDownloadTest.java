/*
 * Tests the shelf's download icon in the main activity against a StubServer. shelfBook logs in,
 * builds a new shelf view and waits for the "春江夜读" row to appear. Each test then deletes the
 * target file, taps the icon and polls until the file is written. The second test first taps with
 * ActionConstant.server pointing at a dead port. It waits for SharedStatic.isLoading to return to
 * 0 before restoring the address and tapping again.
 */
package com.norsavik.android.sfreader.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListenerStub;
import com.norsavik.android.sfreader.main.ZQMainActivity;
import com.norsavik.android.sfreader.main.ZQUtils;
import com.norsavik.android.sfreader10000492.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logic.hzdracom.reader.data.SharedStatic;
import logic.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZQShelfDownloadTest {

	/**
	 * One polling step: sleep 50 ms so background threads can run, then run 50 ms of main-looper
	 * time.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Logs in on a new main screen and returns the shelf's 春江夜读 item, which the server recommends. */
	private static View shelfBook(ZQMainActivity activity) throws Exception {
		// The latch makes the test wait, up to 20 seconds, for the login's OK callback. A timeout
		// fails the assertTrue below.
		final CountDownLatch login = new CountDownLatch(1);
		ZQUtils.tryLoginWithPseudoUserOrGod(activity, true, new ActionListenerStub() {
			@Override
			public void OK(Object result) {
				login.countDown();
			}
		});
		assertTrue(login.await(20, TimeUnit.SECONDS));
		// Runs before newZQShelfFragmentView, so a new shelf is built for this activity after the
		// login.
		ZQShelfFragmentView.destroyTheView();
		ZQShelfFragmentView shelf = ZQShelfFragmentView.newZQShelfFragmentView(activity);
		// Setting the shelf as the content view attaches it, so the grid lays out child rows that
		// the loop below can search.
		activity.setContentView(shelf);
		GridView grid = (GridView) shelf.findViewById(R.id.read_shelf_grid);
		View item = null;
		// Only laid-out children are searched. The loop idles until a row named "春江夜读" exists, and
		// after 200 rounds it gives up and returns null.
		for (int i = 0; i < 200 && item == null; i++) {
			idle();
			for (int j = 0; j < grid.getChildCount(); j++) {
				TextView name = (TextView) grid.getChildAt(j).findViewById(R.id.zqShelfItemBookName);
				if ("春江夜读".equals(name.getText().toString())) {
					item = grid.getChildAt(j);
				}
			}
		}
		return item;
	}

	@Test
	public void theDownloadIconOfAShelfBookWritesTheServersCebFile() throws Exception {
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ZQMainActivity activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
		View item = shelfBook(activity);
		// The book is expected at DownloadPath plus "1001.ceb". It is deleted first so a file left
		// by an earlier run cannot pass the check.
		File file = new File(FileUtil.DownloadPath(activity) + "1001.ceb");
		file.delete();
		item.findViewById(R.id.zqShelfItemBookType).performClick();

		// The expected bytes are read from the directory named by the stubs.server.data system
		// property, which defaults to stubs/server-data.
		byte[] served = Files.readAllBytes(new File(System.getProperty("stubs.server.data", "stubs/server-data"), "ceb/1001.ceb").toPath());
		// Waits until the file is at least as long as the expected bytes, then compares the two
		// byte for byte.
		for (int i = 0; i < 200 && file.length() < served.length; i++) {
			idle();
		}
		assertArrayEquals(served, Files.readAllBytes(file.toPath()));
	}

	/** A download tap whose content-info request fails leaves the shelf ready for the next tap, which downloads the book. */
	@Test
	public void aFailedDownloadTapDoesNotBlockTheNextOne() throws Exception {
		String server = "http://127.0.0.1:" + StubServer.start(0);
		ActionConstant.server = server;
		ZQMainActivity activity = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
		View item = shelfBook(activity);
		File file = new File(FileUtil.DownloadPath(activity) + "1001.ceb");
		file.delete();
		ActionConstant.server = "http://127.0.0.1:1"; // nothing listens there: the request fails
		item.findViewById(R.id.zqShelfItemBookType).performClick();
		// isLoading returning to 0 marks the failed tap as finished. Only then is the server
		// address restored, so the first request cannot reach it.
		for (int i = 0; i < 200 && SharedStatic.isLoading != 0; i++) {
			idle();
		}
		ActionConstant.server = server;
		// The second tap, with the working address, must create the file.
		item.findViewById(R.id.zqShelfItemBookType).performClick();
		for (int i = 0; i < 200 && !file.exists(); i++) {
			idle();
		}
		assertTrue(file.getPath(), file.exists());
	}
}
