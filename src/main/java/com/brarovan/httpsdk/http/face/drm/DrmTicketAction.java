/*
 * Fetches a DRM ticket as raw bytes with a form POST. It also holds the two static helpers that
 * DrmAuthenticateAction shares: post, which sends a form with the given headers and returns a
 * fully buffered response, and resultCode, which reads the result-code header. doHttp maps the
 * status and the result-code onto HTTPERROR, OK or ERROR.
 */
package com.brarovan.httpsdk.http.face.drm;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpBase;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.NetUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * DRM内容票据: POSTs the form (requestType, nonce, pid, contentId, account, imei) to the ticket
 * path of the given url on ActionConstant.server; header result-code 0 gives OK(byte[] ticket).
 */
public class DrmTicketAction extends AbstractHttpBase {
	private String url;
	private Map<String, String> form = new HashMap<String, String>();

	public DrmTicketAction(Context context, String url, int requestType, String nonce, String pid, String contentId, ActionListener listener) {
		super(context, "drmTicket", listener);
		this.url = url;
		// requestType is sent as its decimal text, e.g. 2 becomes "2"; account is read from
		// ActionConstant.phone_number at this moment and not again.
		form.put("requestType", String.valueOf(requestType));
		form.put("nonce", nonce);
		form.put("pid", pid);
		form.put("contentId", contentId);
		form.put("account", ActionConstant.phone_number);
		form.put("imei", NetUtil.getImei(context));
	}

	/** the reply of a form POST to url's path on ActionConstant.server, or null after HTTPERROR */
	static HttpResponse post(String url, Map<String, String> form, Map<String, String> headers,
			org.apache.http.params.HttpParams params) throws Exception {
		HttpPost post = new HttpPost(ActionConstant.server + URI.create(url).getPath());
		for (Map.Entry<String, String> e : headers.entrySet()) {
			post.addHeader(e.getKey(), e.getValue());
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> e : form.entrySet()) {
			pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
		}
		post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			HttpResponse response = client.execute(post);
			if (response.getEntity() != null) {
				// Buffering reads the body into memory now, because the shutdown in finally closes
				// the connection and callers read the entity afterwards.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * A missing header gives -1; a value that is not an integer after trimming throws
	 * NumberFormatException, which doHttp turns into HTTPERROR(-3).
	 */
	static int resultCode(HttpResponse response) {
		Header h = response.getFirstHeader("result-code");
		return h == null ? -1 : Integer.parseInt(h.getValue().trim());
	}

	@Override
	protected void doHttp() {
		try {
			HttpResponse response = post(url, form, getHeader(), params);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				HTTPERROR(code, null);
			} else if (resultCode(response) == 0) {
				// The ticket is handed over as the raw body bytes, not decoded as text.
				listener.OK(EntityUtils.toByteArray(response.getEntity()));
			} else {
				listener.ERROR(resultCode(response), "");
			}
		} catch (Exception e) {
			HTTPERROR(-3, e);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
	}

	@Override
	public void dispose() {
	}
}
