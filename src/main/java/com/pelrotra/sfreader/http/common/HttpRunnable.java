/*
 * Sends one HTTP request described by a BasicInfo and reports the outcome back on the main thread.
 * The constructor merges common and task-specific query parameters, headers and POST body. run()
 * first waits while the loader's shared pause flag is set, then builds the URL, picks a GET or
 * POST client and cache mode from HttpLoader, sends the request, and classifies the status and
 * result codes. XML bodies are streamed through a SAX handler that forwards every event to the
 * task info, and the final verdict is posted to the main looper, which calls onSuccess or onError.
 */
package com.pelrotra.sfreader.http.common;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.norsavik.android.sfreader10000492.R;
import com.github.ignition.support.http.IgnitedHttp;
import com.github.ignition.support.http.IgnitedHttpRequest;
import com.github.ignition.support.http.IgnitedHttpResponse;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.UserUtil;
import com.pelrotra.sfreader.analysis.OfflineRecord;
import com.pelrotra.sfreader.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.entity.StringEntity;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Http请求对象
 * 
 */
public class HttpRunnable implements Runnable {
	/**
	 * Internal message codes that tell MyRunnable which task callback to run.
	 */
	private static final int MSG_ERROR = 0x10001;
	private static final int MSG_SUCCESS = 0x10000;
	protected static final String KEY_RESULT_CODE = "result-code";
	static protected final String KEY_SERVER_TIME = "TimeStamp";

	/** 成功 */
	public static final int SUCCESS = 0;
	/** 连接错误 */
	public static final int CONNECTION_ERROR = -1;
	/** 接口错误 */
	public static final int INTERFACE_ERROR = -2;
	/** 数据错误 */
	public static final int PARSE_ERROR = -3;

	private HttpMethod mMethod;
	private BasicInfo mTaskInfo;
	private HashMap<String, String> mHeaderMap;
	private HashMap<String, String> mParamMap;
	private String mUrl;
	private PostData mPostData;

	/**
	 * Bound to the main looper, so task callbacks run on the UI thread even though run() executes
	 * on a worker thread.
	 */
	private Handler mCallbackHandler;

	/**
	 * Defaults to true and is cleared in init when the task reports needUpdate(); it only matters
	 * when the mValidTime branch in run() is not taken.
	 */
	private boolean mReadCached = true;
	/**
	 * When positive and the device is not offline, run() passes this to the client instead of
	 * mReadCached.
	 */
	private long mValidTime = 0;

	public HttpRunnable(BasicInfo wrap) {
		init(wrap);
	}

	/**
	 * Common entries are filled before task entries, so a task that puts the same key overrides
	 * the common value; encodeValue is applied once to the merged parameter map.
	 */
	private void init(BasicInfo wrap) {
		mCallbackHandler = new Handler(Looper.getMainLooper());
		this.mTaskInfo = wrap;
		this.mUrl = mTaskInfo.mUrlElements.url;
		this.mMethod = mTaskInfo.mUrlElements.method;
		this.mValidTime = mTaskInfo.mValidTime;

		mParamMap = new HashMap<String, String>();
		fillInCommonParams(mParamMap);
		mTaskInfo.fillInParams(mParamMap);
		Utils.encodeValue(mParamMap);

		mHeaderMap = new HashMap<String, String>();
		fillInCommonHeaders(mHeaderMap);
		mTaskInfo.fillInHeaders(mHeaderMap);

		// Always created, but for GET its data stays unset, which keeps getHttpEntity and the log
		// step in run() free of null checks on the holder.
		mPostData = new PostData();
		if (this.mMethod == HttpMethod.POST) {
			mTaskInfo.fillInPostData(mPostData);
		}

		if (this.mTaskInfo.needUpdate()) {
			setReadCached(false);
		}
	}

	private void fillInCommonParams(HashMap<String, String> paramMap) {

	}

