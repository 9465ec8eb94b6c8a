/*
 * Creates HTTP connections that share one 30-second limit, either as an Apache DefaultHttpClient
 * or as an HttpURLConnection. Callers own the returned object and must release it: shut down the
 * client's connection manager, or disconnect the connection.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 功能：网络连接基类，创建HTTP连接
 */
public abstract class AbsConnect {
	/** 连接和读取超时 30秒 */
	private static final int TIMEOUT = 30 * 1000;

	public static DefaultHttpClient getDefaultHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		// The connection timeout limits connecting; the socket timeout limits each wait for data
		// once connected.
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}

	public static DefaultHttpClient getHttpClient() {
		// Gives the same client setup, for callers that have no Context.
		return getDefaultHttpClient(null);
	}

	public static HttpURLConnection getURLConnection(Context context, URL url) throws IOException {
		// openConnection() does not connect yet, so the timeouts take effect on the connect and
		// reads that follow.
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}
}
