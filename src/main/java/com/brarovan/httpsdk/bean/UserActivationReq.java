/*
 * Holds device identifiers and the SDK level, each as a String.
 */
package com.brarovan.httpsdk.bean;

/** Parameters of userActivation.do. */
public class UserActivationReq {
    public String imsi;
    public String imei;
    public String ua;
    public String mac;
    public String SDK_INT;
}
