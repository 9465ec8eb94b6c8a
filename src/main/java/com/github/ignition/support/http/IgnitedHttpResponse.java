/*
 * Defines a wrapped HTTP response: access to the raw response, its body as a stream, text or
 * bytes, its status, a header lookup, an integer body format and an integer result code.
 */
package com.github.ignition.support.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/**
 * 网络返回
 */
public interface IgnitedHttpResponse {

    public HttpResponse unwrap();

    public InputStream getResponseBody() throws IOException;

    public String getResponseBodyAsString() throws IOException;

    public byte[] getResponseBodyAsBytes() throws IOException;

    public int getStatusCode();

    public int getResponseFormat();

    public String getHeader(String headerName);
    
    public int getResultCode();
}
