/*
 * Requests a content download with a GET to "downloadContent". resultCode 0 hands the raw XML to
 * OK; any other code calls ERROR with an empty message.
 */
package com.brarovan.httpsdk.http.face;

import android.content.Context;

import com.brarovan.httpsdk.http.base.AbstractHttpGet;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.util.HashMap;

public class DownloadContentAction extends AbstractHttpGet {
	private String catalogId;
	private String contentId;

	public DownloadContentAction(Context context, String catalogId, String contentId, ActionListener listener) {
		super(context, "downloadContent", listener);
		this.catalogId = catalogId;
		this.contentId = contentId;
	}

	@Override
	public void getParameter(HashMap<String, String> parameter_map) {
		// catalogId is optional and omitted when empty, while contentId is always sent.
		if (Util.isNotEmpty(catalogId)) {
            parameter_map.put("catalogId", catalogId);
        }
        parameter_map.put("contentId", contentId);
	}

	@Override
	protected void doRequestHeader(HashMap<String, String> header_map) {

	}

	@Override
	public void doResponseXml(int resultCode, String TimeStamp, String xml) {
		println("resultCode:" + resultCode + " xml:" + xml);
		if (resultCode == 0) {
			// The reply is passed through unparsed, so callers must read it themselves.
			listener.OK(xml);
		} else {
			listener.ERROR(resultCode, "");
		}
	}

	@Override
	public void dispose() {

	}

}
