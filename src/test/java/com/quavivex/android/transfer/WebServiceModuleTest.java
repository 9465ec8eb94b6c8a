/*
 * Starts WebServiceModule, which serves HTTP on local port 12345, and drives it with plain
 * HttpURLConnection requests: fetch the index page, post a multipart file, then delete it.
 * Anonymous subclasses override the module's callbacks to append strings to the events list, so
 * the tests check the order of start, connect, file and stop events. The second test creates and
 * destroys a module at once, then checks that a second module can still start the service after
 * the first one reported stopped.
 */
package com.quavivex.android.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.quavivex.android.transfer.util.Constants;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebServiceModuleTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list; the
	 * callbacks fill it in the order they fire.
	 */
	private final ArrayList<String> events = new ArrayList<String>();

	/**
	 * With a body, the request is sent as fixed-length multipart data with the given boundary; the
	 * whole response body is returned as text.
	 */
	private String request(String method, String path, String boundary, byte[] body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:12345" + path).openConnection();
		conn.setRequestMethod(method);
		if (body != null) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// A fixed length sends a Content-Length header instead of chunked encoding.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
		}
		InputStream in = conn.getInputStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token.
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return page;
	}

	@Test
	public void aBrowserUploadsABookIntoTheUploadFolderAndDeletesIt() throws Exception {
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sync");
		// UPLOAD_DIR is a static path with a trailing slash, set before the module is created so
		// the upload goes into the cache folder.
		Constants.UPLOAD_DIR = dir.getPath() + "/";
		WebServiceModule module = new WebServiceModule(RuntimeEnvironment.getApplication()) {
			protected void onComputerConnected() { events.add("connected"); }
			protected void onServiceStarted(String ipport) { events.add("started " + ipport.endsWith(":12345")); }
			protected void onServiceStopped() { events.add("stopped"); }
			protected void onFileUpload(String fileName, int percent) { }
			public void onFileAdded(String fileName) { events.add("added " + fileName); }
			public void onFileDeleted(String fileName) { events.add("deleted " + fileName); }
			protected void onFileUploadError(String fileName, String errorMsg) { events.add("error " + errorMsg); }
		};
		module.onCreate(null);
		try {
			String page = null;
			// Connection refusals are retried every 100 ms, up to 50 tries, until the server
			// answers.
			for (int i = 0; page == null && i < 50; i++) {
				try {
					page = request("GET", "/", null, null);
				} catch (java.net.ConnectException e) {
					Thread.sleep(100);
				}
			}
			// The index page must offer a multipart upload form.
			assertTrue(page, page.contains("multipart/form-data"));
			String boundary = "----b0undary";
			// The part's payload is 第一章, CRLF, 正文, and the CRLF before the closing boundary
			// belongs to the delimiter, not to the file.
			String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"书.txt\"\r\n"
					+ "Content-Type: text/plain\r\n\r\n第一章\r\n正文\r\n--" + boundary + "--\r\n";
			page = request("POST", "/upload", boundary, body.getBytes("UTF-8"));
			// The saved file keeps the CRLF inside the payload, so the expected text has \n turned
			// into \r\n.
			assertEquals("第一章\n正文".replace("\n", "\r\n"), new Scanner(new File(dir, "书.txt"), "UTF-8").useDelimiter("\\A").next());
			assertTrue(page.contains("书.txt"));
			// The non-ASCII file name is URL-encoded in the query string.
			request("GET", "/delete?name=" + java.net.URLEncoder.encode("书.txt", "UTF-8"), null, null);
			assertFalse(new File(dir, "书.txt").exists());
		} finally {
			module.onDestroy();
		}
		// The looper is idled during the wait so callbacks posted to it can run, for up to 40
		// rounds of 50 ms.
		for (int i = 0; i < 40 && !events.contains("stopped"); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		// started true means the reported address ended in :12345.
		assertEquals("[started true, connected, added 书.txt, deleted 书.txt, stopped]", events.toString());
	}

	/**
	 * Builds a module whose start and stop callbacks record the given name; the other callbacks do
	 * nothing.
	 */
	private WebServiceModule module(final String name) {
		return new WebServiceModule(RuntimeEnvironment.getApplication()) {
			protected void onComputerConnected() { }
			protected void onServiceStarted(String ipport) { events.add(name + " started"); }
			protected void onServiceStopped() { events.add(name + " stopped"); }
			protected void onFileUpload(String fileName, int percent) { }
			public void onFileAdded(String fileName) { }
			public void onFileDeleted(String fileName) { }
			protected void onFileUploadError(String fileName, String errorMsg) { }
		};
	}

	/**
	 * Waits up to 40 rounds of 50 ms for the event and does not fail if it never comes; the
	 * caller's assertion decides.
	 */
	private void waitFor(String event) throws Exception {
		for (int i = 0; i < 40 && !events.contains(event); i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aScreenLeftRightAfterItOpenedLetsTheNextOneStartTheServer() throws Exception {
		WebServiceModule first = module("first");
		first.onCreate(null);
		// Destroying straight after create covers stopping a service that may still be starting.
		first.onDestroy();
		waitFor("first stopped");
		WebServiceModule second = module("second");
		second.onCreate(null);
		try {
			waitFor("second started");
		} finally {
			second.onDestroy();
		}
		waitFor("second stopped");
		// The events list is the failure message, showing what did arrive if second never started.
		assertTrue(events.toString(), events.contains("second started"));
	}
}
