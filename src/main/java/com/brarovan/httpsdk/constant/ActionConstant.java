/*
 * Keeps process-wide login state and app settings in public static fields that any code can read
 * or reassign. getClientAgent joins the client type and the enterprise id with a slash. clear
 * resets only the login fields.
 */
package com.brarovan.httpsdk.constant;

import android.content.Context;

import logic.util.AppConfig;

public class ActionConstant {
    /** scheme+host+port of the servers, from buildconfig.xml <server> */
    public static String server;

    /**
     * Login fields; clear resets these five and leaves imsi, server and the enterprise and app
     * settings below.
     */
    public static String phone_number;
    public static long user_id;
    public static String login_token;
    public static String pwd;
    public static String user_name;
    public static String imsi;

    public static String enterprise_number;
    public static String enterprise_name;
    public static String appName;
    public static String aboutadv;
    public static int versionCode;
    public static String bookShelf;
    public static String library;
    public static String information;
    public static String magazine;
    public static String magazine_share;
    public static String magazine_information;
    public static String magazine_magazine;
    public static String msg;
    public static String msg_notice;
    public static String msg_system;
    public static String group;
    public static String regist_show;
    public static String ecard_show;
    public static String isMultiEnterprise;

    /**
     * AbstractHttpBase.getHeader sends this as User-Agent; because it is not final, reassigning it
     * changes the header of every later request.
     */
    public static String User_Agent = "ZQSW_Android_1_4_1";

    public static String getClientAgent(Context context) {
        // For example, client type T and enterprise 42 give T/42.
        return AppConfig.getClientType(context) + "/" + AppConfig.getEnterpriseId();
    }

    /** forgets the logged-in user */
    public static void clear() {
        phone_number = null;
        // Reset to 0 rather than null because user_id is a primitive long.
        user_id = 0;
        login_token = null;
        pwd = null;
        user_name = null;
    }
}
