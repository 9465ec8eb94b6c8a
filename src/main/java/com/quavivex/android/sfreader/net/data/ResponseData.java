/*
 * Result of one connection: a status number, result code and body bytes.
 */
package com.quavivex.android.sfreader.net.data;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 一次请求的返回数据
 */
public class ResponseData {
	public int statusCode;
	public String resultCode;
	public ByteArrayBuffer resultContent;
}
