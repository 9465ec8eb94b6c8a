/*
 * Sends the app's portal API requests over Apache HttpClient and turns each HTTP 200 reply into a
 * ResponseData. connection picks the server and calls postConnection, then tries once more if that
 * throws, recording the result code and elapsed time of a completed call. postConnection builds a
 * POST or GET through postType or getType, both of which end in setCoommonHeader, registers a
 * cancel hook with AsyncTaskManage, executes the request and reads the body, gunzipping it when
 * the server flags gzip. The Set-Cookie value stored in DataCache here is sent back as the Cookie
 * header on later requests.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.os.AsyncTaskManage;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.net.data.DataConnectInterface;
import com.quavivex.android.sfreader.net.data.RequestData;
import com.quavivex.android.sfreader.net.data.ResponseData;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.UserUtil;
import com.quavivex.android.util.ApnUtil;
import com.quavivex.android.util.DeviceUtil;
import com.quavivex.android.util.FileUtil;
import com.quavivex.android.util.IMSIUtil;
import com.quavivex.android.util.LogUtil;
import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;
import com.pelrotra.sfreader.analysis.OfflineRecord;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.zip.GZIPInputStream;

import logic.shared.local.data.NoFormateConsts;
import logic.util.AppConfig;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;

/**
 * 功能：网络连接类
 */
public final class HttpConnect extends AbsConnect implements DataConnectInterface {
	/** 标签 */
	private static final String TAG = HttpConnect.class.getSimpleName();
	private static final String SCF_URL = "http://203.0.113.180:9411";
	private static final String SCHEDULE_PUBLISH_URL = "http://203.0.113.180:9401";
	/** 测试URl */
	private static final String TEST_URL = "http://203.0.113.2:8110";
	/** 正式网络URl */
	private static final String FORMAL_URL = "http://portal-main.example:8080";
	/** 异网访问URl */
	private static final String DIFFERENT_NETWORK_URL = "http://portal-alt.example:8080";
	private static final String SCF_TEST_URL = "http://203.0.113.2:8110";

	public final static String TAG_READ_SCF_SITE = "read_un_name_site";
	public final static String TAG_READ_SELF_DEFIND_SITE = "tag_read_self_defind_site";
	public final static String TAG_READ_SCHEDULE_PUBLISH_SITE = "read_schedule_publish";
	public final static String TAG_READ_TEST_NET_SITE = "read_test";
	public final static String TAG_READ_FORMAL_NET_SITE = "read_formal";
	public final static String TAG_READ_SCF_TEST_SITE = "tag_read_scf__test_site";

	/**
	 * Path suffixes appended to the server base: QUERY_STRING for requests with an action,
	 * AUTH_QUERY_STRING only for a GET whose action is "authentication", EMP_QUERY_STRING when the
	 * action is empty.
	 */
	public final static String QUERY_STRING = "/portalapi/portalapi";
	public final static String AUTH_QUERY_STRING = "/portalapi/authentication";
	public final static String EMP_QUERY_STRING = "/portalapi/enable";

	public static final String HEADER_REQUEST_TOKEN = "token";
	public static final String HEADER_REQUEST_TIMESTAMP = "time";
	public static final String HEADER_REQUEST_QD_ID = "qdid";
	/**
	 * Sent only when RequestData.pathRecord is non-empty.
	 */
	public static final String HEADER_REQUEST_PATH_RECORD = "path_record";
	/**
	 * 15 * 1024 = 15360 bytes, used both as the read chunk and as the starting capacity of the
	 * plain-body buffer.
	 */
	private static final int BUFFER_SIZE = 15 * 1024;

	public HttpConnect(Context context) {}

	/**
	 * A different-network connection and every other connection use the configured server
	 * (ActionConstant.server).
	 */
	public static String checkServerUrl() {
		String url = ActionConstant.server;
        if (ApnUtil.isDifferentNetwork(ZQReaderApp.getInstance())) {
            url = ActionConstant.server;
		} else {
            url = ActionConstant.server;
		}
		return url;
	}

