/*
 * Runs a small HTTP server on a worker thread and reports its events to the subclass hooks through
 * a main-thread Handler. onCreate starts serve, which binds the port, posts the address, then
 * accepts one socket at a time and passes it to handle. onDestroy clears the running flag and
 * closes the server socket, so a blocked accept throws and the loop ends. handle reads the request
 * line and headers, checks the optional key, then uploads, deletes or only notes a visit, and
 * answers with the listing page. Constants.UPLOAD_DIR must be set before requests arrive.
 */
package com.quavivex.android.transfer;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quavivex.android.transfer.util.Constants;
import com.quavivex.android.transfer.util.SaverUtil;
import com.quavivex.android.util.LogUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Locale;

/**
 * A small web server on the Wi-Fi address: a browser gets a page listing the files of
 * Constants.UPLOAD_DIR with a form to upload one (POST /upload, multipart) and links to delete
 * (GET /delete?name=). The hooks run on the main thread.
 */
public abstract class WebServiceModule {

	private static final int PORT = 12345;

	private final Context mContext;
	/**
	 * Tied to the main looper, so every hook sent through post runs on the UI thread and never on
	 * the server thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Both fields are volatile because onDestroy runs on a different thread from serve.
	 */
	private volatile ServerSocket mServer;
	private volatile boolean isRunning = false;

	public WebServiceModule(Context context) {
		mContext = context.getApplicationContext();
	}

	protected abstract void onComputerConnected();

	protected abstract void onServiceStarted(String ipport);

	protected abstract void onServiceStopped();

	protected abstract void onFileUpload(String fileName, int percent);

	public abstract void onFileAdded(String fileName);

	public abstract void onFileDeleted(String fileName);

	protected abstract void onFileUploadError(String fileName, String errorMsg);

	/** Starts the server on a worker thread. */
	public void onCreate(Bundle savedInstanceState) {
		// This is set before the thread starts, so an onDestroy that comes during startup is seen
		// by the check in serve after binding.
		isRunning = true;
		new Thread("WebServiceModule") {
			@Override
			public void run() {
				serve();
			}
		}.start();
	}

	public void onDestroy() {
		isRunning = false;
		try {
			if (mServer != null) {
				mServer.close();
			}
		} catch (IOException e) {
		}
	}

	private void post(Runnable r) {
		mHandler.post(r);
	}

	private String getIpPort() {
		WifiManager wifi = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		return String.format(Locale.US, "http://%d.%d.%d.%d:%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff,
				(ip >> 24) & 0xff, PORT);
	}

