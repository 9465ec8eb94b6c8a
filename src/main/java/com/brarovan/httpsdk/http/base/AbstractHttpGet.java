/*
 * Sends one GET to the portal API and hands the reply to a subclass. doHttp builds the address
 * through getUrl, which first asks the subclass to fill parameter_map through getParameter and
 * then appends each entry, URL-encoded, as the query. A 200 reply goes to doResponseXml with the
 * result-code and TimeStamp headers and the body as UTF-8 text. Any other status, and any
 * exception, goes to HTTPERROR, and dispose runs after every attempt.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.Util;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** GET on the portal API: the action goes in the Action header, the parameters in the query. */
public abstract class AbstractHttpGet extends AbstractHttpBase {
    /**
     * getUrl refills this through getParameter on each call but does not clear it, so keys from an
     * earlier call stay unless overwritten; HashMap order is unspecified, so the query order is
     * not fixed.
     */
    private HashMap<String, String> parameter_map = new HashMap<String, String>();

    public AbstractHttpGet(Context context, String action, ActionListener listener) {
        super(context, action, listener);
    }

    public abstract void getParameter(HashMap<String, String> parameter_map);

    public abstract void doResponseXml(int resultCode, String TimeStamp, String xml);

    protected String getUrl() throws Exception {
        getParameter(parameter_map);
        StringBuilder url = new StringBuilder(ActionConstant.server + "/portalapi/portalapi");
        char sep = '?';
        for (Map.Entry<String, String> entry : parameter_map.entrySet()) {
            // String.valueOf turns a null value into the text "null". Example: {a=1, b=x y} gives
            // server + "/portalapi/portalapi?a=1&b=x+y", possibly in the other order; an empty map
            // adds no '?'.
            url.append(sep).append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            sep = '&';
        }
        return url.toString();
    }

    @Override
    protected void doHttp() {
        HttpGet get = null;
        try {
            get = new HttpGet(URI.create(getUrl()));
            for (Map.Entry<String, String> entry : getHeader().entrySet()) {
                get.addHeader(entry.getKey(), entry.getValue());
            }
            HttpResponse response = new DefaultHttpClient(params).execute(get);
            int code = response.getStatusLine().getStatusCode();
            println("code:" + code);
            if (code == 200) {
                Header resultCode = response.getFirstHeader("result-code");
                Header timeStamp = response.getFirstHeader("TimeStamp");
                String rc = resultCode == null ? null : resultCode.getValue();
                // A missing or blank result-code becomes -1, while a non-numeric one throws and
                // ends in HTTPERROR(-3). The body is decoded as UTF-8 whatever charset the reply
                // declares.
                doResponseXml(Integer.parseInt(Util.isEmpty(rc) ? "-1" : rc),
                        timeStamp == null ? null : timeStamp.getValue(),
                        new String(EntityUtils.toByteArray(response.getEntity()), "UTF-8"));
            } else {
                HTTPERROR(code, null);
            }
        } catch (Exception e) {
            HTTPERROR(-3, e);
        } finally {
            if (get != null) {
                // Aborting releases the connection on every path, including after a failed read.
                get.abort();
            }
            dispose();
        }
    }
}