	/**
	 * Returns null for a null request, a cancelled task, a non-200 status, a reply with no entity,
	 * or when both attempts throw.
	 */
	@Override
	public ResponseData connection(RequestData data) {
		if (data == null) {
			return null;
		}
		ResponseData responseData = null;
		String url = checkServerUrl();
		try {
			// The timer wraps only postConnection, so the recorded duration covers building,
			// sending and reading the request.
			long requestTime = System.currentTimeMillis();
			responseData = postConnection(data, url);
			// A null reply does not throw, so it gets no retry and is recorded with code "-1".
			String code = getLoggableResult(responseData);
			OfflineRecord.onInterface(data.action, data.sendData, code, System.currentTimeMillis() - requestTime);
		} catch (Exception e) {

			// Any exception, including a network error or a body that fails to gunzip, triggers
			// one more full attempt with a fresh client. If that also throws, the exception is
			// dropped, null is returned and no OfflineRecord entry is written.
			url = ActionConstant.server;
			try {
				long requestTime = System.currentTimeMillis();
				responseData = postConnection(data, url);
				String code = getLoggableResult(responseData);
				OfflineRecord.onInterface(data.action, data.sendData, code, System.currentTimeMillis() - requestTime);
			} catch (Exception e2) {
			}
		}
		LogUtil.i("网络请求过程监听","退出网络请求 id="+data.hashCode());
		return responseData;
	}

	/**
	 * Gives "-1" for a null reply or a missing or empty result-code; a reply without the
	 * result-code header keeps resultCode null and so logs "-1".
	 */
	private String getLoggableResult(ResponseData responseData) {
		String code = "-1";
		if (responseData != null) {
			code  = responseData.resultCode;
		}
		if (TextUtils.isEmpty(code)) {
			code = "-1";
		}
		return code;
	}

	/** 日志中隐藏会话 Cookie 的值 */
	private static String loggableHeaderValue(Header header) {
		if ("Cookie".equalsIgnoreCase(header.getName()) || "Set-Cookie".equalsIgnoreCase(header.getName())) {
			return "***";
		}
		return header.getValue();
	}