	/**
	 * Guests send a guest-id, while logged-in users with a stored phone number send phone-number
	 * and possibly userType and user-id.
	 */
	private void fillInCommonHeaders(HashMap<String, String> headerMap) {
		headerMap.put("Client-Agent",
				HttpConst.VALUE_CLIENT_AGENT);
		Utils.UniqueInfo ui = Utils.getUniqueInfo(ZQReaderApp.getInstance());
		if (ui != null) {
			if (!TextUtils.isEmpty(ui.imei)) {
				headerMap.put("client-imei", ui.imei);
			}

			if (!TextUtils.isEmpty(ui.imsi)) {
				headerMap.put("client-imsi", ui.imsi);
			}
		}

		headerMap.put("Content-Type", "*/*");

		String phoneNum = PreferencesUtil.getInstance(ZQReaderApp.getInstance())
				.getPhoneNum();
		if (!TextUtils.isEmpty(phoneNum)
				&& !ClientInfoUtil.isGuest(false)) {
			headerMap.put("phone-number", phoneNum);

			String userType = UserUtil.getUserType(phoneNum);
			// A user type of "1" is left out of the headers; any other value is sent.
			if (!userType.equals("1")) {
				headerMap.put("userType", userType);
			}
		}

		if (TextUtils.isEmpty(headerMap.get("user-id"))) {
			String userID = DataCache.getInstance().getUserID();
			if (!TextUtils.isEmpty(userID)
					&& !ClientInfoUtil.isGuest(false)) {
				headerMap.put("user-id", userID);
			}

			if (ClientInfoUtil.isGuest(false)
					) {

				String guestID = DataCache.getInstance().getGuestID();
				if (!TextUtils.isEmpty(guestID)) {
					headerMap.put("guest-id", guestID);
				}
			}
		}
		String cookie = DataCache.getInstance().getCookie();
		if (!TextUtils.isEmpty(cookie)) {
			headerMap.put("Cookie", cookie);
		}
		headerMap.put("x-referred", "10.118.156.56");
		headerMap.put("Accept-Charset", "utf-8");
		headerMap.put("APIVersion", "1.0.0");

		String qdid = "";
		if (!TextUtils.isEmpty(qdid)) {
			headerMap.put("qdid", qdid);
		}
	}

	/**
	 * The builder carries the host prefix. For GET, non-empty encoded parameters are appended as
	 * &key=value in HashMap order, and the stray "?&" is then collapsed. Example: host "h", url
	 * "/a", params {x=1, y=""} gives "h/a?&x=1", which becomes "h/a?x=1"; if the url were
	 * "/a?b=2", the result is "h/a?b=2&x=1".
	 */
	private String buildURL(StringBuilder builder) {
		String url = builder.append(mUrl).toString();
		if (mMethod == HttpMethod.GET && mParamMap != null
				&& !mParamMap.isEmpty()) {
			if (url.indexOf("?") < 0) {
				url += "?";
			}
			Iterator<String> keyIter = mParamMap.keySet().iterator();
			String key = null;
			String val = null;

			while (keyIter.hasNext()) {
				key = keyIter.next();
				val = mParamMap.get(key);
				if (TextUtils.isEmpty(val)) {
					continue;
				}
				url += ("&" + key + "=" + val);
			}

			url = url.replace("?&", "?");
		}
		return url;
	}

	/**
	 * Mutable body holder the task fills in fillInPostData for POST requests.
	 */
	public static class PostData {
		public String data;
	}

