/*
 * One call sends a RequestData and returns its ResponseData.
 */
package com.quavivex.android.sfreader.net.data;

/**
 * 数据请求连接
 */
public interface DataConnectInterface {
	ResponseData connection(RequestData data);
}
