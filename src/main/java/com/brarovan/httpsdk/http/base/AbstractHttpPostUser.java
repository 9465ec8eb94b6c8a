/*
 * Builds a POST request whose parameters travel in the query string, sends it with Apache
 * HttpClient, and routes the reply either to the subclass or to a broadcast. doHttp builds the URL
 * through getUrl, which asks the subclass to fill parameter_map via getParameter, then copies the
 * getHeader entries onto the request. On status 200 the body is parsed as JSON: a resultCode of
 * 1003 sends an Intent, and any other resultCode goes to doResponseXml. Non-200 statuses and any
 * exception go to HTTPERROR. DoDispose runs after every outcome and nulls the shared maps,
 * listener and context.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;
import android.content.Intent;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.norsavik.Base64;

import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import logic.util.AppConfig;
import logic.util.Utils;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public abstract class AbstractHttpPostUser extends AbstractHttpBase {
    private HttpClient httpClient;
    private HttpPost requestPost;
    private HttpResponse response;
    private HashMap<String, String> parameter_map = new HashMap<String, String>();
    /**
     * Captured once when the object is constructed, not when doHttp runs, so subclasses reading it
     * get construction time.
     */
    protected long timeStamp = System.currentTimeMillis();
    private String action;//http的后缀名称

    public AbstractHttpPostUser(Context mContext, String action, ActionListener listener) {
        super(mContext, action, listener);
        this.action = action;
    }

    /**
     * Maps "0" to "1" and any other id to "2", so "15" gives "2"; a null id throws
     * NullPointerException because equals is called on it.
     */
    protected String getVersionType(String enterpriseId) {
        return enterpriseId.equals("0") ? "1" : "2";
    }

    /**
     * Each call runs getParameter again on the same map, so the two calls in doHttp rewrite the
     * same keys, and a HashMap keeps one value per key. HashMap iteration order is unspecified, so
     * the parameter order in the query can differ between runs.
     */
    protected String getUrl() throws Exception {
        String parameter_str = "";
        getParameter(parameter_map);
        if (parameter_map != null && !parameter_map.isEmpty()) {
            Iterator<Map.Entry<String, String>> iterator = parameter_map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Only values are encoded, as UTF-8, and "+" becomes "%20", so "a b" is sent as
                // "a%20b"; keys are used as given, and a null value becomes the text "null"
                // through String.valueOf.
                parameter_str += entry.getKey() + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8").replace("+", "%20") + "&";
            }
            parameter_str = parameter_str.substring(0, parameter_str.length() - 1);//将最后一个&去掉
        }
        System.out.println(" -->" + parameter_str);
        // With no parameters, parameter_str stays empty and the URL ends with "&" after the
        // clientType pair.
        return ActionConstant.server + "/zqswserver/" + action + "?account=" + ActionConstant.phone_number + "&" + "clientType=ZQSW_Android_1_4_1" + "&" + parameter_str;

    }

    //对里面的参数进行加密
    protected String cid(String str) {
        // login_token is the key once it is non-empty; otherwise a fixed literal key is passed, so
        // the same input gives different output before and after login.
        if (Utils.isNotEmpty(ActionConstant.login_token)) {
            return Base64.base64Encode(str, ActionConstant.login_token, "UTF-8");
        } else {
            return Base64.base64Encode(str, "CHANGE_ME_KEY", "UTF-8");
        }
    }

    /**
     * Runs one request from start to finish. Any exception in building, sending or parsing,
     * including an IllegalArgumentException from URI.create or a JSONException, is reported as
     * HTTPERROR(-3, e).
     */
    @Override
    protected void doHttp() {
        int code = 0;
        String all = "";
        try {
            httpClient = new DefaultHttpClient(params);
            System.out.println("url:" + getUrl());
            requestPost = new HttpPost(URI.create(getUrl()));
            Iterator<Map.Entry<String, String>> iterator = getHeader().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                println("key:" + entry.getKey() + " value:" + entry.getValue());
                requestPost.addHeader(entry.getKey(), entry.getValue());
            }

            response = httpClient.execute(requestPost);
            // The body is read before the status is checked, so non-200 bodies are consumed but
            // never passed on.
            all = EntityUtils.toString(response.getEntity());
            Header[] headers = response.getAllHeaders();

            for (Header header : headers) {
                println("[header]:" + header.getName() + " " + header.getValue());
            }
            code = response.getStatusLine().getStatusCode();
            println(action + "code:" + code);
            if (code == HttpStatus.SC_OK) {
                JSONObject jsonObject = new JSONObject(all);
                // getInt throws if resultCode is missing or not a number, which lands in the outer
                // catch as code -3.
                int ase_login = jsonObject.getInt("resultCode");
                if (ase_login == 1003) {//验证结果返回1003是，后台返回用户抢登
                    long ase_login_time = 0;
                    println("++++++" + action + "抢登了:" + all);
                    // If returnObject or its time field is missing, the current time is used so
                    // the broadcast always carries a timestamp.
                    try {
                        JSONObject json_object = jsonObject.getJSONObject("returnObject");
                        ase_login_time = json_object.getLong("time");
                    } catch (Exception e) {
                        ase_login_time = System.currentTimeMillis();
                    }
                    // The broadcast carries the action and the package name so receivers can tell
                    // which request and which app saw code 1003.
                    Intent mintent = new Intent("zqsw_exception_login_string");
                    mintent.putExtra("tag", "AbstractHttpBase");
                    mintent.putExtra("ase_login_time", ase_login_time);
                    mintent.putExtra("action", action);
                    mintent.putExtra("packageName", AppConfig.getPackageName());
                    context.sendBroadcast(mintent);
                    // Returning here skips doResponseXml, but the finally block still runs
                    // DoDispose.
                    return;
                }
                doResponseXml(all);
            } else {
                // Non-200 replies pass the real HTTP status with a null exception, which sets them
                // apart from the -3 used for exceptions.
                HTTPERROR(code, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            HTTPERROR(-3, e);
        } finally {
            DoDispose();
        }
    }

    /**
     * Aborting the request and shutting down the connection manager release the socket. Nulling
     * parameter_map, header_map, listener and context then drops everything the request held.
     */
    private void DoDispose() {
        if (response != null) {
            response = null;
        }
        if (requestPost != null) {
            requestPost.abort();
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
            httpClient = null;
        }
        if (parameter_map != null) {
            parameter_map.clear();
            parameter_map = null;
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

    //实现类需要实现的方法，参数
    public abstract void getParameter(HashMap<String, String> parameter_map);

    /**
     * Receives the body of a 200 reply whose resultCode is not 1003; that text has just parsed as
     * JSON, despite the parameter name.
     */
    public abstract void doResponseXml(String responseXml);

}
