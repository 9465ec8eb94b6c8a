/*
 * Fetches data from a voice server over HTTP GET and reads the whole response body into a byte
 * buffer held by a ResponseData. connection() resets the base URL, then postConnection() builds
 * the request with getType(), registers a cancel hook with AsyncTaskManage and runs it on a fresh
 * DefaultHttpClient. It returns null on cancellation, a non-200 status, a missing entity or any
 * exception. feeRequest() is a separate path that reads an absolute URL through HttpURLConnection.
 * The Context is static, so every instance shares the one most recently passed to a constructor.
 */
package com.quavivex.android.sfreader.net;

import android.content.Context;
import android.text.TextUtils;

import com.norsavik.android.sfreader.ZQReaderApp;
import com.quavivex.android.os.AsyncTaskManage;
import com.quavivex.android.sfreader.cache.DataCache;
import com.quavivex.android.sfreader.net.data.DataConnectInterface;
import com.quavivex.android.sfreader.net.data.RequestData;
import com.quavivex.android.sfreader.net.data.ResponseData;
import com.quavivex.android.sfreader.util.ClientInfoUtil;
import com.quavivex.android.sfreader.util.PreferencesUtil;
import com.quavivex.android.sfreader.util.UserUtil;
import com.quavivex.android.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class HttpConnectVoice extends AbsConnect implements DataConnectInterface {
    /**
     * log标识
     */
    private static final String TAG = HttpConnect.class.getSimpleName();

    // 网管匹配协议端口标识
    public static final String TAG_VOICE_SELF_DEFIND_SITE = "voice_self_defind";
    public static final String TAG_VOICE_TEST_NET_SITE = "voice_test";
    public static final String TAG_VOICE_FORMAL_NET_SITE = "voice_formal";
    /**
     * 测试地址
     */
    private static final String TEST_URL = "http://voice-test.example/";
    /**
     * 正式地址
     */
    private static String FORMAL_URL = "http://voice.example/";

    private static final String HEADER_REQUEST_TEL = "TEL";
    /**
     * ruid
     */
    private static final String HEADER_REQUEST_RUID = "ruid";
    private static final String HEADER_REQUEST_VERSION = "V";
    private static final String HEADER_REQUEST_PNO = "PNO";
    private static final String HEADER_REQUEST_USER_NAME = "userName";
    private static final String HEADER_REQUEST_SCREEN_WIDTH = "width";
    private static final String HEADER_REQUEST_SCREEN_HEIGHT = "height";

    /**
     * Static and shared by all instances; each constructor call replaces it, and both request
     * paths read it when they create their connection or client.
     */
    private static Context context;
    /**
     * 102,400 bytes, used both as the read chunk size and as the starting capacity of the
     * ByteArrayBuffer, which grows as chunks are appended.
     */
    private static final int BUFFER_SIZE = 1024 * 100;

    /**
     * Public and mutable; connection() assigns it again before each request, so a value written
     * here from outside lasts only until the next call.
     */
    public String URL = checkServerUrl();

    /**
     * Returns FORMAL_URL on every call; TEST_URL is never chosen here.
     */
    private String checkServerUrl() {
        return FORMAL_URL;
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public HttpConnectVoice(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to a short-lived component.
        HttpConnectVoice.context = context.getApplicationContext();
    }

    @Override
    public synchronized ResponseData connection(RequestData requestData) {
        if (requestData == null) {
            return null;
        }
        URL = checkServerUrl();
        ResponseData responseData = null;
        responseData = postConnection(requestData);
        LogUtil.i("网络请求过程监听", "退出网络请求 id=" + requestData.hashCode());
        return responseData;
    }

    public ResponseData feeRequest(String url) {
        InputStream is = null;
        ResponseData responseData = new ResponseData();
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection httpURLConnection = getURLConnection(context, requestUrl);
            httpURLConnection.connect();
            is = httpURLConnection.getInputStream();
            // A null stream makes the method return null instead of an empty ResponseData.
            if (is != null) {
                LogUtil.v(TAG, "is lenght " + is.available());
                byte[] buffer = new byte[BUFFER_SIZE];
                ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_SIZE);
                int len = 0;
                // Appends exactly len bytes per read, so short reads are handled; the loop ends
                // only when read() returns -1.
                while ((len = is.read(buffer)) != -1) {
                    bab.append(buffer, 0, len);
                    buffer = new byte[BUFFER_SIZE];
                }
                LogUtil.v(TAG, "bab length " + bab.length());
                responseData.resultContent = bab;
                is.close();
                httpURLConnection.disconnect();
            } else {
                responseData = null;
            }
        } catch (Exception e) {
            // On any exception the stream is closed and the ResponseData created at the top is
            // returned with resultContent left unset.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                    LogUtil.e("close is", e1);
                }
            }
        }
        return responseData;

    }

    private ResponseData postConnection(final RequestData requestData) {
        InputStream is = null;
        ResponseData responseData = null;
        DefaultHttpClient tempHttpClient = null;
        LogUtil.v(TAG, "URL " + URL);
        LogUtil.v(TAG, "Request action " + requestData.action);
        LogUtil.v(TAG, "send data " + requestData.sendData);

        try {
            // A new client is created per request and its connection manager is shut down in the
            // finally block.
            tempHttpClient = getDefaultHttpClient(context);
            HttpUriRequest request = getType(requestData);
            // Effectively final copy so the anonymous cancel callback can reach the client.
            final DefaultHttpClient finalHttpClient = tempHttpClient;
            LogUtil.i(TAG, "voice connect type: request header start");
            LogUtil.i(TAG, "URL: " + request.getURI());
            Header[] requestHeaders = request.getAllHeaders();
            for (Header header : requestHeaders) {
                LogUtil.i(TAG, header.getName() + ": " + header.getValue());
            }
            LogUtil.i(TAG, "voice connect type: request header end");

            // onCancel shuts down the connection manager; if that happens while execute() is
            // blocked, the call fails and the catch block turns the result into null.
            int state = AsyncTaskManage.getInstance().registerHttpTask(new AsyncTaskManage.IAsyncTask() {
                @Override
                public void onCancel() {
                    LogUtil.i("网络请求过程监听", "执行网络中断代码 id=" + requestData.hashCode());
                    finalHttpClient.getConnectionManager().shutdown();
                }
            });
            // 2: 任务已被中断
            LogUtil.i("网络请求过程监听", "开始请求网络--> 状态=" + (state == AsyncTaskManage.STATE_CANCELLED ? "线程被中断" : "正常执行")
                    + " id=" + requestData.hashCode());
            // The task was already cancelled, so nothing is sent; the finally block still shuts
            // the client down.
            if (state == AsyncTaskManage.STATE_CANCELLED) {
                return null;
            }

            HttpResponse httpResponse = tempHttpClient.execute(request);
            int status = httpResponse.getStatusLine().getStatusCode();
            LogUtil.v(TAG, "voice http status code " + status);
            // 验证请求是否成功返回
            if (status != HttpStatus.SC_OK) {
                request.abort();
                return null;
            }
            Header[] headers = httpResponse.getAllHeaders();
            for (Header header : headers) {
                LogUtil.v(TAG, "voice header: " + header.getName() + " value " + header.getValue());
            }
            responseData = new ResponseData();

            int len = 0;
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                is = httpEntity.getContent();
                LogUtil.v(TAG, "is lenght " + is.available());
                byte[] buffer = new byte[BUFFER_SIZE];
                ByteArrayBuffer bab = new ByteArrayBuffer(BUFFER_SIZE);
                while ((len = is.read(buffer)) != -1) {
                    bab.append(buffer, 0, len);
                    buffer = new byte[BUFFER_SIZE];
                }
                LogUtil.v(TAG, "bab length " + bab.length());
                responseData.resultContent = bab;
            } else {
                // An entity-less 200 response also yields null, discarding the ResponseData
                // created above.
                return null;
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "connection errs", e);
            responseData = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtil.e("close is", e);
                }
            }
            if (tempHttpClient != null) {
                tempHttpClient.getConnectionManager().shutdown();
            }
        }
        return responseData;
    }

    /**
     * 获取请求类型
     *
     * @param requestData
     * @return
     */
    private HttpGet getType(RequestData requestData) {
        StringBuilder buffer = new StringBuilder();
        if (requestData.isOrder) {
            buffer.append(requestData.requestURL);
        } else {
            buffer.append(URL);
            if (!TextUtils.isEmpty(requestData.sendData)) {
                buffer.append(requestData.sendData);
            }
        }
        HttpGet requestComb = getHttpGet(buffer.toString());

        final String phone = PreferencesUtil.getInstance(ZQReaderApp.getInstance()).getPhoneNum();
        // The TEL header is set only for a non-empty stored phone number whose user type is "1".
        if (!TextUtils.isEmpty(phone) && UserUtil.getUserType(phone).equals("1")) {
            requestComb.setHeader(HEADER_REQUEST_TEL, phone);
        }

        requestComb.setHeader("Connection", "keep-alive");

        final String userId = DataCache.getInstance().getUserID();
        // The ruid header is sent only for a non-guest user with a non-empty cached ID.
        if (!TextUtils.isEmpty(userId) && !ClientInfoUtil.isGuest(false)) {
            requestComb.setHeader(HEADER_REQUEST_RUID, userId);
        }
        // For non-guests the same stored phone number is also sent as userName.
        if (!TextUtils.isEmpty(phone) && !ClientInfoUtil.isGuest(false)) {
            requestComb.setHeader(HEADER_REQUEST_USER_NAME, phone);
        }
        // Screen headers are sent only when both dimensions are positive, so unset zero values are
        // left out.
        if (ClientInfoUtil.screenWidth > 0 && ClientInfoUtil.screenHeight > 0) {
            requestComb.setHeader(HEADER_REQUEST_SCREEN_WIDTH, "" + ClientInfoUtil.screenWidth);
            requestComb.setHeader(HEADER_REQUEST_SCREEN_HEIGHT, "" + ClientInfoUtil.screenHeight);
        }

        LogUtil.i(TAG, "http get url: " + requestComb.getURI());

        return requestComb;
    }

    /**
     * Static so the request object can be built without an instance.
     */
    public static HttpGet getHttpGet(String url) {
        return new HttpGet(url);
    }
}
