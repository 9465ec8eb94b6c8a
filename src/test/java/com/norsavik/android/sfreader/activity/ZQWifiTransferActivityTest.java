package com.norsavik.android.sfreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.norsavik.android.sfreader.main.ZQBinder;
import com.norsavik.android.sfreader.main.ZQMainActivity;
import com.norsavik.android.sfreader10000492.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.time.Duration;

import logic.dao.external.BookMarks_Dao;
import logic.hzdracom.reader.bean.BookInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import stubs.server.StubServer;

/** Opened from the main screen, it shows its address; a book (.txt or .umd) posted there from a computer lands on the shelf, shown by its name without the file's suffix. */
@RunWith(RobolectricTestRunner.class)
public class ZQWifiTransferActivityTest {

	private static void idle() throws InterruptedException {
		Thread.sleep(50);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	@Test
	public void uploadedBookIsAddedToTheShelf() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		Shadows.shadowOf(info).setSSID("office");
		// The address set here is the host the transfer screen is expected to show, with port
		// 12345.
		Shadows.shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		Shadows.shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		ActionConstant.server = "http://127.0.0.1:" + StubServer.start(0);
		ZQMainActivity main = Robolectric.buildActivity(ZQMainActivity.class).setup().get();
		// The dispatched event makes the main screen start the transfer screen for a result.
		// Robolectric records that intent instead of running it, so the screen is built by hand
		// from it below.
		ZQBinder.dispatchPopEvent(main, 25, null, 0);
		idle();
		Intent open = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<ZQWifiTransferActivity> c = Robolectric.buildActivity(ZQWifiTransferActivity.class, open).setup();
		ZQWifiTransferActivity a = c.get();
		TextView ip = (TextView) a.findViewById(R.id.transfer_ipport);
		try {
			// The address text is set asynchronously, so the test polls until it starts with http,
			// for up to 100 steps.
			for (int i = 0; i < 100 && !ip.getText().toString().startsWith("http"); i++) idle();
			assertEquals("http://127.0.0.1:12345", ip.getText().toString());
			for (String file : new String[] {"夜航.txt", "山中小记.umd"}) {
				HttpURLConnection conn = (HttpURLConnection) new URL(ip.getText() + "/upload").openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
				OutputStream out = conn.getOutputStream();
				// Each body is a single multipart part named file, delimited by boundary b0, with
				// the file name in UTF-8 and a short text as content; the two names give one .txt
				// and one .umd book.
				out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file + "\"\r\n\r\n第一章\r\n--b0--\r\n").getBytes("UTF-8"));
				out.close();
				assertEquals(200, conn.getResponseCode());
			}
			TextView res = (TextView) a.findViewById(R.id.transfer_res);
			BookInfoBean book = null;
			for (int i = 0; i < 100 && book == null; i++) {
				idle();
				// Polls the bookmark table until the .txt book appears; the stored record keeps
				// the suffix in its name and points at a file under /zqsw/upload/sync/.
				for (BookInfoBean b : new BookMarks_Dao(a).getBookList()) {
					if ("夜航.txt".equals(b.getName())) book = b;
				}
			}
			assertEquals("共传输 2 个文件，失败 0 个", res.getText().toString());
			assertTrue(book.getPath().endsWith("/zqsw/upload/sync/夜航.txt"));
			assertTrue(new java.io.File(book.getPath()).isFile());
			// The main screen receives the transfer screen's result here, after which the shelf
			// grid is polled through views its adapter builds fresh.
			Shadows.shadowOf(main).receiveResult(open, Activity.RESULT_CANCELED, null);
			GridView grid = (GridView) main.findViewById(R.id.read_shelf_grid);
			String shelf = "";
			// Each name is wrapped in bars, so contains matches a whole shelf name rather than one
			// that merely includes it.
			for (int i = 0; i < 100 && !(shelf.contains("|夜航|") && shelf.contains("|山中小记")); i++) {
				idle();
				shelf = "";
				for (int j = 0; j < grid.getAdapter().getCount(); j++) {
					shelf += "|" + ((TextView) grid.getAdapter().getView(j, null, grid).findViewById(R.id.zqShelfItemBookName)).getText() + "|";
				}
			}
			assertTrue(shelf, shelf.contains("|夜航|"));
			assertTrue(shelf, shelf.contains("|山中小记|"));
		} finally {
			c.destroy();
			StubServer.stop();
		}
	}
}
