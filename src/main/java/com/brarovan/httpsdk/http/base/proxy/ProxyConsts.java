/*
 * Holds a fixed proxy host and port, plus mutable static app and user identifiers.
 */
package com.brarovan.httpsdk.http.base.proxy;

public class ProxyConsts {
    public static final String Proxy_ip = "203.0.113.10";
    public static final int Proxy_port = 7000;

    public static String appId = "";
    public static String userId = "10000000000";
}
