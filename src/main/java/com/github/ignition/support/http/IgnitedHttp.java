// Stands in for the "ignition" library's IgnitedHttp (no registry serves it): requests over HttpURLConnection.
package com.github.ignition.support.http;

import android.content.Context;

import com.github.ignition.support.http.cache.CacheKey;

import java.io.File;
import java.util.HashMap;

import org.apache.http.HttpEntity;

/**
 * Builds requests. With a valid time, a cached answer younger than that is used instead of the
 * network; with readCached, the cached answer is used when the network fails. Answers with HTTP
 * 200 and result-code 0 (or none) are cached in the app's cache dir.
 */
public class IgnitedHttp {

    private final File mCacheDir;

    public IgnitedHttp(Context context) {
        mCacheDir = new File(context.getCacheDir(), "http");
    }

    public IgnitedHttpRequest get(String url, HashMap<String, String> headers, long validTime) {
        return new IgnitedHttpRequest(mCacheDir, CacheKey.METHOD.GET, url, null, headers, validTime, false);
    }

    public IgnitedHttpRequest get(String url, HashMap<String, String> headers, boolean readCached) {
        return new IgnitedHttpRequest(mCacheDir, CacheKey.METHOD.GET, url, null, headers, 0, readCached);
    }

    public IgnitedHttpRequest post(String url, HashMap<String, String> headers, long validTime) {
        return post(url, null, headers, validTime);
    }

    public IgnitedHttpRequest post(String url, HashMap<String, String> headers, boolean readCached) {
        return post(url, null, headers, readCached);
    }

    public IgnitedHttpRequest post(String url, HttpEntity entity, HashMap<String, String> headers,
                                   long validTime) {
        return new IgnitedHttpRequest(mCacheDir, CacheKey.METHOD.POST, url, entity, headers, validTime, false);
    }

    public IgnitedHttpRequest post(String url, HttpEntity entity, HashMap<String, String> headers,
                                   boolean readCached) {
        return new IgnitedHttpRequest(mCacheDir, CacheKey.METHOD.POST, url, entity, headers, 0, readCached);
    }
}
