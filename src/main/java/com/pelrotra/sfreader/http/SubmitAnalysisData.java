/*
 * Sends a GET that records client analytics. The module data goes URL-encoded in a from_module
 * header, and the caller's query string is split into request parameters. The response body is not
 * parsed, and errors are only logged.
 */
package com.pelrotra.sfreader.http;

import android.text.TextUtils;
import android.util.Log;

import com.quavivex.android.sfreader.util.PathRecordUtil;
import com.pelrotra.sfreader.http.common.BasicInfo;
import com.pelrotra.sfreader.http.common.HttpRunnable;

import java.util.HashMap;

public class SubmitAnalysisData extends BasicInfo {
	private static final String TAG = "SubmitAnalysisData";
	private static final String MODULE_DATA_KEY = "from_module";
	
	private String mModuleData;
	private String mUrlParams;

	public SubmitAnalysisData(String moduleData, String urlParams) {
		mModuleData = PathRecordUtil.urlEncode(moduleData);
		mUrlParams = urlParams;
		setDoNotParseResponseBody(true);
		setMethod(HttpRunnable.HttpMethod.GET);
	}
	
	@Override
	public void fillInParams(HashMap<String, String> params) {
		// The base parameters are put first, so a caller key with the same name replaces them.
		super.fillInParams(params);
        if (!TextUtils.isEmpty(mUrlParams)) {
			// For example, "a=1&b=2" adds a→1 and b→2, while "c" and "d=1=2" split into one and
			// three parts and are dropped. Values are added as given, without decoding.
			String[] paramsArr = mUrlParams.split("&");
			if (paramsArr.length > 0) {
				for (String param : paramsArr) {
					String[] p = param.split("=");
					if (p.length == 2) {
						params.put(p[0], p[1]);
					}
				}
			}
        }
	}

	@Override
	public void fillInHeaders(HashMap<String, String> headers) {
		headers.put("Action", "recordClientHead");
		if(!TextUtils.isEmpty(mModuleData)){
			headers.put(MODULE_DATA_KEY, mModuleData);
		}
	}

	@Override
	protected void onSuccess(BasicInfo history) {
	}

	@Override
	protected void onError(BasicInfo history) {
		Log.e(TAG, "Analysis onError: " + mModuleData);
	}

}
