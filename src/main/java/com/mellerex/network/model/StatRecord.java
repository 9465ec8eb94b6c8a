package com.mellerex.network.model;

/** The device and app this install reports as (one per install). */
public class StatRecord {
    public String appKey;
    public String appVersion;
    public String imei;
    public String model;
    public String osVersion;
    public String deviceId;
    public String resolution;
    public long maxLogSize;
    public int reportInterval;
    public long lastReportTime;
    public String manufacturer;
    public String operator;
}
