/*
 * Uploads one file plus form fields as a multipart POST using Commons HttpClient's
 * MultipartPostMethod. doHttp copies the getHeader entries as request headers and the getParameter
 * entries as form fields, and attaches the file from getFile. It then sends the request and passes
 * the body of a 200 reply to doResponseXml. Other statuses and exceptions go to HTTPERROR, and
 * DoDispose always runs afterwards to clear the fields, maps, listener and context.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;

import com.brarovan.httpsdk.bean.FormFile;
import com.brarovan.httpsdk.http.callback.ActionListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.MultipartPostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.http.protocol.HTTP;

public abstract class AbstractHttpURLPostForFile extends AbstractHttpBase{
    private FormFile formFile;
    private InputStream inStream;
    private DataOutputStream outStream;
    private HttpURLConnection httpConnection;
    private String action;
    private File file;
    private HashMap<String, String> parameter_map = new HashMap<String, String>();

    public AbstractHttpURLPostForFile(Context mContext, String action, ActionListener listener) {
        super(mContext, action, listener);
        this.action = action;
    }

    //请求
    protected abstract void getParameter(HashMap<String, String> map);

    /**
     * Unlike the query-string requests, no account or parameters are added to the URL; they travel
     * as multipart fields.
     */
    public String getUrl() {
        return ActionConstant.server + "/zqswserver/" + action ;
    }

    @Override
    protected void doHttp() {
        try {
            // A new client is created per call, so no connection state is shared between requests.
            HttpClient httpClient = new HttpClient();
            MultipartPostMethod filePost = new MultipartPostMethod(
                    getUrl());
            //headers
            Iterator<Map.Entry<String, String>> iterator = getHeader().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                println("key:" + entry.getKey() + " value:" + entry.getValue());
                filePost.addRequestHeader(entry.getKey(), entry.getValue());
            }
            //参数
            getParameter(parameter_map);
            // Fields are added in HashMap order, which is unspecified, so their order in the body
            // can vary.
            if (parameter_map != null && !parameter_map.isEmpty()){
                Iterator<Map.Entry<String, String>> iterator_2 = parameter_map.entrySet().iterator();
                while (iterator_2.hasNext()) {
                    Map.Entry<String, String> entry = iterator_2.next();
                    filePost.addParameter(entry.getKey(), entry.getValue());
                }
            }
            //上传的文件
            file = getFile();
            // The part is always named imageData with file name temp.jpeg whatever the real file
            // is; a missing file throws FileNotFoundException, which ends in HTTPERROR(-3).
            filePost.addParameter("imageData", "temp.jpeg", file);
            // The UTF-8 content charset applies to how the text form fields are encoded.
            filePost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, HTTP.UTF_8);
            // executeMethod blocks until the reply status is read and returns it as an int.
            int code = httpClient.executeMethod(filePost);
            println("code:" + code);
            if (code == HttpsURLConnection.HTTP_OK) {
                doResponseXml(filePost.getResponseBodyAsString());
            } else {
                // The error body is printed to stdout only; listeners get just the status code.
                System.out.println("" + filePost.getResponseBodyAsString());
                HTTPERROR(code, null);
            }
        } catch (Exception e) {
            HTTPERROR(-3, e);
        } finally {
            DoDispose();
        }
    }

    /**
     * Called once per doHttp after the form fields are added; the returned File is held until
     * DoDispose clears it.
     */
    protected abstract File getFile();

    /**
     * Each field is checked for null before it is released, so cleanup runs without error even
     * when a field was never set. header_map, listener and context are nulled after dispose().
     */
    public void DoDispose() {
        if (file != null) {
            file = null;
        }
        if (formFile != null){
            formFile = null;
        }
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
    public abstract void doResponseXml(String xml);
}
