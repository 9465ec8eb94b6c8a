/*
 * Runs the DRM authenticate request in a single doHttp call, reusing DrmTicketAction.post and
 * resultCode with a form that is built once in the constructor. A status other than 200 goes to
 * HTTPERROR and any exception to HTTPERROR(-3). A nonzero result-code is passed to ERROR with an
 * empty message, and a success hands OK the body with surrounding whitespace trimmed.
 */
package com.brarovan.httpsdk.http.face.drm;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.AbstractHttpBase;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * DRM设备认证: POSTs account and imei (header client-imei) to the authenticate path of the given
 * url on ActionConstant.server; header result-code 0 gives OK(String regCode), the reply body.
 */
public class DrmAuthenticateAction extends AbstractHttpBase {
	private String url;
	private Map<String, String> form = new HashMap<String, String>();

	public DrmAuthenticateAction(Context context, String url, ActionListener listener) {
		super(context, "drmAuthenticate", listener);
		this.url = url;
		// phone_number is read here, once, so a login that changes it later does not reach an
		// action that already exists.
		form.put("account", ActionConstant.phone_number);
		form.put("imei", NetUtil.getImei(context));
	}

	@Override
	protected void doHttp() {
		try {
			HttpResponse response = DrmTicketAction.post(url, form, getHeader(), params);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				HTTPERROR(code, null);
			} else if (DrmTicketAction.resultCode(response) == 0) {
				listener.OK(EntityUtils.toString(response.getEntity(), "UTF-8").trim());
			} else {
				listener.ERROR(DrmTicketAction.resultCode(response), "");
			}
		} catch (Exception e) {
			HTTPERROR(-3, e);
		}
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {
		// getImei gives "" when the device id cannot be read, so the value is then empty.
		header_map.put("client-imei", NetUtil.getImei(context));
	}

	@Override
	public void dispose() {
	}
}
