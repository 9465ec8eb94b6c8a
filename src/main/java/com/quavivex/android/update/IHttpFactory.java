package com.quavivex.android.update;

import android.content.Context;

import org.apache.http.HttpResponse;

/** Makes the HTTP GET that downloads the new APK. */
public interface IHttpFactory {

	IHttpController createHttp(Context context, String url);

	interface IHttpController {
		void shutdown();

		HttpResponse execute() throws Exception;
	}
}
