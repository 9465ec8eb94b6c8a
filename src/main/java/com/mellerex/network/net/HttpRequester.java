/*
 * Sends one UTF-8 form POST with 15-second connect and read timeouts. It reads the whole reply
 * into memory as a string, and any exception becomes a null return.
 */
package com.mellerex.network.net;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequester {

    /** POSTs the form params to url; the reply body, or null when the request fails */
    public static String request(Context context, String url, String params) {
        // The connection starts as null so that the finally block can tell whether a connection
        // was ever opened.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params.getBytes("UTF-8"));
            out.close();
            // Only status 200 counts. Any other status returns null before the body is read.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream. The body is copied out in chunks of up to
            // 4096 bytes.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // This runs on the success path, the non-200 path and the exception path alike. conn
            // is still null only when the URL or openConnection threw.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
