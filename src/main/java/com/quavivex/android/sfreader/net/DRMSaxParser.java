/*
 * Completes the DRM process from DRMProcess by supplying its storage, network and message parts.
 * Content and product tickets are saved to and read from DRMDataDB, which each access opens anew
 * and closes afterward. Tickets the base class asks for over the network are fetched with an HTTP
 * GET to the DRM server. The fixed key bytes and the result strings from ResultCodeControl are
 * handed back to the base class on request.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.quavivex.android.sfreader.dao.DRMDataDB;
import com.quavivex.android.sfreader.net.drm.DRMConnectInterface;
import com.quavivex.android.sfreader.net.drm.DRMProcess;
import com.quavivex.android.sfreader.net.drm.DRMRequest;
import com.quavivex.android.sfreader.net.drm.DRMResponse;
import com.quavivex.android.util.LogUtil;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * DRM流程的实现：Ticket存于本地DRMDataDB，没有时向DRM服务器请求
 */
public final class DRMSaxParser extends DRMProcess {
	private static final String TAG = DRMSaxParser.class.getSimpleName();
	/** DRM服务器获取Ticket的路径，参数cid、pid、requestType；返回码在result-code头，Ticket为返回体 */
	private static final String TICKET_PATH = "/ReadPlatform_Drm/ticket";
	/** Ticket的AES密钥 */
	private static final byte[] REX = "REX_PLACEHOLDER!".getBytes();

	private static DRMSaxParser instance;

	private DRMSaxParser(Context context) {
		super(context);
	}

	public static DRMSaxParser getInstance(Context context) {
		if (instance == null) {
			// Holds the application context, so the instance does not keep an Activity alive.
			instance = new DRMSaxParser(context.getApplicationContext());
		}
		return instance;
	}

	private DRMDataDB openDB() {
		// Each call opens a new DRMDataDB, and each caller below closes it right after one read or
		// write.
		DRMDataDB db = new DRMDataDB(context);
		db.open();
		return db;
	}

	@Override
	protected void saveContentTicket(String cid, DRMResponse response) {
		DRMDataDB db = openDB();
		// Stores the response body bytes as the ticket under the content id.
		db.saveContentTicket(cid, response.content);
		db.close();
	}

	@Override
	protected void saveProductTicket(String cid, DRMResponse response) {
		DRMDataDB db = openDB();
		db.saveProductTicket(cid, response.content);
		db.close();
	}

	@Override
	protected byte[] getContentTicketOnDB(String cid) {
		DRMDataDB db = openDB();
		byte[] ticket = db.getContentTicket(cid);
		db.close();
		return ticket;
	}

	@Override
	protected byte[] getREX() {
		// Returns the same array on every call, so a caller that changes it changes the key for
		// all later calls.
		return REX;
	}

	@Override
	protected DRMConnectInterface getDRMConnect(final Context context) {
		return new DRMConnectInterface() {
			@Override
			public void authenticate() {
			}

			@Override
			public DRMResponse getTicket(DRMRequest drmRequest) {
				// A new client per request, closed in the finally block below.
				DefaultHttpClient client = AbsConnect.getDefaultHttpClient(context);
				try {
					// The three request fields are appended as they are, with no URL encoding.
					HttpResponse httpResponse = client.execute(new HttpGet(ActionConstant.server + TICKET_PATH + "?cid="
							+ drmRequest.cid + "&pid=" + drmRequest.pid + "&requestType=" + drmRequest.requestType));
					// Any non-200 status gives null, the same as an IO failure, so the caller
					// cannot tell these apart.
					if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return null;
					}
					DRMResponse response = new DRMResponse();
					Header code = httpResponse.getFirstHeader("result-code");
					// The result-code header is optional; when it is absent, resultCode keeps its
					// default while the body is still returned.
					if (code != null) {
						response.resultCode = code.getValue();
					}
					response.content = EntityUtils.toByteArray(httpResponse.getEntity());
					return response;
				} catch (IOException e) {
					LogUtil.e(TAG, "getTicket", e);
					return null;
				} finally {
					// Runs after every outcome, the early returns included, so each request
					// releases its connections.
					client.getConnectionManager().shutdown();
				}
			}
		};
	}

	@Override
	protected String getDrmResultStr(Context context, String resultCode) {
		// Passes the DRM result code to ResultCodeControl to get the text shown for it.
		return ResultCodeControl.getDrmResultStr(context, resultCode);
	}

	@Override
	protected String getServerErrStr(Context context) {
		return ResultCodeControl.getServerErrStr(context);
	}
}
