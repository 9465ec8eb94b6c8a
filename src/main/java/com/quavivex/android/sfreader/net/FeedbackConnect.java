/*
 * Sends one feedback request to the fixed feedback host and returns the response body as a string.
 * connect appends requestData.sendData to the host URL, issues a POST or GET without a body, reads
 * the whole entity when the status is 200 and shuts the client's connection manager down
 * afterwards. Any other status, an absent entity or an exception gives null.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;

import com.quavivex.android.sfreader.net.data.RequestData;
import com.quavivex.android.sfreader.net.feedback.FeedbackConnectInterface;
import com.quavivex.android.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class FeedbackConnect extends AbsConnect implements FeedbackConnectInterface {

	/**
	 * Static, so each new instance replaces the context used by all instances.
	 */
	private static Context context;
	private static final String FEEDBACE_HOST = "http://feedback.example:80/service/";
	private static final int BUFFER_SIZE = 8 * 1024;


	public FeedbackConnect(Context context) {
		this.context = context;
	}


	/**
	 * 网络连接
	 */
	public String connect(RequestData requestData) {
		String returnStr = null;

		InputStream is = null;
		DefaultHttpClient httpClient = null;
		try {
			String url = FEEDBACE_HOST + requestData.sendData;
			LogUtil.v("url: " + url);
			httpClient = getDefaultHttpClient(context);
			HttpUriRequest method;
			// Only the exact string POST selects POST; anything else is a GET, and sendData
			// travels in the URL either way.
			if (requestData.requestMethod.equals("POST")) {
				// 如果是Post请求
				method = new HttpPost(url);
			} else {
				// Get请求
				method = new HttpGet(url);
			}

			HttpResponse httpResponse = httpClient.execute(method);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			LogUtil.v("http status code " + statusCode);

			// 再判断是否请求成功
			if (statusCode != HttpStatus.SC_OK) {
				// Releases the connection without reading the body.
				method.abort();
				return null;
			}
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {

				is = httpEntity.getContent();
				LogUtil.v("is lenght " + is.available());

				byte[] responseByteArray = new byte[BUFFER_SIZE];
				ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_SIZE);
				int count = -1;
				while ((count = is.read(responseByteArray)) != -1) {
					bab.append(responseByteArray, 0, count);
					responseByteArray = new byte[BUFFER_SIZE];
				}
				LogUtil.v("bab length " + bab.length());
				// Decoded with the platform default charset.
				returnStr = new String(bab.toByteArray());
				LogUtil.v("json " + returnStr);
			}
		} catch (Exception e) {
			LogUtil.e("connection errs" , e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if(httpClient!=null){
			    // Each call builds its own client and shuts it down here.
			    httpClient.getConnectionManager().shutdown();
			}
		}
		return returnStr;
	}

}
