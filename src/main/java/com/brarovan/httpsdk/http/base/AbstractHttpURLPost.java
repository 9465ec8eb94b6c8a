/*
 * POSTs an XML document to a fixed portal endpoint over HttpURLConnection and passes the reply,
 * plus two response headers, to the subclass. getRequsetXml wraps what doRequestXml writes into
 * the shared StringBuffer in a Request element. doHttp sends that text with the getHeader entries
 * and reads the result-code and TimeStamp headers on 200. Failures go to HTTPERROR, and DoDispose
 * then closes the streams, disconnects, and nulls the buffer, maps, listener and context.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;

import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public abstract class AbstractHttpURLPost extends AbstractHttpBase {
    private InputStream inStream;
    private DataOutputStream outStream;
    private HttpURLConnection httpConnection;
    /**
     * Shared with the subclass through doRequestXml, which appends the body between the opening
     * and closing Request tags.
     */
    private StringBuffer sb = new StringBuffer();
    private String timeStamp, resultCode;

    public AbstractHttpURLPost(Context mContext, String action,
                               ActionListener listener) {
        super(mContext, action, listener);
    }

    /**
     * Description:得到发送到服务器的xml
     */
    private String getRequsetXml() {
        // The declaration and root element are written first, so doRequestXml must append only
        // child elements.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<Request>");
        doRequestXml(sb);
        sb.append("</Request>");
        return sb.toString();
    }

    public String getUrl() {
        return ActionConstant.server + "/portalapi/portalapi";
    }

    @Override
    protected void doHttp() {
        int code = -1;
        try {
            httpConnection = (HttpURLConnection) new URL(getUrl())
                    .openConnection();
            // These keys are removed from the JVM-wide system properties, so the change affects
            // every later connection in the process, not just this one.
            System.getProperties().remove("proxySet");
            System.getProperties().remove("http.proxyHost");
            System.getProperties().remove("http.proxyPort");
            httpConnection.setRequestMethod("POST");
            // Connect and read each wait at most 15 seconds; a timeout throws and is reported as
            // -3.
            httpConnection.setConnectTimeout(15 * 1000);
            httpConnection.setReadTimeout(15 * 1000);
            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("connection", "close");
            Iterator<Map.Entry<String, String>> iterator = getHeader().entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Opening the output stream starts the connection, so all request properties must be
            // set before this line.
            outStream = new DataOutputStream(httpConnection.getOutputStream());
            // getBytes() uses the platform default charset, which is UTF-8 on Android, matching
            // the declared encoding.
            outStream.write(getRequsetXml().getBytes());
            outStream.flush();
            code = httpConnection.getResponseCode();
            println("code:" + code);
            if (code == HttpsURLConnection.HTTP_OK) {
                try {
                    resultCode = httpConnection.getHeaderField("result-code");
                } catch (NullPointerException e) {
                }
                try {
                    timeStamp = httpConnection.getHeaderField("TimeStamp");
                } catch (NullPointerException e) {
                }
                inStream = httpConnection.getInputStream();
                // A missing or empty result-code header becomes -1 and "0" becomes 0; a
                // non-numeric header throws NumberFormatException, which is reported as -3.
                doResponseXml(Integer.parseInt(Util
                                .isEmpty(resultCode) ? "-1" : resultCode), timeStamp,
                        convertStreamToString(inStream));
            } else {
                HTTPERROR(code, null);
            }
        } catch (Exception e) {
            // Unlike the other failure path, no stack trace is printed here; the exception goes
            // only to HTTPERROR.
            HTTPERROR(-3, e);
        } finally {
            DoDispose();
        }
    }

    /**
     * Streams are closed before disconnect; close failures are only printed so the rest of the
     * cleanup still runs.
     */
    private void DoDispose() {
        if (inStream != null) {
            try {
                inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inStream = null;
        }
        if (outStream != null) {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            outStream = null;
        }
        if (httpConnection != null) {
            httpConnection.disconnect();
            httpConnection = null;
        }
        if (sb != null) {
            sb = null;
        }
        if (header_map != null) {
            header_map.clear();
            header_map = null;
        }
        if (listener != null) {
            listener = null;
        }
        dispose();
        context = null;
    }

    /**
     * Description:最中返回值
     */
    public abstract void doResponseXml(int resultCode, String timeStamp,
                                       String xml);

    /**
     * Description:请求参数
     */
    protected abstract void doRequestXml(StringBuffer sb);
}
