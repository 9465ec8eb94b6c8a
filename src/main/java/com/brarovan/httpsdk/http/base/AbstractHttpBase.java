/*
 * Runs one server call on its own thread: run checks the network and then calls the subclass's
 * doHttp, which builds the request and reports to the ActionListener. Headers collect in
 * header_map from three sources: the constructor (Action), the BuriedPoint methods, and getHeader.
 * getHeader adds User-Agent and Accept-Charset before calling the subclass's doRequestHeader.
 * Failures pass through HTTPERROR, which maps timeouts to 0, logs the error, tells the listener
 * and, unless cancelled, shows a toast.
 */
package com.brarovan.httpsdk.http.base;

import android.content.Context;

import com.brarovan.httpsdk.constant.ActionConstant;
import com.brarovan.httpsdk.http.base.ui.AbstractHttpUiUtil;
import com.brarovan.httpsdk.http.callback.ActionListener;
import com.brarovan.httpsdk.util.NetUtil;
import com.brarovan.httpsdk.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URLEncoder;
import java.util.HashMap;

import logic.util.FileUtil;
import logic.util.logutil.LogUtil;

import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * One server call: start() (or a dispatcher) runs doHttp() on its own thread; the subclass builds
 * the request and hands the parsed reply to the listener.
 */
public abstract class AbstractHttpBase extends Thread {
    protected Context context;
    protected ActionListener listener;
    /**
     * One map per call, shared by the constructor, the BuriedPoint methods and getHeader; an entry
     * stays until it is overwritten.
     */
    protected HashMap<String, String> header_map = new HashMap<String, String>();
    protected HttpParams params = new BasicHttpParams();
    private String action;
    private boolean showSysNetErrorToast = true;

    public AbstractHttpBase(Context context, String action, ActionListener listener) {
        this.context = context;
        this.action = action;
        this.listener = listener;
        header_map.put("Action", action);
        // In milliseconds: 20 s allowed to connect and 30 s of silence allowed while reading.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
    }

    protected abstract void doHttp();

    /**
     * Called last in getHeader, so any entry it puts overrides User-Agent and Accept-Charset.
     */
    protected abstract void doRequestHeader(HashMap<String, String> header_map);

    public abstract void dispose();

    @Override
    public void run() {
        // A null context skips this check, so the call goes ahead without knowing the network
        // state.
        if (context != null && !NetUtil.isNetworkConnected(context)) {
            // With no network it reports -1 and returns without calling doHttp.
            HTTPERROR(-1, null);
            return;
        }
        doHttp();
    }

    protected HashMap<String, String> getHeader() {
        header_map.put("User-Agent", ActionConstant.User_Agent);
        header_map.put("Accept-Charset", "utf-8");
        doRequestHeader(header_map);
        return header_map;
    }

    /** -1 no network, 0 timeout, -3 request failed, else the http status */
    protected void HTTPERROR(int code, Exception e) {
        // InterruptedIOException includes SocketTimeoutException, so any timeout is reported as 0
        // whatever code was passed; for example, HTTPERROR(-3, timeout) reaches the listener as 0.
        if (e instanceof InterruptedIOException) {
            code = 0;
        }
        println(action + " HTTPERROR " + code + (e == null ? "" : " " + e));
        // A null listener is allowed; the error is still logged and may still show a toast.
        if (listener != null) {
            listener.HTTPERROR(code);
        }
        // The toast needs a context; with a null context only the log and the listener see the
        // error.
        if (showSysNetErrorToast && context != null) {
            AbstractHttpUiUtil.showToast(context, code);
        }
    }

    /** no toast on network errors for this call */
    public void cancelShowSysNetErrorToast() {
        showSysNetErrorToast = false;
    }

    protected void println(String s) {
        LogUtil.d("AbstractHttpBase", s);
    }

    /**
     * Reads 4 KB at a time until read returns -1, then decodes all the bytes at once as UTF-8, so
     * a multi-byte character split across two reads is still decoded whole.
     */
    protected String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Closed here, so callers must not read the stream again.
        is.close();
        return out.toString("UTF-8");
    }

    protected void writeOnlineXML(String contentId, String name, String xml) {
        FileUtil.writeOnlineXML(context, contentId, name, xml);
    }

    /**
     * Only positive ids are put; 0 or a negative value leaves any earlier value in place. For
     * example, (3, 0, 7) sets firstSortId 3 and columnId 7.
     */
    public void BuriedPoint(int firstSortId, int secondSortId, int columnId) {
        if (firstSortId > 0) {
            header_map.put("firstSortId", String.valueOf(firstSortId));
        }
        if (secondSortId > 0) {
            header_map.put("secondSortId", String.valueOf(secondSortId));
        }
        if (columnId > 0) {
            header_map.put("columnId", String.valueOf(columnId));
        }
    }

    public void BuriedPoint_Banner(String from_tag) {
        // Put only when Util.isNotEmpty accepts the tag, such as a From_tag_enum value.
        if (Util.isNotEmpty(from_tag)) {
            header_map.put("from_tag", from_tag);
        }
    }

    public void BuriedPoint_searchKeyWord(String keyWord) {
        // Stored URL-encoded, e.g. red book becomes red+book.
        putEncoded("searchKeyWord", keyWord);
    }

    public void BuriedPoint_ColumnKeyWord(String keyWord) {
        putEncoded("columnKeyWord", keyWord);
    }

    private void putEncoded(String name, String value) {
        // UnsupportedEncodingException is an IOException; it is ignored here, and the header stays
        // unset, as it also does for a value Util.isNotEmpty rejects.
        try {
            if (Util.isNotEmpty(value)) {
                header_map.put(name, URLEncoder.encode(value, "UTF-8"));
            }
        } catch (IOException e) {
        }
    }
}
