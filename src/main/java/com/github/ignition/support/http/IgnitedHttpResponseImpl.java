/*
 * Wraps an Apache HttpResponse and buffers its entity in memory when the object is built. Because
 * of this, the stream, string and byte getters can each be called more than once and in any order.
 * The remaining getters read the status line and headers directly from the wrapped response.
 */
package com.github.ignition.support.http;

import android.text.TextUtils;

import com.pelrotra.sfreader.http.common.HttpConst;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class IgnitedHttpResponseImpl implements IgnitedHttpResponse {

    private HttpResponse response;
    private HttpEntity entity;

    public IgnitedHttpResponseImpl(HttpResponse response) throws IOException {
        this.response = response;

        HttpEntity temp = response.getEntity();
        if (temp != null) {
            // A BufferedHttpEntity is repeatable. Reading the network stream happens here, so an
            // IOException is thrown from the constructor rather than from a later getter.
            this.entity = new BufferedHttpEntity(temp);
        }
    }

    @Override
    public HttpResponse unwrap() {
        return response;
    }

    @Override
    public InputStream getResponseBody() throws IOException {
        // Returns null when the response carried no entity. Each call returns a fresh stream over
        // the buffered bytes.
        return entity == null ? null : entity.getContent();
    }

    @Override
    public byte[] getResponseBodyAsBytes() throws IOException {
        return entity == null ? null : EntityUtils.toByteArray(entity);
    }

    @Override
    public String getResponseBodyAsString() throws IOException {
        return entity == null ? null : EntityUtils.toString(entity);
    }

    @Override
    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    @Override
    public int getResponseFormat() {
        // Stays 0 when there is no Content-Type header or it names neither XML nor JSON.
        int responseFormat = 0;
        if (response.containsHeader("Content-Type")) {
            String ct = response.getFirstHeader("Content-Type")
                    .getValue();
            if (ct != null) {
                ct = ct.toLowerCase();
                // The check is a substring match on the lower-cased value, so "Application/JSON;
                // charset=utf-8" yields the JSON constant. XML is tested first.
                if (ct.contains("application/xml")) {
                    responseFormat = HttpConst.FORMAT_XML_INT;
                } else if (ct.contains("application/json")) {
                    responseFormat = HttpConst.FORMAT_JSON_INT;
                }
            }
        }
        return responseFormat;
    }

    @Override
    public String getHeader(String header) {
        // Only the first header with this name is returned; the result is null when the name is
        // absent.
        return !response.containsHeader(header) ? null : response
                .getFirstHeader(header).getValue();
    }

	@Override
	public int getResultCode() {
		// Returns -2 when the "result-code" header is missing or empty. A non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		int resultCode = -2;
		Header h = response.getFirstHeader("result-code");
		if( h != null && !TextUtils.isEmpty(h.getValue())){
			resultCode = Integer.valueOf(h.getValue());
		}
		return resultCode;
	}
}
