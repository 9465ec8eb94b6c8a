package com.mellerex.network.model;

import com.google.gson.Gson;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Form bodies for the stat server: method=report&amp;data=&lt;JSON {stat, flow, records, crashes}&gt;.
 * An instance keeps records whose report failed, to be stored and sent later.
 */
public class RequestBuilder {
    public List records;

    public RequestBuilder(List records) {
        this.records = records;
    }

    /** the server answers JSON with resultCode 1000 on success */
    public static boolean isSuccess(String response) {
        try {
            return response != null && new JSONObject(response).optInt("resultCode") == 1000;
        } catch (Exception e) {
            return false;
        }
    }

    public static String buildParams(StatRecord stat, FlowRecord flow, List records, List crashRecords) {
        Report r = new Report();
        r.stat = stat;
        r.flow = flow;
        r.records = records;
        r.crashes = crashRecords;
        try {
            return "method=report&data=" + URLEncoder.encode(new Gson().toJson(r), "UTF-8");
        } catch (Exception e) {
            return "method=report";
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    private static class Report {
        StatRecord stat;
        FlowRecord flow;
        List records;
        List crashes;
    }
}