	/**
	 * Returns null unless this is a POST with non-empty data; a null entity makes run() choose the
	 * post overloads that take no body.
	 */
	private HttpEntity getHttpEntity() {
		StringEntity httpEntity = null;
		if (mMethod == HttpMethod.POST) {
			if (!TextUtils.isEmpty(mPostData.data)) {
				try {
					httpEntity = new StringEntity(mPostData.data, "utf-8");
					httpEntity.setContentType("application/xml");
				} catch (java.nio.charset.UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		}

		return httpEntity;
	}

	public void setReadCached(boolean readCached) {
		mReadCached = readCached;
	}

	/**
	 * Fields that feed the OfflineRecord entry written after each send attempt.
	 */
	private String mLogAction;
	private String mLogParam;
	private long mLogTimestamp;

	@Override
	public void run() {
		// If the thread is interrupted while paused, the task is dropped with no callback and no
		// log entry.
		if (waitIfPaused()) {
			return;
		}

		mLogTimestamp = System.currentTimeMillis();
		String host = "";
		if (mTaskInfo.getHost() != null) {
			host = mTaskInfo.getHost();
		}
		String url = buildURL(new StringBuilder(host));

		// The logged parameter is the query part including its leading "?"; for POST with a body
		// it is replaced by the body text below.
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("?") > 0) {
				mLogParam = url.substring(url.indexOf("?"));
			}
		}

		IgnitedHttpRequest request = null;
		if (this.mMethod == HttpMethod.GET) {
			IgnitedHttp httpClient = HttpLoader.getInstance().getIgnitedHttp();
			// The cache validity period is used only while the network is reachable; offline, the
			// plain read-cached flag decides.
			if (mValidTime > 0
					&& Utils.getNetworkState(ZQReaderApp.getInstance()) != Utils.NETWORK_STATE.OFFLINE) {
				request = httpClient.get(url, mHeaderMap, mValidTime);
			} else {
				request = httpClient.get(url, mHeaderMap, mReadCached);
			}
		} else {
			IgnitedHttp httpClient = HttpLoader.getInstance()
					.getIgnitedHttpPost();
			HttpEntity httpEntity = getHttpEntity();
			if (mPostData != null && !TextUtils.isEmpty(mPostData.data)) {
				mLogParam = mPostData.data;
			}
			if (mValidTime > 0
					&& Utils.getNetworkState(ZQReaderApp.getInstance()) != Utils.NETWORK_STATE.OFFLINE) {
				if (httpEntity == null) {
					request = httpClient.post(url, mHeaderMap, mValidTime);
				} else {
					request = httpClient.post(url, httpEntity, mHeaderMap,
							mValidTime);
				}
			} else {
				if (httpEntity == null) {
					request = httpClient.post(url, mHeaderMap, mReadCached);
				} else {
					request = httpClient.post(url, httpEntity, mHeaderMap,
							mReadCached);
				}

			}

		}

		try {
			final IgnitedHttpResponse response = request.send();

			mTaskInfo.mStatusCode = response.getStatusCode();
			mTaskInfo.mResultCode = response.getResultCode();

			// A non-200 status overrides whatever result code the response carried with
			// INTERFACE_ERROR and a generic message.
			if (mTaskInfo.mStatusCode != HttpStatus.SC_OK) {
				mTaskInfo.mResultCode = INTERFACE_ERROR;
				mTaskInfo.mRespDescription = ZQReaderApp.getInstance()
						.getString(R.string.http_status_err);
				error();
			} else {
				// A 200 status with a non-zero result code is reported as an error with the
				// response's own code.
				if (mTaskInfo.mResultCode != SUCCESS) {
					error();
				} else {
					parseResponse(response);
				}
			}

		} catch (Exception e) {
			// Any failure while sending or classifying becomes CONNECTION_ERROR for both codes,
			// described by the exception message or a default string.
			String err = e.getMessage();
			if (TextUtils.isEmpty(err)) {
				err = ZQReaderApp.getInstance().getString(
						R.string.http_connect_err);
			}

			mTaskInfo.mStatusCode = CONNECTION_ERROR;
			mTaskInfo.mResultCode = CONNECTION_ERROR;
			mTaskInfo.mRespDescription = err;

			error();

		} finally {
			// Runs on every path out of the try, so each sent request is logged with its Action
			// header, parameters, final result code and elapsed milliseconds.
			String action = mHeaderMap.get("Action");
			OfflineRecord.onInterface(
					action,
					mLogParam,
					String.valueOf(mTaskInfo.mResultCode),
					System.currentTimeMillis() - mLogTimestamp);
		}

	}

