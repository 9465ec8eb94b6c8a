/*
 * Mutable bag of public fields for one request: the caller fills only the fields that apply and
 * passes it to DataConnectInterface.connection.
 */
package com.quavivex.android.sfreader.net.data;

/**
 * 一次请求的数据
 */
public class RequestData {
	/** "GET" 或 "POST" */
	public String requestMethod;
	/** GET的参数串或POST的请求体 */
	public String sendData;
	public String action;
	public String actionName;
	/** 作为from_tag头发送 */
	public String path;
	/** 作为path_record头发送 */
	public String pathRecord;
	public String searchWord;
	public String requestURL;
	public boolean useGzip;
	public boolean isUploadData;
	public boolean isUpLoadFile;
	public boolean isOrder;
	public byte[] uploadData;
	/** 1 文件流, 2 multipart */
	public int contentType;
}