	private void serve() {
		try {
			mServer = new ServerSocket(PORT);
			// onDestroy may have run while the port was binding; closing here releases the port
			// before any accept.
			if (!isRunning) {
				mServer.close();
				return;
			}
			final String ipport = getIpPort();
			post(new Runnable() {
				@Override
				public void run() {
					onServiceStarted(ipport);
				}
			});
			// Requests are served one at a time on this thread, so a long upload holds back other
			// browsers until it ends.
			while (isRunning) {
				Socket socket = mServer.accept();
				try {
					handle(socket);
				} catch (IOException e) {
					LogUtil.e("WebServiceModule", e);
				} finally {
					socket.close();
				}
			}
		} catch (IOException e) {
			LogUtil.e("WebServiceModule", e);
		} finally {
			// This runs on every exit, including the exception that accept throws once onDestroy
			// closes the socket.
			post(new Runnable() {
				@Override
				public void run() {
					onServiceStopped();
				}
			});
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		// Returns null only at end of stream when nothing was read. A blank line gives "", and a
		// last line with no LF is still returned.
		return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
	}

	private static HashMap<String, String> readHeaders(InputStream in) throws IOException {
		HashMap<String, String> headers = new HashMap<String, String>();
		String line;
		while ((line = readLine(in)) != null && line.length() > 0) {
			int i = line.indexOf(':');
			if (i > 0) {
				// Names are lower-cased so lookups such as "content-type" match any case. A
				// repeated name keeps its last value.
				headers.put(line.substring(0, i).trim().toLowerCase(Locale.US), line.substring(i + 1).trim());
			}
		}
		return headers;
	}

	private void handle(Socket socket) throws IOException {
		InputStream in = new BufferedInputStream(socket.getInputStream());
		String request = readLine(in);
		if (request == null) {
			return;
		}
		String[] parts = request.split(" ");
		// With no second token in the request line, the target defaults to "/".
		Uri uri = Uri.parse(parts.length > 1 ? parts[1] : "/");
		HashMap<String, String> headers = readHeaders(in);
		String key = SaverUtil.getSingleton(mContext).getExtraKey();
		// When a key is stored, each request must carry the same value as ?key=. An empty stored
		// key lets every request through.
		if (!TextUtils.isEmpty(key) && !key.equals(uri.getQueryParameter("key"))) {
			respond(socket.getOutputStream(), "403 Forbidden", "");
			return;
		}
		if ("POST".equals(parts[0]) && "/upload".equals(uri.getPath())) {
			upload(in, headers);
		} else if ("/delete".equals(uri.getPath())) {
			// A missing name becomes the text "null", and getName keeps only the last path
			// segment, so "a/b.txt" deletes UPLOAD_DIR/b.txt.
			final String name = new File(String.valueOf(uri.getQueryParameter("name"))).getName();
			if (new File(Constants.UPLOAD_DIR, name).delete()) {
				post(new Runnable() {
					@Override
					public void run() {
						onFileDeleted(name);
					}
				});
			}
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					onComputerConnected();
				}
			});
		}
		respond(socket.getOutputStream(), "200 OK", page(uri.getQueryParameter("key")));
	}

	/** Saves the file of a single-part upload, telling its progress. */
	private void upload(InputStream in, HashMap<String, String> headers) {
		String type = String.valueOf(headers.get("content-type"));
		String boundary = type.substring(type.indexOf("boundary=") + 9);
		String fileName = null;
		OutputStream out = null;
		try {
			long length = Long.parseLong(headers.get("content-length"));
			// used counts the body bytes consumed so far: the boundary line with its CRLF, each
			// part header line, and then the blank line's CRLF at the next step.
			long used = (readLine(in) + "\r\n").getBytes("UTF-8").length;
			String line;
			while ((line = readLine(in)) != null && line.length() > 0) {
				used += (line + "\r\n").getBytes("UTF-8").length;
				int i = line.indexOf("filename=\"");
				if (i >= 0) {
					fileName = new File(line.substring(i + 10, line.indexOf('"', i + 10))).getName();
				}
			}
			used += 2;
			// The file is what remains after the part headers and "\r\n--boundary--\r\n". For
			// example, length 1000, used 120 and a 10-character boundary give 1000 - 120 - 18 =
			// 862 bytes.
			long size = length - used - ("\r\n--" + boundary + "--\r\n").length();
			if (TextUtils.isEmpty(fileName) || size < 0) {
				throw new IOException("no file");
			}
			new File(Constants.UPLOAD_DIR).mkdirs();
			out = new FileOutputStream(new File(Constants.UPLOAD_DIR, fileName));
			byte[] buf = new byte[8192];
			long written = 0;
			int lastPercent = -1;
			while (written < size) {
				// Each read is capped at what is left of size, so the trailing boundary never
				// reaches the file.
				int n = in.read(buf, 0, (int) Math.min(buf.length, size - written));
				if (n == -1) {
					out.close();
					throw new IOException("upload cut off");
				}
				out.write(buf, 0, n);
				written += n;
				final int percent = (int) (written * 100 / Math.max(size, 1));
				// The percent only rises, so posting on change sends at most 101 progress calls
				// for each file.
				if (percent != lastPercent) {
					lastPercent = percent;
					final String name = fileName;
					post(new Runnable() {
						@Override
						public void run() {
							onFileUpload(name, percent);
						}
					});
				}
			}
			out.close();
			// Skips the closing boundary bytes that follow the file before the response is
			// written.
			in.skip(length - used - size);
			final String name = fileName;
			post(new Runnable() {
				@Override
				public void run() {
					onFileAdded(name);
				}
			});
		} catch (final Exception e) {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			// The error hook gets the file name parsed so far, which is null if the failure came
			// before the part headers were read.
			final String name = fileName;
			post(new Runnable() {
				@Override
				public void run() {
					onFileUploadError(name, e.getMessage());
				}
			});
		}
	}

	private String page(String key) {
		// The key is carried into the form action and each delete link, so later requests pass the
		// check in handle.
		String keyParam = TextUtils.isEmpty(key) ? "" : "?key=" + Uri.encode(key);
		StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>WiFi传书</title></head><body>")
				.append("<form method=\"post\" enctype=\"multipart/form-data\" action=\"/upload").append(keyParam)
				.append("\"><input type=\"file\" name=\"file\"><input type=\"submit\" value=\"上传\"></form><ul>");
		File[] files = new File(String.valueOf(Constants.UPLOAD_DIR)).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			// htmlEncode escapes the name for display and Uri.encode escapes it for the link, so
			// names with & or spaces come back to /delete unchanged.
			sb.append("<li>").append(TextUtils.htmlEncode(name)).append(" <a href=\"/delete?name=").append(Uri.encode(name))
					.append(TextUtils.isEmpty(key) ? "" : "&key=" + Uri.encode(key)).append("\">删除</a></li>");
		}
		return sb.append("</ul></body></html>").toString();
	}

	private static void respond(OutputStream out, String status, String body) throws IOException {
		byte[] data = body.getBytes("UTF-8");
		// Content-Length counts UTF-8 bytes, not characters, so the multi-byte text in the page is
		// framed correctly.
		out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: " + data.length
				+ "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.flush();
	}
}