	/**
	 * Posting defers the callback to the main thread; run() may return before it executes.
	 */
	private void error() {
		mCallbackHandler.post(new MyRunnable(MSG_ERROR));
	}

	private void success() {
		mCallbackHandler.post(new MyRunnable(MSG_SUCCESS));
	}

	/**
	 * For XML, a failed parse sets PARSE_ERROR only if the code is still SUCCESS, so a code
	 * already set by the task's handlers is kept. A successful parse can still end in onError if
	 * those handlers changed mResultCode. For JSON no callback is posted at all; any other format
	 * posts an error with the current codes.
	 */
	private void parseResponse(IgnitedHttpResponse response) {
		if (response.getResponseFormat() == HttpConst.FORMAT_XML_INT) {
			boolean result = false;
			try {
				result = parseXml(response.getResponseBody());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				if (!result) {
					if (mTaskInfo.mResultCode == SUCCESS) {
						mTaskInfo.mResultCode = PARSE_ERROR;
					}

					if (TextUtils.isEmpty(mTaskInfo.mRespDescription)) {
						mTaskInfo.mRespDescription = ZQReaderApp.getInstance()
								.getString(R.string.http_data_err);
					}

					error();

				} else {
					if (mTaskInfo.mResultCode != SUCCESS) {
						error();
					} else {
						success();
					}
				}
			}

		} else if (response.getResponseFormat() == HttpConst.FORMAT_JSON_INT) {
			// JSON responses trigger no callback here
		} else {
			error();
		}
	}

	/**
	 * Carries only the message code; both branches hand the shared task info to its own callback.
	 */
	private class MyRunnable implements Runnable {
		int what;

		public MyRunnable(int what) {
			this.what = what;
		}

		@Override
		public void run() {
			switch (what) {
			case MSG_SUCCESS:
				mTaskInfo.onSuccess(mTaskInfo);
				break;
			case MSG_ERROR:
				mTaskInfo.onError(mTaskInfo);
				break;
			}

		}

	}

	/**
	 * Blocks on the monitor of the loader's shared AtomicBoolean until the flag is false, so
	 * whatever clears the flag must notify on that same object to wake waiting tasks. Returns true
	 * only when interrupted.
	 */
	private boolean waitIfPaused() {
		AtomicBoolean pause = HttpLoader.getInstance().getPause();
		synchronized (pause) {
			while (pause.get()) {
				try {
					pause.wait();
				} catch (InterruptedException e) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Forwards each SAX event to the task info, which builds its own result state; characters may
	 * arrive in several chunks for one text node.
	 */
	private class ContentHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			mTaskInfo.onStartElement(uri, localName, qName, attributes);
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			mTaskInfo.onEndElement(uri, localName, qName);
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
			mTaskInfo.onCharacters(ch, start, length);
		}

	}

	// 解析xml
	private boolean parseXml(InputStream inputStream) {
		// A null stream, or a task that sets mDoNotParseResponseBody, counts as success with
		// nothing parsed. SAX, configuration, IO and NumberFormatException failures return false,
		// and the stream is closed on every path once it is non-null.
		boolean result = true;
		if (inputStream != null) {
			try {

				if (!mTaskInfo.mDoNotParseResponseBody) {
					SAXParserFactory factory = SAXParserFactory.newInstance();
					// Namespace awareness makes the parser fill localName for the task's element
					// callbacks.
					factory.setNamespaceAware(true);
					SAXParser parser = factory.newSAXParser();
					XMLReader xmlReader = parser.getXMLReader();
					// do not resolve external entities from server data
					xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					ContentHandler handler = new ContentHandler();
					xmlReader.setContentHandler(handler);
					InputSource source = new InputSource(inputStream);
					xmlReader.parse(source);
				}

			} catch (SAXException e) {
				result = false;
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				result = false;
				e.printStackTrace();
			} catch (IOException e) {
				result = false;
				e.printStackTrace();
			} catch (NumberFormatException e) {
				result = false;
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return result;
	}

	/**
	 * GET sends parameters in the URL; POST sends the optional XML body entity.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
