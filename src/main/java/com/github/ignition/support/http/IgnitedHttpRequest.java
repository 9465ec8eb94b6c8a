// Stands in for the "ignition" library's IgnitedHttpRequest (no registry serves it): requests over HttpURLConnection.
package com.github.ignition.support.http;

import com.github.ignition.support.http.cache.CacheKey;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * One prepared request. send first looks for a fresh cache file, then fetches over
 * HttpURLConnection, falls back to the cache after an I/O failure when readCached is set, and
 * stores successful answers. The cache file keeps status, headers and body, so a cached answer
 * comes back as a complete HttpResponse.
 */
public class IgnitedHttpRequest {

    private final File cacheDir;
    private final CacheKey.METHOD method;
    private final String url;
    private final HttpEntity entity;
    private final HashMap<String, String> headers;
    /**
     * Maximum cache age in milliseconds; 0, as the readCached factories pass, turns the freshness
     * check off.
     */
    private final long validTime;
    /**
     * When true, the cache file is used after a network failure whatever its age.
     */
    private final boolean readCached;

    IgnitedHttpRequest(File cacheDir, CacheKey.METHOD method, String url, HttpEntity entity,
                       HashMap<String, String> headers, long validTime, boolean readCached) {
        this.cacheDir = cacheDir;
        this.method = method;
        this.url = url;
        this.entity = entity;
        this.headers = headers;
        this.validTime = validTime;
        this.readCached = readCached;
    }

    public IgnitedHttpResponse send() throws IOException {
        // The file name comes from CacheKey.build over method, url, headers and the body text.
        File cached = new File(cacheDir, CacheKey.build(method, url, headers,
                entity == null ? null : EntityUtils.toString(entity, "UTF-8")));
        // Example: validTime 60000 and a file written 30000 ms ago answer from the cache without
        // touching the network; at 90000 ms the request is sent.
        if (validTime > 0 && cached.exists()
                && System.currentTimeMillis() - cached.lastModified() < validTime) {
            return new IgnitedHttpResponseImpl(read(cached));
        }
        HttpResponse response;
        try {
            response = fetch();
        } catch (IOException e) {
            // Only I/O failures fall back; with no usable cache file the original exception is
            // rethrown.
            if (readCached && cached.exists()) {
                return new IgnitedHttpResponseImpl(read(cached));
            }
            throw e;
        }
        Header rc = response.getFirstHeader("result-code");
        // Only a 200 whose result-code is absent or exactly "0" is stored, so a failed answer
        // never replaces a good cached one.
        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK
                && (rc == null || "0".equals(rc.getValue()))) {
            // Reading the body here does not use it up for the caller, because withBody made it a
            // ByteArrayEntity that can be read again.
            write(cached, response);
        }
        return new IgnitedHttpResponseImpl(response);
    }

    private HttpResponse fetch() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(20000);
            // 20 s each for connecting and for reading.
            conn.setReadTimeout(20000);
            conn.setRequestMethod(method.name());
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (method == CacheKey.METHOD.POST) {
                conn.setDoOutput(true);
                if (entity != null) {
                    if (entity.getContentType() != null) {
                        conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                    }
                    OutputStream out = conn.getOutputStream();
                    entity.writeTo(out);
                    out.close();
                } else {
                    // A POST without a body still declares a zero length, so it goes out with
                    // Content-Length 0.
                    conn.setFixedLengthStreamingMode(0);
                }
            }
            int code = conn.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, conn.getResponseMessage());
            for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped.
                if (h.getKey() != null) {
                    for (String v : h.getValue()) {
                        response.addHeader(h.getKey(), v);
                    }
                }
            }
            // For 4xx and 5xx statuses getInputStream throws, so the error stream is read instead;
            // it can be null, which gives an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return withBody(response, in == null ? new byte[0] : readAll(in));
        } finally {
            // The body is already in memory, so the connection can close before the response is
            // used.
            conn.disconnect();
        }
    }

    /** The body keeps the Content-Type header, so its charset is used to read it as text. */
    private static HttpResponse withBody(HttpResponse response, byte[] body) {
        ByteArrayEntity entity = new ByteArrayEntity(body);
        entity.setContentType(response.getFirstHeader("Content-Type"));
        response.setEntity(entity);
        return response;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads to end of stream, holding the whole body in memory.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** Cache file: status, header count, name/value pairs, body length, body. */
    private static void write(File file, HttpResponse response) throws IOException {
        // The cache directory may not exist yet.
        file.getParentFile().mkdirs();
        byte[] body = EntityUtils.toByteArray(response.getEntity());
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.writeInt(response.getStatusLine().getStatusCode());
            Header[] all = response.getAllHeaders();
            out.writeInt(all.length);
            for (Header h : all) {
                out.writeUTF(h.getName());
                // writeUTF limits each name and value to 65535 encoded bytes; a longer one throws,
                // and send fails with that IOException.
                out.writeUTF(h.getValue());
            }
            out.writeInt(body.length);
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static HttpResponse read(File file) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            // Fields must be read in the exact order write used; the reason phrase is not stored,
            // so it is null here.
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, in.readInt(), null);
            for (int i = in.readInt(); i > 0; i--) {
                // Java evaluates arguments left to right, so the first readUTF is the name and the
                // second the value.
                response.addHeader(in.readUTF(), in.readUTF());
            }
            byte[] body = new byte[in.readInt()];
            // A truncated file throws EOFException, which leaves send as an IOException.
            in.readFully(body);
            return withBody(response, body);
        } finally {
            in.close();
        }
    }
}