	/**
	 * Each call creates its own client and shuts its connection manager down in finally, so no
	 * connection is reused across calls. Any exception is logged and rethrown so connection can
	 * retry.
	 */
	private ResponseData postConnection(RequestData data, final String url) throws Exception {
		DefaultHttpClient httpClient = null;
		LogUtil.i(TAG, "URL " + url);
		LogUtil.i(TAG, "Request action " + data.action);
		LogUtil.i(TAG, "send data " + data.sendData);
		LogUtil.i(TAG, "use gzip " + data.useGzip);
		HttpResponse httpResponse;
		ResponseData responseData = null;

		InputStream inputStream = null;
		HttpEntity entity = null;
		byte[] buffer = null;
		ByteArrayBuffer bab = null;
		try {
			httpClient = getDefaultHttpClient(ZQReaderApp.getInstance());
			HttpUriRequest request;
			// The comparison is exact and case-sensitive, so any other value, "post" included,
			// builds a GET; requestMethod must be non-null.
			if (data.requestMethod.equals("POST")) {
				request = postType(data, url);
			} else {
				request = getType(data, url);
			}

			if (!TextUtils.isEmpty(data.path)) {
				request.setHeader("from_tag", data.path);
			}

			if (!TextUtils.isEmpty(data.pathRecord)) {
				request.setHeader(HEADER_REQUEST_PATH_RECORD, data.pathRecord);
			}

			LogUtil.i(TAG, "connect type: request header start");
			LogUtil.i(TAG, "URL: " + request.getURI());
			for (Header header : request.getAllHeaders()) {

				LogUtil.i(TAG, header.getName() + ": " + loggableHeaderValue(header));
			}
			LogUtil.i(TAG, "connect type: request header end");
			// A final copy is needed because the anonymous cancel hook cannot capture the
			// reassigned local httpClient.
			final DefaultHttpClient tempHttpClient = httpClient;
			//中断
			int state = AsyncTaskManage.getInstance().registerHttpTask(new AsyncTaskManage.IAsyncTask() {
				@Override
				public void onCancel() {
					LogUtil.i("网络请求过程监听","执行网络中断代码 id="+data.hashCode());
					tempHttpClient.getConnectionManager().shutdown();
				}
			});
			// A state of 2 means the task manager reports this task as cancelled, so nothing is
			// sent. Otherwise a later cancel runs onCancel, which shuts down the connection
			// manager and makes execute() or the body read throw.
			LogUtil.i("网络请求过程监听","开始请求网络--> 状态="+(state == AsyncTaskManage.STATE_CANCELLED ? "线程被中断":"正常执行")+" id="+data.hashCode());
			if (state == AsyncTaskManage.STATE_CANCELLED) {
				return null;
			}

			// The gzip request uses a custom header name; the reply's matching
			// Tyyd-Content-Encoding header is checked below.
			if (data.useGzip) {
				request.addHeader("Tyyd-Accept-Encoding", "gzip");
			}

			httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if ("authentication".equals(data.action)) {
				Log.d("V","Verified:"+statusCode);
			}
			LogUtil.i(TAG, "http status code " + statusCode);
			// abort releases the connection without reading the body; callers see null rather than
			// an exception.
			if (statusCode != HttpStatus.SC_OK) {
				request.abort();
				return null;
			}
			responseData = new ResponseData();
			responseData.statusCode = statusCode;

			httpResponse.getFirstHeader("APIVersion");
			// The result-code header becomes resultCode; when it is absent resultCode stays unset.
			Header codeHeader = httpResponse.getFirstHeader("result-code");
			if (codeHeader != null) {
				LogUtil.i(TAG, "header: " + codeHeader.getName() + " value " + codeHeader.getValue());
				responseData.resultCode = codeHeader.getValue();
			}
			// Only the first Set-Cookie header is kept; it replaces the cookie in DataCache that
			// setCoommonHeader attaches to later requests.
			Header cookie = httpResponse.getFirstHeader("Set-Cookie");
			if (cookie != null) {
				LogUtil.i(TAG, "header: " + cookie.getName() + " value " + loggableHeaderValue(cookie));
				DataCache.getInstance().setCookie(cookie.getValue());
			}
			// Compression is signalled by a custom header rather than Content-Encoding, so
			// HttpClient leaves the body compressed and it is decoded here.
			boolean useGzip = false;
			for (Header header : httpResponse.getAllHeaders()) {
				LogUtil.i(TAG, "header: " + header.getName() + " value " + loggableHeaderValue(header));
				if ("Tyyd-Content-Encoding".equalsIgnoreCase(header.getName())) {
					if ("gzip".equalsIgnoreCase(header.getValue())) {
						useGzip = true;
					}
				}
			}

			entity = httpResponse.getEntity();
			if (entity == null) {
				return null;
			}
			inputStream = entity.getContent();
			if (useGzip) {
				// ISO-8859-1 maps every byte 0–255 to the char with the same code, so the string
				// holds the raw gzip bytes unchanged; byte 0x8B becomes U+008B and decompress
				// turns it back into 0x8B.
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "ISO-8859-1");
				BufferedReader bufferReader = new BufferedReader(inputStreamReader);
				StringBuilder sb = new StringBuilder();
				char[] buffer2 = new char[10240];
				int len;
				while ((len = bufferReader.read(buffer2)) != -1) {
					sb.append(buffer2, 0, len);
				}
				String gzippedData = sb.toString();
				LogUtil.i(TAG, "gzip length " + gzippedData.getBytes().length);
				responseData.resultContent = decompress(gzippedData, "utf-8");
				LogUtil.i(TAG, "bab length " + responseData.resultContent.length());
			} else {
				// An uncompressed body is copied in 15 KB chunks into a growing ByteArrayBuffer
				// that is stored directly as resultContent.
				buffer = new byte[BUFFER_SIZE];
				bab = new ByteArrayBuffer(BUFFER_SIZE);
				int i;
				while ((i = inputStream.read(buffer)) != -1) {
					bab.append(buffer, 0, i);
				}

				LogUtil.i(TAG, "bab length " + bab.length());
				responseData.resultContent = bab;
			}
		} catch (Exception e) {
			LogUtil.w("postConnection ", e);
			throw e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					LogUtil.e("close is", e);
				}
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return responseData;
	}

	/**
	 * Builds the POST URL from the base plus a path suffix, e.g. action "x" with searchWord "?a=1"
	 * gives base + "/portalapi/portalapi?a=1". For a byte upload, sendData is appended to the URL,
	 * since the body carries uploadData.
	 */
	private HttpPost postType(RequestData data, final String url) throws UnsupportedEncodingException {
		StringBuilder requestURL = new StringBuilder();
		requestURL.append(url);
		if (TextUtils.isEmpty(data.action)) {
			requestURL.append(EMP_QUERY_STRING);
		} else {
			requestURL.append(QUERY_STRING);
			if (!TextUtils.isEmpty(data.searchWord))
				requestURL.append(data.searchWord);

			if (data.isUploadData && data.uploadData != null && !TextUtils.isEmpty(data.sendData)) {
				requestURL.append(data.sendData);
			}
		}

		String connectPath = requestURL.toString();
		HttpPost httpPost;
		if (PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getConnectType() == 1) {
			String hostName = "";
			String tempUrl = "";

			String scheme = "http://";
			int schemeLength = scheme.length();
			int schemeIndex = connectPath.indexOf(scheme);
			if (schemeIndex > -1) {
				int pathIndex = connectPath.indexOf("/", schemeIndex + schemeLength);
				if (pathIndex > 0) {
					hostName = connectPath.substring(schemeIndex + schemeLength, pathIndex);
					tempUrl = connectPath.substring(pathIndex);
				}
			}
			LogUtil.i(TAG, "host name: " + hostName + "; url: " + tempUrl);
			if (!TextUtils.isEmpty(hostName) && !TextUtils.isEmpty(tempUrl)) {
				httpPost = new HttpPost("http://10.0.0.200:80" + tempUrl);
				httpPost.setHeader("X-Online-Host", hostName);
			} else {
				httpPost = new HttpPost(connectPath);
			}
		} else {
			httpPost = new HttpPost(connectPath);
		}
		// Common headers go on first, then Action, so the Action value set here is the one sent.
		setCoommonHeader(httpPost, data.action);
		// 指定到底请求什么业务接口
		httpPost.setHeader("Action", data.action);
		HttpEntity entity = null;

		// The body is picked in this order: raw uploadData bytes, then an existing file at the
		// sendData path, then sendData itself as UTF-8.
		if (data.isUploadData && data.uploadData != null) {
			try {
				ByteArrayInputStream inputStream = new ByteArrayInputStream(data.uploadData);

				InputStreamEntity reqEntity = new InputStreamEntity(inputStream, data.uploadData.length);

				reqEntity.setContentType("application/octet-stream");
				entity = reqEntity;
			} catch (Exception e) {
			}
		} else if (data.isUpLoadFile && FileUtil.isFileExists(data.sendData)) {
			// A contentType other than 1 or 2 leaves entity null, so the POST goes out with no
			// body.
			if (data.contentType == 1) {
				// 传文件 文件流
				File file = new File(data.sendData);
				try {
					FileInputStream inputStream = new FileInputStream(file);
					InputStreamEntity reqEntity = new InputStreamEntity(inputStream, file.length());
					reqEntity.setContentType("binary/octet-stream");
					entity = reqEntity;
				} catch (Exception e) {
				}

			} else if (data.contentType == 2) {
				httpPost.removeHeaders("Content-Type");
				// 传文件 multipart
				File file = new File(data.sendData);
				FileBody filebody = new FileBody(file);
				MultipartEntity multipartEntity = new MultipartEntity();

				multipartEntity.addPart("file", filebody);
				entity = multipartEntity;
			}

		} else {
			// sendData must be non-null here; a null throws NullPointerException, which connection
			// treats like any failure and retries.
			byte[] strByte = data.sendData.getBytes("UTF-8");
			entity = new ByteArrayEntity(strByte);
		}
		httpPost.setEntity(entity);
		return httpPost;
	}

	/**
	 * A GET has no body, so sendData is appended to the path as a suffix, e.g. "?id=5" after
	 * "/portalapi/portalapi".
	 */
	private HttpGet getType(RequestData data, final String url) {
		StringBuilder requestURL = new StringBuilder();
		requestURL.append(url);
		if (TextUtils.isEmpty(data.action)) {
			requestURL.append(EMP_QUERY_STRING);
		} else if ("authentication".equals(data.action)) {

			requestURL.append(AUTH_QUERY_STRING);

		} else {
			requestURL.append(QUERY_STRING);
		}
		if (!TextUtils.isEmpty(data.sendData))
			requestURL.append(data.sendData);

		HttpGet httpGet = getHttpGet(requestURL.toString(), data.action);
		// Action is set after getHttpGet has applied the common headers.
		httpGet.setHeader("Action", data.action);
		return httpGet;
	}

	/**
	 * With a null action none of the action-specific rules in setCoommonHeader apply.
	 */
	public static HttpGet getHttpGet(String connectPath) {
		return getHttpGet(connectPath, null);
	}

	/**
	 * Applies the same connect type 1 gateway rewrite as postType.
	 */
	private static HttpGet getHttpGet(String connectPath, String action) {
		HttpGet httpGet;
		if (PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getConnectType() == 1) {
			String hostName = "";
			String tempUrl = "";

			String scheme = "http://";
			int schemeLength = scheme.length();
			int schemeIndex = connectPath.indexOf(scheme);
			if (schemeIndex > -1) {
				int pathIndex = connectPath.indexOf("/", schemeIndex + schemeLength);
				if (pathIndex > 0) {
					hostName = connectPath.substring(schemeIndex + schemeLength, pathIndex);
					tempUrl = connectPath.substring(pathIndex);
				}
			}
			LogUtil.i(TAG, "host name: " + hostName + "; url: " + tempUrl);
			if (!TextUtils.isEmpty(hostName) && !TextUtils.isEmpty(tempUrl)) {
				httpGet = new HttpGet("http://10.0.0.200:80" + tempUrl);
				httpGet.setHeader("X-Online-Host", hostName);
			} else {
				httpGet = new HttpGet(connectPath);
			}
		} else {
			httpGet = new HttpGet(connectPath);
		}
		setCoommonHeader(httpGet, action);
		return httpGet;
	}

	/**
	 * Headers are set in order and setHeader replaces any header of the same name, so a later call
	 * decides the value sent.
	 */
	private static void setCoommonHeader(HttpUriRequest httpUriRequest, String action) {

		// 网络来源
		httpUriRequest.setHeader("Client-Agent", ClientInfoUtil.CLIENT_AGENT);
		// 用户ID
		String userID = DataCache.getInstance().getUserID();
		// 购买使用手机号码
		String phoneNum = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getPhoneNum();

		// Guests send no user id, except for "authenticate", which differs from the
		// "authentication" action used for the GET path.
		if (!"authenticate".equals(action) && ClientInfoUtil.isGuest(false)) {
			userID = "";
		}
		// The phone number is left out for "authenticate" and "register".
		if ("authenticate".equals(action) || "register".equals(action)) {
			phoneNum = "";

		}
		if (!TextUtils.isEmpty(userID)) {
			// 用户ID
			httpUriRequest.setHeader("user-id", userID);
		} else {

			// 使用IMSI获取用户信息 或 检测账户
			if ("authenticateByIsmi".equals(action) || "authenticate".equals(action)) {
				// With no user id, these two actions fall back to the last stored user id, then to
				// the IMSI-based id.
				userID = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getLastUserId();
				if (TextUtils.isEmpty(userID)) {
					userID = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getUserIdIMSI();
				}

				httpUriRequest.setHeader("user-id", userID);
			} else {
				// Every other action still sends a user-id header, with an empty value.
				httpUriRequest.setHeader("user-id", "");
			}

		}

		// guest-id is added only for guests who have a non-empty guest id in DataCache.
		if (ClientInfoUtil.isGuest(false)) {
			String guestID = DataCache.getInstance().getGuestID();
			if (!TextUtils.isEmpty(guestID)) {
				httpUriRequest.setHeader("guest-id", guestID);
			}

		}
		// phone-number is sent only for non-guests with a stored number; userType is added here
		// only when it is not "1".
		if (!TextUtils.isEmpty(phoneNum) && !ClientInfoUtil.isGuest(false)) {
			//手机号码
			httpUriRequest.setHeader("phone-number", phoneNum);
			String userType = UserUtil.getUserType(phoneNum);
			if (!userType.equals("1")) {
				httpUriRequest.setHeader("userType", userType);
			}
		}

		String imsi = IMSIUtil.getIMSI(ZQReaderApp.getInstance());
		if (!TextUtils.isEmpty(imsi)) {
			//手机IMSI
			httpUriRequest.setHeader("client-imsi", imsi);
		}
		String imei = DeviceUtil.getIMEI(ZQReaderApp.getInstance());
		if (!TextUtils.isEmpty(imei)) {
			httpUriRequest.setHeader("client-imei", imei);
		}
		String cookie = DataCache.getInstance().getCookie();
		if (!TextUtils.isEmpty(cookie)) {
			httpUriRequest.setHeader("Cookie", cookie);
		}

		httpUriRequest.setHeader("User-Agent", "Openwave");
		httpUriRequest.setHeader("Content-Type", "*/*");
		httpUriRequest.setHeader("x-referred", "10.118.156.56");
		httpUriRequest.setHeader("Accept-Charset", "utf-8");
		httpUriRequest.setHeader("Connection", "Keep-Alive");
		httpUriRequest.setHeader("Chartset", "UTF-8");
		httpUriRequest.setHeader("Cache-Control", "no-cache");

		httpUriRequest.setHeader("Accept-Language", "zh-CN,en-US");
		// These replace the User-Agent and Client-Agent values set above.
		httpUriRequest.setHeader("User-Agent", ActionConstant.User_Agent);
		httpUriRequest.setHeader("Client-Agent", ActionConstant.getClientAgent(ZQReaderApp.getInstance()));
		//用户类型
		httpUriRequest.setHeader("userType", "1");

		httpUriRequest.setHeader("APIVersion", "1.0.0");
		// 帐户类型
		httpUriRequest.setHeader("Account-Type", "");
		// With a SIM present, client-imsi takes ActionConstant.imsi when non-empty, else
		// NetUtil.getImsi. Without a SIM, any IMSIUtil value set above stays.
		if (NetUtil.checkSimExists(ZQReaderApp.getInstance())) {// 检测是否有SIM卡
			httpUriRequest.setHeader("client-imsi", Util.isEmpty(ActionConstant.imsi) ? NetUtil.getImsi(ZQReaderApp.getInstance()) : ActionConstant.imsi);
		}
		// 手机IMEI
		httpUriRequest.setHeader("client-imei", NetUtil.getImei(ZQReaderApp.getInstance()));
		// IP
		httpUriRequest.setHeader("user-ip", NetUtil.getPsdnIp());
		// QDID 设备信息标识
		httpUriRequest.setHeader(HEADER_REQUEST_QD_ID, getQDID());

		//合作标示
		httpUriRequest.setHeader("COOP_CHNL_ID:ZQ17", AppConfig.getEnterpriseId());
	}

	/**
	 * Joins the fixed prefix and the enterprise number with ";", e.g. enterprise_num "123" gives
	 * "ZQ17;123".
	 */
	private static String getQDID() {
		StringBuffer sb = new StringBuffer("ZQ17");
		sb.append(";").append(NoFormateConsts.enterprise_num);
		return sb.toString();
	}

	/**
	 * Executes a GET with common headers and reads the request the context last recorded, which
	 * after redirects is the last hop. Any failure is logged and yields null; the client is shut
	 * down in every case.
	 */
	public static URI getRedirectUri(String uriString, Context context) throws Exception {
		DefaultHttpClient client = getDefaultHttpClient(context);
		HttpContext localContext = new BasicHttpContext();
		HttpGet request = getHttpGet(uriString);

		URI uri = null;
		try {
			client.execute(request, localContext);

			HttpUriRequest currentRequest = (HttpUriRequest) localContext.getAttribute(ExecutionContext.HTTP_REQUEST);
			uri = currentRequest.getURI();
		} catch (Exception e) {
			LogUtil.e("getRedirectUri", e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return uri;
	}

	/**
	 * Reverses the ISO-8859-1 string packing done in postConnection. A null or blank string yields
	 * an empty buffer, and input that is not gzip makes GZIPInputStream throw an IOException to
	 * the caller.
	 */
	public static ByteArrayBuffer decompress(String content, String charset) throws IOException {

		ByteArrayBuffer out = null;
		if (content == null || content.trim().length() <= 0) {
			out = new ByteArrayBuffer(8);
			byte[] ba = "".getBytes();
			out.append(ba, 0, ba.length);
			return out;
		}

		out = new ByteArrayBuffer(1024);

		byte[] buf = new byte[1024];
		int len = 0;
		// Encoding back with ISO-8859-1 restores the original bytes one-for-one before gunzipping.
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes("ISO-8859-1"));
		GZIPInputStream gin = new GZIPInputStream(in);
		while (true) {
			len = gin.read(buf);
			if (len < 0) {
				break;
			}
			out.append(buf, 0, len);
		}

		return out;
	}
}
