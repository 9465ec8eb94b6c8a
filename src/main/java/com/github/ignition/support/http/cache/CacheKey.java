/*
 * Builds cache keys for HTTP requests. It joins the method name, the URL, the header map's
 * toString text and, for POST only, the body into one string. That string is hashed with MD5 and
 * the result is prefixed with "http_".
 */
package com.github.ignition.support.http.cache;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 请求缓存 key 生成类
 */
public class CacheKey {

    private final static String TAG = CacheKey.class.getSimpleName();
    private final static boolean SHOW_LOG = false;

    private final static String GET = "get";
    private final static String POST = "post";

    public static final String CACHE_PREFIX = "http_";

    public static enum METHOD {
        GET, POST
    }

    public static String build(METHOD method, String url,
                               HashMap<String, String> headers, String postContext) {
        // Any method other than GET, including null, is keyed as "post".
        String methodString = POST;
        if (method == METHOD.GET) {
            methodString = GET;
        }
        String headerString = "";
        // A null or empty header map adds nothing to the key.
        if (headers != null && headers.keySet() != null && !headers.keySet().isEmpty()) {
            headerString = headers.toString();
        }
        // No separators are inserted between the parts. For example, GET with URL "u" and no
        // headers hashes the string "getu".
        String src = methodString + url + headerString; // |method|url|headers|
        // A body is only included for POST, so a GET with a body gets the same key as one without.
        if (method == METHOD.POST && !TextUtils.isEmpty(postContext)) {
            src += postContext;
        }

        return CACHE_PREFIX + hash(src);
    }

    private static String hash(String s) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] md5bytes = messageDigest.digest(s.getBytes("UTF-8"));
            return ByteString.of(md5bytes).hex();
        } catch (NoSuchAlgorithmException e) {
            // MD5 and UTF-8 are required on every Java platform, so these branches are not
            // expected to run.
            throw new AssertionError(e);
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

}
