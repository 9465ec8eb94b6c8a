/*
 * Holds the login request's credentials and device identifiers, all as Strings.
 */
package com.brarovan.httpsdk.bean;

/** Parameters of explicitLogin.do. */
public class ExplicitLoginReq {
    public String password;
    public String imsi;
    public String imei;
    public String mac;
    public String userName;
    public String Uid;
    public String Type;
}
